// Stand-in for the Baidu navigation SDK (not served): engine settings the app changes.
package com.baidu.navisdk.adapter;

public interface IBNOuterSettingManager {
    interface IBNCommonSetting {
        void setViaPointCount(int count);
    }

    interface IBNProfessionalNaviSetting {
        void setGuideViewMode(int mode, int type);

        void setRealRoadCondition(boolean show);
    }

    interface IBNRouteResultSetting {
        void setRouteMargin(int left, int top, int right, int bottom);
    }
}
