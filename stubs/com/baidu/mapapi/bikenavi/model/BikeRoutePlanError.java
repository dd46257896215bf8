// Stand-in for the Baidu bike navigation SDK (not served): why a riding route could not be planned.
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError {
    NET_ERR,
    PARSE_FAIL,
    FORWARD_AK_ERROR,
    DISTANCE_LESS_THAN_30M,
    DISTANCE_MORE_THAN_50KM,
    SERVER_UNUSUAL
}
