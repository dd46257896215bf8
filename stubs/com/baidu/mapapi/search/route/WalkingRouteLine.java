// Stand-in for the Baidu map SDK (not served): a planned walking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static class WalkingStep extends RouteStep {
        WalkingStep(String instructions, int distance, int duration, List<LatLng> points) {
            super(instructions, distance, duration, points);
        }
    }
}
