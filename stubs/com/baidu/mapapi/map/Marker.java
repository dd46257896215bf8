// Stand-in for the Baidu map SDK (not served): an icon placed at a point on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng mPosition;
    BitmapDescriptor mIcon;
    int mYOffset;
    float mRotate;
    boolean mDraggable;

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        changed();
    }

    public float getRotate() {
        return mRotate;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        changed();
    }
}
