// Stand-in for the Baidu map SDK's name suggestions (Baidu's servers are not served): names from the stand-in place list, the given city's first, delivered on the main looper.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final int MAX = 10;
    private OnGetSuggestionResultListener mListener;
    private boolean mDestroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (mDestroyed || option == null || option.mKeyword == null || option.mCity == null) return false;
        List<PlaceList.Place> found = new ArrayList<>();
        for (PlaceList.Place p : PlaceList.all()) {
            if (p.name.contains(option.mKeyword.trim()) && PlaceList.isInCity(p, option.mCity)) found.add(p);
        }
        if (!option.mCityLimit) {
            for (PlaceList.Place p : PlaceList.all()) {
                if (p.name.contains(option.mKeyword.trim()) && !found.contains(p)) found.add(p);
            }
        }
        final SuggestionResult result;
        if (found.isEmpty()) {
            result = new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
            for (PlaceList.Place p : found.subList(0, Math.min(MAX, found.size()))) {
                SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
                s.key = p.name;
                s.city = p.city;
                s.district = p.district;
                s.address = p.address;
                s.uid = p.uid;
                s.tag = p.tag;
                s.pt = p.location;
                list.add(s);
            }
            result = new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, list);
        }
        PlaceList.post(() -> {
            OnGetSuggestionResultListener l = mListener;
            if (l != null && !mDestroyed) l.onGetSuggestionResult(result);
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
