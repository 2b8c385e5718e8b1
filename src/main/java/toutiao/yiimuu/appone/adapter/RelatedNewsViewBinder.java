/*
 * Binds one-image news rows. onBindViewHolder passes this layout's image and source ids to the
 * static bindRow. ImageItemViewBinder calls bindRow with its own ids, so both row kinds share one
 * fill routine. bindRow sets the text, loads the first thumbnail through GlideMassage, and hands
 * the root view and item to ArticleHelper for the click.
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
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels2;

/**
 * Binds a related-news row of a NewsModels2.Info with one image (imgType 1): title, first thumbnail, source, time; a click opens the item through ArticleHelper.
 */
public final class RelatedNewsViewBinder extends ItemViewBinder<NewsModels2.Info, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Anonymous subclass because RecyclerView.ViewHolder is abstract. Views are looked up in
        // bindRow on every bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.itmes_home_content_one, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, NewsModels2.Info info) {
        // These ids belong to itmes_home_content_one; another layout must pass its own ids to
        // bindRow.
        bindRow(holder.itemView, info, R.id.image_c, R.id.tv_source);
    }

    /** Title, source, time and the first thumbnail of a one-image row; a click opens the item. */
    static void bindRow(View root, NewsModels2.Info info, int imageId, int sourceId) {
        ((TextView) root.findViewById(R.id.title)).setText(info.getTitle());
        // The source and time views are null-checked, so a layout without them still binds. The
        // title view must exist.
        TextView source = (TextView) root.findViewById(sourceId);
        if (source != null) {
            source.setText(info.getSource());
        }
        TextView time = (TextView) root.findViewById(R.id.tv_time);
        if (time != null) {
            time.setText(info.getPublishTime());
        }
        List<NewsModels2.Info.Thumbnail> thumbnails = info.getThumbnails();
        // Only the first thumbnail is used. A null or empty list gives an empty URL instead of
        // throwing.
        String imageUrl = thumbnails != null && !thumbnails.isEmpty() ? thumbnails.get(0).getUrl() : "";
        GlideMassage.loadImageViewLoading(root.getContext(), imageUrl, (ImageView) root.findViewById(imageId), R.drawable.ic_banner_image_null);
        // Weak references are passed, so ArticleHelper does not keep a recycled row or its old
        // item alive through them.
        ArticleHelper.Companion.bindItemView(new WeakReference<View>(root), new WeakReference<NewsModels2.Info>(info));
    }
}
