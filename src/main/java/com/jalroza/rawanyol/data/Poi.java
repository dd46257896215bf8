package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.MapApplication;

/**
 * A named place drawn on the map as a label (isMark) between minZoom and maxZoom (0: no upper
 * limit). pcasId is its area, cityCode its city.
 */
@Entity(indices = {@Index(name = "mark", value = {"isMark", "minZoom", "maxZoom", "lat", "lon"})})
public class Poi {
    @PrimaryKey
    public int id;
    public int cityCode;
    public int pcasId;
    public String nameZh;
    public String nameUg;
    public double lat;
    public double lon;
    public int minZoom;
    public int maxZoom;
    public String color;
    public int size;
    public int icon;
    public int rotate;
    public boolean isMark;
    public boolean isRecommend;
    public int kindId;

    // Lazy caches filled by getArea and getCity, not stored.
    @Ignore
    private Pcas mCity;
    @Ignore
    private Pcas mArea;

    /**
     * True when the two points lie less than meters apart.
     */
    public static boolean isCloserThan(double lat1, double lon1, double lat2, double lon2, int meters) {
        return Util.getDistance(new LatLng(lat1, lon1), new LatLng(lat2, lon2)) < meters;
    }

    // A missing area gets a "-" placeholder with pcas 2, as in Baidupoi.
    public Pcas getArea() {
        if (mArea == null) {
            mArea = MapApplication.database().pcasDao().findById(pcasId);
            if (mArea == null) {
                mArea = new Pcas();
                mArea.nameUg = mArea.nameZh = "-";
                mArea.pcas = 2;
            }
        }
        return mArea;
    }

    // Looked up by cityCode; a missing city gets a "-" placeholder with pcas 1.
    public Pcas getCity() {
        if (mCity == null) {
            mCity = MapApplication.database().pcasDao().findCityByCityCode(cityCode);
            if (mCity == null) {
                mCity = new Pcas();
                mCity.nameUg = mCity.nameZh = "-";
                mCity.pcas = 1;
            }
        }
        return mCity;
    }

    public String getAreaNameUg() {
        return getArea().nameUg;
    }

    public String getAreaNameZh() {
        return getArea().nameZh;
    }

    public String getCityNameUg() {
        return getCity().nameUg;
    }

    public String getCityNameZh() {
        return getCity().nameZh;
    }
}
