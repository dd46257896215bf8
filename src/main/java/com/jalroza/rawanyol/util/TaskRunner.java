package com.jalroza.rawanyol.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final String TAG = "TaskRunner";
    private final Executor executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile boolean isCanceled;

    public <R> void executeAsync(Callable<R> task, Callback<R> callback) {
        executor.execute(() -> {
            // A failing task still reaches the callback, with null, so null cannot be told apart
            // from a failure.
            R result = null;
            try {
                result = task.call();
                // The callback runs on the main thread. cancel() is permanent and only stops
                // callbacks that have not been posted yet.
                if (!isCanceled) {
                    R finalResult = result;
                    handler.post(() -> callback.onComplete(finalResult));
                }
            } catch (Exception e) {
                if (!isCanceled) {
                    handler.post(() -> callback.onComplete(null));
                }
            }
        });
    }

    public void cancel() {
        isCanceled = true;
    }

    public interface Callback<R> {
        void onComplete(R result);
    }
}
