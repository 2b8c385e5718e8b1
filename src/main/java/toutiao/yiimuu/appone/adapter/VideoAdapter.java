/*
 * Binds a video news row. It hides the generic flag and title, then shows the duration, a source
 * line of author and relative time, the play and comment counts, the video title and a thumbnail.
 * createHolder inflates the video layout, and VideoHolder.bind fills it before registering the
 * article click through ArticleHelper. The flag, duration and video-title views are used without
 * null checks, so the layout must contain them.
 */
package toutiao.yiimuu.appone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.util.TimeUtils;

public final class VideoAdapter extends me.drakeet.multitype.ItemViewBinder<NewsModels.NewsInfo, RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, NewsModels.NewsInfo item) {
        bindHolder((VideoAdapter.VideoHolder) holder, (NewsModels.NewsInfo) item);
    }

    protected VideoHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.items_home_content_video, parent, false);
        return new VideoHolder(view);
    }

    protected void bindHolder(VideoHolder holder, NewsModels.NewsInfo item) {
        holder.bind(item);
    }



    public static final class VideoHolder extends RecyclerView.ViewHolder {
        public VideoHolder(View itemView) {
            super(itemView);
        }

        public final void bind(NewsModels.NewsInfo info) {
            if (itemView != null) {
                ImageView image_video_flag = (ImageView) itemView.findViewById(R.id.image_video_flag);
                // The generic flag and title are hidden; this row shows its title in video_title
                // further down.
                image_video_flag.setVisibility(View.GONE);
                TextView title = (TextView) itemView.findViewById(R.id.title);
                if (title != null) {
                    title.setVisibility(View.GONE);
                }

                TextView tv_duration = (TextView) itemView.findViewById(R.id.video_duration);
                tv_duration.setVisibility(View.VISIBLE);
                TextView video_duration = (TextView) itemView.findViewById(R.id.video_duration);
                // Duration is in seconds, with null treated as 0. Multiplying by 1000 gives
                // milliseconds, e.g. 90 becomes 90,000 ms before formatDuration.
                video_duration.setText((CharSequence) TimeUtils.formatDuration(Long.valueOf((info.getVideoDuration() != null ? info.getVideoDuration() : 0) * 1000L)));
                TextView tv_video_source = (TextView) itemView.findViewById(R.id.tv_video_source);
                if (tv_video_source != null) {
                    Context context = itemView.getContext();
                    int re = R.string.format_search_item_source_time;
                    // The author and the relative time fill the two-argument format resource.
                    // Publish time is in seconds and falls back to the current second when null.
                    Object[] args0 = new Object[]{info.getArticleAuthor(), TimeUtils.formatRelativeTime((info.getPublishTime() != null ? info.getPublishTime() : System.currentTimeMillis() / (long)1000) * (long)1000)};
                    String text = context.getString(re, args0);
                    tv_video_source.setText((CharSequence) text);
                }

                RelativeLayout in_video_layout = (RelativeLayout) itemView.findViewById(R.id.in_video_layout);
                if (in_video_layout != null) {
                    in_video_layout.setVisibility(View.VISIBLE);
                }

                TextView tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
                if (tv_play_count != null) {
                    // The view count is used as the text directly, with no formatting.
                    tv_play_count.setText((CharSequence) info.getViewCount());
                }

                TextView tv_video_comment = (TextView) itemView.findViewById(R.id.tv_video_comment);
                if (tv_video_comment != null) {
                    // A null comment count shows as 0.
                    Object args = info.getCommentsCount() != null ? info.getCommentsCount() : 0;
                    tv_video_comment.setText((CharSequence) String.valueOf(args));
                }

                TextView video_title = (TextView) itemView.findViewById(R.id.video_title);
                video_title.setText((CharSequence) info.getArticleTitle());
                ArrayList<String> list = ArticleHelper.INSTANCE.parseImageUrls(info.getImageUrl());//获取视频图片
                // no image leaves the url empty
                String thumbUrl = "";
                // Only the first URL is used, and the catch also covers a null list.
                try {
                    thumbUrl = list.get(0);
                } catch (Exception e) {
                }
                // Uses loadImageView, not the placeholder variant used by the other rows.
                GlideMassage.loadImageView(itemView.getContext(), thumbUrl, (ImageView) itemView.findViewById(R.id.video_thumb));
                // Both the row and the item reach the click binding through weak references.
                ArticleHelper.INSTANCE.bindArticleClick((WeakReference)(new WeakReference((Object)itemView)), (WeakReference)(new WeakReference((Object)info)));
            }
        }

    }
}
