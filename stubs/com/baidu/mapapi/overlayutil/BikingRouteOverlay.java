// Stand-in for the Baidu map SDK's overlay helpers (not served): draws a biking route (start and end markers, a line along it).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

public class BikingRouteOverlay extends RouteOverlay {
    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFFFB8C00);
    }

    public void setData(BikingRouteLine line) {
        mLine = line;
    }
}
