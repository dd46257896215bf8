// Stand-in for the Baidu map SDK (not served): a riding route request (0 bicycle, 1 e-bike).
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode mFrom;
    PlanNode mTo;
    int mRidingType;

    public BikingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public BikingRoutePlanOption ridingType(int type) {
        mRidingType = type;
        return this;
    }
}
