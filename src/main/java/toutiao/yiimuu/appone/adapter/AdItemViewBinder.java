/*
 * Binds an ad slot in a multitype RecyclerView list. The binder inflates one layout per row and
 * passes each bind to its inner holder. The holder shows a skeleton placeholder, asks AdTracker to
 * load an ad for the slot's page position and the item's type, and fills the row when the callback
 * arrives. On success it fills either a single-image layout or a three-image group layout, sets
 * touch and click handlers and fires impression tracking. On failure it shows a fixed placeholder
 * ad. A per-holder generation counter makes callbacks from earlier binds of a recycled view do
 * nothing.
 */
package toutiao.yiimuu.appone.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.MobClickAgentUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad.AdTracker;
import toutiao.yiimuu.appone.ad3.AdDoType;
import toutiao.yiimuu.appone.ad3.AdEntity;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.ad3.AdType2;
import toutiao.yiimuu.appone.ad3.DownloadAdInfo;
import toutiao.yiimuu.appone.wieght.BaseViewHolder;

/**
 * Every holder this binder creates gets the same listener, shared view map and position type, so
 * these three values are held once here and passed through createHolder.
 */
public final class AdItemViewBinder extends ItemViewBinder<AdItem, RecyclerView.ViewHolder> {
    private final AdConfigManager.AdListener adClickListener;
    /**
     * Owned by the caller and shared with every holder; each bind stores the row's itemView under
     * its adapter position, replacing any view stored earlier at that key.
     */
    private final SparseArray<View> specialAdViews;
    /**
     * Sent to AdTracker.loadAd and compared with DETAIL to choose "detail" or "index" when
     * reporting a request.
     */
    private final AdTracker.AdPosition type;

    public AdItemViewBinder(AdConfigManager.AdListener adClickListener, SparseArray<View> specialAdViews, AdTracker.AdPosition type) {
        super();
        this.adClickListener = adClickListener;
        this.specialAdViews = specialAdViews;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        // The row layout is inflated through createHolder, which subclasses of this binder can
        // reach as a protected hook.
        return createHolder(inflater, group);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, AdItem item) {
        // The cast holds because onCreateViewHolder here only ever returns an AdViewHolder.
        bindHolder((AdViewHolder) holder, (AdItem) item);
    }

