package com.jalroza.rawanyol.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import androidx.test.core.app.ApplicationProvider;
import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.map.PoiDAO;
import com.jalroza.rawanyol.ui.suggest.BasePagedResult;
import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The offline database the backend serves: opened as preparation opens it, searched as the app searches it. */
@RunWith(AppTestRunner.class)
public class DataLayerTest {
    private static final double KASHGAR_LAT = 39.4677, KASHGAR_LON = 75.9938;

    @Test
    public void servedDbOpensAndIsOldOnlyBeforeDbTime() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File served = AppFlow.servedDbFile();
        DbHelper helper = new DbHelper();
        assertNotNull(helper.prepareDb(app, "served", served));
        assertEquals(DbHelper.State.READY, helper.getState());
        assertTrue(helper.isDbNotOld());

        File old = withLatest(served, "UPDATE Latest SET localDbTime = ?", "2023-09-14 12:36:59");
        assertNotNull(helper.prepareDb(app, "old", old));
        assertEquals(DbHelper.State.READY, helper.getState());
        assertFalse(helper.isDbNotOld());

        File noRow = withLatest(served, "DELETE FROM Latest");
        helper.prepareDb(app, "norow", noRow);
        assertFalse(helper.isDbNotOld());
        helper.closeDbIfOpen();
    }

    @Test
    public void searchesFindPlacesInOrderAndCountsReportTables() throws Exception {
        MapApplication app = MapApplication.getStatic();
        assertNotNull(app.prepareDb(AppFlow.servedDbFile()));
        BaidupoiDao dao = MapApplication.database().baidupoiDao();

        // the Uyghur suggestion search (FTS) as LocalBaidupoiSearchTask asks it: nearest first, paged
        String match = SuggestAdapter.forMatch(SuggestAdapter.shortenQuery("پويىز ئىستانسىسى"));
        assertEquals(4, dao.countSuggestUg(match));
        assertEquals(Arrays.asList(23, 3, 33), ids(dao.suggestUg(match, 0, 3, KASHGAR_LAT, KASHGAR_LON)));
        assertEquals(Arrays.asList(32), ids(dao.suggestUg(match, 3, 3, KASHGAR_LAT, KASHGAR_LON)));

        // nearby by name, 30 km around the device
        BasePagedResult.Pager pager = new BasePagedResult.Pager(2);
        LatLng here = new LatLng(AppFlow.LAT, AppFlow.LON);
        assertEquals(2, PoiDAO.countBaidupoiNearbyUg(dao, "مەيدانى", here));
        assertEquals(Arrays.asList(1, 13), ids(PoiDAO.findBaidupoiNearbyUg(dao, "مەيدانى", here, pager)));

        // nearby by kind (the kind and its children), recommended first, page by page
        assertEquals(3, PoiDAO.countByKindAndLocation(dao, 5, AppFlow.LAT, AppFlow.LON, 30000));
        List<Integer> page1 = ids(PoiDAO.byKindAndLocationPaged(dao, 5, AppFlow.LAT, AppFlow.LON, 30000, pager));
        pager.currentPage = 2;
        List<Integer> page2 = ids(PoiDAO.byKindAndLocationPaged(dao, 5, AppFlow.LAT, AppFlow.LON, 30000, pager));
        assertEquals(3, (int) page1.get(0));
        assertEquals(2, page1.size());
        assertEquals(1, page2.size());
        HashSet<Integer> all = new HashSet<>(page1);
        all.addAll(page2);
        assertEquals(new HashSet<>(Arrays.asList(3, 11, 13)), all);
        pager.currentPage = 1;
        assertEquals(Arrays.asList(3), ids(PoiDAO.byKindAndLocationPagedRecommend(dao, 5, AppFlow.LAT, AppFlow.LON, 30000, pager)));

        String expected = "";
        for (String table : new String[]{"dict", "pathline", "pcas", "pinyin", "poi", "baidupoi", "video"}) {
            expected += "\n" + table + ":    " + seedRows(table);
        }
        assertEquals(expected, app.getCounts());
    }

    private static File withLatest(File served, String sql, Object... args) throws Exception {
        File copy = File.createTempFile("dat1", ".db", served.getParentFile());
        Files.copy(served.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
        return copy;
    }

    private static List<Integer> ids(List<Baidupoi> list) {
        List<Integer> ids = new ArrayList<>();
        for (Baidupoi poi : list) ids.add(poi.id);
        return ids;
    }

    /** Rows the backend's seed puts into a table. */
    private static int seedRows(String table) throws Exception {
        String seed;
        try (InputStream in = Backend.class.getResourceAsStream("seed.sql")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int n = 0;
        for (String line : seed.split("\n")) {
            if (line.toLowerCase().startsWith("insert into " + table + " ")) n++;
        }
        return n;
    }
}
