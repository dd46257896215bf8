// Stand-in for the Baidu map SDK's overlay helpers (not served): draws a walking route (start and end markers, a line along it).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {
    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF43A047);
    }

    public void setData(WalkingRouteLine line) {
        mLine = line;
    }
}
