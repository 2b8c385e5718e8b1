/*
 * Exposes two methods to JavaScript in a WebView and forwards both to an optional listener. With
 * no listener, the detail query returns null and the ready signal is ignored.
 */
package toutiao.yiimuu.appone.web;

import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

/**
 * 供 WebView 中 JS 调用的接口
 */
public final class JsBridge
{

    /**
     * May be null. Both bridge methods check for null before calling it.
     */
    @Nullable
    private final Listener listener;


    /**
     * Builds a bridge without a listener, so script calls have no effect.
     */
    public JsBridge()
    {
       this(null);
    }

    public JsBridge(@Nullable Listener listener)
    {
        this.listener = listener;
    }

    @JavascriptInterface
    public final String loadYMNewsDetail()
    {
        // Script receives null when there is no listener or when the listener itself returns null.
        return listener !=null ? listener.getNewsDetail() : null;
    }

    @JavascriptInterface
    public final void YLloadReady(String msg)
    {
        if (listener != null)
        {
            // Only the exact string "success" counts as true. Any other value, including null,
            // reports false.
            listener.onStateChanged("success".equals(msg));
        }
    }


    /**
     * Both methods may be called from the WebView's JavaScript bridge thread rather than the UI
     * thread.
     */
    public interface Listener
    {
        String getNewsDetail();

        void onStateChanged(boolean isAdSuccess);
    }
}
