// Stand-in for the Baidu map SDK (not served): the biking routes planned (null list when none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {
    private final List<BikingRouteLine> mLines;

    BikingRouteResult(ERRORNO error, List<BikingRouteLine> lines) {
        super(error);
        mLines = lines;
    }

    public List<BikingRouteLine> getRouteLines() {
        return mLines;
    }
}
