/*
 * Plans walking routes between the nodes supplied by a RoutePlanInterface, draws the first route
 * found on its map, and launches walking navigation. planRoute only starts an asynchronous search,
 * and this class registers no listener, so whoever receives the search result must pass it to
 * onGetWalkingRouteResult. startNavi separately initialises the navigation engine, then plans a
 * route from the same nodes and, if that succeeds, opens the guide activity class given to the
 * constructor. The overlay is kept between results until removeOverlay clears it.
 */
package com.jalroza.rawanyol.map;

import android.content.Intent;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.mapapi.walknavi.params.WalkRouteNodeInfo;
import com.jalroza.rawanyol.ui.BaseCompatActivity;

/**
 * 规划步行路线、显示结果并发起步行导航
 */
public class WalkRouteNavi {
    private static final String TAG = "WalkRouteNavi";


    // 导航参数
    private WalkNaviLaunchParam mParam;
    /**
     * Nodes, search object and map are fetched from here on each call, so every call uses whatever
     * the provider returns at that moment.
     */
    private final RoutePlanInterface mRoutePlanInterface;
    private final BaseCompatActivity mActivity;
    private WalkingRouteOverlay mWalkingOverlay;

    /**
     * Activity class that is started only after navigation route planning succeeds.
     */
    private Class<?> mWNaviGuideActivityClazz;

    public WalkRouteNavi(BaseCompatActivity activity,
                         RoutePlanInterface routePlanInterface,
                         Class<?> wNaviGuideActivityClazz) {
        mActivity = activity;
        mRoutePlanInterface = routePlanInterface;
        mWNaviGuideActivityClazz = wNaviGuideActivityClazz;
    }

    public void planRoute() {
        WalkingRoutePlanOption option = new WalkingRoutePlanOption().
                from(mRoutePlanInterface.getStartPlanNode()).to(mRoutePlanInterface.getEndPlanNode());
        mRoutePlanInterface.getRoutePlanSearch().walkingSearch(option);
    }

    public void startNavi(){
        WalkRouteNodeInfo sNode = new WalkRouteNodeInfo();
        sNode.setLocation(mRoutePlanInterface.getStartPlanNode().getLocation());
        sNode.setBuildingID(mRoutePlanInterface.getStartPlanNode().getName());

        WalkRouteNodeInfo eNode = new WalkRouteNodeInfo();
        eNode.setLocation(mRoutePlanInterface.getEndPlanNode().getLocation());
        eNode.setBuildingID(mRoutePlanInterface.getEndPlanNode().getName());

        // Kept in a field because routePlanAndNavi reads it later, from the engine callback that
        // runs once initialisation finishes.
        mParam = new WalkNaviLaunchParam().startNodeInfo(sNode).endNodeInfo(eNode);

        try {
            // Route planning waits until the engine reports success; if initialisation fails,
            // nothing else happens and no guide is opened.
            WalkNavigateHelper.getInstance().initNaviEngine(mActivity, new IWEngineInitListener() {
                @Override
                public void engineInitSuccess() {
                    routePlanAndNavi();
                }

                @Override
                public void engineInitFail() {
                }
            });
        }catch (Exception e){
            Log.e(TAG, "initNaviEngine failed", e);
        }
    }

    /**
     * 开始算路并发起导航
     */
    private void routePlanAndNavi() {
        // Only a successful plan opens the guide activity; the start and failure callbacks do
        // nothing.
        WalkNavigateHelper.getInstance().routePlanWithRouteNode(mParam, new IWRoutePlanListener() {
            @Override
            public void onRoutePlanStart() {

            }

            @Override
            public void onRoutePlanSuccess() {
                Intent intent2 = new Intent();
                intent2.setClass(mActivity, mWNaviGuideActivityClazz);
                mActivity.startActivity(intent2);
            }

            @Override
            public void onRoutePlanFail(WalkRoutePlanError walkRoutePlanError) {

            }
        });
    }

    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A result with no route lines leaves the map unchanged.
        if (walkingRouteResult.getRouteLines().size() > 0 ) {
            BaiduMap baiduMap = mRoutePlanInterface.getBaiduMap();
            if(baiduMap == null){
                return;
            }
            // 直接显示第一条
            if (mWalkingOverlay == null) {
                // The overlay is created on the first result and reused for later ones until
                // removeOverlay clears it.
                mWalkingOverlay = new WalkingRouteOverlay(baiduMap);
            }
            mWalkingOverlay.setData((WalkingRouteLine) walkingRouteResult.getRouteLines().get(0));
            mWalkingOverlay.addToMap();
        }
    }

    public void removeOverlay() {
        if (mWalkingOverlay != null) {
            mWalkingOverlay.removeFromMap();
            // Clearing the field makes the next result build a new overlay.
            mWalkingOverlay = null;
        }
    }
}
