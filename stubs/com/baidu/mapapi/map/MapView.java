// Stand-in for the Baidu map SDK (not served): a plain view (no map renderer) that owns a BaiduMap, draws its overlays simply and turns taps, long presses and drags into the map's listener calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector mGestures;
    private boolean mDragging;
    private String mCustomStylePath;
    private boolean mCustomStyleEnabled;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setClickable(true);
        setLongClickable(true);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mMap.click(toLatLng(e));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mMap.longClick(toLatLng(e));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mMap.panBy(dx, dy, !mDragging);
                mDragging = true;
                return true;
            }
        });
    }

    private LatLng toLatLng(MotionEvent e) {
        return mMap.getProjection().fromScreenLocation(new Point(Math.round(e.getX()), Math.round(e.getY())));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragging) {
            mDragging = false;
            mMap.gestureFinished();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) mMap.onViewLaidOut();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setMapCustomStylePath(String path) {
        mCustomStylePath = path;
    }

    public void setMapCustomStyleEnable(boolean enable) {
        mCustomStyleEnabled = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int type = mMap.getMapType();
        canvas.drawColor(type == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF39472F
                : mCustomStyleEnabled ? 0xFF2B2F36 : 0xFFF2EFE9);
        Projection p = mMap.getProjection();
        List<Overlay> list = new ArrayList<>(mMap.mOverlays);
        Collections.sort(list, (a, b) -> Integer.compare(a.mZIndex, b.mZIndex));
        for (Overlay o : list) {
            if (!o.mVisible) continue;
            if (o instanceof Polyline) {
                Polyline l = (Polyline) o;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(l.mColor);
                mPaint.setStrokeWidth(l.mWidth);
                Point prev = null;
                for (LatLng ll : l.mPoints) {
                    Point pt = p.toScreenLocation(ll);
                    if (prev != null) canvas.drawLine(prev.x, prev.y, pt.x, pt.y, mPaint);
                    prev = pt;
                }
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                Point pt = p.toScreenLocation(m.mPosition);
                Bitmap b = m.mIcon == null ? null : m.mIcon.getBitmap(getContext());
                if (b != null) {
                    canvas.save();
                    canvas.rotate(-m.mRotate, pt.x, pt.y);
                    canvas.drawBitmap(b, pt.x - b.getWidth() / 2f, pt.y - b.getHeight() + m.mYOffset, null);
                    canvas.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(0xFFE53935);
                    canvas.drawCircle(pt.x, pt.y + m.mYOffset, 12, mPaint);
                }
            } else if (o instanceof Text) {
                Text t = (Text) o;
                Point pt = p.toScreenLocation(t.mPosition);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(t.mFontColor);
                mPaint.setTextSize(t.mFontSize);
                mPaint.setTypeface(t.mTypeface);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.save();
                canvas.rotate(-t.mRotate, pt.x, pt.y);
                canvas.drawText(t.mText, pt.x, pt.y, mPaint);
                canvas.restore();
            }
        }
        MyLocationData me = mMap.getLocationData();
        if (mMap.isMyLocationEnabled() && me != null) {
            Point pt = p.toScreenLocation(new LatLng(me.latitude, me.longitude));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF1E88E5);
            canvas.drawCircle(pt.x, pt.y, 14, mPaint);
        }
    }
}
