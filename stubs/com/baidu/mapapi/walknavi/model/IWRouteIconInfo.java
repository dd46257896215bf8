// Stand-in for the Baidu walk navigation SDK (not served): the turn icon shown for the current manoeuvre.
package com.baidu.mapapi.walknavi.model;

public class IWRouteIconInfo {
    private final String mIconName;

    public IWRouteIconInfo(String iconName) {
        mIconName = iconName;
    }

    public String getIconName() {
        return mIconName;
    }
}
