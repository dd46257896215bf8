// Stand-in for the Baidu map SDK (not served): describes a marker to add.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType {
        none,
        drop,
        grow,
        jump
    }

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private int mYOffset;
    private float mRotate;
    private boolean mDraggable;
    private MarkerAnimateType mAnimateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        if (position == null) throw new IllegalArgumentException("marker's position can not be null");
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        if (icon == null) throw new IllegalArgumentException("marker's icon can not be null");
        mIcon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        mAnimateType = type == null ? MarkerAnimateType.none : type;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public MarkerOptions yOffset(int yOffset) {
        mYOffset = yOffset;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        mRotate = rotate;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    Overlay newOverlay() {
        if (mPosition == null || mIcon == null) {
            throw new IllegalStateException("when you add a marker, you must set its position and icon");
        }
        Marker m = new Marker();
        m.mPosition = mPosition;
        m.mIcon = mIcon;
        m.mYOffset = mYOffset;
        m.mRotate = mRotate;
        m.mDraggable = mDraggable;
        return m;
    }
}
