package toutiao.yiimuu.appone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels2;

/**
 * Binds a NewsModels2.Info with one large image (imgType 2): title, first thumbnail, source, time; a click opens the item through ArticleHelper.
 */
public final class ImageItemViewBinder extends ItemViewBinder<NewsModels2.Info, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.items_home_content_big, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, NewsModels2.Info info) {
        RelatedNewsViewBinder.bindRow(holder.itemView, info, R.id.image_big, R.id.tv_big_source);
    }
}
