package com.jalroza.rawanyol.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one runnable once after a delay, on a Timer thread. At most one run is pending; after
 * destroy nothing runs any more.
 */
public class Schedule {
    private Runnable mRunnable;
    private Timer mTimer;

    public Schedule(Runnable runnable) {
        mRunnable = runnable;
    }

    /** Schedules a run after ms. With replace, a pending run is cancelled first; without, a pending run is kept and nothing new is scheduled. */
    public synchronized Schedule schedule(int ms, boolean replace) {
        if (mRunnable == null || (mTimer != null && !replace)) {
            return this;
        }
        cancel();
        mTimer = new Timer();
        final Timer timer = mTimer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Runnable r;
                timer.cancel();
                synchronized (Schedule.this) {
                    mTimer = null;
                    r = mRunnable;
                }
                if (r != null) r.run();
            }
        }, ms);
        return this;
    }

    public Schedule scheduleIfIdle(int ms) {
        return schedule(ms, false);
    }

    /** Cancels the pending run and runs now on the calling thread. */
    public void runNow() {
        Runnable r;
        synchronized (this) {
            cancel();
            r = mRunnable;
        }
        if (r != null) r.run();
    }

    public synchronized void destroy() {
        cancel();
        mRunnable = null;
    }

    private void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
