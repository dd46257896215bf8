// Stand-in for the Baidu map SDK's place search (Baidu's servers are not served): searches the stand-in place list and delivers the page on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.mCity == null || option.mKeyword == null) return false;
        List<PlaceList.Place> found = PlaceList.inCity(option.mKeyword, option.mCity);
        if (found.isEmpty() && !option.mCityLimit) found = PlaceList.inCity(option.mKeyword, null);
        return deliver(found, option.mPageNum, option.mPageCapacity);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.mLocation == null || option.mKeyword == null) return false;
        return deliver(PlaceList.nearby(option.mKeyword, option.mLocation, option.mRadius),
                option.mPageNum, option.mPageCapacity);
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        if (option == null || option.mBound == null || option.mKeyword == null) return false;
        return deliver(PlaceList.inBounds(option.mKeyword, option.mBound), option.mPageNum, option.mPageCapacity);
    }

    private boolean deliver(List<PlaceList.Place> found, int pageNum, int pageCapacity) {
        if (mDestroyed) return false;
        final PoiResult result;
        if (found.isEmpty()) {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, 0, pageNum, pageCapacity);
        } else {
            List<PoiInfo> page = new ArrayList<>();
            for (PlaceList.Place p : PlaceList.page(found, pageNum, pageCapacity)) page.add(p.toPoiInfo());
            result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, page, found.size(), pageNum, pageCapacity);
        }
        PlaceList.post(() -> {
            OnGetPoiSearchResultListener l = mListener;
            if (l != null && !mDestroyed) l.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
