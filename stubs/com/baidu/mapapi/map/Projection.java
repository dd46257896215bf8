// Stand-in for the Baidu map SDK (not served): converts between map points and screen pixels with a web-mercator mapping around the map's centre and zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    /** World width in pixels at a zoom level: 256 pixels at zoom 0, doubling per level. */
    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double mercX(double lon) {
        return (lon + 180.0) / 360.0;
    }

    static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double lon(double x) {
        return x * 360.0 - 180.0;
    }

    static double lat(double y) {
        double n = Math.PI - 2 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point toScreenLocation(LatLng p) {
        MapStatus s = mMap.getMapStatus();
        double w = worldSize(s.zoom);
        double x = (mercX(p.longitude) - mercX(s.target.longitude)) * w + mMap.viewWidth() / 2.0;
        double y = (mercY(p.latitude) - mercY(s.target.latitude)) * w + mMap.viewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = mMap.getMapStatus();
        double w = worldSize(s.zoom);
        double x = mercX(s.target.longitude) + (p.x - mMap.viewWidth() / 2.0) / w;
        double y = mercY(s.target.latitude) + (p.y - mMap.viewHeight() / 2.0) / w;
        return new LatLng(lat(y), lon(x));
    }
}
