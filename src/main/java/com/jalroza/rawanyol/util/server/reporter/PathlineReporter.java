/*
 * Reports path-line strings in batches to ServerAPI.addPathLines after the LONGER delay of 15000
 * ms.
 */
package com.jalroza.rawanyol.util.server.reporter;

import android.text.TextUtils;

import com.jalroza.rawanyol.util.ServerAPI;

import java.util.ArrayList;

public class PathlineReporter extends AbstractReporter<String> {
    public PathlineReporter() {
        super(Delay.LONGER);
    }

    @Override
    protected void report(ArrayList<String> reportableList) {
        ServerAPI.addPathLines(reportableList);
    }

    @Override
    public synchronized void queue(String queueItem) {
        // Null or blank items are dropped. A trimmed duplicate of an item still waiting in the
        // batch is skipped without restarting the timer, so " A " followed by "A" queues one
        // entry.
        if (queueItem == null || TextUtils.getTrimmedLength(queueItem) == 0) {
            return;
        }
        queueItem = queueItem.trim();
        if (mQueuedList.contains(queueItem)) {
            return;
        }
        super.queue(queueItem);
    }
}
