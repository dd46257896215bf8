// Stand-in for the Baidu map SDK (not served): a bus route request within a city.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    public enum TransitPolicy {
        EBUS_TIME_FIRST,
        EBUS_TRANSFER_FIRST,
        EBUS_WALK_FIRST,
        EBUS_NO_SUBWAY
    }

    PlanNode mFrom;
    PlanNode mTo;
    String mCity;
    TransitPolicy mPolicy = TransitPolicy.EBUS_TIME_FIRST;

    public TransitRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        mCity = city;
        return this;
    }

    public TransitRoutePlanOption policy(TransitPolicy policy) {
        mPolicy = policy;
        return this;
    }
}
