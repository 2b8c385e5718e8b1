/*
 * Puts a banner ad into a feed row. On each bind the holder removes any banner it already shows,
 * creates a new AdView, and attaches it to the row's banner_relative container at a fixed height.
 * The binder gets two maps from its caller and gives the same instances to every holder it
 * creates. Each holder records its row view in specialAdViews and its AdView in adMap, both keyed
 * by adapter position. The AdView's listener then moves the row between the fallback and the ad's
 * height as show, failure and close events arrive.
 */
package toutiao.yiimuu.appone.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;

import java.util.HashMap;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.util.DensityUtil;
import toutiao.yiimuu.appone.wieght.BaseViewHolder;

public final class BannerAdBinder extends ItemViewBinder<AdItem, BannerAdBinder.BannerAdViewHolder> {
    @Override
    protected BannerAdViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Both checks fail fast on a null argument before anything is inflated.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Each holder gets references to the binder's own maps, not copies, so what any holder
        // writes is visible to whoever built the binder.
        return new BannerAdViewHolder(inflater.inflate(R.layout.item_ad_banner, parent, false), this.specialAdViews, this.adMap);
    }

    @Override
    protected void onBindViewHolder(BannerAdViewHolder holder, AdItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // getPosition gives the holder's adapter position at bind time. loadAd uses it as the key
        // for both the row view and the AdView.
        holder.loadAd(this.getPosition((RecyclerView.ViewHolder) holder));
    }

    public BannerAdBinder(SparseArray<View> specialAdViews, HashMap<Integer, Object> adMap) {
        super();
        this.specialAdViews = specialAdViews;
        this.adMap = adMap;
    }

    /**
     * bannerAd is the only per-holder ad state. It holds the AdView attached by the latest bind,
     * or null before the first bind.
     */
    public static final class BannerAdViewHolder extends BaseViewHolder {
        private final SparseArray<View> specialAdViews;
        private final HashMap<Integer, Object> adMap;
        private AdView bannerAd;

        public final void loadAd(int position) {
            if (this.itemView != null) {
                // A later bind at the same position replaces the earlier row view in the sparse
                // array.
                this.specialAdViews.put(position, this.itemView);
                // The fallback stays until onAdShow(JSONObject) adjusts the height. onAdFailed(String) and
                // onAdClose(JSONObject) return the row to it.
                this.showPlaceholder();
                // The height is converted from 50dp once per bind. The listener captures it, so
                // onAdShow applies the same pixel height as the layout params below.
                final int height = DensityUtil.dp2px(this.itemView.getContext(), 50.0F);
                // Removing and destroying the previous banner before building a new one stops a
                // recycled row from holding two AdViews.
                if (this.bannerAd != null) {
                    ((RelativeLayout) this.itemView.findViewById(R.id.banner_relative)).removeView((View) this.bannerAd);
                    this.bannerAd.destroy();
                }
                this.bannerAd = new AdView(this.itemView.getContext(), "YOUR_BANNER_AD_PLACE_ID");
                AdView banner = this.bannerAd;
                if (banner != null) {
                    // Only three callbacks act. onAdClick(JSONObject), onAdReady(AdView) and onAdSwitch() ignore their
                    // events.
                    banner.setListener((com.baidu.mobads.AdViewListener) (new com.baidu.mobads.AdViewListener() {
                        @Override
                        public void onAdFailed(String reason) {
                            BannerAdViewHolder.this.showPlaceholder();
                        }

                        @Override
                        public void onAdShow(JSONObject info) {
                            BannerAdViewHolder.this.adjustHeight(height);
                        }

                        @Override
                        public void onAdClick(JSONObject info) {
                        }

                        @Override
                        public void onAdReady(AdView adView) {
                        }

                        @Override
                        public void onAdSwitch() {
                        }

                        @Override
                        public void onAdClose(JSONObject info) {
                            BannerAdViewHolder.this.showPlaceholder();
                        }
                    }));
                }

                // Full width, pinned to the bottom of the container.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
                // The rule is added before addView, so the banner is laid out with it on its first
                // pass.
                params.addRule(12);
                ((RelativeLayout) this.itemView.findViewById(R.id.banner_relative)).addView((View) this.bannerAd, (ViewGroup.LayoutParams) params);
                // This overwrites any earlier entry for the position, so adMap keeps the most
                // recent AdView per position.
                this.adMap.put(position, this.bannerAd);
            }

        }

        /**
         * Only the shared maps are stored here. The AdView is created on the first loadAd.
         */
        public BannerAdViewHolder(View itemView, SparseArray<View> specialAdViews, HashMap<Integer, Object> adMap) {
            super(itemView);
            this.specialAdViews = specialAdViews;
            this.adMap = adMap;
        }
    }

    /**
     * Both maps come from the constructor's caller and are shared by every holder this binder
     * creates.
     */
    private final SparseArray<View> specialAdViews;
    private final HashMap<Integer, Object> adMap;
}
