// Stand-in for OkGo's AbsCallback (OkGo is not served): the callback a request reports to.
// convertResponse runs on the network thread; the other methods run on the main looper in the
// order onStart, downloadProgress..., onSuccess or onError, onFinish.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

public abstract class AbsCallback<T> {

    /** Turns the raw reply into the body handed to onSuccess; a throw makes the request fail. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onStart(Request<T, ? extends Request> request) {
    }

    public void onError(Response<T> response) {
        Throwable e = response.getException();
        Log.w("OkGo", "request failed, code " + response.code(), e);
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
