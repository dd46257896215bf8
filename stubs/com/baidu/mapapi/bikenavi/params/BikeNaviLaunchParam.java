// Stand-in for the Baidu bike navigation SDK (not served): the two ends of a guided ride and the vehicle (0 bicycle, 1 e-bike).
package com.baidu.mapapi.bikenavi.params;

public class BikeNaviLaunchParam {
    private BikeRouteNodeInfo mStart;
    private BikeRouteNodeInfo mEnd;
    private int mVehicle;

    public BikeNaviLaunchParam vehicle(int vehicle) {
        mVehicle = vehicle;
        return this;
    }

    public BikeNaviLaunchParam startNodeInfo(BikeRouteNodeInfo start) {
        mStart = start;
        return this;
    }

    public BikeNaviLaunchParam endNodeInfo(BikeRouteNodeInfo end) {
        mEnd = end;
        return this;
    }

    public int getVehicle() {
        return mVehicle;
    }

    public BikeRouteNodeInfo getStartNodeInfo() {
        return mStart;
    }

    public BikeRouteNodeInfo getEndNodeInfo() {
        return mEnd;
    }
}
