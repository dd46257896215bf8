/*
 * Builds one page of suggestions for a typed query around the center from the local database. On
 * the first page it may add up to three related kinds as keyword items and, if the query names a
 * kind exactly, that kind's nearby POIs. It then adds the page of POIs whose names match the
 * query, ordered by distance through BDConverter. On the first page the order is keywords, then
 * the kind's POIs with recommended ones first, then name matches.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.BaidupoiDao;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.PoiDAO;
import com.jalroza.rawanyol.util.SimpleTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LocalBaidupoiNearbySuggestSearchTask implements Callable<List<SearchSuggestItem>> {
    private static final String TAG = "LocalBaidupoiNearbySuggestSearchTask";
    private final MapPoint center;
    private final String query;
    private final BasePagedResult.Pager pager;
    private LatLng latLon;

    public LocalBaidupoiNearbySuggestSearchTask(MapPoint center, String query, BasePagedResult.Pager pager) {
        this.center = center;
        this.query = query;
        this.pager = pager;
        latLon = BDConverter.toLatLng(center);
    }

    @Override
    public List<SearchSuggestItem> call() throws Exception {
        List<SearchSuggestItem> result = new ArrayList<>();
        Kind exactMatchedKind = null;
        // Kinds are looked up only on the first page and for queries of at least two characters.
        if (pager.currentPage == 1 && query.length() >= 2) {
            List<Kind> kinds = MapApplication.database().kindDao().findByUg(query);
            int addedKindCount = 0;
            if (kinds != null) {
                for (Kind kind : kinds) {
                    // addedKindCount++ < 3 admits the first three non-matching kinds (counts 0, 1
                    // and 2); a kind whose Ug or Zh name equals the query is kept instead, the
                    // last such kind if several match.
                    if (!TextUtils.equals(kind.nameUg, query) && !TextUtils.equals(kind.nameZh, query)) {
                        if (addedKindCount++ < 3) {
                            result.add(new SearchSuggestItem(SearchSuggestItem.Type.KEYWORD, MapPoint.fromKind(kind)));
                        }
                    } else {
                        exactMatchedKind = kind;
                    }
                }
            }
        }

        BaidupoiDao baidupoiDao = MapApplication.database().baidupoiDao();
        // Runs only while the pager is uncounted, so the exact kind's POIs appear once, on the
        // first call; its first 20 nearby POIs come through a separate pager so the shared pager's
        // page is untouched.
        if (pager.totalCount < 0) {
            List<Baidupoi> recommendPois = new ArrayList<>();
            if (exactMatchedKind != null) {
                BasePagedResult.Pager recommendPager = new BasePagedResult.Pager(20);
                recommendPager.currentPage = 1;
                recommendPois = PoiDAO.byKindAndLocationPaged(baidupoiDao, exactMatchedKind.id, center.getLat(), center.getLon(), NearbySearcher.NEARBY_RADIUS, recommendPager);
            }

            SimpleTreeMap<Integer, Baidupoi> recommendPointMap = BDConverter.sortBaidupoiByDistance(recommendPois, center.getLat(), center.getLon());

            recommendPois.clear();

            List<SearchSuggestItem> recommendItems = new ArrayList<>();
            List<SearchSuggestItem> resultItems = new ArrayList<>();
            for (Baidupoi baidupoi : recommendPointMap.getValues()) {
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

            recommendItems.clear();
            resultItems.clear();
            // totalCount counts only the name matches; the kind's POIs added above are extra and
            // do not shift the paging.
            pager.totalCount = PoiDAO.countBaidupoiNearbyUg(baidupoiDao, query, latLon);
        }
        if (pager.totalCount > 0) {
            List<Baidupoi> baidupois = PoiDAO.findBaidupoiNearbyUg(baidupoiDao, query, latLon, pager);

            SimpleTreeMap<Integer, Baidupoi> recommendPointMap = new SimpleTreeMap<>();
            BDConverter.addBaidupoisToMapWithDistance(latLon, recommendPointMap, baidupois);
            for (Baidupoi baidupoi : recommendPointMap.getValues()) {
                MapPoint point = MapPoint.fromBaidupoi(baidupoi);
                result.add(new SearchSuggestItem(SearchSuggestItem.Type.POI, point));
            }
        }

        return result;
    }
}
