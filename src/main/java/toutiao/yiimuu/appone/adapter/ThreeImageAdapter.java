/*
 * Binds a news row with three thumbnails, a title, the author, a comment count, a hot flag and a
 * relative publish time. createHolder inflates the row and ThreeImageHolder.bind fills it. The
 * image field is parsed into URLs, and the first three fill the three image views in order. Any
 * slot without a URL loads an empty string, so its placeholder appears. The close icon is hidden
 * and the article click is registered through ArticleHelper.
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

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.util.TimeUtils;

public final class ThreeImageAdapter extends me.drakeet.multitype.ItemViewBinder<NewsModels.NewsInfo, RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, NewsModels.NewsInfo item) {
        bindHolder((ThreeImageAdapter.ThreeImageHolder) holder, (NewsModels.NewsInfo) item);
    }

    protected ThreeImageHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itmes_home_content_two, parent, false);
        return new ThreeImageHolder(view);
    }

    protected void bindHolder(ThreeImageHolder holder, NewsModels.NewsInfo item) {
        holder.bind(item);
    }


    public static final class ThreeImageHolder extends RecyclerView.ViewHolder {
        public ThreeImageHolder(View itemView) {
            super(itemView);
        }

        public final void bind(NewsModels.NewsInfo info) {
            // Starts false on every bind, so the flag shows only when this item is marked hot.
            boolean hot = false;
            if (itemView != null) {
                TextView tv = (TextView) itemView.findViewById(R.id.title);
                if (tv != null) {
                    tv.setText((CharSequence) info.getArticleTitle());
                }

                // May hold fewer than three URLs, so each index is read separately below.
                ArrayList<String> list = ArticleHelper.INSTANCE.parseImageUrls(info.getImageUrl());

                // a missing image leaves the url empty so the placeholder shows
                String firstUrl = "";
                // The catch covers an index past the end and also a null list, since both throw.
                // For example, a two-URL list fills slots one and two and leaves the third empty.
                try {
                    firstUrl = list.get(0);
                } catch (Exception e) {
                }
                GlideMassage.loadImageViewLoading(itemView.getContext(), firstUrl, (ImageView) itemView.findViewById(R.id.image_c_1), R.drawable.ic_banner_image_null);

                String secondUrl = "";
                // The second slot is handled the same way as the first.
                try {
                    secondUrl = list.get(1);
                } catch (Exception e) {
                }
                GlideMassage.loadImageViewLoading(itemView.getContext(), secondUrl, (ImageView) itemView.findViewById(R.id.image_c_2), R.drawable.ic_banner_image_null);
                String thirdUrl = "";
                // The third slot is handled the same way; it stays empty for lists shorter than
                // three.
                try {
                    thirdUrl = list.get(2);
                } catch (Exception e) {
                }
                GlideMassage.loadImageViewLoading(itemView.getContext(), thirdUrl, (ImageView) itemView.findViewById(R.id.image_c_3), R.drawable.ic_banner_image_null);

                TextView source = (TextView) itemView.findViewById(R.id.tv_source);
                if (source != null) {
                    source.setText((CharSequence) info.getArticleAuthor());
                }

                TextView comment = (TextView) itemView.findViewById(R.id.tv_comment);
                if (comment != null) {
                    comment.setVisibility(View.VISIBLE);
                }

                // A null comment count shows as "0 评论".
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

                ImageView flag = (ImageView) itemView.findViewById(R.id.image_flag);
                if (flag != null) {
                    Integer articleHot = info.getArticleHot();
                    // Only an articleHot of exactly 1 shows the flag; null or any other value
                    // hides it.
                    if (articleHot != null) {
                        if (articleHot == 1) {
                            hot = true;
                        }
                    }

                    if (hot) {
                        flag.setVisibility(View.VISIBLE);
                    } else {
                        flag.setVisibility(View.GONE);
                    }
                }

                TextView timeText = (TextView) itemView.findViewById(R.id.tv_time);
                if (timeText != null) {
                    Long publishTime = info.getPublishTime();
                    // Seconds are converted to milliseconds, e.g. 1700 becomes 1,700,000. Without
                    // a time, the current instant truncated to the whole second is shown.
                    if (publishTime != null) {
                        long millis = publishTime.longValue() * (long)1000;
                        timeText.setText((CharSequence) TimeUtils.formatRelativeTime(millis));
                    } else {
                        timeText.setText((CharSequence) TimeUtils.formatRelativeTime(System.currentTimeMillis() / 1000L * 1000L));
                    }
                }

                ImageView image_close = (ImageView) itemView.findViewById(R.id.image_close);
                if (image_close != null) {
                    // The close icon is hidden on every row of this type.
                    image_close.setVisibility(View.GONE);
                }
                // Both the row and the item are passed to the click binding as weak references.
                ArticleHelper.INSTANCE.bindArticleClick(new WeakReference<>(itemView), new WeakReference<>(info));
            }
        }

    }

}
