/*
 * Parses an OkGo HTTP response body with fastjson and reports read progress along the way. The
 * target type is chosen in this order: a Type given to the constructor, then a Class, then the
 * type argument a subclass fixes. The body is wrapped in ProgressableReader, which counts
 * characters as fastjson pulls them. It posts the shared Progress to downloadProgress on the UI
 * thread whenever 0.3 seconds have passed or the count has reached the estimated total.
 */
package com.jalroza.rawanyol.util.server;

import com.alibaba.fastjson.JSONReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback2<T> extends AbsCallback<T> {
    private static final String TAG = "JsonCallback2";

    private static final int DEFAULT_CONTENT_LENGTH = 40000;

    private Type type;
    private Class<T> clazz;

    public JsonCallback2() {
    }

    public JsonCallback2(Type type) {
        this.type = type;
    }

    public JsonCallback2(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        ResponseBody body = response.body();
        if (body == null) return null;

        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        // contentLength is -1 when unknown. That value, and any length under 40000, is raised to
        // 40000, so a 1000-character body ends at a fraction of 0.025 rather than 1.
        if (progress.totalSize < DEFAULT_CONTENT_LENGTH) progress.totalSize = DEFAULT_CONTENT_LENGTH;
        ProgressableReader reader = new ProgressableReader(body.charStream(), progress);

        JSONReader jsonReader = new JSONReader(reader);
        T data;
        // An explicit Type wins over a Class. With neither set, the subclass's generic superclass
        // must be parameterized or the cast fails.
        if (this.type != null) {
            data = Convert.fromJson(jsonReader, this.type);
        } else if (this.clazz != null) {
            data = Convert.fromJson(jsonReader, this.clazz);
        } else {
            Type genType = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];//获取第一个泛型类型
            data = Convert.fromJson(jsonReader, type);
        }
        return data;
    }


    /**
     * The same Progress instance is posted each time while the reader keeps updating it, so the UI
     * sees its live values.
     */
    private void onProgress(final Progress progress) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }


    private class ProgressableReader extends Reader {
        private final Reader reader;
        private final Progress progress;
        private long lastTime = 0;

        public ProgressableReader(Reader reader, Progress progress) {
            this.reader = reader;
            this.progress = progress;
        }

        @Override
        public int read(char[] cbuf, int off, int len) throws IOException {
            // A value of -1 marks the end of the stream and is passed through without touching
            // progress.
            int read = reader.read(cbuf, off, len);
            if (read != -1) {
                Progress.changeProgress(progress, read, null);
                if (isLongEnough() || progress.currentSize >= progress.totalSize) {
                    // When the count passes the estimate, the total is raised to match so fraction
                    // stays at 1.0 instead of going above it; for example, 50000 characters read
                    // against 40000 gives a total of 50000.
                    if (progress.currentSize > progress.totalSize) progress.totalSize = progress.currentSize;
                    progress.fraction = progress.currentSize * 1.0f / progress.totalSize;
                    onProgress(progress);
                }
            }
            return read;
        }

        private boolean isLongEnough() {
            long now = System.nanoTime();
            // lastTime is updated only when this returns true, so the 0.3-second window restarts
            // at each reported read.
            if (now - this.lastTime >= 300000000) { // 300_000_000 纳秒，就是0.3秒
                lastTime = now;
                return true;
            }
            return false;
        }

        @Override
        public void close() throws IOException {
            reader.close();
        }
    }
}
