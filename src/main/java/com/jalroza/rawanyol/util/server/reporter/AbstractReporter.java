/*
 * Collects items of type T and passes each batch to a subclass's report() after a quiet period.
 * Every queue() call cancels the pending Timer and starts a new one-shot Timer. Items that keep
 * arriving are therefore delivered together once Delay.time passes with no new item.
 */
package com.jalroza.rawanyol.util.server.reporter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractReporter<T> {
    /**
     * Each constant's time is the delay in milliseconds passed to Timer.schedule, for example 7000
     * ms for LONG.
     */
    public enum Delay {
        SHORT(1000),
        LONG(7000),
        LONGER(15000);

        final public int time;

        private Delay(int time) {
            this.time = time;
        }
    }

    protected ArrayList<T> mQueuedList = new ArrayList<>();
    private Timer mTimer;
    private Delay mDelay;

    public AbstractReporter(Delay delay) {
        mDelay = delay;
    }

    /**
     * Cancelling before adding restarts the countdown, so five items queued 1 s apart under LONG
     * are reported once, 7 s after the last one.
     */
    public synchronized void queue(T queueItem) {
        cancel();
        mQueuedList.add(queueItem);
        schedule();
    }

    public synchronized void schedule() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // report() gets a copy of the queue, and mQueuedList is cleared as the copy
                // is taken.
                ArrayList<T> arrayList = new ArrayList<>();
                // The timer thread runs outside queue()'s lock, so taking and clearing the list
                // must lock the same instance to avoid losing an item added in between.
                synchronized (AbstractReporter.this) {
                    arrayList.addAll(mQueuedList);
                    mQueuedList.clear();
                }
                // report() is called after the lock is released, so a slow report does not block
                // new queue() calls.
                report(arrayList);
            }
        }, mDelay.time);
    }

    public synchronized void cancel() {
        if (mTimer != null) {
            // A cancelled Timer cannot be reused, which is why schedule() always creates a new
            // one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    abstract protected void report(ArrayList<T> reportableList);
}
