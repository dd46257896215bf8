// Stand-in for the Baidu map SDK's overlay helpers (not served): draws a transit route (start and end markers, a line along it).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {
    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF8E24AA);
    }

    public void setData(TransitRouteLine line) {
        mLine = line;
    }
}
