package com.jalroza.rawanyol.data;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * A server row's coordinates, sent back after conversion (developer tool).
 */
public class Lonlat {
    public int id;
    public double lat;
    public double lon;

    /**
     * Replaces lat and lon with their conversion by converter, whose source type is already set.
     */
    public void convert(CoordinateConverter converter) {
        LatLng latLng = converter.coord(new LatLng(lat, lon)).convert();
        lat = latLng.latitude;
        lon = latLng.longitude;
    }
}
