// Stand-in for the Baidu location SDK (not served): hands on to Android's LocationManager (GPS and network providers, updates on the main looper, last known fix on start) and turns each android.location.Location into a BDLocation for the registered listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static boolean sAgreePrivacy;
    /** Fixes farther than this from every listed place get no address parts. */
    private static final double ADDRESS_RANGE = 100000;

    private final Context mContext;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mAndroidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) mOption = option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        LocationManager lm = manager();
        if (lm == null) return;
        Location best = null;
        long minTime = Math.max(1000, mOption.mScanSpan);
        for (String provider : providers()) {
            try {
                if (!lm.getAllProviders().contains(provider)) continue;
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
                lm.requestLocationUpdates(provider, minTime, 0f, mAndroidListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission or no such provider: that source gives no fixes
            }
        }
        if (best != null) {
            final Location first = best;
            mMain.post(() -> {
                if (mStarted) deliver(first);
            });
        }
    }

    public void stop() {
        if (!mStarted) return;
        mStarted = false;
        LocationManager lm = manager();
        if (lm != null) {
            try {
                lm.removeUpdates(mAndroidListener);
            } catch (SecurityException ignored) {
            }
        }
    }

    private LocationManager manager() {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        if (mOption.mOpenGps) list.add(LocationManager.GPS_PROVIDER);
        list.add(LocationManager.NETWORK_PROVIDER);
        return list;
    }

    private void deliver(Location location) {
        if (!mStarted || location == null) return;
        BDLocation bd = convert(location);
        for (BDAbstractLocationListener l : new ArrayList<>(mListeners)) l.onReceiveLocation(bd);
        if (mOption.mScanSpan < 1000) stop();
    }

    /** Android gives WGS-84; the fix is handed on in the option's coordinate type, as the SDK does. */
    private BDLocation convert(Location loc) {
        BDLocation bd = new BDLocation();
        LatLng p = new LatLng(loc.getLatitude(), loc.getLongitude());
        String type = mOption.mCoorType == null ? "gcj02" : mOption.mCoorType.toLowerCase(Locale.ROOT);
        if (type.equals("gcj02")) {
            p = gcj(p);
        } else if (type.startsWith("bd09")) {
            p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(p).convert();
        }
        bd.mLatitude = p.latitude;
        bd.mLongitude = p.longitude;
        bd.mCoorType = type;
        bd.mAltitude = loc.getAltitude();
        bd.mHasAltitude = loc.hasAltitude();
        bd.mRadius = loc.getAccuracy();
        bd.mHasRadius = loc.hasAccuracy();
        bd.mDirection = loc.hasBearing() ? loc.getBearing() : -1;
        bd.mSpeed = loc.getSpeed() * 3.6f;
        bd.mHasSpeed = loc.hasSpeed();
        bd.mLocType = LocationManager.GPS_PROVIDER.equals(loc.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation;
        bd.mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(loc.getTime() > 0 ? loc.getTime() : System.currentTimeMillis()));
        PlaceList.Place near = PlaceList.nearest(p);
        if (mOption.mIsNeedAddress && near != null && DistanceUtil.getDistance(p, near.location) <= ADDRESS_RANGE) {
            String addr = "中国" + (near.province.equals(near.city) ? "" : near.province) + near.city + near.district + near.street;
            bd.mAddress = new Address("中国", near.province, near.city, String.valueOf(near.cityCode), near.district,
                    near.street, addr);
        }
        if (mOption.mIsNeedLocationDescribe && near != null) {
            bd.mLocationDescribe = "在" + near.name + "附近";
        }
        return bd;
    }

    /** WGS-84 to GCJ-02: to BD-09 with the converter, then the published BD-09 to GCJ-02 formula. */
    private static LatLng gcj(LatLng p) {
        LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(p).convert();
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
