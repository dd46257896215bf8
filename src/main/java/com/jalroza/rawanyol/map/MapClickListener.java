/*
 * Routes both plain map taps and POI taps to the wrapped MapLongClickListener's onMapLongClick, so
 * a tap acts like a long press. For a POI tap, the POI's position is passed.
 */
package com.jalroza.rawanyol.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

public class MapClickListener implements BaiduMap.OnMapClickListener
{

    private final MapLongClickListener mMapLongClickListener;

    MapClickListener(MapLongClickListener mapLongClickListener)
    {
        this.mMapLongClickListener = mapLongClickListener;
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        mMapLongClickListener.onMapLongClick(latLng);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi)
    {
        mMapLongClickListener.onMapLongClick(mapPoi.getPosition());
    }
}
