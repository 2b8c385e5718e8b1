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

/**
 * Binds ad items to text-with-image rows. The item itself is not read; each bind issues a fresh
 * native request for the row's adapter position.
 */
public final class TextImageAdBinder extends ItemViewBinder<AdItem, TextImageAdBinder.TextImageAdViewHolder> {
    @Override
    protected TextImageAdViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemview = inflater.inflate(R.layout.item_home_ad_text_with_image, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemview, "inflater.inflate(R.layou…ith_image, parent, false)");
        // Both maps are the binder's own instances, so every holder writes into the same shared
        // maps.
        return new TextImageAdViewHolder(itemview, this.specialAdViews, this.adMap);
    }

    @Override
    protected void onBindViewHolder(TextImageAdViewHolder holder, AdItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // getPosition gives the holder's current adapter position, which is the key used in both
        // shared maps.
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
        private ImageView adImageView;
        private com.baidu.a.a.a_2 nativeAd;
        private ViewSkeletonScreen skeletonScreen;

        private final ViewSkeletonScreen getSkeletonScreen() {
            return this.skeletonScreen;
        }

        private final ImageView getAdImageView() {
            return this.adImageView;
        }

        public final com.baidu.a.a.a_2 getNativeAd() {
            return this.nativeAd;
        }

        /**
         * Order matters here. Hide any previous skeleton, build a new one, issue the request, then
         * show and store the skeleton.
         */
        public final void loadAd(int position) {
            if (this.itemView != null) {
                // On a rebind the previous placeholder must be hidden, or it would stay over the
                // row.
                ViewSkeletonScreen oldScreen = this.skeletonScreen;
                if (oldScreen != null) {
                    oldScreen.hide();
                }

                ViewSkeletonScreen.Builder skeletonBuilder = Skeleton.bind((ConstraintLayout) this.itemView.findViewById(R.id.skeleton_ad_container));
                skeletonBuilder.load(R.layout.items_home_content_ad_skeleton);
                skeletonBuilder.shimmer(false);
                // The owner keeps the ad view and its loader per position to manage them later.
                this.specialAdViews.put(position, this.itemView);
                // The listener reads the holder's fields when it runs, not when the request is
                // made. A later rebind changes which skeleton and loader it touches.
                this.nativeAd = new com.baidu.a.a.a_2(this.itemView.getContext(), "YOUR_NATIVE_AD_PLACE_ID", (com.baidu.a.a.a_2.a_3) (new com.baidu.a.a.a_2.a_3() {
                    @Override
                    public void a(List<com.baidu.a.a.e> ads) {
                        // Only the first element of the list is used. A null list leads to the
                        // fallback.
                        com.baidu.a.a.e response;
                        if (ads != null) {
                            response = ads.get(0);
                        } else {
                            response = null;
                        }
                        // The skeleton is hidden before branching, so both the content path and
                        // the fallback path start without the placeholder.
                        if (TextImageAdBinder.TextImageAdViewHolder.this.getSkeletonScreen() != null) {
                            ViewSkeletonScreen screen = TextImageAdBinder.TextImageAdViewHolder.this.getSkeletonScreen();
                            if (screen != null) {
                                screen.hide();
                            }
                        }

                        // Anything other than an accepted first response falls through to
                        // showFallback.
                        if (response != null && response.a(TextImageAdBinder.TextImageAdViewHolder.this.itemView.getContext())) {
                            TextImageAdBinder.TextImageAdViewHolder.this.showNativeContent();
                            // The image view is revealed only when sdkEnabled is set. It is
                            // null-checked because the constructor lookup may find nothing.
                            if (AdConfigManager.sdkEnabled) {
                                ImageView adImage = TextImageAdBinder.TextImageAdViewHolder.this.getAdImageView();
                                if (adImage != null) {
                                    adImage.setVisibility(View.VISIBLE);
                                }
                            }

                            FrameLayout nativeContainer = (FrameLayout) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.native_ad_container);
                            Intrinsics.checkExpressionValueIsNotNull(nativeContainer, "itemView.native_ad_container");
                            nativeContainer.setVisibility(View.VISIBLE);
                            // The single layout is shown and the group layout hidden, so a reused
                            // row never shows both.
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
                            String text = response.a();
                            TextView target = textView;
                            String shown = text;
                            // A null title or description is shown as empty text.
                            if (text == null) {
                                shown = "";
                            }

                            target.setText((CharSequence) shown);
                            textView = (TextView) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_desc);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.ad_desc");
                            text = response.b();
                            target = textView;
                            shown = text;
                            if (text == null) {
                                shown = "";
                            }

                            target.setText((CharSequence) shown);
                            GlideMassage.loadImageView(TextImageAdBinder.TextImageAdViewHolder.this.itemView.getContext(), response.e(), (ImageView) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_logo));
                            // d() is preferred. c() is used only when d() is null or empty.
                            GlideMassage.loadImageView(TextImageAdBinder.TextImageAdViewHolder.this.itemView.getContext(), TextUtils.isEmpty((CharSequence) response.d()) ? response.c() : response.d(), (ImageView) TextImageAdBinder.TextImageAdViewHolder.this.itemView.findViewById(R.id.ad_image));
                            response.a(TextImageAdBinder.TextImageAdViewHolder.this.itemView);
                            final com.baidu.a.a.e clickedResponse = response;
                            // The whole row is the click target. The listener keeps the response
                            // from this callback, not a later one.
                            TextImageAdBinder.TextImageAdViewHolder.this.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    clickedResponse.b(v);
                                }
                            }));
                            // Both outcomes end by calling a() on whichever loader the holder
                            // holds at that moment.
                            com.baidu.a.a.a_2 loader = TextImageAdBinder.TextImageAdViewHolder.this.getNativeAd();
                            if (loader != null) {
                                loader.a();
                            }
                        } else {
                            TextImageAdBinder.TextImageAdViewHolder.this.showFallback();
                        }

                    }

                    @Override
                    public void a(com.baidu.a.a.d adError) {
                        // A failed request shows the fallback view.
                        TextImageAdBinder.TextImageAdViewHolder.this.showFallback();
                        com.baidu.a.a.a_2 loader = TextImageAdBinder.TextImageAdViewHolder.this.getNativeAd();
                        if (loader != null) {
                            loader.a();
                        }

                    }
                }));
                com.baidu.a.a.f params = (new com.baidu.a.a.f.a_2()).a(1).a();
                com.baidu.a.a.a_2 loader = this.nativeAd;
                if (loader != null) {
                    loader.a(params);
                }

                this.skeletonScreen = skeletonBuilder.show();
                // Replaces any loader stored earlier under this position.
                this.adMap.put(position, this.nativeAd);
            }

        }

        public TextImageAdViewHolder(View itemView, SparseArray<View> specialAdViews, HashMap<Integer, Object> adMap) {
            super(itemView);
            this.specialAdViews = specialAdViews;
            this.adMap = adMap;
            // Looked up once. Later binds reuse the same view reference.
            View adImage = itemView.findViewById(R.id.native_ad_image);
            this.adImageView = (ImageView) adImage;
        }
    }

    private final SparseArray<View> specialAdViews;
    private final HashMap<Integer, Object> adMap;
}
