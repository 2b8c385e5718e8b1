/*
 * Shows a mixed list of news rows and ad rows with MultiTypeAdapter. Each item class has its
 * binders registered in a fixed order, and a linker picks one binder per item. News items choose
 * by video flag and image count; ad items choose by their type code. The ad binders share
 * viewCache and adMap with the adapter, so releaseAds can destroy every loaded ad and clear the
 * cached views. Data changes go through setNewData and addData, which update the same items list
 * and send the matching notify call.
 */
package toutiao.yiimuu.appone.main.home.feed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad.AdTracker;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.ad3.DownloadAdInfo;
import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.adapter.AdItemViewBinder;
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder;
import toutiao.yiimuu.appone.adapter.ArticleHelper;
import toutiao.yiimuu.appone.adapter.ExpressAdViewBinder;
import toutiao.yiimuu.appone.adapter.MiAdBinder;
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder;
import toutiao.yiimuu.appone.adapter.TextImageAdBinder;
import toutiao.yiimuu.appone.base.BaseNewsAdapter;
import toutiao.yiimuu.appone.util.TimeUtils;

/**
 * Adapter of the own-server feed (HomeContentFragment): news rows (NewsFeed.NewsDetail) take view types 0-3 (text,
 * one image, three images, video by hasvideo and the number of image_url entries), ad rows (AdItem) types 4-9, drawn
 * by the feed's ad binders. Ad views are kept in viewCache by position; a tap on a news row goes to the item click
 * listener.
 */
public class HomeFeedAdapter extends MultiTypeAdapter {

    /**
     * The only backing list. getData returns this same instance, so changes made through it bypass
     * the notify calls.
     */
    private final Items items = new Items();
    /**
     * Filled by the ad binders. releaseAds clears it together with adMap.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Holds the loaded ad objects. releaseAds destroys each one it recognises.
     */
    private final HashMap<Integer, Object> adMap = new HashMap<>();
    private AdConfigManager.AdListener clickListener;
    private BaseNewsAdapter.OnItemClickListener itemClickListener;

    public HomeFeedAdapter() {
        setItems(items);
        // Registration order fixes the view types: text 0, one image 1, the "two" layout 2 for
        // three or more images, and video 3.
        register(NewsFeed.NewsDetail.class).to(
                new NewsBinder(R.layout.itmes_home_content_text),
                new NewsBinder(R.layout.itmes_home_content_one),
                new NewsBinder(R.layout.itmes_home_content_two),
                new NewsBinder(R.layout.items_home_content_video)
        ).withLinker((position, item) -> {
            // A non-null, non-zero video flag picks the video layout whatever the image count is.
            if (item.getHasVideo() != null && item.getHasVideo() != 0) {
                return 3;
            }
            int images = ArticleHelper.INSTANCE.parseImageUrls(item.getImageUrls()).size();
            // Example: 2 parsed URLs give 1, 5 give 2, and none gives 0.
            return images >= 3 ? 2 : images >= 1 ? 1 : 0;
        });
        // the ad listener is set after construction, so the API ad binder gets one that forwards to it
        AdConfigManager.AdListener forwarding = new AdConfigManager.AdListener() {
            @Override
            public void onResult(@NonNull String content, String eventId) {
                if (clickListener != null) {
                    clickListener.onResult(content, eventId);
                }
            }

            @Override
            public void onAdEvent(DownloadAdInfo info, int eventId) {
                if (clickListener != null) {
                    clickListener.onAdEvent(info, eventId);
                }
            }
        };
        // These six binders follow the four news binders, so linker results 0-5 become view types
        // 4-9.
        register(AdItem.class).to(
                new TextImageAdBinder(viewCache, adMap),
                new AdItemViewBinder(forwarding, viewCache, AdTracker.AdPosition.INDEX),
                new ExpressAdViewBinder(viewCache, adMap),
                new MiAdBinder(viewCache, adMap),
                new SkeletonAdViewBinder(viewCache, adMap),
                new AdSingleViewBinder(viewCache)
        ).withLinker((position, item) -> {
            // Example: an ad of type 17 gets 2, which is ExpressAdViewBinder at view type 6, the
            // value of getExpressAdType. Any unlisted type falls to AdItemViewBinder at view type
            // 5.
            switch (item.getType()) {
                case 2:
                    return 0;
                case 17:
                    return 2;
                case 8:
                    return 3;
                case 1:
                    return 4;
                case 3:
                    return 5;
                default:
                    return 1;
            }
        });
    }

    public int getBaiduAdType() {
        // View type of TextImageAdBinder, the binder chosen for ad type 2.
        return 4;
    }

