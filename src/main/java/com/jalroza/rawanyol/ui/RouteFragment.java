/*
 * Shared base for the per-mode route fragments. It inflates a layout with a start-navigation
 * button, and once the host activity exists it takes that activity as its RouteActivityInterface.
 * It then places a MapPointFragment in its own child map container and creates one RoutePlanSearch
 * that reports back to the fragment. Subclasses supply routePlan, startNavi and the walking,
 * biking and mass-transit result handlers, while driving, indoor and transit results are ignored.
 * Plan nodes and endpoints come from the host, and the search is destroyed with the fragment.
 */
package com.jalroza.rawanyol.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPointFragment;
import com.jalroza.rawanyol.map.RouteActivityInterface;
import com.jalroza.rawanyol.map.RoutePlanInterface;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.ThredUtil;

public abstract class RouteFragment extends Fragment implements View.OnClickListener, OnGetRoutePlanResultListener, RoutePlanInterface {
    /**
     * Null until onActivityCreated; the host activity must implement RouteActivityInterface or the
     * cast there throws ClassCastException.
     */
    protected RouteActivityInterface mRouteActivityInterface;
    private RoutePlanSearch mRoutePlanSearch;
    private BootstrapButton mStartNaviButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_route, container, false);
        mStartNaviButton = view.findViewById(R.id.startNavi);
        mStartNaviButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Font.setFontRecursive(this);
        mRouteActivityInterface = (RouteActivityInterface) getActivity();
        // showMap reads the endpoints through mRouteActivityInterface, so it must run after the
        // assignment above.
        showMap();
        // The null check keeps the fragment to a single search object, with this fragment as its
        // result listener.
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the search and nulls it, so getRoutePlanSearch returns null after destruction.
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
            mRoutePlanSearch = null;
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.startNavi) {
            startNavi(true);
        }
    }

    /**
     * Uses the child fragment manager with commitNow, so getMapFragment returns the new map as
     * soon as this returns.
     */
    private void showMap() {
        if (getMapFragment() == null || !(getMapFragment() instanceof MapPointFragment)) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.map_container, MapPointFragment.newInstance(mRouteActivityInterface.getFrom(), mRouteActivityInterface.getTo(), false))
                    .commitNow();
        }
    }

    public MapPointFragment getMapFragment() {
        // The fragment found in the child map container is cast to MapPointFragment.
        return (MapPointFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
    }

    public void recenterMap() {
        // Waits 500 ms on the UI thread and then fits the map to both endpoints, reading the map
        // when the task runs.
        ThredUtil.delayOnUiTread(getActivity(), () -> BDConverter.centerAndFit(getBaiduMap(), mRouteActivityInterface.getFrom(), mRouteActivityInterface.getTo()), 500);
    }

    @Override
    public BaiduMap getBaiduMap() {
        final MapPointFragment mapPointFragment = getMapFragment();
        return mapPointFragment == null ? null : mapPointFragment.getBaiduMap();
    }

    public void showNaviButton() {
        // The button is shown only when isUg is true, while hideNaviButton hides it in every case.
        if (MapApplication.getStatic().isUg()) {
            mStartNaviButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideNaviButton() {
        mStartNaviButton.setVisibility(View.GONE);
    }

    @Override
    public PlanNode getStartPlanNode() {
        return mRouteActivityInterface.getStartPlanNode();
    }

    @Override
    public PlanNode getEndPlanNode() {
        return mRouteActivityInterface.getEndPlanNode();
    }

    @Override
    public RoutePlanSearch getRoutePlanSearch() {
        return mRoutePlanSearch;
    }

    public abstract void routePlan();

    /**
     * Base fragments report no bus fragment.
     */
    @Override
    public BusRouteFragment getBusRouteFragment() {
        return null;
    }

    @Override
    public abstract void onGetBikingRouteResult(@Nullable BikingRouteResult bikingRouteResult);

    /**
     * Driving results are ignored here.
     */
    @Override
    public void onGetDrivingRouteResult(@Nullable DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(@Nullable IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public abstract void onGetMassTransitRouteResult(@Nullable MassTransitRouteResult massTransitRouteResult);

    @Override
    public void onGetTransitRouteResult(@Nullable TransitRouteResult transitRouteResult) {

    }

    @Override
    public abstract void onGetWalkingRouteResult(@Nullable WalkingRouteResult walkingRouteResult);

    public abstract void startNavi(boolean realGps);
}
