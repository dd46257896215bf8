// Stand-in for the Baidu map SDK (not served): keeps the map's state (camera, overlays, my-location layer, layers, listeners) and answers the calls made on it; listeners are called on the main looper as the SDK does.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView mView;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f, 0f);
    final List<Overlay> mOverlays = new ArrayList<>();
    private OnMapClickListener mClickListener;
    private OnMapLongClickListener mLongClickListener;
    private OnMapStatusChangeListener mStatusListener;
    private OnMapLoadedCallback mLoadedCallback;
    private boolean mLoaded;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTraffic;
    private boolean mShowPoi = true;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfig;
    final int[] mPadding = new int[4];

    BaiduMap(MapView view) {
        mView = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    int viewWidth() {
        int w = mView == null ? 0 : mView.getWidth();
        return w > 0 ? w : 1080;
    }

    int viewHeight() {
        int h = mView == null ? 0 : mView.getHeight();
        return h > 0 ? h : 1920;
    }

    void redraw() {
        if (mView != null) mView.postInvalidate();
    }

    // ---- camera ----

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    private void applyUpdate(MapStatusUpdate update, int reason) {
        if (update == null) return;
        MapStatus next;
        if (update.bounds != null) {
            next = new MapStatus(update.bounds.getCenter(), zoomFor(update.bounds), mStatus.rotate, mStatus.overlook);
        } else {
            next = update.status.mergeOnto(mStatus);
        }
        moveTo(next, reason);
    }

    /** Largest zoom at which the box fits the view (less its padding). */
    private float zoomFor(LatLngBounds b) {
        double w = Math.max(1, viewWidth() - mPadding[0] - mPadding[2]);
        double h = Math.max(1, viewHeight() - mPadding[1] - mPadding[3]);
        double dx = Math.abs(Projection.mercX(b.northeast.longitude) - Projection.mercX(b.southwest.longitude));
        double dy = Math.abs(Projection.mercY(b.southwest.latitude) - Projection.mercY(b.northeast.latitude));
        double zx = dx <= 0 ? MAX_ZOOM : Math.log(w / (256.0 * dx)) / Math.log(2);
        double zy = dy <= 0 ? MAX_ZOOM : Math.log(h / (256.0 * dy)) / Math.log(2);
        return clampZoom((float) Math.floor(Math.min(zx, zy)));
    }

    /** Sets the new camera state now and tells the status listener on the main looper. */
    void moveTo(final MapStatus next, final int reason) {
        mStatus = next;
        redraw();
        final OnMapStatusChangeListener l = mStatusListener;
        if (l == null) return;
        mMain.post(() -> {
            l.onMapStatusChangeStart(next);
            l.onMapStatusChangeStart(next, reason);
            l.onMapStatusChange(next);
            l.onMapStatusChangeFinish(next);
        });
    }

    /** A drag on the view: moves the centre and reports the change (finish comes from the view on release). */
    void panBy(float dx, float dy, boolean first) {
        Projection p = getProjection();
        android.graphics.Point c = new android.graphics.Point(viewWidth() / 2 + Math.round(dx), viewHeight() / 2 + Math.round(dy));
        mStatus = new MapStatus(p.fromScreenLocation(c), mStatus.zoom, mStatus.rotate, mStatus.overlook);
        redraw();
        if (mStatusListener != null) {
            if (first) {
                mStatusListener.onMapStatusChangeStart(mStatus);
                mStatusListener.onMapStatusChangeStart(mStatus, OnMapStatusChangeListener.REASON_GESTURE);
            }
            mStatusListener.onMapStatusChange(mStatus);
        }
    }

    void gestureFinished() {
        if (mStatusListener != null) mStatusListener.onMapStatusChangeFinish(mStatus);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
    }

    // ---- overlays ----

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay o = options.create();
        o.mMap = this;
        mOverlays.add(o);
        redraw();
        return o;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> list = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions op : options) list.add(addOverlay(op));
        }
        return list;
    }

    void removeOverlay(Overlay o) {
        mOverlays.remove(o);
        redraw();
    }

    public void clear() {
        for (Overlay o : mOverlays) o.mMap = null;
        mOverlays.clear();
        redraw();
    }

    // ---- layers ----

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int type) {
        mMapType = type;
        redraw();
    }

    public boolean isTrafficEnabled() {
        return mTraffic;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTraffic = enabled;
        redraw();
    }

    public void showMapPoi(boolean show) {
        mShowPoi = show;
        redraw();
    }

    // ---- my location ----

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        redraw();
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /** In FOLLOWING and COMPASS modes the camera follows the fix, as the SDK's layer does. */
    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        if (data != null && mMyLocationEnabled && mMyLocationConfig != null
                && mMyLocationConfig.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            float rotate = mMyLocationConfig.locationMode == MyLocationConfiguration.LocationMode.COMPASS
                    ? data.direction : mStatus.rotate;
            moveTo(new MapStatus(new LatLng(data.latitude, data.longitude), mStatus.zoom, rotate, mStatus.overlook),
                    OnMapStatusChangeListener.REASON_API_ANIMATION);
        }
        redraw();
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration config) {
        mMyLocationConfig = config;
        redraw();
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return mMyLocationConfig;
    }

    // ---- listeners ----

    public void setOnMapClickListener(OnMapClickListener l) {
        mClickListener = l;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener l) {
        mLongClickListener = l;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        mStatusListener = l;
    }

    /** Called once, on the main looper, when the view has been laid out (at once if it already is). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (mLoaded) fireLoaded();
    }

    void onViewLaidOut() {
        if (!mLoaded) {
            mLoaded = true;
            fireLoaded();
        }
    }

    private void fireLoaded() {
        final OnMapLoadedCallback cb = mLoadedCallback;
        mLoadedCallback = null;
        if (cb != null) mMain.post(cb::onMapLoaded);
    }

    void click(LatLng point) {
        if (mClickListener != null) mClickListener.onMapClick(point);
    }

    void longClick(LatLng point) {
        if (mLongClickListener != null) mLongClickListener.onMapLongClick(point);
    }

    boolean isShowingPoi() {
        return mShowPoi;
    }
}
