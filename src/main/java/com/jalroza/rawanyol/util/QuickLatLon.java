package com.jalroza.rawanyol.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * 快速获取经纬度解析
 */
public class QuickLatLon {
    public static final int LAT_MIN_X = 34;
    public static final int LAT_MAX_X = 49;
    public static final int LON_MIN_X = 73;
    public static final int LON_MAX_X = 96;
    public static final int LAT_MIN = 3;
    public static final int LAT_MAX = 53;
    public static final int LON_MIN = 73;
    public static final int LON_MAX = 135;
    public static final QuickLatLon instance = new QuickLatLon();
    public boolean isPermitted;
    public double lat;
    public double lon;
    public long lastTime;

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public double getShortLat() {
        // The offset from LAT_MIN, e.g. 43.5 → 40.5. Zero stays zero, meaning no fix was stored.
        return Math.round((lat == 0? 0: lat - LAT_MIN) * 1e6) / 1e6;
    }

    public double getShortLon() {
        return Math.round((lon == 0? 0: lon - LON_MIN) * 1e6) / 1e6;
    }

    public boolean isXj() {
        return isXjLatLon(lat, lon);
    }

    @Override
    public String toString() {
        return getShortLat() + "," + getShortLon();
    }

    @SuppressLint("MissingPermission")
    public void retrieveLatLon(Context context) {
        // This is set before the lookup, so isLongAgo counts failed attempts too.
        lastTime = System.currentTimeMillis();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location loc = null;
        // Providers are tried from the last to the first, and the first non-null last-known
        // location wins.
        for (int i = providers.size() - 1; i >= 0; i--) {
            loc = locationManager.getLastKnownLocation(providers.get(i));
            if (loc != null) break;
        }
        if (loc != null) {
            setLatLon(loc.getLatitude(), loc.getLongitude());
            if (listener != null) listener.onSuccess(this);
        } else {
            if (listener != null) listener.onFailure();
        }

        // The listener fires at most once per setListener.
        listener = null;
    }

    public boolean isLongAgo() {
        return System.currentTimeMillis() - lastTime > 10 * 1000;
    }

    private void setLatLon(double lat, double lon) {
        // 超出地理坐标系范围的，不收集
        if (lat <= LAT_MIN || lat >= LAT_MAX || lon <= LON_MIN || lon >= LON_MAX) return;

        this.lat = Math.round(lat * 1e6) / 1e6;
        this.lon = Math.round(lon * 1e6) / 1e6;
    }

    public static boolean isXjLatLon(double lat, double lon) {
        // The bounds are strict, so points on the edge return false.
        return lat > LAT_MIN_X && lat < LAT_MAX_X && lon > LON_MIN_X && lon < LON_MAX_X;
    }

    public interface Listener {
        void onSuccess(QuickLatLon latLon);
        void onFailure();
    }
}
