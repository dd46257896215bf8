// Stand-in for the Baidu map SDK (not served): the walking routes planned (null list when none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> mLines;

    WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> lines) {
        super(error);
        mLines = lines;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return mLines;
    }
}
