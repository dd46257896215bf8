// Stand-in for the Baidu map SDK's overlay helpers (not served): draws a biking route (start and end markers, a line along it).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class BikingRouteOverlay extends RouteOverlay {
    private BikingRouteLine mLine;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line) {
        mLine = line;
    }

    @Override
    RouteLine<?> line() {
        return mLine;
    }

    @Override
    int lineColor() {
        return 0xFFFB8C00;
    }
}
