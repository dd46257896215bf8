/*
 * Runs a public-transit route search between the start and end nodes given by a
 * RoutePlanInterface. It then lists the returned lines in the fragment's route list and, when the
 * user taps one, shows that line's steps, vehicle tags and map overlay. Results come back
 * asynchronously and must be passed to onGetBusRouteResult, which fills mRouteLines; taps that
 * arrive before that are ignored. The selected line's overlay is kept in mRouteOverlay so that
 * removeOverlay can take it off the map later.
 */
package com.jalroza.rawanyol.map;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.ui.BusRouteFragment;
import com.jalroza.rawanyol.ui.bd.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class BusRouteNavi implements AdapterView.OnItemClickListener
{
    private static final String TAG = BusRouteNavi.class.getSimpleName();

    private final BaseCompatActivity mActivity;
    private final RoutePlanInterface mRoutePlanInterface;
    private final TransitRoutePlanOption mRoutePlanOption;
    private BusRouteFragment mBusRouteFragment;

    private boolean hasShownDialogue = false;
    /**
     * Route lines from the last successful search. This stays null until onGetBusRouteResult has
     * seen one, and onItemClick indexes into it by list position.
     */
    private List<TransitRouteLine> mRouteLines;
    private RouteLine mRouteLine = null;
    private boolean useDefaultIcon = false;
    private OverlayManager mRouteOverlay = null;
    private RouteLineListAdapter mRouteLineListAdapter;
    private BikingRouteOverlay mBikingOverlay;
    private RouteLineDetailAdapter mRouteLineDetailAdapter;

    public BusRouteNavi(BaseCompatActivity activity, RoutePlanInterface planInterface)
    {
        this.mActivity = activity;
        this.mRoutePlanInterface = planInterface;
        mRoutePlanOption = new TransitRoutePlanOption();
        mBusRouteFragment = mRoutePlanInterface.getBusRouteFragment();

    }

    /**
     * Reuses the single option object, so each call overwrites the from, to, city and policy set
     * by the previous call. The city comes from the current location. The search only starts here,
     * and its result is delivered later through the route search listener.
     */
    public void planRoute(TransitRoutePlanOption.TransitPolicy policy)
    {
        mRoutePlanOption
                .from(mRoutePlanInterface.getStartPlanNode())
                .to(mRoutePlanInterface.getEndPlanNode())
                .city(MapApplication.getStatic().getMyLocation().getZh().getCity());

        mRoutePlanOption.policy(policy);

        mRoutePlanInterface.getRoutePlanSearch().transitSearch(mRoutePlanOption);
    }

    public void startNavi()
    {
    }

    /**
     * Any error code other than NO_ERROR is dropped without feedback. On success the adapter is
     * rebuilt before the emptiness check, so an empty result still clears the old list before the
     * toast. Only a non-empty result detaches the map click and long-click listeners and hides the
     * toggle icons.
     */
    public void onGetBusRouteResult(TransitRouteResult result)
    {
        if (result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            mBusRouteFragment.getRouteListView().setVisibility(View.VISIBLE);
            mRouteLines = result.getRouteLines();

            initRouteOverViewData();
            mRouteLineListAdapter.notifyDataSetChanged();

            if (mRouteLines.isEmpty())
            {
                mActivity.showToast(R.string.sorry_no_result);
                return;
            }

            mRoutePlanInterface.getBaiduMap().setOnMapClickListener(null);
            mRoutePlanInterface.getBaiduMap().setOnMapLongClickListener(null);
            mRoutePlanInterface.getBusRouteFragment().getMapFragment().hideToggleIcons();
        }
    }

    private void initRouteOverViewData()
    {
        mRouteLineListAdapter = new RouteLineListAdapter(mActivity, mRouteLines, RouteLineListAdapter.Type.TRANSIT_ROUTE);
        mBusRouteFragment.getRouteListView().setAdapter(mRouteLineListAdapter);
    }

    /**
     * The index comes straight from the list position. The map is cleared after the overlay gets
     * its data but before addToMap, so the new route is the only overlay left. zoomToSpan then
     * fits the camera to the drawn line.
     */
    private void choseRoute(int index)
    {
        mRouteLine = mRouteLines.get(index);
        showRouteSteps();

        TransitRouteOverlay overlay = new MyTransitRouteOverlay(mRoutePlanInterface.getBaiduMap());
        mRouteOverlay = overlay;
        overlay.setData(mRouteLines.get(index));
        mRoutePlanInterface.getBaiduMap().clear();
        overlay.addToMap();
        overlay.zoomToSpan();

    }

    private void showRouteSteps()
    {
        updateStepTitle();
        // Empty steps at both ends act as start and end rows in the detail list
        List<TransitRouteLine.TransitStep> stepList = new ArrayList<>();
        stepList.add(new TransitRouteLine.TransitStep());
        stepList.addAll(mRouteLine.getAllStep());
        stepList.add(new TransitRouteLine.TransitStep());
        mRouteLineDetailAdapter = new RouteLineDetailAdapter(mActivity, stepList, 1);
        mBusRouteFragment.getRouteDetailListView().setAdapter(mRouteLineDetailAdapter);

        mBusRouteFragment.showSteps();
    }

    /**
     * The title joins the formatted distance and duration. Tags come only from steps whose vehicle
     * info is non-null. For example, four steps where only the second and fourth carry vehicle
     * info yield two tags, in that order, each typed by its step type's ordinal.
     */
    private void updateStepTitle()
    {
        mBusRouteFragment.getStepsTitle()
                .setText(Util.getDistanceText(mRouteLine.getDistance()) + " " + Util.getTimeText(mActivity, mRouteLine.getDuration()));

        List<TagInfo> tags = new ArrayList<>();
        for (TransitRouteLine.TransitStep step : (List<TransitRouteLine.TransitStep>) mRouteLine.getAllStep())
        {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setTagType(step.getStepType().ordinal());

            VehicleInfo vehicleInfo = step.getVehicleInfo();
            if (vehicleInfo != null)
            {
                tagInfo.setTagDesc(vehicleInfo.getTitle());
                tags.add(tagInfo);
            }
        }

        mBusRouteFragment.getTitleTagFlow().setAdapter(new TransitListItemFlowLayoutAdapter(mActivity, tags));
    }


    /**
     * The biking and route overlays are removed here. Setting them to null makes repeated calls do nothing.
     */
    public void removeOverlay()
    {
        if (mBikingOverlay != null)
        {
            mBikingOverlay.removeFromMap();
            mBikingOverlay = null;
        }
        if (mRouteOverlay != null)
        {
            mRouteOverlay.removeFromMap();
            mRouteOverlay = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A tap before any successful search has no lines to choose from.
        if (mRouteLines == null)
        {
            return;
        }

        choseRoute(position);
    }

}
