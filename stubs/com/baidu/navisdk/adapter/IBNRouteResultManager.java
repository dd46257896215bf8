// Stand-in for the Baidu navigation SDK (not served): the route-result page (planned routes, selection, full view).
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Bundle;

public interface IBNRouteResultManager {
    interface ICalcRouteByViaListener {
        void onStart();

        void onSuccess();

        void onFailed(int errorCode);
    }

    interface IRouteClickedListener {
        void routeClicked(int routeIndex);
    }

    void onCreate(Activity activity);

    void onResume();

    void onPause();

    void onDestroy();

    /** "info_tab": ArrayList of BNRoutePlanItem; "info_route_point": Bundle of point lists keyed "0", "1", ...; null before any plan. */
    Bundle getRouteInfo();

    void selectRoute(int index);

    void fullView();

    void setRouteClickedListener(IRouteClickedListener listener);

    void setCalcRouteByViaListener(ICalcRouteByViaListener listener);
}
