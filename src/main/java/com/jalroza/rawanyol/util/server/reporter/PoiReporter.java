/*
 * Reports ReportablePoi records built by BDConverter from map search results. Batches are sent to
 * ServerAPI.reportPoi after the LONG delay.
 */
package com.jalroza.rawanyol.util.server.reporter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.server.ReportablePoi;

import java.util.ArrayList;

public class PoiReporter extends AbstractReporter<ReportablePoi> {
    public PoiReporter() {
        super(Delay.LONG);
    }

    @Override
    protected void report(ArrayList<ReportablePoi> reportableList) {
        ServerAPI.reportPoi(reportableList);
    }

    public void queue(SuggestionResult.SuggestionInfo poiInfo, String keyword) {
        // Conversion runs on a new thread so the caller returns at once. Items reach the
        // synchronized queue(T) from those threads, so their order may not follow call order.
        new Thread(() -> queue(BDConverter.toReportablePoi(poiInfo, keyword, ReportablePoi.Type.SUGGESTION))).start();
    }

    public void queue(PoiInfo poiInfo, String keyword, ReportablePoi.Type type) {
        new Thread(() -> queue(BDConverter.toReportablePoi(poiInfo, keyword, type))).start();
    }
}
