/*
 * Models a shared location or route that is sent to and received from the server, with each end
 * stored as both ug and zh Data. Getters excluded from fastjson serialization rebuild the
 * MapPoints, the share URL, a title and a description. The title uses the data that matches the
 * app language, falls back to zh, and then to coordinates. sign turns an id into a derived number
 * by fixed arithmetic.
 */
package com.jalroza.rawanyol.util.server;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.data.Visited;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.AppUtil;

public class Share {
    public int id;
    public String type;
    public Data fromUg;
    public Data fromZh;
    public Data toUg;
    public Data toZh;

    /**
     * serialize = false keeps these computed getters out of the JSON that fastjson writes.
     */
    @JSONField(serialize = false)
    public MapPoint getTo() {
        // Both language copies are required; if either is missing, there is no point and null is
        // returned.
        if(toUg == null || toZh == null) return null;
        // toMapPoint takes the zh data first and the ug data second.
        return Data.toMapPoint(toZh, toUg);
    }

    @JSONField(serialize = false)
    public MapPoint getFrom() {
        if(fromUg == null || fromZh == null) return null;
        return Data.toMapPoint(fromZh, fromUg);
    }

    @JSONField(serialize = false)
    public String getUrl() {
        return Api.getShareUrl(this.id);
    }

    @JSONField(serialize = false)
    public String getTitle() {
        return getShortTitleFor(toUg, toZh);
    }

    private static String getShortTitleFor(Data ug, Data zh) {
        // isUg selects the ug data. A null choice falls back to zh, and a missing name falls back
        // to the coordinate string.
        Data data = MapApplication.getStatic().isUg() ? ug : zh;
        if(data == null) data = zh;
        if(data == null || TextUtils.isEmpty(data.name)) {
            return getLatLonStr(ug, zh);
        }
        String pointName = AppUtil.safeSubString(data.name, 0, 20);
        // A name longer than 20 characters is cut to 20 and marked with " ...", so a 25-character
        // name becomes 24 characters.
        if(data.name.length() > 20) {
            pointName += " ...";
        }
        return pointName;
    }

    public static String getLatLonStr(Data ug, Data zh) {
        String pointName = "-";
        // ug is used when its latitude is positive, then zh under the same rule, otherwise "-". A
        // latitude of 0 or below counts as missing.
        if(ug != null && ug.lat > 0) {
            pointName = getLLStr(ug.lat) + "," + getLLStr(ug.lon);
        } else if(zh != null && zh.lat > 0) {
            pointName = getLLStr(zh.lat) + "," + getLLStr(zh.lon);
        }
        return pointName;
    }

    private static String getLLStr(double lat) {
        // Cuts the decimal text to characters 0 to 7 with AppUtil.safeSubString, so 39.904211
        // becomes 39.9042.
        return AppUtil.safeSubString(String.valueOf(lat), 0, 7);
    }

    @JSONField(serialize = false)
    public String getDescription(Activity activity) {
        final Resources res = activity.getResources();
        // A line's description adds the title of its from end between newlines, giving the
        // resource text, a newline, the start name and another newline.
        String description = res.getString(isLine() ? R.string.line : R.string.location);
        if(isLine()) {
            description += "\n" + getShortTitleFor(fromUg, fromZh) + "\n";
        }
        return description;
    }

    @JSONField(serialize = false)
    private boolean isLine() {
        return Visited.Type.LINE.name().equals(this.type);
    }

    public static class Data {
        public String name;
        public double lat;
        public double lon;
        public String address;
        public String city;
        public String district;
        public int cityCode;
        public static MapPoint toMapPoint(Data toZh, Data toUg) {
            return new MapPoint(toMapPointData(toZh), toMapPointData(toUg));
        }
        public static MapPoint.Data toMapPointData(Data data) {
            // The sixth MapPoint.Data argument is always null here.
            return new MapPoint.Data(data.name, data.lat, data.lon,
                    data.address, data.city, null, data.district, data.cityCode);
        }
        public static Data from(MapPoint.Data data) {
            Data newData = new Data();
            newData.name = data.getName();
            newData.lat = data.getLat();
            newData.lon = data.getLon();
            // An empty or missing address is stored as "-".
            newData.address = TextUtils.isEmpty(data.getAddress()) ? "-" : data.getAddress();
            newData.city = data.getCity();
            newData.district = data.getDistrict();
            newData.cityCode = data.getCityCode();
            return newData;
        }
    }

    /**
     * v1 is id mod 19, changed to 19 - v1 when odd, and 0 becomes 19. v2 is the tens digit, or 7
     * for a single-digit id, and becomes 9 - v2 unless id is divisible by 3. The result is v2
     * followed by the digits of id - 3 + 19 * v1. For id 25: v1 = 6, v2 = 2 then 7, and 22 + 114 =
     * 136, giving 7136.
     */
    public static int sign(int id) {
        int v1 = id % 19;
        if(v1 % 2 != 0) v1 = 19 - v1;
        if(v1 == 0) v1 = 19;
        int v2 = 7;
        String idStr = String.valueOf(id);
        int idStrLength = idStr.length();
        if(idStrLength >= 2) {
            v2 = Util.parseInt(idStr.substring(idStrLength - 2, idStrLength - 1));
        }
        if(id % 3 != 0) v2 = 9 - v2;
        return Util.parseInt("" + v2 + (id - 3 + v1 * 19));
    }
}
