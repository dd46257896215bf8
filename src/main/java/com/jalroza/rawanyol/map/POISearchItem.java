/*
 * Holds one POI search hit: its location, the search centre, an address line and a distance that
 * getDistanceText formats through Util.
 */
package com.jalroza.rawanyol.map;

import com.jalroza.rawanyol.data.Util;

public class POISearchItem {
    public MapPoint location;
    public MapPoint center;
    public String address;
    public double distance;

    public POISearchItem(MapPoint center, MapPoint location, String address, double distance) {
        this.center = center;
        this.location = location;
        this.address = address;
        this.distance = distance;
    }

    public String getDistanceText(){
        return Util.getDistanceText(distance);
    }
}
