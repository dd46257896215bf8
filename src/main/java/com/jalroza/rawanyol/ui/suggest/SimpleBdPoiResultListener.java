package com.jalroza.rawanyol.ui.suggest;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;

/** A place search listener that ignores every result; subclasses override what they need. */
public class SimpleBdPoiResultListener implements OnGetPoiSearchResultListener {
    @Override
    public void onGetPoiResult(PoiResult result) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }
}
