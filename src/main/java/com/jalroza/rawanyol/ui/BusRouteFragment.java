/*
 * Plans public-transit routes with a user-chosen transit policy and receives the results as an
 * OnGetRoutePlanResultListener. Views are found in onCreateView, BusRouteNavi is created in
 * onActivityCreated, and every onResume replans through routePlan, which starts the loading
 * indicator, hides the steps panel and calls BusRouteNavi.planRoute with mPolicy.
 * onGetTransitRouteResult clears the loading indicator, filters out failures with a toast, and
 * passes only a successful, non-empty result back to BusRouteNavi. Four policy labels act as tabs:
 * clicking one recolours them all and replans with the chosen policy.
 */
package com.jalroza.rawanyol.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.map.BusRouteNavi;
import com.jalroza.rawanyol.ui.bd.TagFlowLayout;

import java.util.HashMap;
import java.util.Map;

public class BusRouteFragment extends RouteFragment implements OnGetRoutePlanResultListener {

    private static final String TAG = "BusRouteFragment";
    private BusRouteNavi mRouteNavi;
    private TransitRoutePlanOption.TransitPolicy mPolicy;
    /**
     * Maps each transit policy to its label view; HashMap iteration order is unspecified, so the
     * loops below visit the labels in no fixed order.
     */
    private HashMap<TransitRoutePlanOption.TransitPolicy, TextView> mPolicys;
    private TransitRoutePlanOption mTransitRoutePlanOption;
    private ListView mRouteListView;
    private ListView mRouteDetailListView;
    private TagFlowLayout mStepTitleTagFlow;
    private TextView mStepsTitle;
    private View mStepsContainer;
    private Spinner mSpinner;

    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        BusRouteFragment fragment = new BusRouteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a BaseCompatActivity. BusRouteNavi is created here, after
        // onCreateView, so routePlan in onResume has it ready.
        mRouteNavi = new BusRouteNavi((BaseCompatActivity)getActivity(), this);
        // Time-first is the starting policy each time the activity is created.
        mPolicy = TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST;
        // mRouteListView was already found in onCreateView, which runs before this callback.
        mRouteListView.setOnItemClickListener(mRouteNavi);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replans on every resume, including a return from another screen.
        routePlan();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_transit_route, container, false);
        mPolicys = new HashMap<>();
        mPolicys.put(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST, rootView.findViewById(R.id.less_time));
        mPolicys.put(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST, rootView.findViewById(R.id.less_transfer));
        mPolicys.put(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST, rootView.findViewById(R.id.less_walk));
        mPolicys.put(TransitRoutePlanOption.TransitPolicy.EBUS_NO_SUBWAY, rootView.findViewById(R.id.no_metro));
        // Hides the navigation button; startNavi in this fragment does nothing.
        rootView.findViewById(R.id.startNavi).setVisibility(View.GONE);
        mRouteListView = rootView.findViewById(R.id.plans);
        mRouteDetailListView = rootView.findViewById(R.id.route_detail_listview);
        mStepsContainer = rootView.findViewById(R.id.steps);
        mStepTitleTagFlow = rootView.findViewById(R.id.chosen_step_flow);
        mStepsTitle = rootView.findViewById(R.id.steps_title);
        rootView.findViewById(R.id.close_steps).setOnClickListener(v -> hideSteps());
        initViewListener();
        return rootView;
    }

    private void hideSteps() {
        mStepsContainer.setVisibility(View.GONE);
    }

    public void showSteps() {
        mStepsContainer.setVisibility(View.VISIBLE);
    }

    public void initViewListener() {
        // Highlights the chosen policy and plans the route again with it
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Checks all four labels. The one whose id matches turns red, becomes mPolicy and
                // triggers a replan, and the others turn black.
                for (Map.Entry<TransitRoutePlanOption.TransitPolicy, TextView> entry : mPolicys.entrySet()) {
                    TextView textView = entry.getValue();
                    int viewId = textView.getId();
                    if(viewId == id) {
                        textView.setTextColor(Color.RED);
                        mPolicy = entry.getKey();
                        routePlan();
                    }
                    else {
                        textView.setTextColor(Color.BLACK);
                    }
                }
            }
        };

        for(Map.Entry<TransitRoutePlanOption.TransitPolicy, TextView> entry : mPolicys.entrySet()) {
            TextView textView = entry.getValue();
            textView.setOnClickListener(clickListener);
        }
    }

    private void showToast(String text) {
        getBaseCompatActivity().showToast(text);
    }

    private BaseCompatActivity getBaseCompatActivity() {
        return ((BaseCompatActivity)getActivity());
    }

    /**
     * Only transit results are handled; this and the other non-transit callbacks are left empty.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // Clears the loading indicator that routePlan started before any check, so every outcome
        // removes it.
        getBaseCompatActivity().hideLoading();
        // A null result and RESULT_NOT_FOUND share the same "no result" message.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showToast(getString(R.string.sorry_no_result));
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            showToast(getString(R.string.address_ambigues));
            return;
        }
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            // Other errors show the enum constant's name, except the two cases below, which show a
            // localised message and also close the activity.
            String message = result.error.name();
            if(result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                message = getString(R.string.too_near);
                getActivity().finish();
            }
            else if(result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
                message = getString(R.string.no_intra_city_bus);
                getActivity().finish();
            }
            showToast(message);
            return;
        }
        // A successful search with zero route lines shows the "no result" text followed by " 0".
        if (result.getRouteLines().size() == 0) {
            showToast(getString(R.string.sorry_no_result) + " 0");
            return;
        }
        // Only a non-null, error-free result with at least one route line reaches BusRouteNavi.
        mRouteNavi.onGetBusRouteResult(result);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void routePlan() {
        // Loading starts here and ends in onGetTransitRouteResult; the steps panel is hidden so
        // stale steps are not shown while the new plan loads.
        getBaseCompatActivity().showLoading();
        hideSteps();
        mRouteNavi.planRoute(mPolicy);
    }

    /**
     * This and the other view getters return views found in onCreateView, so they return null
     * before it runs.
     */
    public ListView getRouteListView() {
        return mRouteListView;
    }

    public ListView getRouteDetailListView() {
        return mRouteDetailListView;
    }

    public TagFlowLayout getTitleTagFlow() {
        return mStepTitleTagFlow;
    }

    public TextView getStepsTitle() {
        return mStepsTitle;
    }

    @Override
    public void startNavi(boolean fromGCJ02) {

    }

    /**
     * Returns true only when the steps panel was visible and has now been hidden; it returns
     * false, without changing anything, when the panel was already hidden.
     */
    public boolean onBackPressed() {
        boolean shown = mStepsContainer.getVisibility() == View.VISIBLE;
        if (shown) {
            hideSteps();
        }
        return shown;
    }

    @Override
    public BusRouteFragment getBusRouteFragment() {
        return this;
    }

}
