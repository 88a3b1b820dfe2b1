// Stand-in for xUtils' HttpUtils: a small working file download with HttpURLConnection on its own
// thread. autoResume continues a partial file with a Range request; autoRename saves under the
// name the server gives in Content-Disposition. The callback hears the outcome on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each call starts a new thread rather than a shared pool, and only success or failure is
 * reported. Unlike xUtils, download gives back no HttpHandler to cancel with, and the callback
 * gets no onStart or onLoading progress.
 */
public class HttpUtils {
    private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]+)\"?");
    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = fetch(url, new File(target), autoResume, autoRename);
                    final ResponseInfo<File> info = new ResponseInfo<File>(file);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(info);
                        }
                    });
                } catch (final HttpException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }, "xutils-download").start();
    }

    private static File fetch(String url, File file, boolean autoResume, boolean autoRename) throws HttpException {
        int status = 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            long have = autoResume && file.exists() ? file.length() : 0;
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            status = c.getResponseCode();
            if (status >= 300) {
                throw new HttpException(status, "HTTP " + status + " for " + url, null);
            }
            boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            String disposition = c.getHeaderField("Content-Disposition");
            Matcher m = disposition == null ? null : FILENAME.matcher(disposition);
            if (autoRename && m != null && m.find()) {
                File renamed = new File(file.getParentFile(), new File(m.group(1)).getName());
                if (file.renameTo(renamed)) {
                    return renamed;
                }
            }
            return file;
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException(status, e.toString(), e);
        }
    }
}
