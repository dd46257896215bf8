package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * A place the user looked at or routed to, newest id first in the lists. type holds the
 * ordinal of Type.
 */
@Entity
public class Visited {
    public enum Type { DETAIL, LINE, ROUTE_FROM, ROUTE_TO }

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String nameUg;
    public String nameZh;
    public double lat;
    public double lon;
    public int areaId;
    public int type;

    public String getName(boolean isUg) {
        return isUg ? nameUg : nameZh;
    }

    /**
     * Stores visited as the newest entry of the given type. Older entries with the same nameZh
     * within 500 of it are removed, so each place is listed once.
     */
    public static void saveVisited(VisitedDao dao, Visited visited, Type type) {
        List<Visited> list = dao.findByNameZh(visited.nameZh);
        for (Visited v : list) {
            if (Util.getDistance(new LatLng(visited.lat, visited.lon), new LatLng(v.lat, v.lon)) < 500) {
                dao.delete(v);
            }
        }
        visited.type = type.ordinal();
        dao.insert(visited);
    }

    @Override
    public String toString() {
        return "Visited{" +
                "id=" + id +
                ", nameUg='" + nameUg + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", areaId=" + areaId +
                ", type=" + type +
                '}';
    }
}
