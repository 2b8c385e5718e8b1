/*
 * Renders picture-set feed entries of NewsModels2.Info in a RecyclerView through the multitype
 * library. onCreateViewHolder inflates the picset layout into a PicsetViewHolder, and
 * onBindViewHolder forwards each item to bindPicset. bindPicset fills the title, the source, a
 * large thumbnail and an image count, then hands the view and item to ArticleHelper. Holders are
 * reused across items, so each bind writes every field it owns again.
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

public final class PicsetItemBinder extends ItemViewBinder<NewsModels2.Info, RecyclerView.ViewHolder> {




        public static final class PicsetViewHolder extends RecyclerView.ViewHolder {


            public PicsetViewHolder(View itemView) {
                super(itemView);
            }


            public final void bindPicset(NewsModels2.Info item) {
                View root = this.itemView;
                if (root != null) {
                    TextView textView = (TextView)root.findViewById(R.id.title);
                    if (textView != null) {
                        textView.setText((CharSequence) item.getTitle());
                    }

                    textView = (TextView) root.findViewById(R.id.tv_big_source);
                    if (textView != null) {
                        textView.setText((CharSequence) item.getSource());
                    }

                    Context context = root.getContext();
                    // Stays empty if the thumbnail lookup below throws, for example when the list
                    // is null or has no entries.
                    String imageUrl = "";


                    try {
                        StringBuilder urlBuilder = new StringBuilder();
                        // The first thumbnail URL gets a query suffix holding the big-image height
                        // in pixels; with a dimension of 300px the result is
                        // <url>?imageView&thumbnail=0x300. Any exception, such as one from a null
                        // or empty list, is swallowed and the URL stays empty.
                        List<NewsModels2.Info.Thumbnail> thumbnails = item.getThumbnails();
                        // Request a thumbnail scaled to the big image height
                        imageUrl = urlBuilder.append(thumbnails.get(0).getUrl()).append("?imageView&thumbnail=0x").append(root.getResources().getDimensionPixelSize(R.dimen.big_image_height)).toString();

                    } catch (Exception ignored) {

                    }
                    // The image goes into image_big, loaded with the item view's context and with
                    // ic_banner_image_null passed as the extra drawable argument.
                    GlideMassage.loadImageViewLoading(context, imageUrl, (ImageView) root.findViewById(R.id.image_big),R.drawable.ic_banner_image_null);
                    textView = (TextView) root.findViewById(R.id.picset_title);
                    if (textView != null) {
                        // Shows the count from getNum followed by a fixed suffix, so a count of 8
                        // becomes "8" plus that suffix.
                        StringBuilder countText = (new StringBuilder()).append(item.getNum());
                        textView.setText (countText.append("图").toString());
                    }
                    // Root and item reach ArticleHelper wrapped in WeakReferences, which do not on
                    // their own keep the view or the item reachable.
                    ArticleHelper.Companion.bindItemView(new WeakReference<View>(root), new WeakReference<NewsModels2.Info>(item));
                }

            }


        }


        /**
         * attachToRoot is false so the parent's layout params apply while RecyclerView decides
         * when to attach the view.
         */
        protected PicsetViewHolder inflatePicsetItem(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.items_home_content_picset, parent, false);
            return new PicsetViewHolder(view);
        }

    protected void bindPicsetItem( PicsetViewHolder holder,  NewsModels2.Info item) {
        holder.bindPicset(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,ViewGroup parent) {

        return (RecyclerView.ViewHolder) this.inflatePicsetItem(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,NewsModels2.Info item) {
        // The cast holds because the holders this binder receives are the ones its own
        // onCreateViewHolder created.
        this.bindPicsetItem((PicsetViewHolder)holder, (NewsModels2.Info)item);
    }
}
