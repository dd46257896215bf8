// Stand-in for the Baidu map SDK (not served): the point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final LatLng mLocation;
    private final String mAddress;

    GeoCodeResult(ERRORNO error, LatLng location, String address) {
        super(error);
        mLocation = location;
        mAddress = address;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }
}
