/*
 * Binds a news item into a list row with one thumbnail, a title, the author, a comment count and a
 * relative publish time. onCreateViewHolder inflates the row through createHolder, and
 * onBindViewHolder hands each item to SingleImageHolder.bind. bind fills the views, hides the
 * close icon and registers the article click through ArticleHelper.
 */
package toutiao.yiimuu.appone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.util.TimeUtils;

public final class SingleImageAdapter extends me.drakeet.multitype.ItemViewBinder<NewsModels.NewsInfo, RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, NewsModels.NewsInfo item) {
        bindHolder((SingleImageHolder) holder, (NewsModels.NewsInfo) item);
    }

    protected SingleImageHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itmes_home_content_one, parent, false);

        return new SingleImageHolder(view);
    }

    protected void bindHolder(SingleImageHolder holder, NewsModels.NewsInfo item) {
        holder.bind(item);
    }



    /**
     * Holds no state of its own; each bind rewrites every view it finds, so a reused row shows
     * only the new item's data.
     */
    public static final class SingleImageHolder extends RecyclerView.ViewHolder {
        public SingleImageHolder(View itemView) {
            super(itemView);
        }

        public final void bind(NewsModels.NewsInfo info) {
            if (itemView != null) {
                TextView tv = (TextView) itemView.findViewById(R.id.title);
                if (tv != null) {
                    tv.setText((CharSequence) info.getArticleTitle());
                }

                ArrayList list;
                // The image field is parsed into a list of URLs, and only the first one is shown.
                ArrayList urls = list = ArticleHelper.INSTANCE.parseImageUrls(info.getImageUrl());
                boolean hasImage = false;
                // XOR with true negates, so hasImage is true exactly when the list holds at least
                // one URL.
                if (((Collection) list).isEmpty() ^ true) {
                    hasImage = true;
                }

                if (hasImage) {
                    // Loads the first URL with the placeholder shown while loading. An empty list
                    // sets the placeholder directly, so a reused row never keeps an older image.
                    GlideMassage.loadImageViewLoading(itemView.getContext(), (String) urls.get(0), (ImageView) itemView.findViewById(R.id.image_c), R.drawable.ic_banner_image_null);
                } else {
                    ((ImageView) itemView.findViewById(R.id.image_c)).setImageResource(R.drawable.ic_banner_image_null);
                }

                TextView source = (TextView) itemView.findViewById(R.id.tv_source);
                if (source != null) {
                    source.setText((CharSequence) info.getArticleAuthor());
                }

                TextView comment = (TextView) itemView.findViewById(R.id.tv_comment);
                if (comment != null) {
                    comment.setVisibility(View.VISIBLE);
                }

                // The same view as above, found again. A null comment count shows as "0 评论".
                TextView commentText = (TextView) itemView.findViewById(R.id.tv_comment);
                if (commentText != null) {
                    StringBuilder builder = new StringBuilder();
                    Integer commentsCount = info.getCommentsCount();
                    int count = 0;
                    if (commentsCount != null) {
                        count = commentsCount.intValue();
                    }

                    commentText.setText((CharSequence) builder.append(count).append(" 评论").toString());
                }

                TextView time = (TextView) itemView.findViewById(R.id.tv_time);
                if (time != null) {
                    time.setVisibility(View.VISIBLE);
                }

                TextView timeText = (TextView) itemView.findViewById(R.id.tv_time);
                if (timeText != null) {
                    Long publishTime = info.getPublishTime();
                    long millis;
                    if (publishTime != null) {
                        // Publish time is stored in seconds, e.g. 1700 becomes 1,700,000 ms.
                        millis = publishTime.longValue() * 1000L;
                    } else {
                        // Without a publish time the current time is used, truncated to the whole
                        // second: 1,234,567 ms becomes 1,234,000 ms.
                        millis = System.currentTimeMillis() / 1000L * 1000L;
                    }

                    timeText.setText((CharSequence) TimeUtils.formatRelativeTime(millis));
                }

                ImageView image_close = (ImageView) itemView.findViewById(R.id.image_close);
                if (image_close != null) {
                    // The close icon is hidden on every row of this type.
                    image_close.setVisibility(View.GONE);
                }
                // The row view and the item reach the click binding only through weak references.
                ArticleHelper.INSTANCE.bindArticleClick(new WeakReference<>(itemView), new WeakReference<>(info));
            }
        }
    }
}
