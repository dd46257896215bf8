/*
 * Searches local POIs by text, paging through the shared pager, and falls back to dropping leading
 * words until something matches. The first page may also offer up to three matching areas or
 * cities and stores the shortened query and its words on the BasePagedResult. Later pages reuse
 * the word run that matched there.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.text.TextUtils;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.BaidupoiDao;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.PcasDao;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.translator.Translator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class LocalBaidupoiSearchTask implements Callable<List<SearchSuggestItem>> {
    private static final String TAG = "LocalBaidupoiSearchTask";
    private final MapPoint center;
    private final String query;
    private final BasePagedResult pagedResult;
    private final BasePagedResult.Pager pager;
    private final boolean isUg;

    public LocalBaidupoiSearchTask(MapPoint center, String query, BasePagedResult.Pager pager, BasePagedResult pagedResult) {
        this.center = center;
        this.query = query;
        this.pager = pager;
        this.pagedResult = pagedResult;
        isUg = Translator.isUg(query);
    }

    /**
     * Returns at most lim areas; i counts before the check, so with lim 3 the fourth area ends the
     * loop.
     */
    private List<MapPoint> getAreaOrCities(int lim) {
        List<MapPoint> result = new ArrayList<>();
        PcasDao pcasDao = MapApplication.database().pcasDao();
        List<Pcas> areas = isUg ? pcasDao.findUg(query) : pcasDao.findZh(query);
        if (areas != null) {
            int i = 0;
            for (Pcas area : areas) {
                i++;
                if (i > lim) {
                    break;
                }
                MapPoint point = MapPoint.fromPcas(area);
                result.add(point);
            }
        }
        return result;
    }

    @Override
    public List<SearchSuggestItem> call() throws Exception {
        List<SearchSuggestItem> result = new ArrayList<>();
        if (pager.currentPage == 1 && query.length() >= 2) {
            List<MapPoint> pointList = getAreaOrCities(3);
            for (MapPoint point : pointList) {
                result.add(new SearchSuggestItem(SearchSuggestItem.Type.POI, point));
            }

            String realQuery = SuggestAdapter.shortenQuery(query);
            // Stored on the shared BasePagedResult, which later pages read back.
            pagedResult.tempQuery = realQuery;
            pagedResult.keywords = realQuery.split(" ");
        }

        // Tries ever shorter tails of the words while nothing is counted: for a b c it tries a b
        // c, then b c, and never c alone, while a single word is tried once. keywords must already
        // be set by a first-page call with a query of two or more characters. Non-Ug queries stop
        // after the full text.
        for (int i = 0; pager.totalCount <= 0 && (i < pagedResult.keywords.length - 1 || (i == 0 && pagedResult.keywords.length == 1)); i++) {
            pagedResult.tempQuery = TextUtils.join(" ", Arrays.copyOfRange(pagedResult.keywords, i, pagedResult.keywords.length));
            // reset totalCount for new search
            pager.totalCount = -1;

            searchFor(pagedResult.tempQuery, result);

            // no need to try substring for other languages
            if (!isUg) {
                break;
            }
        }

        // later pages reuse the query that matched on the first page
        if (pager.currentPage > 1 && !TextUtils.isEmpty(pagedResult.tempQuery)) {
            searchFor(pagedResult.tempQuery, result);
        }

        return result;
    }

    /**
     * Counts matches only when the pager is uncounted, then fetches the page at the pager's
     * offset. If result is still empty, which counts area items too, the pager steps back so
     * hasMore turns false.
     */
    private void searchFor(String queryToTry, List<SearchSuggestItem> result) {
        BaidupoiDao baidupoiDao = MapApplication.database().baidupoiDao();
        String tryToMatch = SuggestAdapter.forMatch(queryToTry);
        if (pager.totalCount < 0) {
            pager.totalCount = baidupoiDao.countSuggestUg(tryToMatch);
        }

        if (pager.totalCount > 0) {
            List<Baidupoi> baidupoiList = baidupoiDao.suggestUg(tryToMatch, pager.getOffset(), pager.pageSize, center.getLat(), center.getLon());

            for (Baidupoi baidupoi : baidupoiList) {
                MapPoint point = MapPoint.fromBaidupoi(baidupoi);
                result.add(new SearchSuggestItem(SearchSuggestItem.Type.POI, point));
            }

            // nothing found on this page, treat the previous one as the last page
            if (result.size() == 0) {
                pager.setPreviousAsLastPage();
            }
        }

    }
}
