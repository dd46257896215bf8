// Stand-in for the Baidu map SDK (not served): one page of places found, with totals.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> mPois;
    private int mTotal;
    private int mPageNum;
    private int mPageCapacity;

    PoiResult(ERRORNO error, List<PoiInfo> pois, int total, int pageNum, int pageCapacity) {
        super(error);
        mPois = pois;
        mTotal = total;
        mPageNum = pageNum;
        mPageCapacity = pageCapacity;
    }

    /** Null when nothing was found, as the SDK gives it. */
    public List<PoiInfo> getAllPoi() {
        return mPois;
    }

    public int getTotalPoiNum() {
        return mTotal;
    }

    public int getCurrentPageNum() {
        return mPageNum;
    }

    public int getCurrentPageCapacity() {
        return mPageCapacity;
    }

    public int getTotalPageNum() {
        return mPageCapacity <= 0 ? 0 : (mTotal + mPageCapacity - 1) / mPageCapacity;
    }
}
