/*
 * Shows a native express ad from the com.qq.e.ads SDK in each row inflated from
 * item_express_ad_text. On bind, the holder's position goes to loadAd. loadAd records the row view
 * in the shared adViews array, puts the holder in its placeholder state and starts a one-ad
 * request with the express position id. A loaded ad is stored in the shared adMap under that
 * position and rendered. On render success the ad replaces the contents of express_ad_container.
 * Both collections come from the constructor's caller and are shared by every holder.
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
import com.quadario.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.config.AdConfig;
import toutiao.yiimuu.appone.wieght.BaseViewHolder;

public final class ExpressAdViewBinder extends me.drakeet.multitype.ItemViewBinder<AdItem, RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and every holder. Each loadAd stores its row view under the bound
     * position, replacing any earlier entry for that key.
     */
    private final SparseArray<View> adViews;
    /**
     * Shared position-to-ad map. A successful load stores the NativeExpressADView under the
     * position it was requested for, overwriting an older ad at that position.
     */
    private final HashMap<Integer,Object> adMap;

    public ExpressAdViewBinder(SparseArray<View> specialAdViews, HashMap<Integer, Object> adMap) {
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
        bindItem((ExpressAdViewHolder) holder, (AdItem) item);
    }

    protected ExpressAdViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Every holder gets references to the same two collections, so writes from any row are
        // seen by all.
        return new ExpressAdViewHolder(inflater.inflate(R.layout.item_express_ad_text, parent, false),adViews,adMap);
    }

    protected void bindItem(ExpressAdViewHolder holder, AdItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // A new ad request is made on every bind, including a rebind of a recycled holder at the
        // same position.
        holder.loadAd(getPosition(holder));
    }

    public static final class ExpressAdViewHolder extends BaseViewHolder {

        private NativeExpressAD adLoader;
        /**
         * Holds the listener of the latest load. Callbacks compare themselves with it and ignore
         * results once a newer loadAd has replaced them.
         */
        private NativeExpressAD.NativeExpressADListener listener;
        private ImageView placeholder;
        private final SparseArray<View> adViews;
        private final HashMap<Integer,Object> adMap;

        public ExpressAdViewHolder(View itemView, SparseArray<View> specialAdViews, HashMap<Integer, Object> adMap) {

            super(itemView);
            Intrinsics.checkParameterIsNotNull(specialAdViews, "specialAdViews");
            Intrinsics.checkParameterIsNotNull(adMap, "adMap");
            this.adViews = specialAdViews;
            this.adMap = adMap;
            // Holds the view under R.id.ad_reward_mark; it stays null when the item view is null.
            this.placeholder = itemView == null ? null : (ImageView) itemView.findViewById(R.id.ad_reward_mark);
        }

        public final HashMap<Integer, Object> getAdMap() {
            return this.adMap;
        }

        public final boolean loadAd(final int position) {
            View itemView = this.itemView;
            if (itemView == null) {
                return false;
            }
            // Recorded before the request, so this position maps to the row even if no ad arrives.
            adViews.put(position, itemView);
            showPlaceholder();
            // The ad_reward_mark view is hidden on every load, and nothing in this holder shows it
            // again.
            if (this.placeholder != null) {
                ImageView imageView = this.placeholder;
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

                    // A null list, or a result for a replaced listener, is ignored. loadAD(1) asks
                    // for one ad, so only the first view is taken.
                    if (list != null && ExpressAdViewHolder.this.listener == this) {
                        NativeExpressADView toLoad = list.get(0);
                        // Stored before rendering, so the map holds the ad even if rendering then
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
                    LogUtil.e("onRenderFail");
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    // Closing the ad returns the holder to its placeholder state; the adMap entry
                    // for the position is left in place.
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
                    // Render results for a replaced listener are dropped, so an old request cannot
                    // put its ad into a row bound since.
                    if (ExpressAdViewHolder.this.listener != this) {
                        return;
                    }
                    // Switches the holder to its ad state. express_ad_container is then emptied
                    // before the new view is added, so repeated renders never stack ad views.
                    showAdView();
                    ((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).removeAllViews();
                    ((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).addView(nativeExpressADView);
                }
            };
            // The loader is replaced on every call; only the listener built in this call stays
            // current.
            this.adLoader = new NativeExpressAD(itemView.getContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), AdConfig.appId, AdConfig.expressPosId, this.listener);
            NativeExpressAD nativeExpressAD = this.adLoader;
            if (nativeExpressAD == null) {
                Intrinsics.throwNpe();
            }
            nativeExpressAD.loadAD(1);
            // Returns false only when there is no item view. true means a request was started, not
            // that an ad arrived.
            return true;
        }
    }

}
