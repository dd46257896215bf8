package com.jalroza.rawanyol.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;

/** A screen showing the map, as PoiPainter draws on it. */
public interface MapUi {
    MapScreenCenter getScreenCenter();

    boolean isVisible();

    BaiduMap getBaiduMap();

    Context getContext();

    MapPoint getGpsCenter();

    void runOnUiThread(Runnable runnable);
}
