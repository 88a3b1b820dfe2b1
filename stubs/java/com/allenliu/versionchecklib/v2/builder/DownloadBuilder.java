// Stand-in for versionchecklib's DownloadBuilder: executeMission downloads the file the update's
// address names into the app's cache folder, with HttpURLConnection on its own thread. A file
// already there is kept unless a fresh download is forced. No notification or dialog is drawn.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {
    private final UIData data;
    private boolean forceRedownload;

    public DownloadBuilder(UIData data) {
        this.data = data;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        forceRedownload = force;
        return this;
    }

    /**
     * Once the file is downloaded nothing is installed, whereas the library goes on to open the
     * installer for the APK it downloaded.
     */
    public void executeMission(Context context) {
        final String url = data.downloadUrl;
        if (url == null || url.length() == 0) {
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        final File target = new File(context.getCacheDir(), name != null ? name : "update.apk");
        if (target.exists() && !forceRedownload) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".part");
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + c.getResponseCode());
                    }
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    if (!part.renameTo(target)) {
                        throw new java.io.IOException("cannot write " + target);
                    }
                    Log.i("VersionChecker", data.title + " (" + data.content + "): " + url + " -> " + target);
                } catch (Exception e) {
                    part.delete();
                    Log.w("VersionChecker", "download failed: " + url, e);
                }
            }
        }, "version-download").start();
    }
}
