// Stand-in for OkGo's Progress (OkGo is not served): the state of a download as its callbacks see it.
package com.lzy.okgo.model;

import android.os.SystemClock;

public class Progress {
    /** Called with the progress when it is refreshed. */
    public interface Action {
        void call(Progress progress);
    }

    private static final long REFRESH_MS = 300;

    public float fraction;
    public long currentSize;
    /** -1 when the length is not known. */
    public long totalSize = -1;
    /** Bytes per second over the last refresh period. */
    public long speed;

    private long lastRefreshTime;
    private long sizeSinceRefresh;

    /** Adds written bytes; calls action at most every 300 ms and once at the end. */
    public static Progress changeProgress(Progress progress, long writeSize, Action action) {
        progress.currentSize += writeSize;
        progress.sizeSinceRefresh += writeSize;
        progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1.0f / progress.totalSize : 0;
        long now = SystemClock.elapsedRealtime();
        boolean done = progress.totalSize > 0 && progress.currentSize >= progress.totalSize;
        if (now - progress.lastRefreshTime >= REFRESH_MS || done) {
            long interval = now - progress.lastRefreshTime;
            if (interval > 0) progress.speed = progress.sizeSinceRefresh * 1000 / interval;
            progress.lastRefreshTime = now;
            progress.sizeSinceRefresh = 0;
            if (action != null) action.call(progress);
        }
        return progress;
    }
}
