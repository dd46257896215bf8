/*
 * MapPoint holds one place as two parallel Data records, zh and ug. Each record carries a name,
 * coordinates, address parts and a city code, and the point's coordinates are always read from the
 * zh record. Factory methods fill both records from database rows (Poi, Baidupoi, Kind, Pcas,
 * favorites and visited rows). The string constructors fill only zh, and getUg builds ug through
 * the Translator on first use. Points move between screens as two Parcelable extras keyed by a
 * caller-chosen suffix, and the last location is kept in the default SharedPreferences. Data
 * caches database lookups and a formatted district label in fields that are never parcelled.
 */
package com.jalroza.rawanyol.map;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.Favorite;
import com.jalroza.rawanyol.data.FavoriteWithArea;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.Poi;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.data.Visited;
import com.jalroza.rawanyol.data.VisitedWithArea;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;
import com.jalroza.rawanyol.util.server.Share;
import com.jalroza.rawanyol.util.translator.Translator;

import java.util.Objects;

public class MapPoint {
    private Data mZh;
    private Data mUg;
    private static final String LAST_LOCATION_LAT = "lastLocation.lat";
    private static final String LAST_LOCATION_LON = "lastLocation.lon";
    private static final String LAST_LOCATION_NAME = "lastLocation.name";
    private static final String TAG = "MapPoint";
    private static boolean sIsSaved = false;

    /**
     * Reads back what saveLastLocation stored, using the same keys. Coordinates default to 0, so
     * when nothing is stored the sum is 0 and the newDaBaza point is returned. With a stored lat
     * 43.8 and lon 87.6 the sum is positive, and a zh-only point with the stored name is built.
     */
    public static MapPoint getLastLocation(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //noinspection ConstantConditions
        String name = prefs.getString(LAST_LOCATION_NAME, null);
        // Coordinates are kept as floats, so the doubles read here carry only float precision.
        double lat = prefs.getFloat(LAST_LOCATION_LAT, 0f);
        double lon = prefs.getFloat(LAST_LOCATION_LON, 0f);
        if (lat + lon > 0) {
            return new MapPoint(name, lat, lon);
        } else {
            return newDaBaza();
        }
    }

    /**
     * The static flag lets only the first call in the process write. Every later call returns at
     * once, even with a different point. Only the zh record is stored, and commit writes
     * synchronously before returning.
     */
    public static void saveLastLocation(Context context, MapPoint lastLoc) {
        if (sIsSaved) {
            return;
        }
        sIsSaved = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        Data data = lastLoc.getZh();
        edit.putString(LAST_LOCATION_NAME, data.getName());
        // Narrowing to float must match the getFloat reads in getLastLocation; a putString or
        // putDouble-style change here would break those reads.
        edit.putFloat(LAST_LOCATION_LAT, (float) data.getLat());
        edit.putFloat(LAST_LOCATION_LON, (float) data.getLon());
        edit.commit();
    }

    /**
     * Only the zh record changes; an ug record that already exists keeps its old name and address
     * fields.
     */
    public void update(String name, double lat, double lon, String address, String city, String displayName,
                       String district, int cityCode) {
        mZh.update(name, lat, lon, address, city, displayName, district, cityCode);
    }

    /**
     * Two points are equal when their ug records match or their zh records match. The fields are
     * read directly, so an ug that has not been built yet counts as no match instead of being
     * translated.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapPoint mapPoint = (MapPoint) o;

        return (mUg != null && mUg.equals(mapPoint.mUg))
                || (mZh != null && mZh.equals(mapPoint.mZh));
    }

    @Override
    public String toString() {
        return "MapPoint{" +
                "mZh=" + Util.toString(mZh) +
                ", mUg=" + Util.toString(mUg) +
                '}';
    }

    @Override
    public int hashCode() {
        // equals accepts a match in either language and by distance, so only a constant hash agrees with it.
        return 0;
    }

    /**
     * Either record may be null. A null ug is built later by getUg, but a null zh makes getLat,
     * getLon and getUg throw NullPointerException.
     */
    public <T extends Parcelable> MapPoint(Data zh, Data ug) {
        mZh = zh;
        mUg = ug;
    }

