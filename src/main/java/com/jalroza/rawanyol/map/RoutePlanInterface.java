/*
 * Supplies the start and end nodes, route search object, map and bus route fragment that
 * route-planning code such as WalkRouteNavi reads.
 */
package com.jalroza.rawanyol.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.jalroza.rawanyol.ui.BusRouteFragment;

public interface RoutePlanInterface {
    PlanNode getStartPlanNode();
    PlanNode getEndPlanNode();
    RoutePlanSearch getRoutePlanSearch();
    BaiduMap getBaiduMap();
    BusRouteFragment getBusRouteFragment();
}
