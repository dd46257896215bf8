/*
 * Room entity for a saved place, holding a name in two languages, a latitude and longitude pair
 * and an area id. find() uses FavoriteDao to look for a stored favorite with the same nameZh lying
 * within 500 distance units of this one. getName() returns the name for the app's current
 * language.
 */
package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.MapApplication;

import java.util.List;

@Entity
public class Favorite {
    /**
     * With autoGenerate, an id left at 0 on insert lets Room assign a new key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String nameUg;
    public String nameZh;
    public double lat;
    public double lon;
    public int areaId;

    /**
     * Only rows with the exact same nameZh are candidates. Among them, the first one in list order
     * within range is returned, not necessarily the nearest. Returns null if none qualifies.
     */
    public Favorite find(FavoriteDao dao) {
        List<Favorite> list = dao.findByNameZh(nameZh);
        for (Favorite f : list) {
            double d = Util.getDistance(new LatLng(lat, lon), new LatLng(f.lat, f.lon));
            // 500 is measured in whatever unit Util.getDistance returns.
            if (d < 500) {
                return f;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Favorite{" +
                "id=" + id +
                ", nameUg='" + nameUg + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", areaId=" + areaId +
                '}';
    }

    public String getName() {
        MapApplication mapApplication = MapApplication.getStatic();
        // Picks nameUg when the app reports isUg and nameZh otherwise, so it returns null if that
        // language's name was never set.
        return mapApplication.isUg() ? nameUg : nameZh;
    }
}
