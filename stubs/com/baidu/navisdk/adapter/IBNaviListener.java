// Stand-in for the Baidu navigation SDK (not served): guidance callbacks, all no-ops to override.
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNaviInfo;

public abstract class IBNaviListener {
    public enum Action {
        SHOW,
        UPDATE,
        HIDE
    }

    public void onGuideInfoUpdate(BNaviInfo naviInfo) {
    }

    public void onNotificationShow(String text) {
    }

    public void onNaviGuideEnd() {
    }

    public void onRoadNameUpdate(String roadName) {
    }

    public void onHighWayInfoUpdate(Action action, BNHighwayInfo info) {
    }

    public void onMainSideBridgeUpdate(int status) {
    }

    public void onFastExitWayInfoUpdate(Action action, String exitName, int exitDistance, String aheadName) {
    }

    public void onEnlargeMapUpdate(Action action, View view, String remainDistance, int progress, String roadName,
                                   Bitmap turnIcon) {
    }

    public void onRemainInfoUpdate(int remainDistance, int remainTime) {
    }
}
