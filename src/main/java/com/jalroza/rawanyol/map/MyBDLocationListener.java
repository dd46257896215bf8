package com.jalroza.rawanyol.map;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

/**
 * Shows each location fix on the map screen: the my-location dot (with the current heading), the
 * centre point with its address, then onAfterLocationUpdate. Runs the updates on the UI thread.
 */
public class MyBDLocationListener extends BDAbstractLocationListener {
    private final BDMapInterface mMap;

    public MyBDLocationListener(BDMapInterface map) {
        mMap = map;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        mMap.runOnUiThread(() -> {
            // The view is gone once the screen is destroyed.
            if (mMap.getMapView() == null) {
                return;
            }
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mMap.getMyDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .speed(location.getSpeed())
                    .build();
            mMap.getBaiduMap().setMyLocationData(data);

            Address address = new Address();
            address.province = nonNull(location.getProvince());
            address.city = nonNull(location.getCity());
            address.area = nonNull(location.getDistrict());
            try {
                address.cityCode = Integer.parseInt(location.getCityCode());
            } catch (NumberFormatException e) {
                address.cityCode = 0;
            }
            // The fourth argument lands in the centre point's address (see MapPoint.update).
            mMap.updateCenterMapPoint(location.getLocationDescribe(), location.getLatitude(),
                    location.getLongitude(), location.getAddrStr(), location.getStreet(), address, location.getSpeed());
            mMap.onAfterLocationUpdate();
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
