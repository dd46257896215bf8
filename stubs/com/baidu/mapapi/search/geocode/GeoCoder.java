// Stand-in for the Baidu map SDK's geocoder (Baidu's servers are not served): describes a point by the nearest places of the stand-in place list, finds an address among them; results on the main looper.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    /** Farther than this from every place, a point is not described. */
    private static final double MAX_DISTANCE = 100000;
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null || option.mLocation == null) return false;
        final ReverseGeoCodeResult result = describe(option);
        PlaceList.post(() -> {
            OnGetGeoCoderResultListener l = mListener;
            if (l != null && !mDestroyed) l.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    private static ReverseGeoCodeResult describe(ReverseGeoCodeOption option) {
        LatLng point = option.mLocation;
        PlaceList.Place near = PlaceList.nearest(point);
        double d = near == null ? Double.MAX_VALUE : DistanceUtil.getDistance(point, near.location);
        if (near == null || d > MAX_DISTANCE) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        ReverseGeoCodeResult r = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR);
        r.mLocation = point;
        r.mCityCode = near.cityCode;
        ReverseGeoCodeResult.AddressComponent a = new ReverseGeoCodeResult.AddressComponent();
        a.province = near.province;
        a.city = near.city;
        a.district = near.district;
        a.street = near.street;
        r.mAddressDetail = a;
        r.mAddress = near.province.equals(near.city) ? near.city + near.district + near.street
                : near.province + near.city + near.district + near.street;
        r.mSematicDescription = d < 50 ? near.name + "内" : near.name + "附近" + Math.round(d) + "米";
        List<PlaceList.Place> around = PlaceList.nearby(null, point, option.mRadius);
        if (option.mNewVersion == 1 && !around.isEmpty()) {
            List<PoiInfo> pois = new ArrayList<>();
            for (PlaceList.Place p : PlaceList.page(around, option.mPageNum, option.mPageSize)) pois.add(p.toPoiInfo());
            r.mPoiList = pois;
            r.mBusinessCircle = around.get(0).district.equals(near.district) ? around.get(0).street : "";
        }
        return r;
    }

    public boolean geocode(GeoCodeOption option) {
        if (mDestroyed || option == null || option.mAddress == null) return false;
        PlaceList.Place hit = null;
        for (PlaceList.Place p : PlaceList.inCity(null, option.mCity)) {
            if (option.mAddress.contains(p.name) || p.address.contains(option.mAddress) || p.name.contains(option.mAddress)) {
                hit = p;
                break;
            }
        }
        final GeoCodeResult result = hit == null
                ? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, option.mAddress)
                : new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, hit.location, hit.address);
        PlaceList.post(() -> {
            OnGetGeoCoderResultListener l = mListener;
            if (l != null && !mDestroyed) l.onGetGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
