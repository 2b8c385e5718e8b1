/*
 * Fills rows inflated from item_express_ad_text with a native express ad from the com.qq.e.ads
 * SDK, covering express_ad_container with a skeleton layout while the request runs. loadAd hides
 * any earlier skeleton and records the row in the shared adViews array. Only when
 * AdConfigManager.gdtInitialized is set does it start a one-ad request and show a new skeleton;
 * otherwise it goes straight to the placeholder. Render success hides the skeleton and may show
 * the reward mark. If the request is still current, it places the ad in the container, and it
 * always stores the ad in the shared adMap.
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

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.quadario.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.config.AdConfig;
import toutiao.yiimuu.appone.wieght.BaseViewHolder;

public final class SkeletonAdViewBinder extends me.drakeet.multitype.ItemViewBinder<AdItem, RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and all holders. loadAd stores this row under its bound position
     * before any request, replacing an older entry.
     */
    private final SparseArray<View> adViews;
    /**
     * Shared position-to-ad map. This binder fills it only on render success, while the express
     * and reward binders store the ad when it loads.
     */
    private final HashMap<Integer, Object> adMap;

    public SkeletonAdViewBinder(SparseArray<View> specialAdViews, HashMap<Integer, Object> adMap) {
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
        bindItem((SkeletonAdViewHolder) holder, (AdItem) item);
    }

    protected SkeletonAdViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = inflater.inflate(R.layout.item_express_ad_text, parent, false);
        // Throws if inflation returned null, so the holder never wraps a null view.
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…s_ad_text, parent, false)");
        return new SkeletonAdViewHolder(view, adViews, adMap);
    }

    protected void bindItem(SkeletonAdViewHolder holder, AdItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Every bind starts over: the old skeleton is hidden and, when the SDK is initialized, a
        // new request is made.
        holder.loadAd(getPosition(holder));
    }

    public static final class SkeletonAdViewHolder extends BaseViewHolder {

        private NativeExpressAD adLoader;
        /**
         * Skeleton from the latest load. Callbacks read this field when they run, so they act on
         * the current skeleton rather than one tied to their own request.
         */
        private ViewSkeletonScreen skeletonScreen;
        /**
         * Identity of the latest request; only the render-success step compares against it.
         */
        private NativeExpressAD.NativeExpressADListener listener;

        private final SparseArray<View> adViews;
        private final HashMap<Integer, Object> adMap;

        public SkeletonAdViewHolder(View itemView, SparseArray<View> specialAdViews, HashMap<Integer, Object>  adMap) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            Intrinsics.checkParameterIsNotNull(specialAdViews, "specialAdViews");
            Intrinsics.checkParameterIsNotNull(adMap, "adMap");
            this.adViews = specialAdViews;
            this.adMap = adMap;
        }

        public final HashMap<Integer, Object>  getAdMap() {
            return this.adMap;
        }

        public final boolean loadAd(final int position) {
            View itemView = this.itemView;
            if (itemView == null) {
                return false;
            }
            // Hides the skeleton left from a previous bind of this recycled holder before a new
            // one is built over the same container.
            if (this.skeletonScreen != null) {
                this.skeletonScreen.hide();
            }
            // The builder is prepared on every call, but the skeleton is shown only when a request
            // is actually made.
            ViewSkeletonScreen.Builder builder = Skeleton.bind((ConstraintLayout) itemView.findViewById(R.id.express_ad_container));
            builder.load(R.layout.items_home_content_ad_skeleton);
            // Shimmer is off, so the skeleton layout is shown without animation.
            builder.shimmer(false);
            // Recorded even when no request follows, so the position maps to this row in the
            // placeholder case too.
            adViews.put(position, itemView);
            this.listener = new NativeExpressAD.NativeExpressADListener(){

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    LogUtil.e("onADCloseOverlay " + nativeExpressADView);
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    LogUtil.e("onADLoaded " + list);
                    // A null list is skipped. loadAD(1) asks for one ad, so the first view is
                    // rendered; the current-listener check happens later, on render success.
                    if (list != null) {
                        list.get(0).render();
                    }
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    LogUtil.e("onADOpenOverlay " + nativeExpressADView);
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    LogUtil.e("onRenderFail " + nativeExpressADView);
                    // Render failure, close and onNoAD all call b() on the skeleton and fall back
                    // to the placeholder.
                    if(SkeletonAdViewHolder.this.skeletonScreen != null) {
                        SkeletonAdViewHolder.this.skeletonScreen.hide();
                    }
                    SkeletonAdViewHolder.this.showPlaceholder();
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    LogUtil.e("onADExposure " + nativeExpressADView);
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    LogUtil.e("onADClosed " + nativeExpressADView);
                    if(SkeletonAdViewHolder.this.skeletonScreen != null) {
                        SkeletonAdViewHolder.this.skeletonScreen.hide();
                    }
                    SkeletonAdViewHolder.this.showPlaceholder();
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    LogUtil.e("onADCloseOverlay " + nativeExpressADView);
                }

                @Override
                public void onNoAD(AdError error) {
                    LogUtil.e("onNoAD " + error);
                    if(SkeletonAdViewHolder.this.skeletonScreen != null) {
                        SkeletonAdViewHolder.this.skeletonScreen.hide();
                    }
                    SkeletonAdViewHolder.this.showPlaceholder();
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    LogUtil.e("onADClicked " + nativeExpressADView);
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    LogUtil.e("onRenderSuccess " + nativeExpressADView);
                    // The skeleton is hidden even for a replaced request, since the field holds
                    // whichever skeleton is current.
                    if(SkeletonAdViewHolder.this.skeletonScreen != null) {
                        SkeletonAdViewHolder.this.skeletonScreen.hide();
                    }

                    NativeExpressADView toLoad = nativeExpressADView;
                    // The reward mark is looked up in the item view and shown only when
                    // AdConfigManager.sdkEnabled is set. A layout without ad_reward_mark skips
                    // this step.
                    if (AdConfigManager.sdkEnabled) {
                        ImageView adRewardMark = (ImageView) itemView.findViewById(R.id.ad_reward_mark);
                        if (adRewardMark != null) {
                            adRewardMark.setVisibility(View.VISIBLE);
                        }
                    }
                    // Only the current request may replace the container contents. removeAllViews
                    // runs first, so at most one ad view stays attached.
                    if (SkeletonAdViewHolder.this.listener == this) {
                        ((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).removeAllViews();
                        ((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).addView(nativeExpressADView);
                    }
                    // Stored under the position captured for this request whether or not the
                    // request is still current, overwriting any earlier ad there.
                    SkeletonAdViewHolder.this.getAdMap().put(Integer.valueOf(position), toLoad);
                }
                };
            // Without an initialized SDK no loader is created and no skeleton is shown; the row
            // goes straight to the placeholder.
            if (AdConfigManager.gdtInitialized) {
                // The loader field is replaced on every request.
                this.adLoader = new NativeExpressAD(itemView.getContext(), new ADSize(-1, -2), AdConfig.appId, AdConfig.skeletonPosId, this.listener);
                NativeExpressAD nativeExpressAD = this.adLoader;
                if (nativeExpressAD == null) {
                    Intrinsics.throwNpe();
                }
                nativeExpressAD.loadAD(1);
                // Shown after loadAD starts. It covers the container until a render, close or
                // no-ad callback hides it.
                this.skeletonScreen = builder.show();
            } else {
                showPlaceholder();
            }
            // Returns true whether or not a request was made; false only when there is no item
            // view.
            return true;
        }
    }

}