    protected AdItemViewBinder.AdViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        View view = inflater.inflate(R.layout.item_home_ad_text_with_image, parent, false);
        return new AdViewHolder(view, this.adClickListener, this.specialAdViews, this.type);
    }

    protected void bindHolder(AdViewHolder holder, AdItem item) {
        // getPosition gives the holder's adapter position, which bindAd uses as the key in
        // specialAdViews.
        holder.bindAd(this.getPosition((RecyclerView.ViewHolder) holder), item);
    }

    /**
     * Holds per-row state that outlives a single bind: the last touch coordinates, the skeleton
     * currently shown and the bind generation. All three survive when RecyclerView recycles the
     * view for another item.
     */
    public static final class AdViewHolder extends BaseViewHolder {
        private final SparseArray<View> specialAdViews;
        private final AdTracker.AdPosition type;
        private final AdConfigManager.AdListener adListener;
        // Touch coordinates used to fill in the click and tracking URLs
        private int downX;
        private int downY;
        private int upX;
        private int upY;
        /**
         * Set at the end of each bindAd to the skeleton shown for that bind, and hidden by the
         * load callback or by the next bind.
         */
        private ViewSkeletonScreen skeletonScreen;
        /**
         * Incremented by every bindAd; each load callback keeps the value from its own bind and
         * compares it against this field.
         */
        private int bindGeneration;

        public AdViewHolder(View itemView, AdConfigManager.AdListener adListener, SparseArray<View> specialAdViews, AdTracker.AdPosition type) {
            super(itemView);
            this.adListener = adListener;
            this.specialAdViews = specialAdViews;
            this.type = type;
            // The -999 values stay until the first touch, so a click that arrives without a touch
            // event passes -999 coordinates to buildClickUrl and resolveUrls.
            this.downX = -999;
            this.downY = -999;
            this.upX = -999;
            this.upY = -999;
        }

        private void hideSkeleton() {
            // The null check covers a holder whose first bindAd has not yet reached the point
            // where the skeleton is stored.
            if (this.skeletonScreen != null) {
                this.skeletonScreen.hide();
            }
        }

        public final AdConfigManager.AdListener getAdListener() {
            return this.adListener;
        }

        public final int getDownX() {
            return this.downX;
        }

        public final void setDownX(int downX) {
            this.downX = downX;
        }

        public final int getDownY() {
            return this.downY;
        }

        public final void setDownY(int downY) {
            this.downY = downY;
        }

        public final int getUpX() {
            return this.upX;
        }

        public final void setUpX(int upX) {
            this.upX = upX;
        }

        public final int getUpY() {
            return this.upY;
        }

        public final void setUpY(int upY) {
            this.upY = upY;
        }

        /**
         * Starts an asynchronous load and returns before the ad arrives. The row is filled later
         * from the callback, and the skeleton is shown as the last step, after loadAd has been
         * called.
         */
        public final void bindAd(int position, final AdItem item) {
            if (this.itemView == null) {
                return;
            }

            // A recycled view may still show the skeleton from its earlier bind, so that skeleton
            // is hidden before a new one is built over the same container.
            if (this.skeletonScreen != null) {
                this.skeletonScreen.hide();
            }
            // The builder only sets up the skeleton over skeleton_ad_container; nothing is drawn
            // until builder.show() at the end of this method.
            ViewSkeletonScreen.Builder builder = Skeleton.bind((ConstraintLayout) this.itemView.findViewById(R.id.skeleton_ad_container));
            builder.load(R.layout.items_home_content_ad_skeleton);
            builder.shimmer(false);
            // The position is recorded before loading, so the view map has an entry even if the
            // load later fails or is discarded.
            this.specialAdViews.put(position, this.itemView);

            // The start time becomes part of the tag passed to onResult. For example, typeId 3
            // with a start time of 12345 gives "3_12345", and a failed load gives "5_12345".
            final long startTime = System.currentTimeMillis();
            // Captured in the callbacks so that a later bind of this holder, which raises
            // bindGeneration, marks this request as stale.
            final int generation = ++this.bindGeneration;
            Context context = this.itemView.getContext();
            // A null recommendation list is replaced by an empty one, so loadAd always receives a
            // non-null list.
            ArrayList<Integer> recommendTypes = AdConfigManager.getAdNetRecommendTypes();
            AdTracker.loadAd(context, this.type, item.getType(), recommendTypes != null ? recommendTypes : new ArrayList<Integer>(), new AdTracker.AdLoadCallback() {
                @Override
                public void onLoadSuccess(final AdEntity apiAdEntity, final boolean needTrack, final int typeId) {
                    // Once the holder has been rebound, this result belongs to a different item
                    // and is dropped, so it cannot overwrite the row's newer content.
                    if (generation != AdViewHolder.this.bindGeneration) {
                        return;
                    }
                    LogUtil.e("ApiAd load success >>> type : " + typeId);
                    Context viewContext = AdViewHolder.this.itemView.getContext();
                    // Reports the request with the returned type id and whether the slot sits on a
                    // detail page or the index.
                    MobClickAgentUtil.recordADRequest(viewContext, String.valueOf(typeId), AdViewHolder.this.type == AdTracker.AdPosition.DETAIL ? "detail" : "index");

                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    hideSkeleton();

                    // The reward mark is only made visible here when the SDK flag is set; this
                    // method never hides it.
                    if (AdConfigManager.sdkEnabled) {
                        ImageView rewardMark = (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_reward_mark);
                        if (rewardMark != null) {
                            rewardMark.setVisibility(View.VISIBLE);
                        }
                    }

                    // Clears the single-layout logo before anything is loaded, so a recycled row
                    // does not show the previous ad's logo while the new one loads.
                    GlideMassage.clear(AdViewHolder.this.itemView.getContext(), (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_logo));
                    // FLOW ads use the single layout with ad_logo, ad_title and ad_desc, and hide
                    // the group layout (8 is View.GONE). Every other type uses the group layout
                    // and its ad_group_* views instead. A null title or description is written as
                    // "" so text from an earlier bind is cleared.
                    if (apiAdEntity.getAdType() == AdType2.FLOW) {
                        FrameLayout adContainer = (FrameLayout) AdViewHolder.this.itemView.findViewById(R.id.native_ad_container);
                        if (adContainer != null) {
                            adContainer.setVisibility(View.VISIBLE);
                        }

                        ConstraintLayout singleLayout = (ConstraintLayout) AdViewHolder.this.itemView.findViewById(R.id.ad_single_layout);
                        if (singleLayout != null) {
                            singleLayout.setVisibility(View.VISIBLE);
                        }

                        LinearLayout groupLayout = (LinearLayout) AdViewHolder.this.itemView.findViewById(R.id.ad_group_layout);
                        if (groupLayout != null) {
                            groupLayout.setVisibility(8);
                        }

                        ImageView logo = (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_logo);
                        if (logo != null) {
                            logo.setVisibility(View.VISIBLE);
                        }

                        TextView title = (TextView) AdViewHolder.this.itemView.findViewById(R.id.ad_title);
                        if (title != null) {
                            String adTitle = apiAdEntity.getAdTitle();
                            title.setText(adTitle != null ? adTitle : "");
                        }

                        TextView desc = (TextView) AdViewHolder.this.itemView.findViewById(R.id.ad_desc);
                        if (desc != null) {
                            String adDesc = apiAdEntity.getAdDesc();
                            desc.setText(adDesc != null ? adDesc : "");
                        }
                    } else {
                        FrameLayout adContainer = (FrameLayout) AdViewHolder.this.itemView.findViewById(R.id.native_ad_container);
                        if (adContainer != null) {
                            adContainer.setVisibility(View.VISIBLE);
                        }

                        ConstraintLayout singleLayout = (ConstraintLayout) AdViewHolder.this.itemView.findViewById(R.id.ad_single_layout);
                        if (singleLayout != null) {
                            singleLayout.setVisibility(8);
                        }

                        LinearLayout groupLayout = (LinearLayout) AdViewHolder.this.itemView.findViewById(R.id.ad_group_layout);
                        if (groupLayout != null) {
                            groupLayout.setVisibility(View.VISIBLE);
                        }

                        ImageView groupLogo = (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_group_logo);
                        if (groupLogo != null) {
                            groupLogo.setVisibility(View.VISIBLE);
                        }

                        TextView groupTitle = (TextView) AdViewHolder.this.itemView.findViewById(R.id.ad_group_title);
                        if (groupTitle != null) {
                            String adTitle = apiAdEntity.getAdTitle();
                            groupTitle.setText(adTitle != null ? adTitle : "");
                        }

                        TextView groupDesc = (TextView) AdViewHolder.this.itemView.findViewById(R.id.ad_group_desc);
                        if (groupDesc != null) {
                            String adDesc = apiAdEntity.getAdDesc();
                            groupDesc.setText(adDesc != null ? adDesc : "");
                        }
                    }

                    // The logo is loaded only when the logo URL is non-empty and both logo views
                    // exist in the layout. Its target view is then picked by ad type, matching the
                    // layout that was just made visible.
                    if (!TextUtils.isEmpty((CharSequence) apiAdEntity.getAdLogo()) && (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_logo) != null && (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_group_logo) != null) {
                        if (apiAdEntity.getAdType() == AdType2.FLOW) {
                            GlideMassage.loadImageView(AdViewHolder.this.itemView.getContext(), apiAdEntity.getAdLogo(), (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_logo));
                        } else {
                            GlideMassage.loadImageView(AdViewHolder.this.itemView.getContext(), apiAdEntity.getAdLogo(), (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_group_logo));
                        }
                    }

                    // Only the first URL goes into ad_image, and nothing is loaded when the list
                    // is null or empty. A non-FLOW ad, or a FLOW ad whose layout lacks ad_image,
                    // takes the three-slot branch below.
                    if (apiAdEntity.getAdType() == AdType2.FLOW && (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_image) != null) {
                        List<String> images = apiAdEntity.getAdImages();
                        if (images != null && !images.isEmpty()) {
                            Context imageContext = AdViewHolder.this.itemView.getContext();
                            List<String> currentImages = apiAdEntity.getAdImages();
                            String url = currentImages != null ? currentImages.get(0) : null;
                            if (url == null) {
                                url = "";
                            }
                            GlideMassage.loadImageView(imageContext, url, (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_image));
                        }
                    } else {
                        List<String> images = apiAdEntity.getAdImages();
                        final List<String> adImages = images != null ? images : new ArrayList<String>();
                        ArrayList<ImageView> imageViews = new ArrayList<>();
                        imageViews.add((ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_group_image_1));
                        imageViews.add((ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_group_image_2));
                        imageViews.add((ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_group_image_3));

                        // The three slots are always visited. An index past the end of the list
                        // throws and is caught, giving "". For example, two URLs fill slots 1 and
                        // 2, and slot 3 is loaded with "". Null slot views are skipped.
                        for (int i = 0; i < 3; ++i) {
                            String url;
                            try {
                                url = adImages.get(i);
                            } catch (Exception ignored) {
                                url = "";
                            }

                            if (imageViews.get(i) != null) {
                                GlideMassage.loadImageView(AdViewHolder.this.itemView.getContext(), url, imageViews.get(i));
                            }
                        }
                    }

                    // Action 0 is ACTION_DOWN and 1 is ACTION_UP; the coordinates are relative to
                    // the row view. Returning false lets the event carry on to the click listener,
                    // which reads these stored values.
                    AdViewHolder.this.itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View view, MotionEvent event) {
                            Integer action = event != null ? event.getAction() : null;
                            if (action != null && action == 0) {
                                AdViewHolder.this.setDownX((int) event.getX());
                                AdViewHolder.this.setDownY((int) event.getY());
                            } else if (action != null && action == 1) {
                                AdViewHolder.this.setUpX((int) event.getX());
                                AdViewHolder.this.setUpY((int) event.getY());
                            }

                            return false;
                        }
                    });
                    // Download ads always go to onAdEvent with a DownloadAdInfo. Other ads call
                    // onResult only when they have a non-empty click URL. In every case the click
                    // tracking URLs below are still sent.
                    AdViewHolder.this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            String clickUrl;
                            if (apiAdEntity.getAdDoType() == AdDoType.DOWNLOAD) {
                                clickUrl = apiAdEntity.getAdClickUrl();
                                List<String> downloadStart = apiAdEntity.getAdDownloadStartTrackUrls();
                                List<String> downloadStartUrls = downloadStart != null ? downloadStart : new ArrayList<String>();

                                List<String> downloadSuccess = apiAdEntity.getAdDownloadSuccessTrackUrls();
                                List<String> downloadSuccessUrls = downloadSuccess != null ? downloadSuccess : new ArrayList<String>();

                                List<String> installStart = apiAdEntity.getAdInstallStartTrackUrls();
                                List<String> installStartUrls = installStart != null ? installStart : new ArrayList<String>();

                                List<String> installSuccess = apiAdEntity.getAdInstallSuccessTrackUrls();
                                List<String> installSuccessUrls = installSuccess != null ? installSuccess : new ArrayList<String>();

                                List<String> active = apiAdEntity.getAdActiveTrackUrls();
                                List<String> activeUrls = active != null ? active : new ArrayList<String>();

                                // Coordinates and view size are added to the click URL only when
                                // the load asked for tracking and the URL is non-empty; otherwise
                                // the raw URL, which may be null or empty, goes into
                                // DownloadAdInfo.
                                if (needTrack && !TextUtils.isEmpty((CharSequence) clickUrl)) {
                                    clickUrl = AdTracker.buildClickUrl(typeId, clickUrl, AdViewHolder.this.getDownX(), AdViewHolder.this.getDownY(), AdViewHolder.this.getUpX(), AdViewHolder.this.getUpY(), AdViewHolder.this.itemView.getWidth(), AdViewHolder.this.itemView.getHeight());
                                }

                                // Each missing tracking list has already been replaced by an empty
                                // list. The first argument is passed as null.
                                DownloadAdInfo info = new DownloadAdInfo(null, clickUrl, downloadStartUrls, downloadSuccessUrls, installStartUrls, installSuccessUrls, activeUrls);
                                AdConfigManager.AdListener listener = AdViewHolder.this.getAdListener();
                                if (listener != null) {
                                    listener.onAdEvent(info, typeId);
                                }
                            } else if (!TextUtils.isEmpty((CharSequence) apiAdEntity.getAdClickUrl())) {
                                clickUrl = apiAdEntity.getAdClickUrl();
                                if (needTrack) {
                                    // Here the URL is known to be non-empty, so only needTrack
                                    // decides whether it gets the click coordinates and view size.
                                    clickUrl = AdTracker.buildClickUrl(typeId, apiAdEntity.getAdClickUrl(), AdViewHolder.this.getDownX(), AdViewHolder.this.getDownY(), AdViewHolder.this.getUpX(), AdViewHolder.this.getUpY(), AdViewHolder.this.itemView.getWidth(), AdViewHolder.this.itemView.getHeight());
                                }

                                AdConfigManager.AdListener listener = AdViewHolder.this.getAdListener();
                                if (listener != null) {
                                    listener.onResult(clickUrl, typeId + "_" + startTime);
                                }
                            }

                            // With needTrack the click tracking URLs go through resolveUrls with
                            // the same coordinates and view size as the click URL; otherwise they
                            // are sent as given. A null list on either path sends an empty list.
                            ArrayList<String> finalClickTrackUrls = new ArrayList<>();
                            if (needTrack) {
                                List<String> resolved = AdTracker.resolveUrls(typeId, apiAdEntity.getAdClickTrackUrls(), AdViewHolder.this.getDownX(), AdViewHolder.this.getDownY(), AdViewHolder.this.getUpX(), AdViewHolder.this.getUpY(), AdViewHolder.this.itemView.getWidth(), AdViewHolder.this.itemView.getHeight());
                                finalClickTrackUrls.addAll(resolved != null ? resolved : new ArrayList<String>());
                            } else {
                                List<String> clickTrackUrls = apiAdEntity.getAdClickTrackUrls();
                                finalClickTrackUrls.addAll(clickTrackUrls != null ? clickTrackUrls : new ArrayList<String>());
                            }

                            AdTracker.trackUrls(finalClickTrackUrls);
                        }
                    });
                    // Impression tracking fires once per successful load, as soon as the row is
                    // filled, not on each click. The coordinates used here are whatever this
                    // holder last recorded, which may come from an earlier ad on the same recycled
                    // view, or -999 if it has never been touched.
                    ArrayList<String> finalImrpUrls = new ArrayList<>();
                    if (needTrack) {
                        List<String> resolved = AdTracker.resolveUrls(typeId, apiAdEntity.getAdImpressionTrackUrls(), AdViewHolder.this.getDownX(), AdViewHolder.this.getDownY(), AdViewHolder.this.getUpX(), AdViewHolder.this.getUpY(), AdViewHolder.this.itemView.getWidth(), AdViewHolder.this.itemView.getHeight());
                        finalImrpUrls.addAll(resolved != null ? resolved : new ArrayList<String>());
                    } else {
                        List<String> impressionTrackUrls = apiAdEntity.getAdImpressionTrackUrls();
                        finalImrpUrls.addAll(impressionTrackUrls != null ? impressionTrackUrls : new ArrayList<String>());
                    }

                    AdTracker.trackUrls(finalImrpUrls);
                }

                // Falls back to a built-in placeholder ad
                @Override
                public void onLoadFailed() {
                    // A failure from a superseded bind is ignored for the same reason as a stale
                    // success.
                    if (generation != AdViewHolder.this.bindGeneration) {
                        return;
                    }
                    Context viewContext = AdViewHolder.this.itemView.getContext();
                    // A failed load is reported with the type string "5", the same number used in
                    // this path's click tag.
                    MobClickAgentUtil.recordADRequest(viewContext, "5", AdViewHolder.this.type == AdTracker.AdPosition.DETAIL ? "detail" : "index");
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    hideSkeleton();
                    if (AdConfigManager.sdkEnabled) {
                        ImageView rewardMark = (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_reward_mark);
                        if (rewardMark != null) {
                            rewardMark.setVisibility(View.VISIBLE);
                        }
                    }

                    // The placeholder always uses the single layout: the group layout is hidden
                    // and the single-layout views get a fixed title, an empty description and the
                    // bundled default banner image.
                    FrameLayout adContainer = (FrameLayout) AdViewHolder.this.itemView.findViewById(R.id.native_ad_container);
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    ConstraintLayout singleLayout = (ConstraintLayout) AdViewHolder.this.itemView.findViewById(R.id.ad_single_layout);
                    if (singleLayout != null) {
                        singleLayout.setVisibility(View.VISIBLE);
                    }

                    LinearLayout groupLayout = (LinearLayout) AdViewHolder.this.itemView.findViewById(R.id.ad_group_layout);
                    if (groupLayout != null) {
                        groupLayout.setVisibility(8);
                    }

                    ImageView logo = (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_logo);
                    if (logo != null) {
                        logo.setVisibility(View.VISIBLE);
                    }

                    TextView title = (TextView) AdViewHolder.this.itemView.findViewById(R.id.ad_title);
                    if (title != null) {
                        title.setText("美女在家竟花1元钱拼了99双袜子，太惊人了！");
                    }

                    TextView desc = (TextView) AdViewHolder.this.itemView.findViewById(R.id.ad_desc);
                    if (desc != null) {
                        desc.setText("");
                    }

                    ImageView image = (ImageView) AdViewHolder.this.itemView.findViewById(R.id.ad_image);
                    if (image != null) {
                        image.setImageResource(R.drawable.home_default_banner);
                    }

                    // This replaces any click listener from an earlier successful bind, so a click
                    // opens the configured fallback URL through onResult and sends no tracking
                    // URLs. The touch listener set by an earlier success is not replaced here.
                    AdViewHolder.this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            AdConfigManager.AdListener listener = AdViewHolder.this.getAdListener();
                            if (listener != null) {
                                listener.onResult(AdConfigManager.adConfigUrl, "5_" + startTime);
                            }
                        }
                    });
                }
            });
            // The skeleton is shown and stored only after loadAd has been called; the callbacks
            // hide it when they run for the current generation.
            this.skeletonScreen = builder.show();
        }
    }
}
