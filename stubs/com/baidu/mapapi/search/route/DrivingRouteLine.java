// Stand-in for the Baidu map SDK (not served): a planned driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep extends RouteStep {
        DrivingStep(String instructions, int distance, int duration, List<LatLng> points) {
            super(instructions, distance, duration, points);
        }
    }

    private List<RouteNode> mWayPoints;
    int mLightNum;

    public int getLightNum() {
        return mLightNum;
    }

    public List<RouteNode> getWayPoints() {
        return mWayPoints;
    }

    public void setWayPoints(List<RouteNode> wayPoints) {
        mWayPoints = wayPoints;
    }
}
