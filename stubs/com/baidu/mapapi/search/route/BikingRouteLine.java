// Stand-in for the Baidu map SDK (not served): a planned biking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    public static class BikingStep extends RouteStep {
        BikingStep(String instructions, int distance, int duration, List<LatLng> points) {
            super(instructions, distance, duration, points);
        }
    }
}
