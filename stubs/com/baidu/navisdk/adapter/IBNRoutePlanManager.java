// Stand-in for the Baidu navigation SDK (not served): car route planning; progress comes to the caller's Handler as messages 1000 (start), 1002 (success), 1003 (failed), 8000 (ready to guide).
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    int MSG_NAVI_ROUTE_PLAN_START = 1000;
    int MSG_NAVI_ROUTE_PLAN_SUCCESS = 1002;
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;
    int MSG_NAVI_ROUTE_PLAN_TO_NAVI = 8000;

    boolean routePlan(List<BNRoutePlanNode> nodes, int preference, Bundle params, Handler handler);
}
