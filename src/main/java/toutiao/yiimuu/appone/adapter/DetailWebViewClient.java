/*
 * A WebViewClient for the detail WebView that cancels any load that hits an SSL error and resumes
 * JavaScript timers once a page finishes.
 */
package toutiao.yiimuu.appone.adapter;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DetailWebViewClient extends WebViewClient{
    /**
     * Package-private, so only classes in this package can create it.
     */
    DetailWebViewClient(){
        super();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling tells the WebView not to proceed with the failed connection.
        if (handler != null) {
            handler.cancel();
        }
    }

    /**
     * resumeTimers is process-wide: it resumes JavaScript timers in every WebView.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view != null) {
            view.resumeTimers();
        }
    }
}
