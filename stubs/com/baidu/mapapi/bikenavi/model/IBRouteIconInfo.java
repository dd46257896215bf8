// Stand-in for the Baidu bike navigation SDK (not served): the turn icon shown for the current manoeuvre.
package com.baidu.mapapi.bikenavi.model;

public class IBRouteIconInfo {
    private final String mIconName;

    public IBRouteIconInfo(String iconName) {
        mIconName = iconName;
    }

    public String getIconName() {
        return mIconName;
    }
}
