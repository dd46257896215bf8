// Stand-in for the Baidu map SDK (not served): describes a text label to add.
package com.baidu.mapapi.map;

import android.graphics.Typeface;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String mText;
    private LatLng mPosition;
    private int mFontSize = 12;
    private int mFontColor = 0xFF000000;
    private float mRotate;
    private Typeface mTypeface;

    public TextOptions text(String text) {
        mText = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public TextOptions fontSize(int size) {
        mFontSize = size;
        return this;
    }

    public TextOptions fontColor(int color) {
        mFontColor = color;
        return this;
    }

    public TextOptions rotate(float rotate) {
        mRotate = rotate;
        return this;
    }

    public TextOptions typeface(Typeface typeface) {
        mTypeface = typeface;
        return this;
    }

    public TextOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public TextOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (mText == null || mPosition == null) {
            throw new IllegalStateException("when you add a text overlay, you must set its text and position");
        }
        Text t = new Text();
        t.mText = mText;
        t.mPosition = mPosition;
        t.mFontSize = mFontSize;
        t.mFontColor = mFontColor;
        t.mRotate = mRotate;
        t.mTypeface = mTypeface;
        return t;
    }
}
