/*
 * Receives navigation UI events for the car-guide screen. Each overridden callback here (back,
 * settings, map click, info panel, bottom bar) has an empty body, so these events cause no action
 * in this class.
 */
package com.jalroza.rawanyol.ui.navi;

import com.baidu.navisdk.adapter.IBNaviViewListener;
import com.jalroza.rawanyol.map.BNDemoNaviViewListener;

/**
 * 默认导航的UI回调设置监听
 */
public class MyNaviViewListener extends BNDemoNaviViewListener {
    private static final String TAG = "MyNaviViewListener";
    public final CarGuideActivity mCarGuideActivity;

    public MyNaviViewListener(CarGuideActivity carGuideActivity) {
        this.mCarGuideActivity = carGuideActivity;
    }

    private void showToast(String log) {
        // Toast text is shown by the activity held in mCarGuideActivity.
        mCarGuideActivity.showToast(log);
    }

    @Override
    public void onNaviBackClick() {
    }

    @Override
    public void onNaviSettingClick() {
    }

    @Override
    public void onMapClicked(double x, double y) {
    }

    @Override
    public void onMainInfoPanCLick() {
    }

    public void log(String s) {
    }

    @Override
    public void onBottomBarClick(IBNaviViewListener.Action action) {
    }
}
