// Stand-in for the Baidu map SDK (not served): a driving route request.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    public enum DrivingPolicy {
        ECAR_AVOID_JAM,
        ECAR_TIME_FIRST,
        ECAR_DIS_FIRST,
        ECAR_FEE_FIRST
    }

    public enum DrivingTrafficPolicy {
        ROUTE_PATH,
        ROUTE_PATH_AND_TRAFFIC
    }

    PlanNode mFrom;
    PlanNode mTo;
    DrivingPolicy mPolicy = DrivingPolicy.ECAR_TIME_FIRST;
    DrivingTrafficPolicy mTrafficPolicy = DrivingTrafficPolicy.ROUTE_PATH;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        mPolicy = policy;
        return this;
    }

    public DrivingRoutePlanOption trafficPolicy(DrivingTrafficPolicy policy) {
        mTrafficPolicy = policy;
        return this;
    }
}
