// Stand-in for the Baidu map SDK's overlay helpers (not served): the shared part of the route overlays (start and end markers, one line along the route).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
    /** The route set by the overlay's setData. */
    RouteLine<?> mLine;
    private final int mLineColor;

    RouteOverlay(BaiduMap baiduMap, int lineColor) {
        super(baiduMap);
        mLineColor = lineColor;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /** The route's points: its steps' points, or else the points given by extra(). */
    List<LatLng> points() {
        List<LatLng> pts = new ArrayList<>();
        RouteLine<?> line = mLine;
        if (line == null) return pts;
        if (line.getAllStep() != null) {
            for (RouteStep s : line.getAllStep()) {
                if (s.getWayPoints() != null) pts.addAll(s.getWayPoints());
            }
        }
        if (pts.isEmpty() && line.getStarting() != null && line.getStarting().getLocation() != null) pts.add(line.getStarting().getLocation());
        if (pts.isEmpty()) pts.addAll(extra());
        return pts;
    }

    List<LatLng> extra() {
        return new ArrayList<>();
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> out = new ArrayList<>();
        List<LatLng> pts = points();
        if (pts.isEmpty()) return out;
        RouteLine<?> line = mLine;
        RouteNode s = line.getStarting(), t = line.getTerminal();
        LatLng start = s != null && s.getLocation() != null ? s.getLocation() : pts.get(0);
        LatLng end = t != null && t.getLocation() != null ? t.getLocation() : pts.get(pts.size() - 1);
        if (pts.size() >= 2) out.add(new PolylineOptions().points(pts).color(mLineColor).width(10).zIndex(0));
        BitmapDescriptor si = getStartMarker(), ti = getTerminalMarker();
        out.add(new MarkerOptions().position(start).icon(si != null ? si : dot(0xFF43A047)).zIndex(10));
        out.add(new MarkerOptions().position(end).icon(ti != null ? ti : dot(0xFFE53935)).zIndex(10));
        return out;
    }
}