    public static MapPoint fromPoi(Poi poi) {
        poi.getArea();
        poi.getCity();
        // Both records share the poi's coordinates and city code; only the names and the city and
        // area names differ between them.
        Data zh = new Data(poi.nameZh, poi.lat, poi.lon, null, poi.getCityNameZh(), null, poi.getAreaNameZh(), poi.cityCode);
        Data ug = new Data(poi.nameUg, poi.lat, poi.lon, null, poi.getCityNameUg(), null, poi.getAreaNameUg(), poi.cityCode);
        return new MapPoint(zh, ug);
    }

    public static MapPoint fromBaidupoi(Baidupoi poi) {
        poi.getArea();
        poi.getCity();
        Data zh = new Data(poi.name, poi.lat, poi.lon, null, poi.getCityNameZh(), null, poi.getAreaNameZh(), poi.getCityCode());
        Data ug = new Data(poi.nameUg, poi.lat, poi.lon, null, poi.getCityNameUg(), null, poi.getAreaNameUg(), poi.getCityCode());
        return new MapPoint(zh, ug);
    }

    public static MapPoint fromKind(Kind poi) {
        // Coordinates are 0,0 and no city is set, so a later getCityCode lookup searches by a null
        // city name.
        Data zh = new Data(poi.nameZh, 0, 0);
        Data ug = new Data(poi.nameUg, 0, 0);
        return new MapPoint(zh, ug);
    }

    /**
     * The level in pcas decides how the parent chain is read. Level 3 is taken as a town whose
     * parent is the area and whose grandparent is the city. Level 2 is an area under a city, and
     * level 1 is the city itself. Any other level leaves both null, so the city code becomes 0.
     */
    public static MapPoint fromPcas(Pcas poi) {
        Pcas area;
        Pcas city;
        Pcas town = null;
        if (poi.pcas == 3) {
            area = poi.getParent();
            if (area != null) {
                city = area.getParent();
            } else {
                city = null;
            }
            // Only level 3 sets town, so only those points get a town name through setTown.
            town = poi;
        } else if (poi.pcas == 2) {
            city = poi.getParent();
            area = poi;
        } else if (poi.pcas == 1) {
            city = poi;
            area = null;
        } else {
            city = null;
            area = null;
        }
        Data zh = new Data(poi.nameZh, poi.lat, poi.lon, null, city == null ? null : city.nameZh, null, area == null ? null : area.nameZh, city == null ? 0 : city.cityCode);
        if (town != null) zh.setTown(town.nameZh);
        Data ug = new Data(poi.nameUg, poi.lat, poi.lon, null, city == null ? null : city.nameUg, null, area == null ? null : area.nameUg, city == null ? 0 : city.cityCode);
        if (town != null) ug.setTown(town.nameUg);
        return new MapPoint(zh, ug);
    }

    public static MapPoint fromFavorite(Favorite poi) {
        // The area comes from a blocking database query on favorite.areaId, and the city is that
        // area's parent. A missing area leaves city and area names null and the city code 0.
        Pcas favArea = MapApplication.database().pcasDao().findById(poi.areaId);
        Pcas favCity=null;
        if(favArea!=null) favCity=favArea.getParent();

        Data zh = new Data(poi.nameZh, poi.lat, poi.lon, null, favCity == null ? null : favCity.nameZh, null, favArea == null ? null : favArea.nameZh, favCity == null ? 0 : favCity.cityCode);
        Data ug = new Data(poi.nameUg, poi.lat, poi.lon, null, favCity == null ? null : favCity.nameUg, null, favArea == null ? null : favArea.nameUg, favCity == null ? 0 : favCity.cityCode);
        return new MapPoint(zh, ug);
    }

