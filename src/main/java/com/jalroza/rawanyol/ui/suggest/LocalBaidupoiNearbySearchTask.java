/*
 * Loads one page of POIs of a kind within NearbySearcher.NEARBY_RADIUS of the center from the
 * local database, counting the matches into the shared pager on the first call only and returning
 * an empty list when there are none.
 */
package com.jalroza.rawanyol.ui.suggest;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.BaidupoiDao;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.PoiDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LocalBaidupoiNearbySearchTask implements Callable<List<SearchSuggestItem>> {
    private static final String TAG = "LocalBaidupoiNearbySearchTask";
    private final MapPoint center;
    private final Kind kind;
    private final BasePagedResult.Pager pager;

    public LocalBaidupoiNearbySearchTask(MapPoint center, Kind kind, BasePagedResult.Pager pager) {
        this.center = center;
        this.kind = kind;
        this.pager = pager;
    }

    @Override
    public List<SearchSuggestItem> call() throws Exception {
        List<SearchSuggestItem> result = new ArrayList<>();
        BaidupoiDao baidupoiDao = MapApplication.database().baidupoiDao();
        // A negative totalCount marks an uncounted pager, so later pages skip the count.
        if (pager.totalCount < 0) {
            pager.totalCount = PoiDAO.countByKindAndLocation(baidupoiDao, kind.id, center.getLat(), center.getLon(), NearbySearcher.NEARBY_RADIUS);
        }
        if (pager.totalCount > 0) {
            List<Baidupoi> baidupois = PoiDAO.byKindAndLocationPaged(baidupoiDao, kind.id, center.getLat(), center.getLon(), NearbySearcher.NEARBY_RADIUS, pager);
            List<SearchSuggestItem> recommendItems = new ArrayList<>();
            List<SearchSuggestItem> resultItems = new ArrayList<>();
            // Within this page recommended POIs go first, each group in the order the DAO returned
            // it; pages are not reordered against each other, so a recommended POI on page 2 still
            // follows page 1's ordinary ones.
            for (Baidupoi baidupoi : baidupois) {
                MapPoint point = MapPoint.fromBaidupoi(baidupoi);
                SearchSuggestItem item = new SearchSuggestItem(SearchSuggestItem.Type.POI, point);
                if (baidupoi.isRecommend) {
                    recommendItems.add(item);
                } else {
                    resultItems.add(item);
                }
            }

            result.addAll(recommendItems);
            result.addAll(resultItems);
        }

        return result;
    }
}
