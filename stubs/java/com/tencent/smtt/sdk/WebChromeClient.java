// Stand-in for the Tencent X5 (smtt) WebChromeClient: the page callbacks the app overrides; the
// WebView hands the platform's on to these.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
