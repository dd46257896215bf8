/*
 * Walking-route tab of the route planner. It plans a walk each time it resumes, shows the first
 * route's duration, and shows or hides the navigation button. Planning and starting navigation are
 * passed to a WalkRouteNavi, which is given the host activity, this fragment and
 * WNaviGuideActivity as the navigation screen. When no route is found, a toast explains why,
 * choosing its text by straight-line distance. Transit and biking results are ignored.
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

import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.WalkRouteNavi;

public class WalkRouteFragment extends RouteFragment {
    /**
     * 步行规划最多支持100KM
     */
    private static final int MAX_DISTANCE = 100000;
    private static final String TAG = WalkRouteFragment.class.getSimpleName();
    private WalkRouteNavi mWalkRouteNavi;
    private TextView mTimeTextView;

    public static WalkRouteFragment newInstance() {

        Bundle args = new Bundle();

        WalkRouteFragment fragment = new WalkRouteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        mTimeTextView = root.findViewById(R.id.time);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here, before onResume runs, because `routePlan()` in onResume uses it.
        mWalkRouteNavi = new WalkRouteNavi((BaseCompatActivity) getActivity(), this, WNaviGuideActivity.class);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        recenterMap();

        // With no route lines, the button is hidden and the straight-line distance chooses the
        // message. For example, 120000 exceeds MAX_DISTANCE and shows too_long_to_walk, while
        // 50000 keeps no_plan.
        if (result.getRouteLines() == null) {
            hideNaviButton();

            String msg = getString(com.jalroza.rawanyol.assistant.R.string.no_plan);
            double dis = DistanceUtil.getDistance(getStartPlanNode().getLocation(), getEndPlanNode().getLocation());
            if (dis > MAX_DISTANCE) {
                msg = getString(com.jalroza.rawanyol.assistant.R.string.too_long_to_walk);
            }
            ((BaseCompatActivity) getActivity()).showToast(msg);
            return;
        }

        showNaviButton();

        // WalkRouteNavi receives the full result, while the time label below only uses the first
        // line.
        mWalkRouteNavi.onGetWalkingRouteResult(result);

        WalkingRouteLine line = result.getRouteLines().get(0);

        // `Util.getTimeText` formats the duration of the first route line.
        mTimeTextView.setText(Util.getTimeText(getActivity(), line.getDuration()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Plans again on every resume, so the route reflects the current start and end nodes.
        routePlan();
    }

    @Override
    public void routePlan() {
        mWalkRouteNavi.planRoute();
    }

    @Override
    public void startNavi(boolean isReal) {
        mWalkRouteNavi.startNavi();
    }

    /**
     * This tab has no use for transit or biking results, so both handlers are empty.
     */
    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }
}
