// Stand-in for the Baidu map SDK (not served): masstransit route result (not planned here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
    public MassTransitRouteResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
