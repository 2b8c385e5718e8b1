/*
 * Binds video feed entries of NewsModels2.Info for a multitype RecyclerView list, using the
 * items_home_content_video layout that VideoCardBinder also inflates. onCreateViewHolder builds a
 * VideoItemViewHolder, and onBindViewHolder routes each item to bindVideo. bindVideo hides the
 * video flag and the plain title, then shows a formatted duration, a source-and-time line, the
 * video title and the first thumbnail. It ends by handing the view and item to ArticleHelper.
 */
package toutiao.yiimuu.appone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;

import java.lang.ref.WeakReference;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels2;
import toutiao.yiimuu.appone.util.TimeUtils;

public final class VideoItemBinder extends ItemViewBinder<NewsModels2.Info, RecyclerView.ViewHolder> {



        public static final class VideoItemViewHolder extends RecyclerView.ViewHolder {


            public VideoItemViewHolder(View itemView) {
                super(itemView);
            }

            public final void bindVideo(NewsModels2.Info info) {
                View root = this.itemView;
                if (root != null) {
                    // image_video_flag, video_duration and video_title are used without null
                    // checks, so the layout must define them; title and tv_video_source are
                    // checked.
                    ImageView videoFlag = (ImageView) root.findViewById(R.id.image_video_flag);
                    videoFlag.setVisibility(View.GONE);
                    TextView textView = (TextView) root.findViewById(R.id.title);
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }

                    textView = (TextView) root.findViewById(R.id.video_duration);
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) root.findViewById(R.id.video_duration);
                    Integer duration;
                    // A null duration becomes 0; multiplying by 1000L widens to long before the
                    // product, so 125 seconds gives 125000 ms and the result cannot overflow int.
                    int durationSeconds = (duration = info.getDuration()) != null ? duration.intValue() : 0;

                    String text = TimeUtils.formatDuration(Long.valueOf(durationSeconds * 1000L));

                    textView.setText((CharSequence) text);
                    textView = (TextView) root.findViewById(R.id.tv_video_source);
                    if (textView != null) {
                        String source = info.getSource();
                        String publishTime = info.getPublishTime();
                        // Source and publish time fill the two arguments of the
                        // format_search_item_source_time resource.
                        text = root.getContext().getString(R.string.format_search_item_source_time, source, publishTime);
                        textView.setText ((CharSequence) text);
                    }

                    textView = (TextView) root.findViewById(R.id.video_title);
                    textView.setText((CharSequence) info.getTitle());
                    Context context = root.getContext();
                    // The text variable is reused for the thumbnail URL and reset to empty first,
                    // so a failed lookup does not pass the source-and-time line as a URL.
                    text = "";

                    try {
                      List<NewsModels2.Info.Thumbnail> thumbnails = info.getThumbnails();

                        // A null or empty thumbnail list throws here, and the empty URL is what
                        // gets passed to the loader.
                        text = thumbnails.get(0).getUrl();
                    } catch (Exception ignored) {

                    }

                    GlideMassage.loadImageView(context, text, (ImageView) root.findViewById(R.id.video_thumb));
                    // Root and item are passed to ArticleHelper as WeakReferences.
                    ArticleHelper.Companion.bindItemView(new WeakReference<View>(root), new WeakReference<NewsModels2.Info>(info));
                }


            }
        }


        protected VideoItemViewHolder inflateVideoItem(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.items_home_content_video, parent, false);
            return new VideoItemViewHolder(view);
        }


    protected void bindVideoItem( VideoItemViewHolder holder,  NewsModels2.Info item) {
        holder.bindVideo(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,ViewGroup parent) {

        return (RecyclerView.ViewHolder) this.inflateVideoItem(inflater, parent);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,NewsModels2.Info item) {
        // The cast holds because the holders passed here come from this binder's own
        // onCreateViewHolder.
        this.bindVideoItem((VideoItemViewHolder)holder, (NewsModels2.Info)item);
    }
}
