// Stand-in for the Baidu map SDK (not served): a named point on a route (start, end, stop, way point).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private LatLng mLocation;
    private String mTitle;
    private String mUid;

    public static RouteNode location(LatLng location) {
        RouteNode n = new RouteNode();
        n.mLocation = location;
        return n;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public void setLocation(LatLng location) {
        mLocation = location;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }
}
