/*
 * Reports keywords, each wrapped in a Keyword record with the name of a ReportablePoi.Type.
 * Batches are sent to ServerAPI.reportKeyword after the LONG delay.
 */
package com.jalroza.rawanyol.util.server.reporter;

import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.server.ReportablePoi;

import java.util.ArrayList;

public class KeywordReporter extends AbstractReporter<KeywordReporter.Keyword> {
    public KeywordReporter() {
        super(Delay.LONG);
    }

    @Override
    protected void report(ArrayList<Keyword> reportableList) {
        ServerAPI.reportKeyword(reportableList);
    }

    public void queue(String keyword, ReportablePoi.Type type) {
        Keyword rawanPOI = new Keyword();
        rawanPOI.keyword = keyword;
        // name() stores the enum constant's name as a string, so a null type throws before
        // anything is queued.
        rawanPOI.type = type.name();
        queue(rawanPOI);
    }

    public static class Keyword {
        public String keyword;
        public String type;
    }
}
