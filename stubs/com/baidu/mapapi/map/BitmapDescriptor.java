// Stand-in for the Baidu map SDK (not served): an icon for a marker, from a bitmap or a drawable resource.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap mBitmap;
    final int mResId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        mBitmap = bitmap;
        mResId = resId;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Decodes a resource icon the first time the map draws it. */
    Bitmap getBitmap(Context context) {
        if (mBitmap == null && mResId != 0 && context != null) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(), mResId);
        }
        return mBitmap;
    }

    public void recycle() {
        mBitmap = null;
    }
}
