// Stand-in for the Baidu map SDK (not served): the description of a point (address parts, nearby places).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName = "中国";
        public String province = "";
        public String city = "";
        public String district = "";
        public String town = "";
        public String street = "";
        public String streetNumber = "";
    }

    String mAddress = "";
    String mBusinessCircle = "";
    String mSematicDescription = "";
    int mCityCode;
    LatLng mLocation;
    AddressComponent mAddressDetail;
    List<PoiInfo> mPoiList;

    ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public String getBusinessCircle() {
        return mBusinessCircle;
    }

    public int getCityCode() {
        return mCityCode;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }

    public String getSematicDescription() {
        return mSematicDescription;
    }
}