    public int getApiAdType() {
        // View type of AdItemViewBinder, which draws every ad type the linker does not list.
        return 5;
    }

    public int getExpressAdType() {
        return 6;
    }

    public int getMiAdType() {
        // View type of MiAdBinder, the binder chosen for ad type 8.
        return 7;
    }

    /** No binder of this build draws a TuiA row, so no view type is one. */
    public int getTuiAAdType() {
        return -1;
    }

    public SparseArray<View> getViewCache() {
        return viewCache;
    }

    public ArrayList<Object> getData() {
        return items;
    }

    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int positionOf(NewsFeed.NewsDetail item) {
        // Uses equals, so the first equal item wins, and the result is -1 when none matches.
        return items.indexOf(item);
    }

    public void setNewData(List<?> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<?> data) {
        int start = items.size();
        items.addAll(data);
        // Only the appended range is announced, starting at the old size.
        notifyItemRangeInserted(start, data.size());
    }

    public void setClickListener(AdConfigManager.AdListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemClickListener(BaseNewsAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Destroys the loaded ads and forgets the cached ad views. */
    public void releaseAds() {
        for (Object ad : adMap.values()) {
            if (ad instanceof IAdWorker) {
                try {
                    ((IAdWorker) ad).recycle();
                } catch (Exception e) {
                    // A failed recycle is printed and the loop goes on with the remaining ads.
                    e.printStackTrace();
                }
            } else if (ad instanceof NativeExpressADView) {
                ((NativeExpressADView) ad).destroy();
            } else if (ad instanceof BaiduNative) {
                ((BaiduNative) ad).destroy();
            }
        }
        // Both are cleared even for ad objects of other classes, which are dropped without being
        // destroyed.
        adMap.clear();
        viewCache.clear();
    }

    /** One news row layout; fills the views of it that the layout has. */
    final class NewsBinder extends ItemViewBinder<NewsFeed.NewsDetail, RecyclerView.ViewHolder> {
        private final int layout;

        NewsBinder(int layout) {
            this.layout = layout;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
            };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull final NewsFeed.NewsDetail item) {
            View root = holder.itemView;
            setText(root, R.id.title, item.getArticleTitle());
            setText(root, R.id.tv_source, item.getArticleAuthor());
            setText(root, R.id.tv_comment, String.valueOf(item.getCommentsCount() != null ? item.getCommentsCount() : 0));
            setText(root, R.id.tv_time, item.getDateTime() != null ? DateUtils.LongFormatTime(item.getDateTime()) : "");
            setText(root, R.id.video_title, item.getVideoTitle());
            setText(root, R.id.tv_video_source, item.getVideoAuthor());
            setText(root, R.id.tv_video_comment, String.valueOf(item.getCommentsCount() != null ? item.getCommentsCount() : 0));
            // Only layouts that have a video_duration view get the duration and the thumbnail.
            if (root.findViewById(R.id.video_duration) != null) {
                Long seconds = null;
                try {
                    // A duration that is null or not a number leaves seconds null, so
                    // formatDuration gets null. "95" becomes 95000 ms.
                    seconds = Long.parseLong(item.getVideoDuration());
                } catch (Exception ignored) {
                }
                setText(root, R.id.video_duration, TimeUtils.formatDuration(seconds != null ? seconds * 1000L : null));
                GlideMassage.loadImageView(root.getContext(), item.getVideoImage(), (ImageView) root.findViewById(R.id.video_thumb));
            }
            List<String> images = ArticleHelper.INSTANCE.parseImageUrls(item.getImageUrls());
            int[] imageIds = {R.id.image_c, R.id.image_c_1, R.id.image_c_2, R.id.image_c_3};
            for (int i = 0; i < imageIds.length; i++) {
                ImageView image = (ImageView) root.findViewById(imageIds[i]);
                // image_c and image_c_1 both show the first URL, image_c_2 the second and
                // image_c_3 the third. A missing URL loads "" with the placeholder drawable.
                int index = i == 0 ? 0 : i - 1;
                if (image != null) {
                    GlideMassage.loadImageViewLoading(root.getContext(), index < images.size() ? images.get(index) : "", image, R.drawable.ic_banner_image_null);
                }
            }
            View close = root.findViewById(R.id.image_close);
            if (close != null) {
                close.setVisibility(View.GONE);
            }
            // The listener is read at tap time, so one set after binding still receives clicks.
            root.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            });
        }

        private void setText(View root, int id, String text) {
            // Each layout holds only some of these ids, so a missing view is skipped.
            TextView view = (TextView) root.findViewById(id);
            if (view != null) {
                view.setText(text);
            }
        }
    }
}
