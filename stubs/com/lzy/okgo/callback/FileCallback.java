// Stand-in for OkGo's FileCallback (OkGo is not served): writes the reply body to the given folder
// and file name, reporting progress on the main looper, and hands the File over.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            java.util.List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() ? "download" : segments.get(segments.size() - 1);
        }
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, name);
        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                Progress.changeProgress(progress, n, p -> {
                    final Progress copy = copyOf(p);
                    HttpUtils.runOnUiThread(() -> downloadProgress(copy));
                });
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            response.close();
        }
        if (progress.fraction < 1) {
            progress.totalSize = progress.currentSize;
            progress.fraction = 1;
            final Progress copy = copyOf(progress);
            HttpUtils.runOnUiThread(() -> downloadProgress(copy));
        }
        return file;
    }

    private static Progress copyOf(Progress p) {
        Progress c = new Progress();
        c.fraction = p.fraction;
        c.currentSize = p.currentSize;
        c.totalSize = p.totalSize;
        c.speed = p.speed;
        return c;
    }
}
