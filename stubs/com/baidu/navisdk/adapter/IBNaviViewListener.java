// Stand-in for the Baidu navigation SDK (not served): clicks on the guidance screen.
package com.baidu.navisdk.adapter;

public interface IBNaviViewListener {
    enum Action {
        ContinueNavi,
        OpenSetting,
        QuitNavi
    }

    void onMainInfoPanCLick();

    void onNaviBackClick();

    void onNaviSettingClick();

    void onMapClicked(double x, double y);

    void onBottomBarClick(Action action);
}
