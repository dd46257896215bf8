package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.data.Ad;
import com.jalroza.rawanyol.data.Database;
import com.jalroza.rawanyol.map.PoiDAO;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Rules under the map screen: which stored place a press finds, which ad the map shows next. */
@RunWith(AppTestRunner.class)
public class MapRulesTest {
    @Test
    public void pressFindsTheNearestOpenPlaceWithinFiftyMetres() throws Exception {
        AppFlow.firstRunToMap();
        Database db = MapApplication.database();
        // the square (id 1) at 43.7935,87.6275; its car park (id 13) 150 m east; 0.0004 deg of latitude is 44 m
        assertEquals(1, PoiDAO.findByLocation(db.baidupoiDao(), new LatLng(43.7939, 87.6275), 50).id);
        assertNull(PoiDAO.findByLocation(db.baidupoiDao(), new LatLng(43.7941, 87.6275), 50));
        assertEquals(13, PoiDAO.findByLocation(db.baidupoiDao(), new LatLng(43.7940, 87.6287), 50).id);
        // a closed place (state 2, id 14 at 43.8100,87.5800) is not offered
        assertNull(PoiDAO.findByLocation(db.baidupoiDao(), new LatLng(43.8100, 87.5800), 50));
    }

    @Test
    public void adsTakeTurnsAmongDistrictCityProvinceAndCountryWhileRunning() throws Exception {
        AppFlow.firstRunToMap();
        Database db = MapApplication.database();
        long now = System.currentTimeMillis() / 1000;
        Ad[] ads = {ad(901, 650102, 2, now + 60, 30), ad(902, 650100, 1, now + 60, 10), ad(903, 650000, 0, now + 60, 20),
                ad(904, 100000, 4, now + 60, 40), ad(905, 650100, 1, now - 60, 0), ad(906, 653100, 1, now + 60, 0)};
        db.adDao().insert(ads);
        try {
            int[] order = new int[4];
            for (int i = 0; i < 4; i++) order[i] = Ad.nextAdFor(db, "乌鲁木齐市", "天山区").id;
            // longest ago first, each shown one to the back; expired ones and other cities' never
            assertEquals("[902, 903, 901, 904]", Arrays.toString(order));
            assertEquals(904, db.latestDao().find().lastAdId);
            assertEquals(now, db.adDao().findById(904).lastShown, 2);
        } finally {
            db.adDao().deleteByIds(Arrays.asList(901, 902, 903, 904, 905, 906));
        }
    }

    private static Ad ad(int id, int pcasId, int pcas, long till, long lastShown) {
        Ad ad = new Ad();
        ad.id = id;
        ad.pcasId = pcasId;
        ad.pcas = pcas;
        ad.till = till;
        ad.lastShown = lastShown;
        ad.duration = 3;
        return ad;
    }
}
