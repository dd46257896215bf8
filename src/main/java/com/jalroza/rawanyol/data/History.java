package com.jalroza.rawanyol.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.util.translator.Translator;

import java.util.ArrayList;
import java.util.List;

/**
 * A typed search keyword. lastTyped is in milliseconds.
 */
@Entity
public class History {
    /**
     * How many keywords the history list shows.
     */
    private static final int MAX_ITEMS = 20;

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String keyword;
    public boolean isUg;
    public long lastTyped;

    /**
     * Records keyword as typed now: an existing row is moved to the top, otherwise a row is added.
     */
    public static void update(HistoryDao dao, String keyword) {
        History history = dao.findByKeyword(keyword);
        if (history != null) {
            history.lastTyped = System.currentTimeMillis();
            dao.update(history);
            return;
        }
        history = new History();
        history.keyword = keyword;
        history.isUg = Translator.isUg(keyword);
        history.lastTyped = System.currentTimeMillis();
        dao.insert(history);
    }

    /**
     * The latest keywords as HISTORY items. The keyword is the name on its own language's side;
     * the other side's name is empty.
     */
    public static List<SearchSuggestItem> findAllAsItems(HistoryDao dao) {
        List<SearchSuggestItem> items = new ArrayList<>();
        for (History h : dao.findLatest(MAX_ITEMS)) {
            MapPoint.Data zh = new MapPoint.Data(h.isUg ? "" : h.keyword, 0, 0);
            MapPoint.Data ug = new MapPoint.Data(h.isUg ? h.keyword : "", 0, 0);
            items.add(new SearchSuggestItem(SearchSuggestItem.Type.HISTORY, new MapPoint(zh, ug)));
        }
        return items;
    }
}
