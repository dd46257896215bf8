package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture ad for a district, city, province (pcasId names the pcas row of level pcas) or the
 * whole country (pcas 4). till and lastShown are unix seconds.
 */
@Entity
public class Ad {
    @PrimaryKey
    public int id;
    public String picture;
    public int pcasId;
    public int pcas;
    public int poiId;
    public long till;
    public long lastShown;
    public int duration;
    public String url;

    /**
     * The running ad for the place that was shown longest ago, from the district, its city, the
     * city's province and the country, in that order on a tie. Its lastShown becomes now and its
     * id is kept as Latest.lastAdId. Null when none is running.
     */
    public static Ad nextAdFor(Database db, String cityZh, String districtZh) {
        final AdDao dao = db.adDao();
        final long now = System.currentTimeMillis() / 1000;
        final List<Ad> ads = new ArrayList<>();
        if (districtZh != null) ads.addAll(dao.findByPcasZh(districtZh, now));
        if (cityZh != null) {
            ads.addAll(dao.findByPcasZh(cityZh, now));
            ads.addAll(dao.findForProvinceByCityZh(cityZh, now));
        }
        ads.addAll(dao.findForCountry(now));
        Ad next = null;
        for (Ad ad : ads) {
            if (next == null || ad.lastShown < next.lastShown) next = ad;
        }
        if (next == null) return null;
        next.lastShown = now;
        dao.update(next);
        final Latest latest = db.latestDao().find();
        if (latest != null) {
            latest.lastAdId = next.id;
            db.latestDao().update(latest);
        }
        return next;
    }
}
