// Stand-in for the Baidu map SDK (not served): one step of a route, with its length, time and points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    protected int mDistance;
    protected int mDuration;
    protected String mName;
    protected List<LatLng> mWayPoints;

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getName() {
        return mName;
    }

    public List<LatLng> getWayPoints() {
        return mWayPoints;
    }
}
