/*
 * Loads one page of recommended POIs of a kind within NearbySearcher.NEARBY_RADIUS of the center
 * from the local database, as POI items. The pager is shared with the caller: the first call
 * counts the matches into totalCount, and later calls reuse that count and fetch the page that
 * pager.currentPage names.
 */
package com.jalroza.rawanyol.ui.suggest;

import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.BaidupoiDao;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.PoiDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LocalBaidupoiNearbyRecommendTask implements Callable<List<SearchSuggestItem>> {
    private static final String TAG = "LocalBaidupoiNearbyRecommendTask";
    private final MapPoint center;
    private final Kind kind;
    private final BasePagedResult.Pager pager;
    private LatLng latLon;

    public LocalBaidupoiNearbyRecommendTask(MapPoint center, Kind kind, BasePagedResult.Pager pager) {
        this.center = center;
        this.kind = kind;
        this.pager = pager;
        latLon = BDConverter.toLatLng(center);
    }

    @Override
    public List<SearchSuggestItem> call() throws Exception {
        List<SearchSuggestItem> result = new ArrayList<>();
        BaidupoiDao baidupoiDao = MapApplication.database().baidupoiDao();
        // Counted only while totalCount is negative, so the count query runs once per pager.
        if (pager.totalCount < 0) {
            pager.totalCount = PoiDAO.countByKindAndLocationRecommend(baidupoiDao, kind.id, center.getLat(), center.getLon(), NearbySearcher.NEARBY_RADIUS);
        }
        // With no matches the page query is skipped and an empty list is returned.
        if (pager.totalCount > 0) {
            List<Baidupoi> baidupois = PoiDAO.byKindAndLocationPagedRecommend(baidupoiDao, kind.id, center.getLat(), center.getLon(), NearbySearcher.NEARBY_RADIUS, pager);
            for (Baidupoi baidupoi : baidupois) {
                MapPoint point = MapPoint.fromBaidupoi(baidupoi);
                result.add(new SearchSuggestItem(SearchSuggestItem.Type.POI, point));
            }
        }
        return result;
    }
}
