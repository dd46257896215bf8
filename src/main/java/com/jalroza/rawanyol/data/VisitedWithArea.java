/*
 * Pairs a Visited row with the Pcas row whose id equals its areaId, then builds a display address
 * from that area and its parent, caching both the parent and the text on first use.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;

import com.jalroza.rawanyol.MapApplication;

public class VisitedWithArea {
    @Embedded public Visited visited;
    @Relation(
            parentColumn = "areaId",
            entityColumn = "id"
    )
    public Pcas area;

    @Ignore
    private Pcas mCity;

    public Pcas getCity() {
        // mCity is set only inside getAddress, so this first builds the address in the app's
        // current language.
        if (mCity == null) {
            getAddress(MapApplication.getStatic().isUg());
        }
        return mCity;
    }

    @Ignore
    private String mAreaWithCity;
    public String getAddress(final boolean isUg) {
        // Cached after the first call, so a later call with the other isUg value still returns the
        // first language. With a parent named P and an area named A, the result is "P A".
        if (mAreaWithCity == null) {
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
        return "VisitedWithArea{" +
                "visited=" + (visited == null ? null : visited.toString()) +
                ", area=" + (area == null ? null : area.nameUg) +
                ", mCity=" + (mCity == null ? null : mCity.nameUg) +
                ", mAreaWithCity='" + mAreaWithCity + '\'' +
                '}';
    }
}
