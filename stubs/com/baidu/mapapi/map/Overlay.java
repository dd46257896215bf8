// Stand-in for the Baidu map SDK (not served): something added to the map (marker, text, line) with its visibility, z-index and extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap mMap;
    boolean mVisible = true;
    int mZIndex;
    Bundle mExtraInfo;

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        changed();
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
        changed();
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    void changed() {
        if (mMap != null) mMap.redraw();
    }
}