    public static MapPoint fromFavoriteWithArea(FavoriteWithArea fa) {
        // The area arrives already joined in the row, so no query is made here, unlike
        // fromFavorite.
        Pcas area = fa.area;
        Pcas city = fa.getCity();
        Data zh = new Data(fa.favorite.nameZh, fa.favorite.lat, fa.favorite.lon, null, city == null ? null : city.nameZh, null, area == null ? null : area.nameZh, city == null ? 0 : city.cityCode);
        Data ug = new Data(fa.favorite.nameUg, fa.favorite.lat, fa.favorite.lon, null, city == null ? null : city.nameUg, null, area != null ? area.nameUg : null, city == null ? 0 : city.cityCode);
        return new MapPoint(zh, ug);
    }

    public static MapPoint fromVisitedWithArea(VisitedWithArea fa) {
        Pcas area = fa.area;
        Pcas city = fa.getCity();
        Data zh = new Data(fa.visited.nameZh, fa.visited.lat, fa.visited.lon, null, city == null ? null : city.nameZh, null, area == null ? null : area.nameZh, city == null ? 0 : city.cityCode);
        Data ug = new Data(fa.visited.nameUg, fa.visited.lat, fa.visited.lon, null, city == null ? null : city.nameUg, null, area != null ? area.nameUg : null, city == null ? 0 : city.cityCode);
        return new MapPoint(zh, ug);
    }

    /**
     * Names come from both records, so calling this may first translate a missing ug. The areaId
     * comes from getZh().getArea(), which may query the database for the city and then the area.
     * When no area is found, areaId keeps Favorite's default.
     */
    public Favorite toFavorite() {
        Favorite data = new Favorite();
        data.nameZh = getZh().getName();
        data.nameUg = getUg().getName();
        data.lat = getLat();
        data.lon = getLon();
        Pcas area = getZh().getArea();
        if (area != null) {
            data.areaId = area.id;
        }
        return data;
    }

    /**
     * Same field mapping as toFavorite, written into a Visited row instead.
     */
    public Visited toVisited() {
        Visited data = new Visited();
        data.nameZh = getZh().getName();
        data.nameUg = getUg().getName();
        data.lat = getLat();
        data.lon = getLon();
        Pcas area = getZh().getArea();
        if (area != null) {
            data.areaId = area.id;
        }
        return data;
    }

    public void setUg(Data ug) {
        mUg = ug;
    }

    /**
     * True selects ug, translating it from zh if it is missing; false selects zh.
     */
    public Data getData(boolean ug) {
        return ug ? getUg() : getZh();
    }

    /**
     * Only records that already exist are fixed; a missing ug is not created here.
     */
    public void fixEmptyName() {
        if (mZh != null) {
            mZh.fixEmptyName();
        }
        //noinspection ConstantConditions
        if (mUg != null) {
            mUg.fixEmptyName();
        }
    }

    /**
     * Only zh is set; ug stays null until getUg translates it.
     */
    public MapPoint(String name, double lat, double lon) {
        mZh = new Data(name, lat, lon);
    }

    public MapPoint(String name, double lat, double lon, String address, String city, String displayName,
                    String district, String cityCode) {
        mZh = new Data(name, lat, lon, address, city, displayName, district, cityCodeFromStr(cityCode));
    }

    /**
     * "131" gives 131. Null, "" or "abc" make parseInt throw NumberFormatException, so 0 is
     * returned.
     */
    public static int cityCodeFromStr(String cityCode) {
        int ret = 0;
        try {
            ret = Integer.parseInt(cityCode);
        } catch (NumberFormatException e) {
            // not a number: city code stays 0
        }
        return ret;
    }

    /**
     * Data.cloneFrom copies only the eight constructor fields. Town, the cached Pcas lookups and
     * the district label are left out, and a null ug stays null.
     */
    public static MapPoint cloneMapPoint(MapPoint point) {
        return new MapPoint(Data.cloneFrom(point.mZh), Data.cloneFrom(point.mUg));
    }

