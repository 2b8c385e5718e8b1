/*
 * Binds NewsFeed.NewsDetail video cards through a raw ItemViewBinder, so items arrive as Object
 * and are cast. The binder holds a flag and an optional ItemClickListener set at construction, and
 * bindVideoCard passes both to VideoCardViewHolder.bind on every bind. bind fills the title,
 * thumbnail, counts, author and duration, then installs two click handlers. A tap on the card
 * opens VideoDetail2Activity with the item as JSON, and a tap on the share icon reports the item
 * to the listener.
 */
package toutiao.yiimuu.appone.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.utils.GsonUtil;

import kotlin.text.StringsKt;
import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.main.home.details.video.VideoDetail2Activity;
import toutiao.yiimuu.appone.util.TimeUtils;
import toutiao.yiimuu.appone.wieght.BaseViewHolder;

public final class VideoCardBinder extends ItemViewBinder {
    // When true, the share button and the comment count are hidden
    private final boolean shareEnabled;
    /**
     * May be null; the no-argument constructor passes null, and ShareClickListener then ignores
     * share taps.
     */
    private final VideoCardBinder.ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick( NewsFeed.NewsDetail detail);
    }

    public static final class VideoCardViewHolder extends BaseViewHolder {


        public VideoCardViewHolder(View view) {
            super(view);
        }

        /**
         * Every view here is looked up without a null check, so the inflated layout must contain
         * all of these ids.
         */
        public final void bind(final NewsFeed.NewsDetail info, boolean shareEnabled, VideoCardBinder.ItemClickListener listener) {

            // The video container is shown and the plain title hidden explicitly on every bind, so
            // a recycled holder carries over neither state.
            RelativeLayout videoLayout = (RelativeLayout) this.itemView.findViewById(R.id.in_video_layout);
            videoLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) this.itemView.findViewById(R.id.video_title);
            textView.setText((CharSequence) info.getVideoTitle());
            Context context = this.itemView.getContext();
            String videoImage = info.getVideoImage();
            View view = this.itemView;
            GlideMassage.loadImageView(context, videoImage, (ImageView) view.findViewById(R.id.video_thumb));
            TextView titleView = (TextView) this.itemView.findViewById(R.id.title);
            titleView.setVisibility(View.GONE);

            textView = (TextView) this.itemView.findViewById(R.id.tv_video_comment);
            textView.setText((CharSequence) String.valueOf(info.getCommentsCount()));
            textView = (TextView) this.itemView.findViewById(R.id.tv_play_count);
            view = this.itemView;
            Resources resources = view.getResources();
             Object viewCount = info.getViewCount();
            // The view count is passed as the format argument of the format_view_count string
            // resource.
            textView.setText (resources.getString(R.string.format_view_count, viewCount));
            textView = (TextView) this.itemView.findViewById(R.id.tv_video_source);
            textView.setText((CharSequence) info.getVideoAuthor());
            textView = (TextView) this.itemView.findViewById(R.id.video_duration);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) this.itemView.findViewById(R.id.video_duration);
            // Duration is read as a string of seconds: "95" parses to 95 and becomes 95000 ms,
            // while null or non-numeric text such as "1:35" yields null, which goes to
            // formatDuration unchanged.
            String videoDuration = info.getVideoDuration();
            Long seconds;
            Long durationMillis;
            if (videoDuration != null && (seconds = StringsKt.toLongOrNull(videoDuration)) != null) {
                durationMillis = seconds * 1000L;
            } else {
                durationMillis = null;
            }
            textView.setText((CharSequence) TimeUtils.formatDuration(durationMillis));
            if (shareEnabled) {
                ImageView shareView = (ImageView) this.itemView.findViewById(R.id.image_video_share);
                shareView.setVisibility(View.GONE);
                TextView commentView = (TextView) this.itemView.findViewById(R.id.tv_video_comment);
                commentView.setVisibility(View.GONE);
            }

            // A new listener is installed on each bind and replaces the one from the holder's
            // previous item, so a tap always opens the item that is bound now.
            this.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Context context = VideoCardViewHolder.this.itemView.getContext();
                    Intent intent = new Intent(context, VideoDetail2Activity.class);
                    // The item is passed as a JSON string from GsonUtil.GsonString under the key
                    // intent:newDetail:json.
                    intent.putExtra("intent:newDetail:json", GsonUtil.GsonString(info));
                    View root = VideoCardViewHolder.this.itemView;
                    root.getContext().startActivity(intent);
                }
            }));
            View root = this.itemView;
            ImageView shareButton = (ImageView) root.findViewById(R.id.image_video_share);
            // The share handler captures the listener and item of this bind and replaces any
            // earlier handler.
            shareButton.setOnClickListener((View.OnClickListener)(new VideoCardBinder.VideoCardViewHolder.ShareClickListener(listener, info)));

        }

        /**
         * As a static nested class it holds only the two fields below and no reference to the
         * enclosing holder.
         */
        static final class ShareClickListener implements View.OnClickListener {
            final VideoCardBinder.ItemClickListener listener;
            final NewsFeed.NewsDetail item;

            @Override
            public final void onClick(View it) {
                VideoCardBinder.ItemClickListener itemClickListener = this.listener;
                // A null listener makes share taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(this.item);
                }

            }

            ShareClickListener(VideoCardBinder.ItemClickListener listener, NewsFeed.NewsDetail item) {
                this.listener = listener;
                this.item = item;
            }
        }
    }

    protected VideoCardBinder.VideoCardViewHolder inflateVideoCard(LayoutInflater inflater, ViewGroup parent) {
        LayoutInflater parentInflater;
        // Inflates from the parent's context rather than through the passed inflater; attachToRoot
        // is false because RecyclerView attaches item views itself.
        View view = (parentInflater = LayoutInflater.from(parent.getContext()))!= null?parentInflater.inflate(R.layout.items_home_content_video, parent, false):null;
        return new VideoCardViewHolder(view);
    }

    protected void bindVideoCard(VideoCardViewHolder holder,  NewsFeed.NewsDetail item) {
        holder.bind(item, this.shareEnabled, this.listener);    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

        return (RecyclerView.ViewHolder) this.inflateVideoCard(inflater, parent);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder,  Object item) {
        // The raw base class types items as Object, so any item routed to this binder that is not
        // a NewsDetail fails this cast with a ClassCastException.
        this.bindVideoCard((VideoCardViewHolder)holder, (NewsFeed.NewsDetail)item);
    }

    public VideoCardBinder(boolean shareEnabled, VideoCardBinder.ItemClickListener listener) {
        this.shareEnabled = shareEnabled;
        this.listener = listener;
    }

    /**
     * Defaults to a false flag and no listener, so share taps are ignored.
     */
    public VideoCardBinder() {
        this(false, null);
    }
}
