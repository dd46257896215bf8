// Stand-in for the Baidu navigation SDK (not served): the engine's own map view, attached to a container.
package com.baidu.navisdk.adapter;

import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;

public interface IBNMapManager {
    void attach(ViewGroup container);

    MapView getMapView();

    void onResume();

    void onPause();
}
