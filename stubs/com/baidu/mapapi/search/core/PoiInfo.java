// Stand-in for the Baidu map SDK (not served): one place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE {
        POINT,
        BUS_STATION,
        BUS_LINE,
        SUBWAY_STATION,
        SUBWAY_LINE
    }

    public String name;
    public String uid;
    public String address;
    public String province;
    public String city;
    public String area;
    public String street_id;
    public String phoneNum;
    public String postCode;
    public String tag;
    public POITYPE type;
    public LatLng location;

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
