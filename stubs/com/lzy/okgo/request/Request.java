// Stand-in for OkGo's base Request (OkGo is not served): url, parameters and tag of one request,
// sent through okhttp3 either blocking (execute()) or asynchronously (execute(callback)); a call
// that fails with an I/O error is sent again up to OkGo's retry count.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    private Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    /** Sends the request on the calling thread. */
    public okhttp3.Response execute() throws IOException {
        IOException last = null;
        for (int i = 0; i <= OkGo.getInstance().getRetryCount(); i++) {
            try {
                return newCall().execute();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    /** Sends the request on okhttp's threads and reports to the callback on the main looper. */
    public void execute(AbsCallback<T> callback) {
        HttpUtils.runOnUiThread(() -> callback.onStart(this));
        Call call;
        try {
            call = newCall();
        } catch (RuntimeException e) {
            fail(callback, null, e);
            return;
        }
        call.enqueue(new Callback() {
            int retries = 0;

            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled() && retries++ < OkGo.getInstance().getRetryCount()) {
                    c.clone().enqueue(this);
                } else {
                    fail(callback, null, e);
                }
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                if (!raw.isSuccessful()) {
                    raw.close();
                    fail(callback, raw, new IOException("HTTP " + raw.code()));
                    return;
                }
                T body;
                try {
                    body = callback.convertResponse(raw);
                } catch (Throwable t) {
                    raw.close();
                    fail(callback, raw, t);
                    return;
                }
                Response<T> response = Response.success(body, raw);
                HttpUtils.runOnUiThread(() -> {
                    callback.onSuccess(response);
                    callback.onFinish();
                });
            }
        });
    }

    private void fail(AbsCallback<T> callback, okhttp3.Response raw, Throwable t) {
        Response<T> response = Response.error(raw, t);
        HttpUtils.runOnUiThread(() -> {
            callback.onError(response);
            callback.onFinish();
        });
    }
}
