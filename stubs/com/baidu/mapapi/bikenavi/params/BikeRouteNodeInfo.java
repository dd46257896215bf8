// Stand-in for the Baidu bike navigation SDK (not served): a start or end point of a ride.
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeRouteNodeInfo {
    private LatLng mLocation;

    public void setLocation(LatLng location) {
        mLocation = location;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
