// Stand-in for the Baidu map SDK (not served): a planned bus route and its walk / bus steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    public static class TransitStep extends RouteStep {
        public enum TransitRouteStepType {
            BUSLINE,
            SUBWAY,
            WAKLING
        }

        private String mInstructions;
        private TransitRouteStepType mType;
        private VehicleInfo mVehicleInfo;
        private RouteNode mEntrance;
        private RouteNode mExit;

        public TransitStep() {
        }

        TransitStep(TransitRouteStepType type, String instructions, VehicleInfo vehicle, int distance, int duration,
                    List<LatLng> points) {
            mType = type;
            mInstructions = instructions;
            mVehicleInfo = vehicle;
            mDistance = distance;
            mDuration = duration;
            mWayPoints = points;
            mEntrance = RouteNode.location(points.get(0));
            mExit = RouteNode.location(points.get(points.size() - 1));
        }

        public String getInstructions() {
            return mInstructions;
        }

        public TransitRouteStepType getStepType() {
            return mType;
        }

        public VehicleInfo getVehicleInfo() {
            return mVehicleInfo;
        }

        public RouteNode getEntrance() {
            return mEntrance;
        }

        public RouteNode getExit() {
            return mExit;
        }
    }
}
