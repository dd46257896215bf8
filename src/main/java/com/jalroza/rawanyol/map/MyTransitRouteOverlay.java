package com.jalroza.rawanyol.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;

/** The transit route overlay drawn by BusRouteNavi, with the overlay's own start and end markers. */
public class MyTransitRouteOverlay extends TransitRouteOverlay {
    public MyTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
