/*
 * Runs a nearby search for one Kind. The local search always starts, and the remote search is
 * skipped for recommend kinds and recommend queries. The caller's listener is wrapped so remote
 * results can be filtered before they are passed on. The constructor starts the search itself once
 * mKind is set.
 */
package com.jalroza.rawanyol.ui.suggest;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.BaidupoiDao;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.PoiDAO;
import com.jalroza.rawanyol.util.QuickLatLon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NearbyPagedResult extends NearbySuggestPagedResult {

    private final static String TAG = NearbyPagedResult.class.getSimpleName();

    private final Kind mKind;

    public NearbyPagedResult(MapPoint center, String query, Kind kind,
                             ResultListener resultListener) {
        super(center, query, resultListener);
        // mKind is assigned before begin() runs, so it is set by the time any callback reads it
        // through isChFoodKind.
        setResultListener(new ResultListener() {
            @Override
            public void onLocalResult(List<SearchSuggestItem> items) {
                if (resultListener != null) resultListener.onLocalResult(items);
            }

            @Override
            public void onBdResult(List<SearchSuggestItem> items) {
                // drop blocked POIs for this region unless searching food
                if(QuickLatLon.isXjLatLon(center.getLat(), center.getLon()) && !isChFoodKind()) {
                    // Each item is looked up in the blocked list by its zh name. Both the passed
                    // list and the stored bdResult are replaced, so later combining sees only the
                    // kept items.
                    ArrayList<SearchSuggestItem> l = new ArrayList<>();
                    BaidupoiDao baidupoiDao = MapApplication.database()
                            .baidupoiDao();
                    for (SearchSuggestItem item : items) {
                        if(!PoiDAO.isBlocked(baidupoiDao,
                                item.getMapPoint().getZh().getName())) l.add(item);
                    }
                    items = bdResult = l;
                }
                if (resultListener != null) resultListener.onBdResult(items);
            }

            @Override
            public void onResultFinish(List<SearchSuggestItem> localResult,
                                       List<SearchSuggestItem> bdResult) {
                if (resultListener != null)
                    resultListener.onResultFinish(localResult, bdResult);
            }
        });
        mKind = kind;
        begin();
    }

    @Override
    protected void beginBdSearch() {
        // Recommend kinds get no remote search at all.
        if (mKind.isRecommend()) return;
        isBdSearchFinished = false;
        initBdSearch();
    }

    /**
     * Compares against a fixed kind id; only that id lets remote results through unfiltered.
     */
    private boolean isChFoodKind(){
        return mKind.id == 103;
    }

    @Override
    protected void initBdSearch() {
        // A recommend query marks the remote side finished at once and tries to combine, so the
        // local results alone complete the search.
        if (Kind.isRecommendQuery(query)) {
            isBdSearchFinished = true;
            combineIfBothReady();
        } else super.initBdSearch();
    }

    @Override
    protected Callable<List<SearchSuggestItem>> newLocalBaiduSearchTask() {
        return Kind.isRecommendQuery(query) ?
                new LocalBaidupoiNearbyRecommendTask(center, mKind, localPager) :
                new LocalBaidupoiNearbySearchTask(center, mKind, localPager);
    }

    @Override
    protected boolean shouldBeginLocalSearch() {
        return true;
    }
}
