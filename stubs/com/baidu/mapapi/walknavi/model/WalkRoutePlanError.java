// Stand-in for the Baidu walk navigation SDK (not served): why a walk route could not be planned.
package com.baidu.mapapi.walknavi.model;

public enum WalkRoutePlanError {
    NET_ERR,
    PARSE_FAIL,
    FORWARD_AK_ERROR,
    DISTANCE_MORE_THAN_50KM,
    IS_NOT_SUPPORT_INDOOR_NAVI,
    SERVER_UNUSUAL
}
