package com.jalroza.rawanyol.data;

import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;

import com.jalroza.rawanyol.MapApplication;

/**
 * A favorite with its area row, filled by FavoriteDao.findAllWithArea. Same shape as
 * VisitedWithArea.
 */
public class FavoriteWithArea {
    @Embedded public Favorite favorite;
    @Relation(
            parentColumn = "areaId",
            entityColumn = "id"
    )
    public Pcas area;

    @Ignore
    private Pcas mCity;

    /**
     * mCity is filled as a side effect of getAddress.
     */
    public Pcas getCity() {
        if (mCity == null) {
            getAddress();
        }
        return mCity;
    }

    @Ignore
    private String mAreaWithCity;
    /**
     * "City Area" in the app's language at the first call; later calls return the same text.
     */
    public String getAddress() {
        if (mAreaWithCity == null) {
            final boolean isUg = MapApplication.getStatic().isUg();
            if (area != null) {
                mCity = area.getParent();
                mAreaWithCity = mCity != null ? (mCity.getName(isUg) + " ") : "";
                mAreaWithCity += area.getName(isUg);
            } else {
                mAreaWithCity = "";
            }
        }
        return mAreaWithCity;
    }

    @Override
    public String toString() {
        return "FavoriteWithArea{" +
                "favorite=" + (favorite == null ? null : favorite.toString()) +
                ", area=" + (area == null ? null : area.nameUg) +
                ", mAreaWithCity='" + mAreaWithCity + '\'' +
                '}';
    }
}
