// Stand-in for the Baidu walk navigation SDK (not served): a start or end point of a walk.
package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

public class WalkRouteNodeInfo {
    private LatLng mLocation;
    private String mBuildingID;

    public void setLocation(LatLng location) {
        mLocation = location;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public void setBuildingID(String buildingID) {
        mBuildingID = buildingID;
    }

    public String getBuildingID() {
        return mBuildingID;
    }
}
