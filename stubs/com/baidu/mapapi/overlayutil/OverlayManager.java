// Stand-in for the Baidu map SDK's overlay helpers (not served): adds a group of overlays to a map, removes them, and zooms the map to show them all.
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager {
    protected BaiduMap mBaiduMap;
    private final List<Overlay> mOverlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        if (mBaiduMap == null) return;
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions o : options) mOverlays.add(mBaiduMap.addOverlay(o));
        }
    }

    public final void removeFromMap() {
        for (Overlay o : mOverlays) o.remove();
        mOverlays.clear();
    }

    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlays.isEmpty()) return;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (Overlay o : mOverlays) {
            if (o instanceof Marker) b.include(((Marker) o).getPosition());
            if (o instanceof Polyline) for (LatLng p : ((Polyline) o).getPoints()) b.include(p);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(b.build()));
    }

    /** A plain round icon, used where the caller gives no start / end icon. */
    static BitmapDescriptor dot(int color) {
        Bitmap bm = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        new Canvas(bm).drawCircle(16, 16, 14, p);
        return BitmapDescriptorFactory.fromBitmap(bm);
    }
}
