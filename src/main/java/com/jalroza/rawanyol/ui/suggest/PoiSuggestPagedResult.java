/*
 * Fetches pages of Baidu results for a query around a center point and feeds them into
 * BasePagedResult, which also runs a local search when shouldBeginLocalSearch (isUg) allows. Page
 * 1 comes from Baidu's suggestion search; later pages come from a city POI search. Each response
 * drops blocked names, builds SearchSuggestItems into bdResult, and marks the Baidu half finished.
 * It then notifies the ResultListener and calls combineIfBothReady. The constructor calls begin
 * itself, so creating an instance already starts the search.
 */
package com.jalroza.rawanyol.ui.suggest;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.BaidupoiDao;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.PoiDAO;
import com.jalroza.rawanyol.util.server.ReportablePoi;
import com.jalroza.rawanyol.util.server.reporter.Reporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PoiSuggestPagedResult extends BasePagedResult {
    private static final String TAG = "PoiSuggestPagedResult";

    private PoiSearch bdSearch;
    private SuggestionSearch bdSuggestSearch;
    /**
     * Swapped in before bdSearch is destroyed, so a late response reaches it instead of the
     * handler that writes bdResult.
     */
    private SimpleBdPoiResultListener mEmptyBdListener = new SimpleBdPoiResultListener();

    public PoiSuggestPagedResult(MapPoint center, String query, ResultListener listener) {
        super(center, query, listener);
        begin();
    }

    @Override
    protected boolean shouldBeginLocalSearch() {
        return isUg;
    }

    @Override
    protected Callable<List<SearchSuggestItem>> newLocalBaiduSearchTask() {
        return new LocalBaidupoiSearchTask(center, query, localPager, this);
    }

    @Override
    protected void initBdSearch() {
        final BaidupoiDao baidupoiDao = MapApplication.database().baidupoiDao();

        // Page 1 is served by suggestions; from page 2 on, pages come from the POI search.
        if (bdPager.currentPage == 1) {
            bdSuggestSearch = SuggestionSearch.newInstance();
            bdSuggestSearch.setOnGetSuggestionResultListener(result -> {
                List<SuggestionResult.SuggestionInfo> bdResults = result.getAllSuggestions();
                // A null suggestion list is treated as empty.
                if (bdResults == null) {
                    bdResults = new ArrayList<>();
                }
                // The count is raised below to at least pageSize + 1. For example, pageSize 10 and
                // 3 suggestions give totalCount 11, so the count exceeds one page even when few
                // suggestions arrive.
                bdPager.totalCount = bdResults.size();
                //to fix total count to greater than pageSize
                if (bdPager.totalCount < bdPager.pageSize + 1) {
                    bdPager.totalCount = bdPager.pageSize + 1;
                }

                bdResult = new ArrayList<>();
                if (bdPager.totalCount > 0) {
                    for (SuggestionResult.SuggestionInfo info : bdResults) {
                        if (PoiDAO.isBlocked(baidupoiDao, info.key)) {
                            continue;
                        }
                        // Suggestions with a coordinate become POI items. The rest become plain
                        // keywords with latitude and longitude 0.
                        SearchSuggestItem.Type type = info.pt != null ? SearchSuggestItem.Type.POI : SearchSuggestItem.Type.KEYWORD;
                        MapPoint mapPoint = new MapPoint(info.key, info.pt == null ? 0 : info.pt.latitude, info.pt == null ? 0 : info.pt.longitude, info.address, info.city, null, info.district, "0");
                        SearchSuggestItem item = new SearchSuggestItem(type, mapPoint);
                        if (item.getType() == SearchSuggestItem.Type.POI) {
                            // Only POI items get fillUgFromZh and are queued to the Reporter
                            // together with the query.
                            item.getMapPoint().fillUgFromZh();
                            Reporter.getInstance().poi.queue(info, query);
                        }
                        bdResult.add(item);
                    }
                }
                // The Baidu half is marked done before the listener and combineIfBothReady are
                // called.
                isBdSearchFinished = true;
                if (resultListener != null) {
                    resultListener.onBdResult(bdResult);
                }
                combineIfBothReady();
            });

            // citylimit(false) lets suggestions come from outside the center's city, which only
            // biases the request.
            bdSuggestSearch.requestSuggestion(new SuggestionSearchOption()
                    .citylimit(false)
                    .city(center.getZh().getCity())
                    .keyword(query));
        } else {
            bdSearch = PoiSearch.newInstance();
            bdSearch.setOnGetPoiSearchResultListener(new SimpleBdPoiResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    // The page-1 slot is added to Baidu's total below. For example, pageSize 10
                    // and 25 POIs give 35.
                    bdPager.totalCount = poiResult.getTotalPoiNum();

                    //to fix total count to greater than pageSize
                    bdPager.totalCount = bdPager.pageSize + bdPager.totalCount;


                    bdResult = new ArrayList<>();

                    // True only when getTotalPoiNum was above 0, since pageSize was just added.
                    if (bdPager.totalCount > bdPager.pageSize) {
                        for (PoiInfo info : poiResult.getAllPoi()) {
                            // BDConverter.toMapPoint is reached only for entries that have a
                            // location.
                            if (info == null || info.location == null) {
                                continue;
                            }

                            if (PoiDAO.isBlocked(baidupoiDao, info.name)) {
                                continue;
                            }

                            SearchSuggestItem item = new SearchSuggestItem(SearchSuggestItem.Type.POI, BDConverter.toMapPoint(info));
                            bdResult.add(item);

                            Reporter.getInstance().poi.queue(info, query, ReportablePoi.Type.POI);
                        }
                    }

                    isBdSearchFinished = true;
                    if (resultListener != null) {
                        resultListener.onBdResult(bdResult);
                    }
                    combineIfBothReady();
                }
            });

            // Baidu's pageNum counts from 0, and pager page 1 was the suggestion page. So pager
            // page 2 asks for pageNum 0, and page 3 asks for pageNum 1.
            bdSearch.searchInCity(new PoiCitySearchOption()
                    .pageCapacity(bdPager.pageSize)
                    .pageNum(bdPager.currentPage - 2)
                    .city(center.getZh().getCity())
                    .cityLimit(false)
                    .keyword(query)
            );
        }
    }

    @Override
    protected void destroyBdSearch() {
        // Each search is unhooked, destroyed and nulled, so a second call finds nothing to
        // release.
        if (bdSearch != null) {
            bdSearch.setOnGetPoiSearchResultListener(mEmptyBdListener);
            bdSearch.destroy();
            bdSearch = null;
        }

        if (bdSuggestSearch != null) {
            // A no-op lambda replaces the suggestion handler before destroy.
            bdSuggestSearch.setOnGetSuggestionResultListener(result -> {
            });
            bdSuggestSearch.destroy();
            bdSuggestSearch = null;
        }
    }
}
