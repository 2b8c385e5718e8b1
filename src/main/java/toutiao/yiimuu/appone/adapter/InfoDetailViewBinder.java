/*
 * Renders one article detail as a RecyclerView row. The binder creates holders that carry the
 * fixedHeight flag and the listener, records each bound row view in viewCache, and asks the holder
 * to fill the title, the time-and-source line and the WebView. In preview mode the holder caps the
 * WebView at 400 dp and expands it when the overlay is tapped. The holder's own flag then flips to
 * true, so that holder stays expanded.
 */
package toutiao.yiimuu.appone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadario.common.utils.ScreenUtils;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels2;

/**
 * Binds the article of a NewsModels2.NewDetail: title, source and time, and the content HTML in a
 * WebView. Unless fixedHeight, the WebView starts as a 400 dp preview under the fl_web_full
 * overlay; a tap on the overlay opens the whole article and tells the listener (onDismiss).
 */
public final class InfoDetailViewBinder extends ItemViewBinder<NewsModels2.NewDetail, InfoDetailViewBinder.InfoDetailViewHolder> {

    private final boolean fixedHeight;
    private final OnDetailListener detailListener;
    /** Every item view bound so far, each once; the screen serves the detail row from here. */
    private final ArrayList<View> viewCache = new ArrayList<>();

    public InfoDetailViewBinder(boolean fixedHeight, OnDetailListener detailListener) {
        this.fixedHeight = fixedHeight;
        this.detailListener = detailListener;
    }

    public ArrayList<View> getViewCache() {
        return viewCache;
    }

    @Override
    protected InfoDetailViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_details_webview, parent, false);
        return new InfoDetailViewHolder(view, fixedHeight, detailListener);
    }

    @Override
    protected void onBindViewHolder(InfoDetailViewHolder holder, NewsModels2.NewDetail item) {
        // The contains check keeps each view once, even when the same holder is bound again, for
        // example after a change notice.
        if (!viewCache.contains(holder.itemView)) {
            viewCache.add(holder.itemView);
        }
        // Not recyclable, so the row and its loaded WebView never go to the recycled pool, and
        // this view stays the one held in viewCache.
        holder.setIsRecyclable(false);
        holder.bind(item);
    }

    public static final class InfoDetailViewHolder extends RecyclerView.ViewHolder {
        /**
         * Per-holder copy of the binder's flag. It is not final because expanding the preview sets
         * it to true for this holder only.
         */
        private boolean fixedHeight;
        private final OnDetailListener listener;

        public InfoDetailViewHolder(View itemView, boolean fixedHeight, OnDetailListener listener) {
            super(itemView);
            this.fixedHeight = fixedHeight;
            this.listener = listener;
        }

        public final void bind(NewsModels2.NewDetail detail) {
            ((TextView) itemView.findViewById(R.id.details_title)).setText(detail.getTitle());
            ((TextView) itemView.findViewById(R.id.tv_time)).setText(detail.getPublishTime() + '\t' + detail.getSource());
            final WebView webView = (WebView) itemView.findViewById(R.id.webview);
            String content = detail.getContent();
            // Null content loads an empty page instead. With a null base URL, the HTML is loaded
            // against about:blank.
            webView.loadDataWithBaseURL(null, content != null ? content : "", "text/html", "utf-8", null);
            final FrameLayout fullView = (FrameLayout) itemView.findViewById(R.id.fl_web_full);
            if (!fixedHeight) {
                Context context = itemView.getContext();
                // The same params object is captured for the click handler, which edits it again
                // to expand the WebView.
                final ViewGroup.LayoutParams webLp = webView.getLayoutParams();
                // 400 dp passed through ScreenUtils.dip2px gives the preview height in the pixel
                // unit that layout params take.
                webLp.height = (int) ScreenUtils.dip2px(context, 400.0F);
                webView.setLayoutParams(webLp);
                fullView.setVisibility(View.VISIBLE);
                fullView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks this holder as expanded, so a later bind of it skips the preview
                        // and hides the overlay.
                        fixedHeight = true;
                        // WRAP_CONTENT lets the WebView take its full content height.
                        // setLayoutParams is called again so the changed height triggers a new
                        // layout.
                        webLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        webView.setLayoutParams(webLp);
                        fullView.setVisibility(View.GONE);
                        // The listener is called unchecked, so it must be non-null whenever
                        // fixedHeight is false. It runs after the row is already expanded.
                        listener.onDismiss();
                    }
                });
            } else {
                // Fixed-height mode keeps the WebView's height from the layout and shows no
                // overlay.
                fullView.setVisibility(View.GONE);
            }
        }
    }
}
