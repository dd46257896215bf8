/*
 * Runs a nearby search for a query through the map SDK's PoiSearch. It converts each returned POI
 * into a SearchSuggestItem, orders the items by distance from the centre, and hands them to the
 * base class to combine with the local results. The local search runs only when isUg is set.
 * destroyBdSearch puts an empty listener on the search before destroying it, so late callbacks do
 * nothing.
 */
package com.jalroza.rawanyol.ui.suggest;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.SimpleTreeMap;
import com.jalroza.rawanyol.util.server.ReportablePoi;
import com.jalroza.rawanyol.util.server.reporter.Reporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NearbySuggestPagedResult extends BasePagedResult {

    private final static String TAG = NearbySuggestPagedResult.class.getSimpleName();

    /**
     * Null until initBdSearch runs and again after destroyBdSearch.
     */
    private PoiSearch bdSearch;
    /**
     * Do-nothing listener installed on the search just before it is destroyed.
     */
    private SimpleBdPoiResultListener mEmptyBdListener = new SimpleBdPoiResultListener();

    public NearbySuggestPagedResult(MapPoint center, String query, ResultListener resultListener) {
        super(center, query, resultListener);
    }

    @Override
    public NearbySuggestPagedResult begin() {
        super.begin();
        return this;
    }

    @Override
    protected boolean shouldBeginLocalSearch() {
        return isUg;
    }

    @Override
    protected Callable<List<SearchSuggestItem>> newLocalBaiduSearchTask() {
        return new LocalBaidupoiNearbySuggestSearchTask(center, query, localPager);
    }

    @Override
    protected void initBdSearch() {
        bdSearch = PoiSearch.newInstance();
        bdSearch.setOnGetPoiSearchResultListener(new SimpleBdPoiResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Stored on bdPager before the items are read. With a total of zero the list stays
                // empty.
                NearbySuggestPagedResult.this.bdPager.totalCount = poiResult.getTotalPoiNum();
                ArrayList<SearchSuggestItem> bdPoiList = new ArrayList<>();
                if (NearbySuggestPagedResult.this.bdPager.totalCount > 0) {
                    List<PoiInfo> allPois = poiResult.getAllPoi();
                    for (PoiInfo poi : allPois) {
                        // POIs with a null location are left out. Each kept one is also queued on
                        // the Reporter under this query as a nearby result.
                        if (poi != null && poi.location != null) {
                            bdPoiList.add(new SearchSuggestItem(SearchSuggestItem.Type.POI,
                                    BDConverter.toMapPoint(poi)));
                            Reporter.getInstance().poi.queue(poi,
                                    NearbySuggestPagedResult.this.query, ReportablePoi.Type.NEARBY);
                        }
                    }
                }

                SimpleTreeMap<Integer, SearchSuggestItem> sortedBdPoiList = new SimpleTreeMap<>();
                // addSuggestItemsWithDistance fills the map relative to the centre, and the map's
                // values become bdResult.
                BDConverter.addSuggestItemsWithDistance(BDConverter.toLatLng(center), sortedBdPoiList, bdPoiList);
                NearbySuggestPagedResult.this.bdResult = sortedBdPoiList.getValues();
                // Set before the listener and combineIfBothReady run, so combining sees the remote
                // side as done.
                NearbySuggestPagedResult.this.isBdSearchFinished = true;
                if (resultListener != null)
                    resultListener.onBdResult(NearbySuggestPagedResult.this.bdResult);

                NearbySuggestPagedResult.this.combineIfBothReady();
            }
        });
        bdSearch.searchNearby(new PoiNearbySearchOption()
                .location(BDConverter.toLatLng(center))
                .pageCapacity(bdPager.pageSize)
                .pageNum(bdPager.currentPage - 1)
                .radius(NearbySearcher.NEARBY_RADIUS)
                .keyword(query)
        );
    }

    @Override
    protected void destroyBdSearch() {
        // With no search made, or on a second call, bdSearch is null and nothing happens.
        if (bdSearch != null) {
            bdSearch.setOnGetPoiSearchResultListener(mEmptyBdListener);
            bdSearch.destroy();
            bdSearch = null;
        }
    }

}
