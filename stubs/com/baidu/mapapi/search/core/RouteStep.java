// Stand-in for the Baidu map SDK (not served): one step of a route, with its instructions, length, time and points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    protected int mDistance;
    protected int mDuration;
    protected String mName;
    protected List<LatLng> mWayPoints;
    protected String mInstructions;

    public RouteStep() {
    }

    protected RouteStep(String instructions, int distance, int duration, List<LatLng> points) {
        mInstructions = instructions;
        mDistance = distance;
        mDuration = duration;
        mWayPoints = points;
    }

    public String getInstructions() {
        return mInstructions;
    }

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
