// Stand-in for the Baidu map SDK's overlay helpers (not served): draws a driving route (start and end markers, a line along it).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {
    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF3A7BD5);
    }

    public void setData(DrivingRouteLine line) {
        mLine = line;
    }

    /** A line given only by way points (no steps) is drawn through them. */
    @Override
    List<LatLng> extra() {
        List<LatLng> pts = new ArrayList<>();
        List<RouteNode> nodes = mLine == null ? null : ((DrivingRouteLine) mLine).getWayPoints();
        if (nodes != null) {
            for (RouteNode n : nodes) if (n.getLocation() != null) pts.add(n.getLocation());
        }
        return pts;
    }
}
