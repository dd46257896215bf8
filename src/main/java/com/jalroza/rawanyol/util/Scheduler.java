package com.jalroza.rawanyol.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 简易手机异步任务调度器
 */
public class Scheduler {
    private final long DURATION;
    private Timer mTimer;
    private Runnable mRunnable;

    public Scheduler(long duration, Runnable r) {
        DURATION = duration;
        mRunnable = r;
    }

    /**
     * 延迟DURATION后，在Timer线程中执行runnable
     */
    public void schedule() {
        // Each call cancels the pending timer, so at most one run is outstanding. The runnable
        // runs on a fresh Timer thread.
        cancel();

        if (mRunnable == null) return;

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Runnable r = mRunnable;
                if (r != null) r.run();
            }
        }, DURATION);
    }

    public void cancel() {
        if (mTimer == null) return;

        mTimer.cancel();
        mTimer = null;
    }

    public void release() {
        cancel();

        // After release, schedule() returns without doing anything.
        mRunnable = null;
    }
}
