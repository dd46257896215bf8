/*
 * Bike tab of the route planner. Each resume asks BikeRouteNavi to plan a route. The biking result
 * callback then either shows the navigation button and the first route's duration, or hides the
 * button and toasts a reason. BikeRouteNavi is built in onActivityCreated from the hosting
 * BaseCompatActivity and this fragment, and it also starts navigation. Walking and transit results
 * are ignored.
 */
package com.jalroza.rawanyol.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;

import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.BikeRouteNavi;
import com.jalroza.rawanyol.ui.navi.BNaviGuideActivity;

public class BikeRouteFragment extends RouteFragment {
    private static final String TAG = "BikeRouteFragment";

    private BikeRouteNavi mBikeRouteNavi;
    private TextView mTimeTextView;

    public static BikeRouteFragment newInstance() {
        Bundle args = new Bundle();
        BikeRouteFragment fragment = new BikeRouteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // R here is the imported androidx.media.R, so the time view id is taken from that class.
        mTimeTextView = v.findViewById(R.id.time);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host to be a BaseCompatActivity; this runs before onResume, so routePlan
        // always finds mBikeRouteNavi set.
        mBikeRouteNavi = new BikeRouteNavi((BaseCompatActivity)getActivity(), this, BNaviGuideActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        routePlan();
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        recenterMap();
        // Any non-null route list counts as success, and only the first line's duration is shown.
        if (!(result.getRouteLines()==null)) {
            showNaviButton();
            mBikeRouteNavi.onGetBikingRouteResult(result);
            BikingRouteLine line = result.getRouteLines().get(0);
            mTimeTextView.setText(Util.getTimeText(getActivity(), line.getDuration()));
        } else {
            hideNaviButton();
            String msg = getString(com.jalroza.rawanyol.assistant.R.string.no_plan);
            // Straight-line distance between the start and end nodes; for example, 250000.0
            // exceeds MAX_DISTANCE, so the toast says the trip is too long to bike instead of
            // reporting no plan.
            double d = Util.getDistance(getStartPlanNode().getLocation(), getEndPlanNode().getLocation());
            if (d > MAX_DISTANCE)
                msg = getString(com.jalroza.rawanyol.assistant.R.string.too_long_to_bike);
            ((BaseCompatActivity) getActivity()).showToast(msg);
        }
    }

    /**
     * Compared with Util.getDistance, so it shares that method's unit.
     */
    private static final double MAX_DISTANCE = 200000.0;

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void routePlan() {
        mBikeRouteNavi.planRoute();
    }

    @Override
    public void startNavi(boolean realNavi) {
        mBikeRouteNavi.startNavi();
    }
}
