// Stand-in for the Baidu map SDK (not served): a text label placed at a point on the map.
package com.baidu.mapapi.map;

import android.graphics.Typeface;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
    String mText;
    LatLng mPosition;
    int mFontSize = 12;
    int mFontColor = 0xFF000000;
    float mRotate;
    Typeface mTypeface;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        changed();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        changed();
    }
}
