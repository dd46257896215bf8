// Stand-in for the Baidu map SDK (not served): the description from which BaiduMap.addOverlay makes an Overlay.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    boolean mVisible = true;
    int mZIndex;
    Bundle mExtraInfo;

    abstract Overlay newOverlay();

    Overlay create() {
        Overlay o = newOverlay();
        o.mVisible = mVisible;
        o.mZIndex = mZIndex;
        o.mExtraInfo = mExtraInfo;
        return o;
    }
}
