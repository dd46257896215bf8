// Stand-in for the Baidu map SDK (not served): a planned walking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static class WalkingStep extends RouteStep {
        private String mInstructions;
        private RouteNode mEntrance;
        private RouteNode mExit;

        public WalkingStep() {
        }

        WalkingStep(String instructions, int distance, int duration, List<LatLng> points) {
            mInstructions = instructions;
            mDistance = distance;
            mDuration = duration;
            mWayPoints = points;
            mEntrance = RouteNode.location(points.get(0));
            mExit = RouteNode.location(points.get(points.size() - 1));
        }

        public String getInstructions() {
            return mInstructions;
        }

        public RouteNode getEntrance() {
            return mEntrance;
        }

        public RouteNode getExit() {
            return mExit;
        }
    }
}
