/*
 * Holds one row of a place table as a Room entity, with two name columns, coordinates, a level
 * code in pcas, a zoom range and a parentId pointing at another row of the same table. getParent
 * loads that parent lazily through pcasDao and keeps it. Equality depends on id alone.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.jalroza.rawanyol.MapApplication;

import java.util.Objects;

/**
 * The indexes cover the column sets that PcasDao filters on, such as pcas with nameZh, parentId
 * with nameZh, and the zoom range with lat and lon.
 */
@Entity(indices = {@Index(name = "nameZh", value = "nameZh"),
        @Index(name = "city_pcas", value = {"cityCode", "pcas"}),
        @Index(name = "pcas_Zh", value = {"pcas", "nameZh"}),
        @Index(name = "pcas_ug", value = {"pcas", "nameUg"}),
        @Index(name = "parent_zh", value = {"parentId", "nameZh"}),
        @Index(name = "zoom_lat_lon", value = {"minZoom", "maxZoom", "lat", "lon"})})
public class Pcas {
    @PrimaryKey
    public int id;
    public String nameZh;
    public String nameUg;
    public int pcas;
    public int parentId;
    public double lat;
    public double lon;
    public int cityCode;
    // In the PcasDao zoom queries, a maxZoom of 0 means the row has no upper zoom limit.
    public int minZoom = 0;
    public int maxZoom = 0;

    @Ignore
    private Pcas mParent;

    // The first call runs a query on the calling thread. If no row has parentId as its id, the
    // result stays null and every later call queries again.
    public Pcas getParent() {
        if (mParent == null) {
            mParent = MapApplication.database().pcasDao().findById(parentId);
        }

        return mParent;
    }

    public String getName(boolean ug) {
        return ug ? nameUg : nameZh;
    }

    // Prints the parent only if getParent has already cached it, and never loads it here.
    @Override
    public String toString() {
        return "Pcas{" +
                "id=" + id +
                ", nameZh='" + nameZh + '\'' +
                ", nameUg='" + nameUg + '\'' +
                ", pcas=" + pcas +
                ", parentId=" + parentId +
                ", lat=" + lat +
                ", lon=" + lon +
                ", cityCode=" + cityCode +
                ", minZoom=" + minZoom +
                ", maxZoom=" + maxZoom +
                ", mParent=" + mParent +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Pcas pcas = (Pcas) o;
        return id == pcas.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
