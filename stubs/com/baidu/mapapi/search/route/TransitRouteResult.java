// Stand-in for the Baidu map SDK (not served): the transit routes planned (null list when none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> mLines;

    TransitRouteResult(ERRORNO error, List<TransitRouteLine> lines) {
        super(error);
        mLines = lines;
    }

    public List<TransitRouteLine> getRouteLines() {
        return mLines;
    }
}
