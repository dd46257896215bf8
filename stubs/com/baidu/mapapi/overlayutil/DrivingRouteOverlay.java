// Stand-in for the Baidu map SDK's overlay helpers (not served): draws a driving route (start and end markers, a line along it).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {
    private DrivingRouteLine mLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mLine = line;
    }

    @Override
    RouteLine<?> line() {
        return mLine;
    }

    @Override
    int lineColor() {
        return 0xFF3A7BD5;
    }

    /** A line given only by way points (no steps) is drawn through them. */
    @Override
    List<LatLng> extra() {
        List<LatLng> pts = new ArrayList<>();
        if (mLine != null && mLine.getWayPoints() != null) {
            for (RouteNode n : mLine.getWayPoints()) if (n.getLocation() != null) pts.add(n.getLocation());
        }
        return pts;
    }
}
