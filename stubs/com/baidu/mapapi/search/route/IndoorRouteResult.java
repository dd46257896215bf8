// Stand-in for the Baidu map SDK (not served): indoor route result (not planned here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
    public IndoorRouteResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
