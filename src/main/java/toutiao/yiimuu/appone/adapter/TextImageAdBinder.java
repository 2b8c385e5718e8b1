/*
 * Puts a native ad into a feed row. Each bind shows a skeleton over the row and requests one
 * native ad. When the response arrives, the listener fills the title, description, logo and image,
 * records an impression and sends row clicks to the ad. A per-holder request counter drops
 * callbacks from superseded requests, so a recycled row reacts only to its latest load. The two
 * maps come from the binder's caller and are shared by all its holders; they receive the row view
 * and the loader for each adapter position. A failed request or an unusable response hands the row
 * to the base holder's fallback.
 */
package toutiao.yiimuu.appone.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.quadario.common.ThreePkg.GlideMassage;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.wieght.BaseViewHolder;

public final class TextImageAdBinder extends ItemViewBinder<AdItem, TextImageAdBinder.TextImageAdViewHolder> {
    @Override
    protected TextImageAdViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemview = inflater.inflate(R.layout.item_home_ad_text_with_image, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemview, "inflater.inflate(R.layou…ith_image, parent, false)");
        // Every holder gets the binder's own map instances, so all rows write into the same two
        // maps.
        return new TextImageAdViewHolder(itemview, this.specialAdViews, this.adMap);
    }

    @Override
    protected void onBindViewHolder(TextImageAdViewHolder holder, AdItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The adapter position at bind time becomes the key for both maps inside loadAd.
        holder.loadAd(this.getPosition((RecyclerView.ViewHolder) holder));
    }

    public TextImageAdBinder(SparseArray<View> specialAdViews, HashMap<Integer, Object> adMap) {
        super();
        this.specialAdViews = specialAdViews;
        this.adMap = adMap;
    }

    public static final class TextImageAdViewHolder extends BaseViewHolder {
        private final SparseArray<View> specialAdViews;
        private final HashMap<Integer, Object> adMap;
        /**
         * This is looked up once, from native_ad_image, in the constructor. It is made visible
         * only when AdConfigManager.sdkEnabled is true when a usable response arrives.
         */
        private ImageView adImageView;
        /**
         * The loader of the latest request. It is replaced on every bind, and the listener
         * destroys it once a result is delivered.
         */
        private com.baidu.mobad.feeds.BaiduNative nativeAd;
        /**
         * The skeleton shown by the latest bind. The listener reads it when a result arrives.
         */
        private ViewSkeletonScreen skeletonScreen;
        /**
         * Counts loadAd calls on this holder. It starts at 0, so the first request is numbered 1.
         */
        private int requestId;

        private final ViewSkeletonScreen getSkeletonScreen() {
            return this.skeletonScreen;
        }

        private final ImageView getAdImageView() {
            return this.adImageView;
        }

        public final com.baidu.mobad.feeds.BaiduNative getNativeAd() {
            return this.nativeAd;
        }

        public final void loadAd(int position) {
            if (this.itemView != null) {
                // A rebind can come before the earlier response has hidden its skeleton, so the
                // old one is hidden before a new one is built.
                ViewSkeletonScreen oldScreen = this.skeletonScreen;
                if (oldScreen != null) {
                    oldScreen.hide();
                }

                // The builder is configured here but shown only after the request has been made,
                // with the shimmer animation turned off.
                ViewSkeletonScreen.Builder skeletonBuilder = Skeleton.bind((ConstraintLayout) this.itemView.findViewById(R.id.skeleton_ad_container));
                skeletonBuilder.load(R.layout.items_home_content_ad_skeleton);
                skeletonBuilder.shimmer(false);
                // The owner keeps the ad view and its loader per position to manage them later.
                this.specialAdViews.put(position, this.itemView);
                // The listener reads the holder's fields when it runs, not when the request is
                // made. A callback from an earlier request is ignored.
                final int request = ++this.requestId;
                this.nativeAd = new com.baidu.mobad.feeds.BaiduNative(this.itemView.getContext(), "YOUR_NATIVE_AD_PLACE_ID", (com.baidu.mobad.feeds.BaiduNative.BaiduNativeNetworkListener) (new com.baidu.mobad.feeds.BaiduNative.BaiduNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(List<com.baidu.mobad.feeds.NativeResponse> ads) {
                        // For example, binds at positions 4 and then 9 on one holder create
                        // requests 1 and 2. A late load for request 1 sees requestId 2 and returns
                        // without touching the row, which now shows position 9.
                        if (request != TextImageAdBinder.TextImageAdViewHolder.this.requestId) {
                            return;
                        }
                        com.baidu.mobad.feeds.NativeResponse response;
                        if (ads != null) {
                            // Only the first response in the list is used. A null list leads to
                            // the fallback below.
                            response = ads.get(0);
                        } else {
                            response = null;
                        }
                        // The skeleton from the current bind is hidden whether or not the response
                        // is usable.
                        if (TextImageAdBinder.TextImageAdViewHolder.this.getSkeletonScreen() != null) {
                            ViewSkeletonScreen screen = TextImageAdBinder.TextImageAdViewHolder.this.getSkeletonScreen();
                            if (screen != null) {
                                screen.hide();
                            }
                        }

                        // The response must be non-null and report itself available for this row's
                        // context; otherwise the row falls back.
                        if (response != null && response.isAdAvailable(TextImageAdBinder.TextImageAdViewHolder.this.itemView.getContext())) {
                            TextImageAdBinder.TextImageAdViewHolder.this.showAdView();
                            if (AdConfigManager.sdkEnabled) {
                                ImageView adImage = TextImageAdBinder.TextImageAdViewHolder.this.getAdImageView();
                                if (adImage != null) {
                                    adImage.setVisibility(View.VISIBLE);
                                }
                            }

                            FrameLayout nativeContainer = (FrameLayout) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.native_ad_container);
                            Intrinsics.checkExpressionValueIsNotNull(nativeContainer, "itemView.native_ad_container");
                            // The native container and the single-image layout are shown and the
                            // group layout is hidden, because this binder fills only the
                            // single-image variant.
                            nativeContainer.setVisibility(View.VISIBLE);
                            ConstraintLayout singleLayout = (ConstraintLayout) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_single_layout);
                            Intrinsics.checkExpressionValueIsNotNull(singleLayout, "itemView.ad_single_layout");
                            singleLayout.setVisibility(View.VISIBLE);
                            LinearLayout groupLayout = (LinearLayout) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_group_layout);
                            Intrinsics.checkExpressionValueIsNotNull(groupLayout, "itemView.ad_group_layout");
                            groupLayout.setVisibility(View.GONE);
                            ImageView logoView = (ImageView) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_logo);
                            Intrinsics.checkExpressionValueIsNotNull(logoView, "itemView.ad_logo");
                            logoView.setVisibility(View.VISIBLE);
                            TextView textView = (TextView) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_title);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.ad_title");
                            String text = response.getTitle();
                            TextView target = textView;
                            String shown = text;
                            // A null title is shown as empty text, and the description below is
                            // handled the same way.
                            if (text == null) {
                                shown = "";
                            }

                            target.setText((CharSequence) shown);
                            textView = (TextView) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_desc);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.ad_desc");
                            text = response.getDesc();
                            target = textView;
                            shown = text;
                            if (text == null) {
                                shown = "";
                            }

                            target.setText((CharSequence) shown);
                            // The ad's logo URL goes into ad_logo, which was made visible above.
                            GlideMassage.loadImageView(TextImageAdBinder.TextImageAdViewHolder.this.itemView.getContext(), response.getAdLogoUrl(), (ImageView) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_logo));
                            // getImageUrl() is preferred. getIconUrl() is used only when getImageUrl() is null or empty.
                            GlideMassage.loadImageView(TextImageAdBinder.TextImageAdViewHolder.this.itemView.getContext(), TextUtils.isEmpty((CharSequence) response.getImageUrl()) ? response.getIconUrl() : response.getImageUrl(), (ImageView) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_image));
                            // The impression is recorded on the row view only after all its
                            // content has been filled.
                            response.recordImpression(TextImageAdBinder.TextImageAdViewHolder.this.itemView);
                            final com.baidu.mobad.feeds.NativeResponse clickedResponse = response;
                            // The whole row becomes the click target. The handler holds the
                            // response captured above, so a click goes to the ad that was shown.
                            TextImageAdBinder.TextImageAdViewHolder.this.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    clickedResponse.handleClick(v);
                                }
                            }));
                            // Both outcomes end by calling destroy() on whichever loader the holder
                            // holds at that moment.
                            com.baidu.mobad.feeds.BaiduNative loader = TextImageAdBinder.TextImageAdViewHolder.this.getNativeAd();
                            if (loader != null) {
                                loader.destroy();
                            }
                        } else {
                            // An unusable or null response gets the same fallback as a failed
                            // request.
                            TextImageAdBinder.TextImageAdViewHolder.this.showPlaceholder();
                        }

                    }

                    @Override
                    public void onNativeFail(com.baidu.mobad.feeds.NativeErrorCode adError) {
                        if (request != TextImageAdBinder.TextImageAdViewHolder.this.requestId) {
                            return;
                        }
                        // Failure shows the fallback first and then destroys the current loader,
                        // as the success path does.
                        TextImageAdBinder.TextImageAdViewHolder.this.showPlaceholder();
                        com.baidu.mobad.feeds.BaiduNative loader = TextImageAdBinder.TextImageAdViewHolder.this.getNativeAd();
                        if (loader != null) {
                            loader.destroy();
                        }

                    }
                }));
                // The request parameters are built fresh on each bind, and the download
                // confirmation policy value is passed to the SDK as is.
                com.baidu.mobad.feeds.RequestParameters params = (new com.baidu.mobad.feeds.RequestParameters.Builder()).downloadAppConfirmPolicy(1).build();
                com.baidu.mobad.feeds.BaiduNative loader = this.nativeAd;
                if (loader != null) {
                    // makeRequest starts the load. Results arrive only through the listener above,
                    // filtered by request number.
                    loader.makeRequest(params);
                }

                // The skeleton reference is stored after the request starts. The listener reads it
                // through getSkeletonScreen when it runs, not when it is created.
                this.skeletonScreen = skeletonBuilder.show();
                // adMap stores this bind's loader under the position and replaces any earlier
                // entry.
                this.adMap.put(position, this.nativeAd);
            }

        }

        /**
         * The ad image view is found once here. The loader and skeleton are created on each
         * loadAd.
         */
        public TextImageAdViewHolder(View itemView, SparseArray<View> specialAdViews, HashMap<Integer, Object> adMap) {
            super(itemView);
            this.specialAdViews = specialAdViews;
            this.adMap = adMap;
            View adImage = itemView.findViewById(R.id.native_ad_image);
            this.adImageView = (ImageView) adImage;
        }
    }

    /**
     * Both maps are provided by the constructor's caller and shared with every holder this binder
     * creates.
     */
    private final SparseArray<View> specialAdViews;
    private final HashMap<Integer, Object> adMap;
}
