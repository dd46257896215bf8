// Stand-in for the Baidu map SDK (not served): a planned bus route and its walk / bus steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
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

        private TransitRouteStepType mType;
        private VehicleInfo mVehicleInfo;

        public TransitStep() {
        }

        TransitStep(TransitRouteStepType type, String instructions, VehicleInfo vehicle, int distance, int duration,
                    List<LatLng> points) {
            super(instructions, distance, duration, points);
            mType = type;
            mVehicleInfo = vehicle;
        }

        public TransitRouteStepType getStepType() {
            return mType;
        }

        public VehicleInfo getVehicleInfo() {
            return mVehicleInfo;
        }
    }
}
