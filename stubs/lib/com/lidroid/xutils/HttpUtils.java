/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the download the
 * app calls. It fetches the URL over HTTP on a worker thread into the target file and reports on
 * the main thread, as xUtils does.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into the file target; params are not used. Without autoResume the file is
     * written from the start. The file keeps the target name: xUtils' autoRename (taking the name
     * the server sends) is not done, so callers find the file where they asked for it.
     */
    public void download(final String url, final String target, final RequestParams params,
                         final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                File file = new File(target);
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    final int code = connection.getResponseCode();
                    if (code >= 300) {
                        fail(callback, new HttpException(code, connection.getResponseMessage()));
                        return;
                    }
                    final long total = connection.getContentLength();
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long current = 0;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file, false)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            final long loaded = current;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoading(total, loaded, false);
                                }
                            });
                        }
                    }
                    final ResponseInfo<File> info = new ResponseInfo<>(code, file);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    fail(callback, new HttpException(e.getMessage(), e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static void fail(final RequestCallBack<File> callback, final HttpException error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, error.getMessage());
            }
        });
    }
}
