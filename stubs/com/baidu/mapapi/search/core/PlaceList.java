// Stand-in for Baidu's search servers (not served): a small place list of our own making, with the keyword/city/radius/bounds filters, nearest-place lookup and main-looper delivery that the search stand-ins use.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {
    /** One place: fields as in the table below. */
    public static final class Place {
        public final String uid, name, address, province, city, district, street, tag, phone;
        public final int cityCode;
        public final LatLng location;
        public final PoiInfo.POITYPE type;

        Place(String[] f) {
            uid = f[0];
            name = f[1];
            address = f[2];
            province = f[3];
            city = f[4];
            district = f[5];
            street = f[6];
            cityCode = Integer.parseInt(f[7]);
            location = new LatLng(Double.parseDouble(f[8]), Double.parseDouble(f[9]));
            tag = f[10];
            phone = f[11];
            type = tag.contains("公交车站") ? PoiInfo.POITYPE.BUS_STATION : PoiInfo.POITYPE.POINT;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo p = new PoiInfo();
            p.uid = uid;
            p.name = name;
            p.address = address;
            p.province = province;
            p.city = city;
            p.area = district;
            p.street_id = street;
            p.tag = tag;
            p.phoneNum = phone;
            p.location = location;
            p.type = type;
            return p;
        }
    }

    private static final String XJ = "新疆维吾尔自治区";
    private static final String[] ROWS = {
            // uid|name|address|province|city|district|street|cityCode|lat|lon|tag|phone
            "p0001|新疆国际大巴扎|天山区解放南路8号|" + XJ + "|乌鲁木齐市|天山区|解放南路|92|43.786131|87.624421|旅游景点;景点|0991-8551111",
            "p0002|三屯碑|天山区新华南路|" + XJ + "|乌鲁木齐市|天山区|新华南路|92|43.767133|87.616721|交通设施;公交车站|",
            "p0003|二道桥|天山区解放南路|" + XJ + "|乌鲁木齐市|天山区|解放南路|92|43.784700|87.626200|交通设施;公交车站|",
            "p0004|人民广场|天山区人民路|" + XJ + "|乌鲁木齐市|天山区|人民路|92|43.792500|87.626000|旅游景点;广场|",
            "p0005|南门|天山区解放南路|" + XJ + "|乌鲁木齐市|天山区|解放南路|92|43.795000|87.615500|交通设施;公交车站|",
            "p0006|红山公园|水磨沟区红山路40号|" + XJ + "|乌鲁木齐市|水磨沟区|红山路|92|43.808000|87.613000|旅游景点;公园|0991-2844661",
            "p0007|新疆维吾尔自治区博物馆|沙依巴克区西北路581号|" + XJ + "|乌鲁木齐市|沙依巴克区|西北路|92|43.819000|87.583000|文化传媒;博物馆|0991-4536436",
            "p0008|乌鲁木齐站|沙依巴克区黄河路|" + XJ + "|乌鲁木齐市|沙依巴克区|黄河路|92|43.778000|87.581000|交通设施;火车站|12306",
            "p0009|乌鲁木齐地窝堡国际机场|新市区迎宾路|" + XJ + "|乌鲁木齐市|新市区|迎宾路|92|43.907100|87.474200|交通设施;飞机场|0991-3801453",
            "p0010|新疆医科大学第一附属医院|新市区鲤鱼山南路137号|" + XJ + "|乌鲁木齐市|新市区|鲤鱼山南路|92|43.835000|87.584000|医疗;综合医院|0991-4362974",
            "p0011|新疆大学|天山区胜利路666号|" + XJ + "|乌鲁木齐市|天山区|胜利路|92|43.765000|87.616000|教育培训;高等院校|0991-8582407",
            "p0012|友好商场|沙依巴克区友好北路|" + XJ + "|乌鲁木齐市|沙依巴克区|友好北路|92|43.812000|87.590000|购物;商场|0991-4523312",
            "p0013|水磨沟公园|水磨沟区水磨沟路|" + XJ + "|乌鲁木齐市|水磨沟区|水磨沟路|92|43.828000|87.648000|旅游景点;公园|",
            "p0014|中国银行(解放北路支行)|天山区解放北路|" + XJ + "|乌鲁木齐市|天山区|解放北路|92|43.800000|87.620000|金融;银行|95566",
            "p0015|二道桥美食城|天山区解放南路|" + XJ + "|乌鲁木齐市|天山区|解放南路|92|43.786000|87.625000|美食;中餐厅|0991-8512345",
            "p0016|中国石化加油站(北京路)|新市区北京南路|" + XJ + "|乌鲁木齐市|新市区|北京南路|92|43.840000|87.560000|交通设施;加油站|",
            "p0017|新疆人民剧场|天山区人民路|" + XJ + "|乌鲁木齐市|天山区|人民路|92|43.797000|87.622000|休闲娱乐;剧院|0991-2817888",
            "p0018|大巴扎宾馆|天山区解放南路|" + XJ + "|乌鲁木齐市|天山区|解放南路|92|43.788000|87.624000|酒店;宾馆|0991-8556666",
            "p0019|艾提尕尔清真寺|喀什市艾提尕尔广场|" + XJ + "|喀什地区|喀什市|解放北路|94|39.472700|75.985300|旅游景点;景点|",
            "p0020|喀什古城|喀什市吐曼路|" + XJ + "|喀什地区|喀什市|吐曼路|94|39.470000|75.990000|旅游景点;景点|0998-2823101",
            "p0021|喀什站|喀什市站前路|" + XJ + "|喀什地区|喀什市|站前路|94|39.442000|76.049000|交通设施;火车站|12306",
            "p0022|喀什徕宁国际机场|喀什市机场路|" + XJ + "|喀什地区|喀什市|机场路|94|39.542900|76.020000|交通设施;飞机场|0998-2922113",
            "p0023|喀什地区第一人民医院|喀什市迎宾大道|" + XJ + "|喀什地区|喀什市|迎宾大道|94|39.464000|75.978000|医疗;综合医院|0998-2962000",
            "p0024|东门大巴扎|喀什市艾孜热特路|" + XJ + "|喀什地区|喀什市|艾孜热特路|94|39.471000|75.993000|购物;市场|",
            "p0025|喀什人民广场|喀什市人民东路|" + XJ + "|喀什地区|喀什市|人民东路|94|39.467000|75.987000|旅游景点;广场|",
            "p0026|天安门|东城区东长安街|北京市|北京市|东城区|东长安街|131|39.908700|116.397500|旅游景点;景点|010-63095718",
            "p0027|北京站|东城区毛家湾胡同甲13号|北京市|北京市|东城区|北京站街|131|39.902900|116.427100|交通设施;火车站|12306",
            "p0028|北京首都国际机场|顺义区首都机场路|北京市|北京市|顺义区|首都机场路|131|40.079900|116.603100|交通设施;飞机场|010-96158",
            "p0029|王府井百货大楼|东城区王府井大街255号|北京市|北京市|东城区|王府井大街|131|39.914000|116.411000|购物;商场|010-65126677",
            "p0030|北京协和医院|东城区帅府园1号|北京市|北京市|东城区|帅府园|131|39.912600|116.416600|医疗;综合医院|010-69156114",
            "p0031|前门大街|东城区前门大街|北京市|北京市|东城区|前门大街|131|39.896000|116.398000|旅游景点;步行街|",
    };

    private static List<Place> sPlaces;

    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            List<Place> list = new ArrayList<>();
            for (String row : ROWS) list.add(new Place(row.split("\\|", -1)));
            sPlaces = Collections.unmodifiableList(list);
        }
        return sPlaces;
    }

    /** Name, address or category contains the keyword (an empty keyword matches everything). */
    public static boolean matches(Place p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim();
        return p.name.contains(k) || p.address.contains(k) || p.tag.contains(k);
    }

    /** "乌鲁木齐", "乌鲁木齐市" and "喀什", "喀什地区" name the same city. */
    public static boolean isInCity(Place p, String city) {
        if (city == null || city.trim().isEmpty()) return true;
        String c = shortCity(city.trim());
        return shortCity(p.city).equals(c) || shortCity(p.province).equals(c) || p.district.startsWith(c);
    }

    private static String shortCity(String s) {
        for (String suffix : new String[]{"地区", "市", "自治州", "维吾尔自治区", "省"}) {
            if (s.length() > suffix.length() && s.endsWith(suffix)) return s.substring(0, s.length() - suffix.length());
        }
        return s;
    }

    public static List<Place> inCity(String keyword, String city) {
        List<Place> out = new ArrayList<>();
        for (Place p : all()) if (matches(p, keyword) && isInCity(p, city)) out.add(p);
        return out;
    }

    /** Matching places within radius metres of the centre, nearest first. */
    public static List<Place> nearby(String keyword, final LatLng centre, int radius) {
        List<Place> out = new ArrayList<>();
        if (centre == null) return out;
        for (Place p : all()) {
            if (matches(p, keyword) && DistanceUtil.getDistance(centre, p.location) <= radius) out.add(p);
        }
        sortByDistance(out, centre);
        return out;
    }

    public static List<Place> inBounds(String keyword, LatLngBounds bounds) {
        List<Place> out = new ArrayList<>();
        for (Place p : all()) if (matches(p, keyword) && bounds.contains(p.location)) out.add(p);
        return out;
    }

    public static void sortByDistance(List<Place> list, final LatLng centre) {
        Collections.sort(list, Comparator.comparingDouble(p -> DistanceUtil.getDistance(centre, p.location)));
    }

    /** The place nearest to the point, or null for an empty list / missing point. */
    public static Place nearest(LatLng point) {
        if (point == null) return null;
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    public static Place byUid(String uid) {
        for (Place p : all()) if (p.uid.equals(uid)) return p;
        return null;
    }

    /** One page of a list (page numbers start at 0); empty past the end. */
    public static <T> List<T> page(List<T> list, int pageNum, int pageCapacity) {
        int cap = pageCapacity > 0 ? pageCapacity : 10;
        int from = Math.max(0, pageNum) * cap;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + cap)));
    }

    /** The name of the place within 1 km of the point, else the fallback. */
    public static String nameNear(LatLng point, String fallback) {
        Place p = nearest(point);
        return p != null && DistanceUtil.getDistance(point, p.location) <= 1000 ? p.name : fallback;
    }

    /** Points on the straight line from a to b, about one every 500 m (2 to 21 points). */
    public static List<LatLng> pointsBetween(LatLng a, LatLng b) {
        int n = (int) Math.max(1, Math.min(20, DistanceUtil.getDistance(a, b) / 500));
        List<LatLng> out = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            double t = (double) i / n;
            out.add(new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t));
        }
        return out;
    }

    /** Results come back later on the main looper, as the SDK's do. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
