package com.jalroza.rawanyol.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/** The map screen as the location and orientation listeners update it. */
public interface BDMapInterface {
    Context getAppContext();

    MapPoint getCenterMapPoint();

    MapView getMapView();

    BaiduMap getBaiduMap();

    void setMyDirection(float direction);

    float getMyDirection();

    void updateCenterMapPoint(String centerName, double lat, double lon, String centerUg,
                              String street, Address address, float speed);

    /** Called after each location fix has been shown. */
    void onAfterLocationUpdate();

    MapPoint getGpsCenter();

    MapScreenCenter getScreenCenter();

    void runOnUiThread(Runnable runnable);
}
