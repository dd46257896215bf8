package com.jalroza.rawanyol.data;

import com.jalroza.rawanyol.map.MapPoint;

/**
 * A MapPoint as JSON for the server and the web pages: both names, the position and the zh
 * city and district.
 */
public class ParamMapPoint {
    public String nameZh;
    public String nameUg;
    public double lat;
    public double lon;
    public String city;
    public String district;

    public static ParamMapPoint fromMapPoint(MapPoint point) {
        ParamMapPoint p = new ParamMapPoint();
        p.nameZh = point.getZh().getName();
        p.nameUg = point.getUg().getName();
        p.lat = point.getLat();
        p.lon = point.getLon();
        p.city = point.getZh().getCity();
        p.district = point.getZh().getDistrict();
        return p;
    }

    public MapPoint toMapPoint() {
        MapPoint.Data zh = new MapPoint.Data(nameZh, lat, lon, null, city, null, district, 0);
        MapPoint.Data ug = new MapPoint.Data(nameUg, lat, lon);
        return new MapPoint(zh, ug);
    }
}
