/*
 * Holds one stored point of interest as a Room row and resolves its city and area on demand.
 * getArea and getCity look up Pcas rows by areaId and cityId through the app database and cache
 * the results in fields that are not persisted. A failed lookup is replaced by a "-" placeholder,
 * and a found area also fills in the city from its parent. equals treats two entries as the same
 * place when they lie near each other and share either name.
 */
package com.jalroza.rawanyol.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.jalroza.rawanyol.MapApplication;

import java.util.Objects;

/**
 * Every index starts with state, so queries that filter by state and then by name, by position, or
 * by recommendation and kind can use one of them.
 */
@Entity(
    indices = {
            @Index(name = "name", value = {"state", "name"}),
            @Index(name = "lat_lon", value = {"state", "lat", "lon"}),
            @Index(name = "rec_kind_lat_lon", value = {"state", "isRecommend", "kindId", "lat", "lon"})
    }
)
public class Baidupoi {
    private static final String TAG = "Baidupoi";
    @PrimaryKey
    public int id;
    public String name;
    public String nameUg;
    public int cityId;
    public int areaId;
    public double lat;
    public double lon;
    public String tag;
    public String tel;
    public int state;
    public int kindId;
    public boolean isRecommend;

    // Cached lookup results; @Ignore keeps them out of the table, so each loaded instance starts
    // with both null.
    @Ignore
    private Pcas mCity;
    @Ignore
    private Pcas mArea;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Baidupoi baidupoi = (Baidupoi) obj;
        // Position is checked first, through Poi.isCloserThan with a limit of 50; only then can a
        // matching nameUg, or failing that a matching name, make the two equal.
        if (!Poi.isCloserThan(baidupoi.lat, baidupoi.lon, lat, lon, 50)) return false;
        return Objects.equals(this.nameUg, baidupoi.nameUg) || Objects.equals(this.name, baidupoi.name);
    }

    // Equal entries may differ in position, name or nameUg, so no field can feed the hash; a
    // constant keeps hashCode consistent with equals.
    @Override
    public int hashCode() {
        return 0;
    }

    public Pcas getCity() {
        if (mCity == null) {
            // A cached area supplies the city through its parent and avoids a query; cityId is
            // looked up only when that gives nothing.
            if (mArea != null) mCity = mArea.getParent();
            if (mCity != null) return mCity;
            mCity = MapApplication.database().pcasDao().findById(cityId);
            // Unknown city: fall back to a placeholder entry
            if (mCity == null) {
                mCity = new Pcas();
                mCity.nameUg = mCity.nameZh = "-";
                mCity.pcas = 1;
            }
        }
        return mCity;
    }

    public Pcas getArea() {
        if (mArea == null) {
            mArea = MapApplication.database().pcasDao().findById(areaId);
            // The placeholder is cached like a real row, so a missing areaId is not queried again.
            // A real area also seeds mCity from its parent, so a later getCity needs no query.
            if (mArea == null) {
                mArea = new Pcas();
                mArea.nameUg = mArea.nameZh = "-";
                mArea.pcas = 2;
            } else {
                if (mCity == null) mCity = mArea.getParent();
            }
        }
        return mArea;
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

    public int getCityCode() {
        // When no city is found this reads the cityCode of the placeholder Pcas, whatever value a
        // new Pcas holds.
        return getCity().cityCode;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Baidupoi{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", nameUg='").append(nameUg).append('\'');
        sb.append(", cityId=").append(cityId);
        sb.append(", areaId=").append(areaId);
        sb.append(", lat=").append(lat);
        sb.append(", lon=").append(lon);
        sb.append(", tag='").append(tag).append('\'');
        sb.append(", tel='").append(tel).append('\'');
        sb.append(", state=").append(state);
        sb.append(", kindId=").append(kindId);
        sb.append(", isRecommend=").append(isRecommend);
        sb.append('}');
        return sb.toString();
    }
}
