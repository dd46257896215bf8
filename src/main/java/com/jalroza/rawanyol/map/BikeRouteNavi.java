/*
 * Plans bike routes through a RoutePlanInterface that supplies the start and end nodes, the route
 * searcher and the map, draws the first returned route as an overlay, and launches riding
 * navigation. planRoute only issues the search; its result must be passed back to
 * onGetBikingRouteResult. startNavi builds mParam from the same two nodes and initialises the
 * navigation engine. After a successful init it plans along that route and, on success, opens the
 * guide activity class given to the constructor.
 */
package com.jalroza.rawanyol.map;

import android.content.Intent;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.jalroza.rawanyol.ui.BaseCompatActivity;

public class BikeRouteNavi {

	private static final String TAG = "BikeRouteNavi";

	private final BaseCompatActivity mActivity;
	private final RoutePlanInterface mRoutePlanInterface;
	private Class<?> mBNaviGuideActivityClazz;

	private BikingRouteOverlay mBikingOverlay;
	private BikeNaviLaunchParam mParam;

	public BikeRouteNavi(BaseCompatActivity activity, RoutePlanInterface routePlanInterface, Class<?> bNaviGuideActivityClazz) {
		mActivity = activity;
		mRoutePlanInterface = routePlanInterface;
		mBNaviGuideActivityClazz = bNaviGuideActivityClazz;
	}

	public void planRoute() {
		BikingRoutePlanOption planOption = new BikingRoutePlanOption()
				.from(mRoutePlanInterface.getStartPlanNode())
				.to(mRoutePlanInterface.getEndPlanNode());
		planOption.ridingType(0);
		mRoutePlanInterface.getRoutePlanSearch().bikingSearch(planOption);
	}

	public void startNavi() {
		BikeRouteNodeInfo mStartNodeInfo = new BikeRouteNodeInfo();
		// Only the locations of the two plan nodes are passed to navigation.
		mStartNodeInfo.setLocation(mRoutePlanInterface.getStartPlanNode().getLocation());
		BikeRouteNodeInfo mEndNodeInfo = new BikeRouteNodeInfo();
		mEndNodeInfo.setLocation(mRoutePlanInterface.getEndPlanNode().getLocation());

		mParam = new BikeNaviLaunchParam().vehicle(1).startNodeInfo(mStartNodeInfo).endNodeInfo(mEndNodeInfo);
		try {
			BikeNavigateHelper.getInstance().initNaviEngine(mActivity, new IBEngineInitListener() {
				@Override
				public void engineInitSuccess() {
					// Runs only after the engine reports success, so the route plan reads the
					// mParam built just above in startNavi.
					routePlanAndNavi();
				}

				@Override
				public void engineInitFail() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void routePlanAndNavi() {
		BikeNavigateHelper.getInstance().routePlanWithRouteNode(mParam, new IBRoutePlanListener() {

			@Override
			public void onRoutePlanStart() {
			}

			@Override
			public void onRoutePlanSuccess() {
				// The guide screen is the class passed to the constructor, opened from the stored
				// activity.
				Intent intent = new Intent();
				intent.setClass(mActivity, mBNaviGuideActivityClazz);
				mActivity.startActivity(intent);
			}

			@Override
			public void onRoutePlanFail(BikeRoutePlanError error) {
			}
		});
	}

	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
		// Only the first route line is drawn; a null or empty result, or a missing map, leaves any
		// existing overlay as it is.
		if (bikingRouteResult.getRouteLines() != null && bikingRouteResult.getRouteLines().size() > 0) {
			BaiduMap baiduMap = mRoutePlanInterface.getBaiduMap();
			if (baiduMap == null) {
				return;
			}
			if (mBikingOverlay == null) {
				// The overlay is created once and reused for later results on the same map.
				mBikingOverlay = new BikingRouteOverlay(baiduMap);
			}
			mBikingOverlay.setData(bikingRouteResult.getRouteLines().get(0));
			mBikingOverlay.addToMap();
		}

	}

	public void removeOverlay() {
		if (mBikingOverlay != null) {
			mBikingOverlay.removeFromMap();
			// Clearing the field makes the next result build a fresh overlay on the map current at
			// that time.
			mBikingOverlay = null;
		}
	}
}