    public static MapPoint newDaBaza() {
        return new MapPoint(BaseCompatActivity.NAME_DABAZA, BaseCompatActivity.LAT_DABAZA, BaseCompatActivity.LON_DABAZA);
    }

    public static MapPoint newSantunbei() {
        return new MapPoint(BaseCompatActivity.NAME_SANTUNBEI, BaseCompatActivity.LAT_SANTUNBEI, BaseCompatActivity.LON_SANTUNBEI);
    }

    /**
     * An extra's key is the application prefix, then "Point.ug" or "Point.zh", then the caller's
     * suffix. This lets one Intent or Bundle carry several points, such as one with suffix "from"
     * and one with "to".
     */
    private static final String EXT_UG = MapApplication.EXT_ + "Point.ug";
    private static final String EXT_ZH = MapApplication.EXT_ + "Point.zh";

    /**
     * A missing extra comes back as null. A missing zh therefore yields a point whose coordinate
     * getters throw, while a missing ug is rebuilt on demand.
     */
    public static MapPoint get(Intent data, String s) {
        return new MapPoint((Data) data.getParcelableExtra(EXT_ZH + s), (Data) data.getParcelableExtra(EXT_UG + s));
    }

    public static MapPoint get(Bundle data, String s) {
        return new MapPoint((Data) data.getParcelable(EXT_ZH + s), (Data) data.getParcelable(EXT_UG + s));
    }

    /**
     * getUg is called, so a missing ug is translated before both records are parcelled under the
     * suffixed keys.
     */
    public Intent putInto(Intent intent, String s) {
        intent.putExtra(EXT_UG + s, getUg());
        intent.putExtra(EXT_ZH + s, getZh());
        return intent;
    }

    public Bundle putInto(Bundle bundle, String s) {
        bundle.putParcelable(EXT_UG + s, getUg());
        bundle.putParcelable(EXT_ZH + s, getZh());
        return bundle;
    }

    /**
     * Lazily builds ug from zh; once built, the same instance is returned until setUg or
     * fillUgFromZh replaces it.
     */
    public Data getUg() {
        if (mUg == null) {
            fillUgFromZh();
        }
        return mUg;
    }

    /**
     * Replaces any existing ug. Each field is translated on its own: the district is translated
     * with the city as context, and the town with the district. Coordinates and city code are
     * copied unchanged.
     */
    public void fillUgFromZh() {
        mUg = new Data(Translator.translatePoi(mZh.getName()), mZh.getLat(), mZh.getLon());
        mUg.mAddress = Translator.getInstance().translateAddress(mZh.mAddress);
        mUg.mCity = Translator.translateCity(mZh.mCity);
        mUg.mDisplayName = Translator.translatePoi(mZh.mDisplayName);
        mUg.mDistrict = Translator.translateArea(mZh.mCity, mZh.mDistrict);
        mUg.mTown = Translator.translateTown(mZh.mDistrict, mZh.mTown);
        mUg.mCityCode = mZh.mCityCode;
    }

    public Data getZh() {
        return mZh;
    }

    public void setZh(Data zh) {
        mZh = zh;
    }

    public MapPoint getMidPointTo(MapPoint mapPoint) {
        return getMidPoint(this, mapPoint);
    }

    /**
     * Plain arithmetic mean of the coordinates, named "-". For example, (40, 80) and (42, 84) give
     * (41, 82).
     */
    public static MapPoint getMidPoint(MapPoint p1, MapPoint p2) {
        double lat = (p1.getLat() + p2.getLat()) / 2;
        double lon = (p1.getLon() + p2.getLon()) / 2;
        return new MapPoint("-", lat, lon);
    }

    public double getLat() {
        return mZh.getLat();
    }

    public double getLon() {
        return mZh.getLon();
    }

