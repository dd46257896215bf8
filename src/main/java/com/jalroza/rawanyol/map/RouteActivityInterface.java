/*
 * Sets out what a route-planning screen gives route code: its activity and bottom panel, the map
 * and route search, the start and end of the trip, planning options, and callbacks to recenter,
 * act on plan results and start navigation, real or simulated.
 */
package com.jalroza.rawanyol.map;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

public interface RouteActivityInterface {
    Activity getActivity();
    View getBottomPanel();
    RoutePlanSearch getRoutePlanSearch();
    BaiduMap getBaiduMap();
    PlanNode getStartPlanNode();
    PlanNode getEndPlanNode();
    int getPolicyOption();
    boolean shouldTrafficShown();
    MapPoint getFrom();
    MapPoint getTo();
    void recenterMap();
    void onRoutePlan();
    void startNavi(boolean simulate);
}
