/*
 * Binds a news-detail item into a card showing the title, a relative publish time with the author,
 * and a WebView that loads an article page and exposes this item's article body to the page
 * through a JavaScript bridge. createHolder inflates the card and gives each holder the adapter's
 * flag and listener. bindHolder records the item view, pins the holder against recycling and calls
 * DetailViewHolder.bind. Unless the holder's fixedHeight is set, bind caps the WebView at 400dp
 * and shows an overlay. Once the page has reported full-screen state, a tap on the overlay
 * restores wrap-content height, hides the overlay and calls the listener's onDismiss.
 */
package toutiao.yiimuu.appone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadario.common.utils.ScreenUtils;

import java.util.ArrayList;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.util.TimeUtils;
import toutiao.yiimuu.appone.web.JsBridge;

public final class DetailWebAdapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Passed to every holder as its initial fixedHeight; true skips the 400dp cap and the overlay
     * in bind.
     */
    private boolean fullScreenEnabled;
    private final OnDetailListener detailListener;
    /**
     * Each distinct item view that has been bound, in first-bind order. The contains check in
     * bindHolder keeps duplicates out, and nothing here ever removes an entry.
     */
    private final ArrayList<View> itemViews;

    public DetailWebAdapter(boolean fullScreenEnabled, OnDetailListener onIDetailListener) {
        super();
        this.fullScreenEnabled = fullScreenEnabled;
        this.detailListener = onIDetailListener;
        itemViews = new ArrayList<>();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((DetailViewHolder) holder, (NewsModels.NewsDetail) item);
    }

    /**
     * Returns the live list itself, so callers see later additions, and any change they make
     * alters the adapter's record.
     */
    public final ArrayList<View> getItemViews() {
        return itemViews;
    }

    protected DetailViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_details_webview, parent, false);

        return new DetailViewHolder(view, this.fullScreenEnabled, this.detailListener);
    }

    protected void bindHolder(DetailViewHolder holder, NewsModels.NewsDetail item) {
        // A holder can be bound more than once; the check keeps a single entry per view.
        if (!this.itemViews.contains(holder.itemView)) {
            this.itemViews.add(holder.itemView);
        }

        // Stops RecyclerView from reusing this holder for another item, so the WebView and its
        // loaded page stay with this card.
        holder.setIsRecyclable(false);
        holder.bind(item);
    }


    public static final class DetailViewHolder extends RecyclerView.ViewHolder {
        private boolean fixedHeight;
        private boolean fullScreen;
        private final OnDetailListener listener;

        public DetailViewHolder(View itemView, boolean fixedHeight, OnDetailListener onIDetailListener) {
            super(itemView);
            this.fixedHeight = fixedHeight;
            this.listener = onIDetailListener;
        }

        public final void setFixedHeight(boolean fixedHeight) {
            this.fixedHeight = fixedHeight;
        }

        public final void bind(final NewsModels.NewsDetail info) {
            if (itemView != null) {
                TextView details_title = (TextView) itemView.findViewById(R.id.details_title);
                details_title.setText((CharSequence) String.valueOf(info.getArticleTitle()));
                TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                StringBuilder builder = new StringBuilder();
                Long publishTime = info.getPublishTime();
                // publishTime is in seconds, and a null time falls back to the current second.
                // Multiplying by 1000 gives milliseconds, e.g. 1700 s becomes 1,700,000 ms. The
                // author follows after a tab.
                tv_time.setText((CharSequence) builder.append(TimeUtils.formatRelativeTime((publishTime != null ? publishTime.longValue() : System.currentTimeMillis() / 1000L) * 1000L)).append('\t').append(info.getArticleAuthor()).toString());
                WebView webView = (WebView) itemView.findViewById(R.id.webview);
                WebSettings webSetting = webView.getSettings();
                webSetting.setAllowFileAccess(true);
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                webSetting.setSupportZoom(true);
                webSetting.setBuiltInZoomControls(false);
                webSetting.setUseWideViewPort(true);
                webSetting.setSupportMultipleWindows(false);
                webSetting.setAppCacheEnabled(true);
                webSetting.setDomStorageEnabled(true);
                // JavaScript must be on for the loaded page to reach the object registered below.
                webSetting.setJavaScriptEnabled(true);
                webSetting.setGeolocationEnabled(true);
                ((WebView) itemView.findViewById(R.id.webview)).
                        addJavascriptInterface(new JsBridge((JsBridge.Listener) (new JsBridge.Listener() {
                            // The bridge is registered under the name "android" before loadUrl,
                            // because an interface added to a WebView is visible to page script
                            // from the next page load. getNewsDetail returns this item's article
                            // content to the caller.
                            @Override
                            public String getNewsDetail() {
                                return info.getArticleContent();
                            }

                            // Stores whatever state the bridge reports; the overlay click handler
                            // below reads it to decide whether to collapse.
                            @Override
                            public void onStateChanged(boolean fs) {
                                DetailViewHolder.this.fullScreen = fs;
                            }

                        })), "android");
                WebView webview = (WebView) itemView.findViewById(R.id.webview);
                // Made visible just before the article page is loaded on the next statement.
                webview.setVisibility(View.VISIBLE);
                ((WebView) itemView.findViewById(R.id.webview)).loadUrl("https://articles.example/bd_detail.html");
                // Without fixedHeight the WebView is held to 400dp and the overlay is shown. In
                // the layout params, -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height; the
                // height is then replaced by 400dp converted to pixels.
                if (!this.fixedHeight) {
                    FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(-1, -2);
                    Context context = itemView.getContext();
                    contentLp.height = (int) ScreenUtils.dip2px(context, 400.0F);
                    WebView webview2 = (WebView) itemView.findViewById(R.id.webview);
                    webview2.setLayoutParams((ViewGroup.LayoutParams) contentLp);
                    FrameLayout fl_web_full = (FrameLayout) itemView.findViewById(R.id.fl_web_full);
                    fl_web_full.setVisibility(View.VISIBLE);
                    ((FrameLayout) itemView.findViewById(R.id.fl_web_full)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            FrameLayout fl_web_full2;
                            // Taps do nothing until the bridge has reported full-screen as true.
                            // Setting fixedHeight means later binds of this holder skip the cap.
                            // The WebView then goes back to wrap-content height and the overlay is
                            // hidden.
                            if (fullScreen) {
                                setFixedHeight(true);
                                listener.onDismiss();
                                FrameLayout.LayoutParams contentLp2 = new FrameLayout.LayoutParams(-1, -2);
                                WebView webview2 = (WebView) itemView.findViewById(R.id.webview);
                                webview2.setLayoutParams((ViewGroup.LayoutParams) contentLp2);
                                fl_web_full2 = (FrameLayout) itemView.findViewById(R.id.fl_web_full);
                                fl_web_full2.setVisibility(View.GONE);
                            }
                        }
                    }));
                }

                WebView webview2 = (WebView) itemView.findViewById(R.id.webview);
                // A new DetailWebViewClient is installed on every bind, replacing any earlier one,
                // after loadUrl has been called.
                webview2.setWebViewClient((WebViewClient) (new DetailWebViewClient()));

            }
        }
    }



}