    /**
     * Moves zh and renames ug to the translated name. The ug coordinates are not changed, but
     * getLat and getLon read zh only. When ug is missing, getUg first builds it from the already
     * updated zh.
     */
    public void update(String name, double lat, double lon) {
        mZh.update(name, lat, lon);
        getUg().setName(Translator.translatePoi(name));
    }

    /**
     * One record of a place. The fields below the city code are lazy caches filled by the getters
     * and are not written to a Parcel.
     */
    public static class Data implements Parcelable {
        private String mName;
        private double mLat;
        private double mLon;
        private String mAddress;
        private String mCity;
        /**
         * 0 means not resolved yet; getCityId fills it from the city Pcas.
         */
        private int mCityId;
        private String mDistrict;
        private String mTown;
        private String mDisplayName;
        private int mCityCode;
        private String mFullDistrict; // district 带上 city 的全称
        /**
         * Cached lookup results. They are set only when a query returns non-null, so a failed
         * lookup is repeated on every call.
         */
        private Pcas mCityPcas;
        private Pcas mAreaPcas;

        public void update(String name, double lat, double lon) {
            mName = name;
            mLat = lat;
            mLon = lon;
        }

        public void update(String name, double lat, double lon, String address, String city, String displayName,
                           String district, int cityCode) {
            mName = name;
            mLat = lat;
            mLon = lon;
            mAddress = address;
            mCity = city;
            mDisplayName = displayName;
            mDistrict = district;
            mCityCode = cityCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * createFromParcel goes through Data(Parcel), which must read fields in exactly the order
         * writeToParcel writes them.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public double getLat() {
            return mLat;
        }

        public void setLat(double lat) {
            mLat = lat;
        }

        public double getLon() {
            return mLon;
        }

        public void setLon(double lon) {
            mLon = lon;
        }

        public String getAddress() {
            return mAddress;
        }

        public void setAddress(String address) {
            mAddress = address;
        }

        public String getCity() {
            return mCity;
        }

        public void setCity(String city) {
            mCity = city;
        }

        public String getDisplayName() {
            // Falls back to the name when the display name is null or empty.
            return TextUtils.isEmpty(mDisplayName) ? getName() : mDisplayName;
        }

        public void setDisplayName(String displayName) {
            mDisplayName = displayName;
        }

        public String getDistrict() {
            return mDistrict;
        }

        public void setDistrict(String district) {
            mDistrict = district;
        }

        public void setTown(String town) {
            mTown = town;
        }

        public int getCityCode() {
            // A code of 0 is resolved through the city Pcas found by city name. If none is found,
            // the result stays 0 and the query runs again next time.
            if (mCityCode == 0 && getCityPcas() != null) {
                mCityCode = mCityPcas.cityCode;
            }
            return mCityCode;
        }

        @JSONField(serialize = false)
        public Pcas getCityPcas() {
            if (mCityPcas == null) {
                // Queries by the stored city name on the calling thread; a null result is not
                // cached.
                mCityPcas = MapApplication.database().pcasDao().findCityByNameZh(mCity);
            }
            return mCityPcas;
        }

        public int getCityId() {
            if (mCityId == 0 && getCityPcas() != null) {
                mCityId = mCityPcas.id;
            }
            return mCityId;
        }

        public void setCityCode(int cityCode) {
            mCityCode = cityCode;
        }

        public Data(String name, double lat, double lon, String address, String city, String displayName, String district, int cityCode) {
            mName = name;
            mLat = lat;
            mLon = lon;
            mAddress = address;
            mCity = city;
            mDisplayName = displayName;
            mDistrict = district;
            mCityCode = cityCode;
        }

        /**
         * Reads name, lat, lon, address, city, display name, district and city code. Town and the
         * caches are not restored.
         */
        protected Data(Parcel in) {
            mName = in.readString();
            mLat = in.readDouble();
            mLon = in.readDouble();
            mAddress = in.readString();
            mCity = in.readString();
            mDisplayName = in.readString();
            mDistrict = in.readString();
            mCityCode = in.readInt();
        }

        public Data(String name, double lat, double lon) {
            mName = name;
            mLat = lat;
            mLon = lon;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(getName());
            dest.writeDouble(getLat());
            dest.writeDouble(getLon());
            dest.writeString(getAddress());
            dest.writeString(getCity());
            dest.writeString(getDisplayName());
            dest.writeString(getDistrict());
            dest.writeInt(getCityCode());
        }

        @JSONField(serialize = false)
        public Pcas getArea() {
            if (mAreaPcas == null) {
                mAreaPcas = MapApplication.database().pcasDao().findArea(getCityCode(), mDistrict);
            }
            return mAreaPcas;
        }

        @JSONField(serialize = false)
        public String getDistrictWithCity() {
            if (mFullDistrict == null) {
                MapPoint loc = MapApplication.getStatic().getMyLocation();
                // loc.getUg() may translate the current location's ug record as a side effect.
                if (loc == null || TextUtils.equals(loc.getZh().mCity, mCity) || TextUtils.equals(loc.getUg().mCity, mCity)) {
                    mFullDistrict = TextUtils.isEmpty(mDistrict) || mDistrict.length() < 2 ? SuggestAdapter.trimQuery(mCity) : "";
                } else {
                    mFullDistrict = SuggestAdapter.trimQuery(mCity) + " ";
                }
                mFullDistrict += SuggestAdapter.trimQuery(mDistrict);
                if (!TextUtils.isEmpty(mTown)) {
                    mFullDistrict += "\n" + mTown;
                }
            }
            return mFullDistrict;
        }

        /**
         * Distance from the given location to this record's own coordinates, formatted as text by
         * Util.getDistanceText.
         */
        public String getDistance(LatLng location) {
            LatLng from = location;
            double distance = Util.getDistance(from, new LatLng(getLat(), getLon()));
            return Util.getDistanceText(distance);
        }

        @Override
        public String toString() {
            return "Data{" +
                    "mName='" + mName + '\'' +
                    ", mLat=" + mLat +
                    ", mLon=" + mLon +
                    ", mAddress='" + mAddress + '\'' +
                    ", mCity='" + mCity + '\'' +
                    ", mDistrict='" + mDistrict + '\'' +
                    ", mTown='" + mTown + '\'' +
                    ", mDisplayName='" + mDisplayName + '\'' +
                    ", mCityCode=" + mCityCode +
                    ", mFullDistrict='" + mFullDistrict + '\'' +
                    '}';
        }

        /**
         * Returns null for null input, so cloneMapPoint can clone a point with no ug.
         */
        public static Data cloneFrom(Data created) {
            if (created == null) {
                return null;
            }
            return new Data(created.mName, created.mLat, created.mLon, created.mAddress, created.mCity, created.mDisplayName, created.mDistrict, created.mCityCode);
        }

        /**
         * A null, empty or whitespace-only name is replaced by a coordinate string built by
         * Share.getLatLonStr from this record's lat and lon.
         */
        public void fixEmptyName() {
            //noinspection ConstantConditions
            if (mName == null || TextUtils.isEmpty(mName.trim())) {
                Share.Data data = new Share.Data();
                data.lat = mLat;
                data.lon = mLon;
                mName = Share.getLatLonStr(data, data);
            }
        }

        /**
         * Picks the narrowest known place name, town before district, or "-" when both are empty.
         */
        public String getShortName() {
            if (!TextUtils.isEmpty(mTown)) {
                return mTown;
            }
            if (!TextUtils.isEmpty(mDistrict)) {
                return mDistrict;
            }
            return "-";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Data data = (Data) o;

            if(!Poi.isCloserThan(data.mLat, data.mLon, mLat, mLon, 50)) return false;
            return Objects.equals(mName, data.mName);
        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            result = mName != null ? mName.hashCode() : 0;
            temp = Double.doubleToLongBits(mLat);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(mLon);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }
    }
}
