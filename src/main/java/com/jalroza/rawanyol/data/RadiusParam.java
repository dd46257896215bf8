package com.jalroza.rawanyol.data;

import com.jalroza.rawanyol.map.BDConverter;

import java.util.Map;

/**
 * The box around a centre that one screen shows at a zoom level, about ten scale units wide
 * (BDConverter.getZoomLevels gives the metres per unit).
 */
public class RadiusParam {
    private static final int HALF_SCREEN_UNITS = 5;
    private static final double METERS_PER_DEGREE = 111320;

    public final int zoom;
    private final double lat;
    private final double lon;
    private final double dLat;
    private final double dLon;

    public RadiusParam(float zoom, double lat, double lon) {
        this.zoom = (int) zoom;
        this.lat = lat;
        this.lon = lon;
        // Levels below the table take its coarsest scale, levels above it its finest.
        int metersPerUnit = 0;
        for (Map.Entry<Integer, Integer> e : BDConverter.getZoomLevels().entrySet()) {
            if (metersPerUnit == 0 || e.getKey() <= this.zoom) metersPerUnit = e.getValue();
        }
        double radius = (double) metersPerUnit * HALF_SCREEN_UNITS;
        dLat = radius / METERS_PER_DEGREE;
        dLon = radius / (METERS_PER_DEGREE * Math.cos(Math.toRadians(lat)));
    }

    public double getMinLat() {
        return lat - dLat;
    }

    public double getMaxLat() {
        return lat + dLat;
    }

    public double getMinLon() {
        return lon - dLon;
    }

    public double getMaxLon() {
        return lon + dLon;
    }
}
