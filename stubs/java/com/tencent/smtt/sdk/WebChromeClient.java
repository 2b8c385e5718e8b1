// Stand-in for the Tencent X5 web engine (com.tencent.smtt): browser-chrome callbacks of a WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }
}
