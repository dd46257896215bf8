package com.jalroza.rawanyol.map;

import com.baidu.navisdk.adapter.IBNaviViewListener;

/** A navigation view listener that ignores every event; subclasses override what they need. */
public class BNDemoNaviViewListener implements IBNaviViewListener {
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

    @Override
    public void onBottomBarClick(IBNaviViewListener.Action action) {
    }
}
