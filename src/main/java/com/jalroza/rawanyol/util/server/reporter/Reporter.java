/*
 * Holds one eagerly created instance of each reporter, so every caller of getInstance() queues
 * into the same batches and timers.
 */
package com.jalroza.rawanyol.util.server.reporter;

public class Reporter {
    private static Reporter sThis = new Reporter();

    public static Reporter getInstance() {
        return sThis;
    }

    public final TranslateReporter translate = new TranslateReporter();
    public final PoiReporter poi = new PoiReporter();
    public final KeywordReporter keyword = new KeywordReporter();
    public final PathlineReporter pathline = new PathlineReporter();
}
