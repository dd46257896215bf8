// Stand-in for the Baidu bike navigation SDK (not served): totals of the riding route being guided.
package com.baidu.mapapi.bikenavi.model;

public class BikeRouteDetailInfo {
    private final int mDistance;
    private final int mDuration;

    public BikeRouteDetailInfo(int distance, int duration) {
        mDistance = distance;
        mDuration = duration;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }
}
