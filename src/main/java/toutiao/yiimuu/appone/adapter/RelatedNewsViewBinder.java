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
 * Binds a NewsModels2.Info row with a title, its source and one thumbnail (the first one); a tap
 * opens the item through ArticleHelper.
 */
public final class RelatedNewsViewBinder extends ItemViewBinder<NewsModels2.Info, RelatedNewsViewBinder.RelatedViewHolder> {

    public static final class RelatedViewHolder extends RecyclerView.ViewHolder {

        public RelatedViewHolder(View itemView) {
            super(itemView);
        }

        public final void bindRelated(NewsModels2.Info info) {
            View root = this.itemView;
            TextView title = (TextView) root.findViewById(R.id.title);
            if (title != null) {
                title.setText(info.getTitle());
            }
            TextView source = (TextView) root.findViewById(R.id.tv_source);
            if (source != null) {
                source.setText(info.getSource());
            }
            List<NewsModels2.Info.Thumbnail> thumbnails = info.getThumbnails();
            ImageView image = (ImageView) root.findViewById(R.id.image_c);
            if (thumbnails != null && !thumbnails.isEmpty()) {
                GlideMassage.loadImageViewLoading(root.getContext(), thumbnails.get(0).getUrl(), image, R.drawable.ic_banner_image_null);
            } else {
                image.setImageResource(R.drawable.ic_banner_image_null);
            }
            ImageView closeView = (ImageView) root.findViewById(R.id.image_close);
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
            ArticleHelper.Companion.bindItemView(new WeakReference<View>(root), new WeakReference<NewsModels2.Info>(info));
        }
    }

    @Override
    protected RelatedViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RelatedViewHolder(inflater.inflate(R.layout.itmes_home_content_one, parent, false));
    }

    @Override
    protected void onBindViewHolder(RelatedViewHolder holder, NewsModels2.Info item) {
        holder.bindRelated(item);
    }
}
