/*
 * Binds text-only feed entries of NewsModels2.Info for a multitype RecyclerView list, with no
 * image loading. onCreateViewHolder inflates itmes_home_content_text into a TextViewHolder, and
 * onBindViewHolder routes each item to bindText. bindText sets the title and source, hides the
 * close button and hands the view and item to ArticleHelper.
 */
package toutiao.yiimuu.appone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels2;

public final class TextItemBinder extends ItemViewBinder<NewsModels2.Info, RecyclerView.ViewHolder> {


    public static final class TextViewHolder extends RecyclerView.ViewHolder {


        public TextViewHolder(View itemView) {
            super(itemView);
        }


        public final void bindText(NewsModels2.Info info) {
            View root = this.itemView;
            if (root != null) {
                TextView textView = (TextView) root.findViewById(R.id.title);
                if (textView != null) {
                    textView.setText((CharSequence) info.getTitle());
                }

                // The same TextView variable is reused for the source; each lookup is
                // null-checked, so a layout without that id is simply skipped.
                textView = (TextView) root.findViewById(R.id.tv_source);
                if (textView != null) {
                    textView.setText((CharSequence) info.getSource());
                }

                // The close icon is hidden on every bind, so a recycled holder never shows it.
                ImageView closeView = (ImageView) root.findViewById(R.id.image_close);
                if (closeView != null) {
                    closeView.setVisibility(View.GONE);
                }
                // Root and item are passed to ArticleHelper as WeakReferences.
                ArticleHelper.Companion.bindItemView(new WeakReference<View>(root), new WeakReference<NewsModels2.Info>(info));
            }

        }
    }

    protected TextViewHolder inflateTextItem(LayoutInflater inflater, ViewGroup parent) {

        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.itmes_home_content_text, parent, false);
        return new TextViewHolder(view);
    }

    protected void bindTextItem( TextViewHolder holder,  NewsModels2.Info item) {

        holder.bindText(item);    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,ViewGroup parent) {


        return (RecyclerView.ViewHolder) this.inflateTextItem(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,NewsModels2.Info item) {
        // The cast holds because the holders passed here come from this binder's own
        // onCreateViewHolder.
        this.bindTextItem((TextViewHolder)holder, (NewsModels2.Info)item);
    }
}
