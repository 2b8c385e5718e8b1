/*
 * Binds recommended-article entries of NewsModels2.Info for a multitype RecyclerView list.
 * onCreateViewHolder inflates item_picset_recommend_item into a RecommendViewHolder, and
 * onBindViewHolder passes each item to bindRecommend. bindRecommend loads the first thumbnail,
 * sets the title and hands the view and item to ArticleHelper.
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

public final class RecommendItemBinder extends ItemViewBinder<NewsModels2.Info, RecyclerView.ViewHolder> {


    public static final class RecommendViewHolder extends RecyclerView.ViewHolder {


        public RecommendViewHolder(View itemView) {
            super(itemView);
        }

        public final void bindRecommend(NewsModels2.Info item) {
            View root = this.itemView;
            if (root != null) {
                Context context = root.getContext();
                String imageUrl = "";


                try {
                    // Only the first thumbnail URL is used; a null or empty list throws inside the
                    // try and the URL stays empty.
                    List<NewsModels2.Info.Thumbnail> thumbnails = item.getThumbnails();

                    imageUrl = thumbnails.get(0).getUrl();
                } catch (Exception ignored) {

                }
                // Plain loadImageView is used here with no drawable argument, unlike the picset
                // and three-image binders.
                GlideMassage.loadImageView(context, imageUrl, (ImageView) root.findViewById(R.id.recommend_image));
                TextView titleView = (TextView) root.findViewById(R.id.recommend_title);
                if (titleView != null) {
                    titleView.setText((CharSequence) item.getTitle());
                }

                // Root and item are wrapped in WeakReferences before they are passed to
                // ArticleHelper.
                ArticleHelper.Companion.bindItemView(new WeakReference<View>(root), new WeakReference<NewsModels2.Info>(item));
            }

        }
    }

    protected RecommendViewHolder inflateRecommendItem(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.item_picset_recommend_item, parent, false);
        return new RecommendViewHolder(view);
    }

    protected void bindRecommendItem( RecommendViewHolder holder,  NewsModels2.Info item) {
        holder.bindRecommend(item);    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

        return (RecyclerView.ViewHolder) this.inflateRecommendItem(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,NewsModels2.Info item) {
        // The cast holds because the holders passed here come from this binder's own
        // onCreateViewHolder.
        this.bindRecommendItem((RecommendViewHolder)holder, (NewsModels2.Info)item);
    }
}
