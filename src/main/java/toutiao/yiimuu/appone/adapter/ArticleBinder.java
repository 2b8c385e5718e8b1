/*
 * Fills a content row from a NewsFeed.NewsDetail and routes a tap using the item's fields.
 * hasVideo chooses which title and author are shown. Together with cateName and url, it also
 * chooses the screen a tap opens. The view holder does all the binding; the binder only inflates
 * the row and passes each item to bindArticle.
 */
package toutiao.yiimuu.appone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.utils.GsonUtil;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.main.home.details.news.NewDetailsActivity;
import toutiao.yiimuu.appone.main.home.details.video.VideoDetail2Activity;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;

/**
 * Binds an own-server item (NewsFeed.NewsDetail, the operator items put at the head of the 163 feed): title, author
 * and first image (the video image for videos). A tap opens it as the own feed does: cateName "myad" with a url in
 * the web page, hasvideo 0 in the article detail, anything else in the video detail.
 */
public final class ArticleBinder extends ItemViewBinder<NewsFeed.NewsDetail, ArticleBinder.ArticleViewHolder> {

    public static final class ArticleViewHolder extends RecyclerView.ViewHolder {

        public ArticleViewHolder(View itemView) {
            super(itemView);
        }

        public final void bindArticle(final NewsFeed.NewsDetail item) {
            View root = this.itemView;
            // Only a hasVideo of exactly 0 counts as an article. Null or any other value shows the
            // video title and author.
            boolean article = item.getHasVideo() != null && item.getHasVideo() == 0;
            ((TextView) root.findViewById(R.id.title)).setText(article ? item.getArticleTitle() : item.getVideoTitle());
            ((TextView) root.findViewById(R.id.tv_source)).setText(article ? item.getArticleAuthor() : item.getVideoAuthor());
            List<String> images = ArticleHelper.INSTANCE.parseImageUrls(item.getImageUrls());
            // parseImageUrls never returns null, so an empty list falls back to the video image.
            // An image_url holding the array ["a", "b"] shows a.
            String imageUrl = !images.isEmpty() ? images.get(0) : item.getVideoImage();
            GlideMassage.loadImageViewLoading(root.getContext(), imageUrl, (ImageView) root.findViewById(R.id.image_c), R.drawable.ic_banner_image_null);
            // The row layout's close button is hidden for these items.
            root.findViewById(R.id.image_close).setVisibility(View.GONE);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // The myad branch needs a non-empty url. A myad item without one falls through
                    // to the hasVideo checks.
                    if ("myad".equals(item.getCateName()) && !TextUtils.isEmpty(item.getUrl())) {
                        TBwebActivity.openUrl(context, item.getUrl());
                    } else if (item.getHasVideo() != null && item.getHasVideo() == 0 && context instanceof Activity) {
                        // The article detail needs an Activity context, so a hasVideo 0 item in
                        // any other context goes to the video detail. The adapter position is read
                        // at tap time, and a null cateName is sent as an empty string.
                        context.startActivity(NewDetailsActivity.newIntent((Activity) context, getAdapterPosition(), item.getNewsId() + "",
                                String.valueOf(item.getCommentsCount()), item.getShortName(), item.getCateName() != null ? item.getCateName() : ""));
                    } else {
                        Intent intent = new Intent(context, VideoDetail2Activity.class);
                        // The video detail receives the whole item serialised to JSON under this
                        // extra key.
                        intent.putExtra("intent:newDetail:json", GsonUtil.GsonString(item));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected ArticleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ArticleViewHolder(inflater.inflate(R.layout.itmes_home_content_one, parent, false));
    }

    @Override
    protected void onBindViewHolder(ArticleViewHolder holder, NewsFeed.NewsDetail item) {
        holder.bindArticle(item);
    }
}
