// Stand-in for the Baidu walk navigation SDK (not served): the two ends of a guided walk.
package com.baidu.mapapi.walknavi.params;

public class WalkNaviLaunchParam {
    private WalkRouteNodeInfo mStart;
    private WalkRouteNodeInfo mEnd;

    public WalkNaviLaunchParam startNodeInfo(WalkRouteNodeInfo start) {
        mStart = start;
        return this;
    }

    public WalkNaviLaunchParam endNodeInfo(WalkRouteNodeInfo end) {
        mEnd = end;
        return this;
    }

    public WalkRouteNodeInfo getStartNodeInfo() {
        return mStart;
    }

    public WalkRouteNodeInfo getEndNodeInfo() {
        return mEnd;
    }
}
