// Stand-in for the Tencent X5 (smtt) WebSettings: hands each setting on to the platform WebView's
// settings; the application-cache settings, which the platform no longer has, do nothing.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    /**
     * SINGLE_COLUMN is the only choice in this stub, unlike X5, whose LayoutAlgorithm also has
     * NORMAL and NARROW_COLUMNS. The value is mapped by name onto the platform's enum.
     */
    public enum LayoutAlgorithm {
        SINGLE_COLUMN
    }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings platform) {
        s = platform;
    }

    public void setJavaScriptEnabled(boolean flag) {
        s.setJavaScriptEnabled(flag);
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }

    public void setDomStorageEnabled(boolean flag) {
        s.setDomStorageEnabled(flag);
    }

    public void setSupportZoom(boolean support) {
        s.setSupportZoom(support);
    }

    public void setDisplayZoomControls(boolean enabled) {
        s.setDisplayZoomControls(enabled);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    public void setUseWideViewPort(boolean use) {
        s.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        s.setLoadWithOverviewMode(overview);
    }

    public void setDatabaseEnabled(boolean flag) {
        s.setDatabaseEnabled(flag);
    }

    public void setDatabasePath(String path) {
        s.setDatabasePath(path);
    }

    public void setAllowFileAccess(boolean allow) {
        s.setAllowFileAccess(allow);
    }

    public void setAppCachePath(String path) {
    }

    public void setAppCacheEnabled(boolean flag) {
    }
}
