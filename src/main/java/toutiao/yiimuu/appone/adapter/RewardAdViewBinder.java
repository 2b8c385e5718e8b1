/*
 * Loads a native express ad from the com.qq.e.ads SDK into each row inflated from
 * item_express_ad_text, using the reward position id. Binding passes the holder's position to
 * loadAd. loadAd records the row in the shared adViews array, shows the placeholder, hides the
 * reward mark and starts a one-ad request. A loaded ad is stored in the shared adMap under that
 * position and rendered. On render success the holder switches to its ad state, shows the mark
 * when AdConfigManager.sdkEnabled is set, and places the ad in express_ad_container. Callbacks
 * from a request made before a rebind are ignored.
 */
package toutiao.yiimuu.appone.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.config.AdConfig;
import toutiao.yiimuu.appone.wieght.BaseViewHolder;

public final class RewardAdViewBinder extends me.drakeet.multitype.ItemViewBinder<AdItem, RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and every holder. loadAd stores the row view under its bound
     * position, replacing any older entry.
     */
    private final SparseArray<View> adViews;
    /**
     * Shared position-to-ad map that successful loads fill, overwriting an older ad at the same
     * position.
     */
    private final HashMap<Integer,Object> adMap;

    public RewardAdViewBinder(SparseArray<View> specialAdViews, HashMap<Integer,Object> adMap) {
        Intrinsics.checkParameterIsNotNull(specialAdViews, "specialAdViews");
        Intrinsics.checkParameterIsNotNull(adMap, "adMap");
        this.adViews = specialAdViews;
        this.adMap = adMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, AdItem item) {
        bindItem((RewardAdViewHolder) holder, (AdItem) item);
    }

    protected RewardAdViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new RewardAdViewHolder(inflater.inflate(R.layout.item_express_ad_text, parent, false),adViews,adMap);
    }

    protected void bindItem(RewardAdViewHolder holder, AdItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // A fresh request is issued on every bind, including a rebind at an unchanged position.
        holder.loadAd(getPosition(holder));
    }

    public static final class RewardAdViewHolder extends BaseViewHolder {

        private NativeExpressAD adLoader;

        /**
         * Read by the render callback after the request returns. Returns null when the item view
         * was null at construction.
         */
        public final ImageView getRewardMark() {
            return this.rewardMark;
        }

        /**
         * Identity of the current request. Each callback checks it and returns early if a newer
         * loadAd has replaced it.
         */
        private NativeExpressAD.NativeExpressADListener listener;
        private ImageView rewardMark;
        private final SparseArray<View> adViews;
        private final HashMap<Integer,Object> adMap;

        public RewardAdViewHolder(View itemView, SparseArray<View> specialAdViews, HashMap<Integer, Object> adMap) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(specialAdViews, "specialAdViews");
            Intrinsics.checkParameterIsNotNull(adMap, "adMap");
            this.adViews = specialAdViews;
            this.adMap = adMap;
            // May stay null, so every use of rewardMark is null-checked.
            this.rewardMark = itemView == null ? null : (ImageView) itemView.findViewById(R.id.ad_reward_mark);
        }

        public final HashMap<Integer, Object> getAdMap() {
            return this.adMap;
        }

        public final boolean loadAd(final int position) {
            View itemView = this.itemView;
            if (itemView == null) {
                return false;
            }
            // Recorded before the request, so the position maps to this row even if no ad comes
            // back.
            adViews.put(position, itemView);
            showPlaceholder();
            // The mark is hidden on every load. It is shown again only after a current render
            // succeeds while sdkEnabled is set.
            if (this.rewardMark != null) {
                ImageView imageView = this.rewardMark;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
            this.listener = new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {

                    // Checked first, so a late result from a replaced request neither enters adMap
                    // nor renders.
                    if (RewardAdViewHolder.this.listener != this) {
                        return;
                    }
                    // A null list is skipped. loadAD(1) asks for one ad, so only the first view is
                    // used.
                    if (list != null) {
                        NativeExpressADView toLoad = list.get(0);
                        // Stored before rendering, so adMap has the ad even if rendering then
                        // fails.
                        getAdMap().put(position, toLoad);
                        toLoad.render();
                    }

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    // Closing returns the row to the placeholder state; the adMap entry is kept.
                    showPlaceholder();
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onNoAD(AdError error) {
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    if (RewardAdViewHolder.this.listener != this) {
                        return;
                    }
                    // Switches to the ad state and may reveal the mark. express_ad_container is
                    // then cleared before this view is added, so renders never stack.
                    showAdView();
                    if (AdConfigManager.sdkEnabled) {
                        ImageView mark = getRewardMark();
                        if (mark != null) {
                            mark.setVisibility(View.VISIBLE);
                        }
                    }
                    ((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).removeAllViews();
                    ((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).addView(nativeExpressADView);
                }
            };
            // The loader is replaced on every call; only the listener built in this call stays
            // current.
            this.adLoader = new NativeExpressAD(itemView.getContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), AdConfig.appId, AdConfig.rewardPosId, this.listener);
            NativeExpressAD nativeExpressAD = this.adLoader;
            if (nativeExpressAD == null) {
                Intrinsics.throwNpe();
            }
            nativeExpressAD.loadAD(1);
            // Returns false only when there is no item view. true means a request started, not
            // that an ad arrived.
            return true;
        }
    }

}
