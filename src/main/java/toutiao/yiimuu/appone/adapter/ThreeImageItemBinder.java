/*
 * Binds three-image feed entries of NewsModels2.Info for a multitype RecyclerView list.
 * onCreateViewHolder inflates itmes_home_content_two into a ThreeImageViewHolder, and
 * onBindViewHolder routes each item to bindThreeImage. bindThreeImage fills the title and loads
 * thumbnails 0, 1 and 2 into three image slots. It then sets source and publish time, hides the
 * comment count, flag and close icons, and hands the view and item to ArticleHelper.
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

public final class ThreeImageItemBinder extends ItemViewBinder<NewsModels2.Info, RecyclerView.ViewHolder> {



        public static final class ThreeImageViewHolder extends RecyclerView.ViewHolder {


            public ThreeImageViewHolder(View itemView) {
                super(itemView);
            }


            public final void bindThreeImage(NewsModels2.Info info) {
                View root = this.itemView;
                if (root != null) {
                    TextView textView = (TextView) root.findViewById(R.id.title);
                    if (textView != null) {
                        textView.setText((CharSequence) info.getTitle());
                    }

                    Context context = root.getContext();
                    // Each of the three slots reads its own thumbnail index inside its own try, so
                    // one failed lookup affects only that slot.
                    String imageUrl = "";


                    try {
                        List<NewsModels2.Info.Thumbnail> thumbnails = info.getThumbnails();

                        imageUrl = thumbnails.get(0).getUrl();
                    } catch (Exception ignored) {

                    }
                    // ic_banner_image_null is passed as the extra drawable argument with each of
                    // the three loads.
                    GlideMassage. loadImageViewLoading(context, imageUrl, (ImageView) root.findViewById(R.id.image_c_1),R.drawable.ic_banner_image_null);
                    context = root.getContext();
                    // Resetting the URL before the next lookup keeps a failed read of index 1 from
                    // reusing the index 0 URL.
                    imageUrl = "";


                    try {
                     List<NewsModels2.Info.Thumbnail> thumbnails = info.getThumbnails();

                        imageUrl = thumbnails.get(1).getUrl();
                    } catch (Exception ignored) {

                    }
                    GlideMassage. loadImageViewLoading(context, imageUrl, (ImageView) root.findViewById(R.id.image_c_2),R.drawable.ic_banner_image_null);
                    context = root.getContext();
                    // Reset again for the same reason, so the third slot never inherits the second
                    // slot's URL.
                    imageUrl = "";


                    // With a list of only two thumbnails, index 2 throws here, so image_c_3 gets
                    // the empty URL while image_c_1 and image_c_2 still get real ones; a null list
                    // leaves all three empty.
                    try {
                       List<NewsModels2.Info.Thumbnail> thumbnails = info.getThumbnails();

                        imageUrl = thumbnails.get(2).getUrl();
                    } catch (Exception ignored) {

                    }
                    GlideMassage.loadImageViewLoading(context, imageUrl, (ImageView) root.findViewById(R.id.image_c_3),R.drawable.ic_banner_image_null);
                    textView = (TextView) root.findViewById(R.id.tv_source);
                    if (textView != null) {
                        textView.setText((CharSequence) info.getSource());
                    }

                    // The comment count and the flag icon are hidden on every bind, so a recycled
                    // view never keeps them visible.
                    textView = (TextView) root.findViewById(R.id.tv_comment);
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }

                    ImageView flagView = (ImageView) root.findViewById(R.id.image_flag);
                    if (flagView != null) {
                        flagView.setVisibility(View.GONE);
                    }
                    textView = (TextView) root.findViewById(R.id.tv_time);
                    if (textView != null) {
                        // The publish time is shown exactly as getPublishTime returns it, with no
                        // formatting here.
                        textView.setText((CharSequence) info.getPublishTime());
                    }

                    ImageView closeView = (ImageView) root.findViewById(R.id.image_close);
                    if (closeView != null) {
                        closeView.setVisibility(View.GONE);
                    }
                    // Root and item are passed to ArticleHelper as WeakReferences.
                    ArticleHelper.Companion.bindItemView(new WeakReference<View>(root), new WeakReference<NewsModels2.Info>(info));
                }

            }
        }


        protected ThreeImageViewHolder inflateThreeImageItem(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.itmes_home_content_two, parent, false);
            return new ThreeImageViewHolder(view);
        }

    protected void bindThreeImageItem( ThreeImageViewHolder holder,  NewsModels2.Info item) {
        holder.bindThreeImage(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {


        return (RecyclerView.ViewHolder) this.inflateThreeImageItem(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,NewsModels2.Info item) {
        // The cast holds because the holders passed here come from this binder's own
        // onCreateViewHolder.
        this.bindThreeImageItem((ThreeImageViewHolder)holder, (NewsModels2.Info)item);
    }
}
