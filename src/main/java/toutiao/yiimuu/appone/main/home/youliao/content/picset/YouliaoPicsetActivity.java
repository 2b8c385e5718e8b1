/*
 * Shows a news picture set as a swiping banner: one page per image, then a final page with a grid
 * of recommended items, plus close, comment, share and collect controls. initView reads the news
 * Info from the launching intent, builds the comment dialog, wires the buttons, sets up the
 * recommendation adapter and asks the presenter for the picture set and its comments. The
 * presenter answers through the PicsetView callbacks below, which fill the banner, the
 * recommendation list, the comment badge and the collect icon. The autoPlay flag is shared between
 * the banner's click delegate and its page listener and decides whether the overlay bars are
 * shown.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.picset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.SPUtil;
import com.quadario.common.utils.ScreenUtils;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.weight.BadgeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.adapter.RecommendItemBinder;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.news.NewsModels2.Info;
import toutiao.yiimuu.appone.news.NewsModels2.NewDetail;
import toutiao.yiimuu.appone.news.NewsModels2.Recommend;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.util.DeviceHelper;
import toutiao.yiimuu.appone.util.ShareDialog;

public final class YouliaoPicsetActivity extends TopNewActivity implements PicsetContract.PicsetView {

    /**
     * Entry point for opening this screen; Starter.start packs the Info into the intent extra that
     * initView reads back.
     */
    public static final Starter Companion = new Starter(null);

    /**
     * Backing list of the recommendation adapter; showPicset(Recommend) refills this same
     * instance, so the adapter sees new content without being handed a new list.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private Info info;
    private ShareDialog sharePanel;
    private BadgeView badgeView;
    /**
     * Read from shared preferences in initView, defaulting to 0 when the key is absent.
     */
    private int userType;

    /**
     * Lazily created cache from view id to view, filled by findView.
     */
    private HashMap<Integer, View> _$_findViewCache;


    /**
     * These static accessors give the anonymous listeners below access to the activity's
     * presenter, info, autoPlay flag and bar helpers.
     */
    public static final PicsetContract.PicsetPresenter presenterOf(YouliaoPicsetActivity activity) {
        return (PicsetContract.PicsetPresenter) activity.mPresenter;
    }

    public static final void setBarVisible(YouliaoPicsetActivity activity, boolean isVisible) {
        activity.applyBarVisibility(isVisible);
    }

    public static final Info infoOf(YouliaoPicsetActivity activity) {
        return activity.info;
    }

    public static final void setAutoPlay(YouliaoPicsetActivity activity, boolean autoPlay) {
        activity.autoPlay = autoPlay;
    }

    public static final void resetBars(YouliaoPicsetActivity activity) {
        activity.showNormalBars();
    }

    public static final boolean isAutoPlay(YouliaoPicsetActivity activity) {
        return activity.autoPlay;
    }

    /**
     * Toggled by each banner tap. After a tap it equals the negation of the visibility just
     * applied, so true means the overlay bars are hidden; onPageSelected reads it to keep that
     * mode while swiping.
     */
    private boolean autoPlay;

    /**
     * Builds a fresh presenter through createPresenter on every call rather than returning a
     * stored one.
     */
    public BasePresenter getPresenter() {
        return (BasePresenter) createPresenter();
    }

    /**
     * Presenter success callback for the picture-set request; forwards to the NewDetail overload
     * of showPicset, which builds the banner.
     */
    @Override
    public void loadDataSuccess(NewDetail data) {
        showPicset((NewDetail) data);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_news_picset;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Looked up through SPUtil under the key "userType_kktt", defaulting to 0.
        userType = SPUtil.getInstance(getApplicationContext()).getInt("userType_kktt", 0);

        // The key must match the one Starter.start writes, or info stays null and the screen
        // closes at once.
        this.info = (Info) this.getIntent().getSerializableExtra("intent:news:info");
        // Without an Info there is nothing to load, so a toast is shown and the activity finishes
        // before any presenter request or banner setup runs.
        if (this.info == null) {

            ToastUtil.showShort(this, "新闻出现问题了！");
            this.finish();
        } else {

            // The dialog's callback posts the entered text as a comment on the current news item;
            // empty or null text is dropped before the presenter is reached.
            this.sharePanel = ShareDialog.Companion.create((Activity) this, DeviceHelper.INSTANCE.getDeviceInfo((Activity) this), new ShareDialog.UserInfoCallback() {
                @Override
                public void onCommentSubmit(String content) {
                    if (!TextUtils.isEmpty((CharSequence) content)) {
                        PicsetContract.PicsetPresenter presenter = YouliaoPicsetActivity.presenterOf(YouliaoPicsetActivity.this);
                        if (presenter != null) {
                            Context context = (Context) YouliaoPicsetActivity.this;
                            Info newsInfo = YouliaoPicsetActivity.infoOf(YouliaoPicsetActivity.this);
                            if (newsInfo == null) {
                                Intrinsics.throwNpe();
                            }

                            String infoId = newsInfo.getInfoId();
                            if (content == null) {
                                Intrinsics.throwNpe();
                            }

                            // the last parameter keeps its default value
                            PicsetContract.PicsetPresenter.postComment(presenter, context, infoId, content, null, 8, null);
                        }
                    }

                }
            });
            // Runs after the dialog is created, so the comment field's click handler can call show
            // on a non-null sharePanel.
            this.bindListeners();
            // The adapter must exist before the presenter callbacks arrive: showPicset(NewDetail)
            // attaches it to the recommendation grid and showPicset(Recommend) notifies it.
            this.adapter = new MultiTypeAdapter();
            MultiTypeAdapter registerAdapter = this.adapter;
            if (registerAdapter == null) {
                Intrinsics.throwNpe();
            }

            // Each Info item in the recommendation list is rendered by RecommendItemBinder.
            registerAdapter.register(Info.class, (ItemViewBinder) new RecommendItemBinder());
            MultiTypeAdapter itemsAdapter = this.adapter;
            if (itemsAdapter == null) {
                Intrinsics.throwNpe();
            }

            itemsAdapter.setItems((List) this.items);
            PicsetContract.PicsetPresenter presenter = (PicsetContract.PicsetPresenter) this.mPresenter;
            Info newsInfo = this.info;
            if (newsInfo == null) {
                Intrinsics.throwNpe();
            }

            String infoId = newsInfo.getInfoId();
            newsInfo = this.info;
            if (newsInfo == null) {
                Intrinsics.throwNpe();
            }

            String producer = newsInfo.getProducer();
            newsInfo = this.info;
            if (newsInfo == null) {
                Intrinsics.throwNpe();
            }

            // Requests the picture set by info id, producer and recId; the result comes back
            // through loadDataSuccess.
            presenter.loadPicset(infoId, producer, newsInfo.getRecId());
            presenter = (PicsetContract.PicsetPresenter) this.mPresenter;
            Context context = (Context) this;
            newsInfo = this.info;
            if (newsInfo == null) {
                Intrinsics.throwNpe();
            }

            // Requests the comments for this news item with 0 as the last argument; the count
            // arrives through setCommentCount.
            presenter.loadComments(context, newsInfo, 0);
            ((BGABanner) this.findView(R.id.banner_picset)).setAdapter(new BGABanner.Adapter<View, Object>() {
                @Override
                public final void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                    // Only image-view pages with a String model receive a Glide load; anything
                    // else, such as the recommendation page, is left untouched.
                    if (view instanceof ImageView && model instanceof String) {
                        GlideMassage.loadImageView((Context) YouliaoPicsetActivity.this, (String) model, (ImageView) view);
                    }

                }
            });
            ((BGABanner) this.findView(R.id.banner_picset)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Updates the page counter and overlay when the user swipes; the banner's item
                // count includes the extra recommendation page, hence the minus one below.
                @Override
                public void onPageSelected(int position) {
                    TextView currentPoint = (TextView) YouliaoPicsetActivity.this.findView(R.id.current_point);
                    if (currentPoint != null) {
                        // The counter is 1-based: position 0 shows "1".
                        currentPoint.setText((CharSequence) String.valueOf(position + 1));
                    }

                    TextView totalPoint = (TextView) YouliaoPicsetActivity.this.findView(R.id.total_point);
                    if (totalPoint != null) {
                        BGABanner banner = (BGABanner) YouliaoPicsetActivity.this.findView(R.id.banner_picset);
                        // With 5 images the banner holds 6 pages, so the total reads "/5".
                        totalPoint.setText((CharSequence) ("/" + (banner.getItemCount() - 1)));
                    }

                    BGABanner banner = (BGABanner) YouliaoPicsetActivity.this.findView(R.id.banner_picset);
                    // the last page holds the recommendations
                    if (position == banner.getItemCount() - 1) {
                        YouliaoPicsetActivity.resetBars(YouliaoPicsetActivity.this);
                    } else {
                        // Keeps the mode chosen by the last tap: bars are shown while autoPlay is
                        // false and hidden while it is true.
                        YouliaoPicsetActivity.setBarVisible(YouliaoPicsetActivity.this, !YouliaoPicsetActivity.isAutoPlay(YouliaoPicsetActivity.this));
                        TextView tipsText = (TextView) YouliaoPicsetActivity.this.findView(R.id.tips_text);
                        if (tipsText != null) {
                            int imageCount = ((BGABanner) YouliaoPicsetActivity.this.findView(R.id.banner_picset)).getItemCount() - 1;
                            List tips = ((BGABanner) YouliaoPicsetActivity.this.findView(R.id.banner_picset)).getTips();
                            // Example with 5 images, position 2: "3/5 " followed by the third
                            // note. tips has one entry per image, and position is below the last
                            // index here, so get(position) stays in range.
                            tipsText.setText((CharSequence) (position + 1 + "/" + imageCount + " " + (String) tips.get(position)));
                        }
                    }

                }
            });
            ((BGABanner) this.findView(R.id.banner_picset)).setDelegate(new BGABanner.Delegate<View, Object>() {
                @Override
                public final void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                    // First tap with autoPlay false hides the tips, normal bar and close button
                    // and shows the full bar, then sets autoPlay to true; the next tap reverses
                    // both.
                    YouliaoPicsetActivity.setBarVisible(YouliaoPicsetActivity.this, YouliaoPicsetActivity.isAutoPlay(YouliaoPicsetActivity.this));
                    YouliaoPicsetActivity.setAutoPlay(YouliaoPicsetActivity.this, !YouliaoPicsetActivity.isAutoPlay(YouliaoPicsetActivity.this));
                }
            });
        }
    }

    /**
     * Wires the close, comment, share and collect controls; it depends on sharePanel having been
     * created first in initView.
     */
    private final void bindListeners() {
        ((ImageButton) YouliaoPicsetActivity.this.findView(R.id.close_button)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                YouliaoPicsetActivity.this.onBackPressed();
            }
        }));

        ((TextView) YouliaoPicsetActivity.this.findView(R.id.edt_txt)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The comment panel opens only after a login check succeeds.
                if (YouliaoPicsetActivity.this.checkLogin()) {
                    YouliaoPicsetActivity.this.sharePanel.show();
                }

            }
        }));
        ((ImageView) YouliaoPicsetActivity.this.findView(R.id.img_share)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                YouliaoPicsetActivity.this.checkLogin();
            }
        }));
        ((ImageView) YouliaoPicsetActivity.this.findView(R.id.img_collect)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The collect request also requires a logged-in user and a loaded Info.
                if (YouliaoPicsetActivity.this.checkLogin() && YouliaoPicsetActivity.infoOf(YouliaoPicsetActivity.this) != null) {
                    PicsetContract.PicsetPresenter presenter = YouliaoPicsetActivity.presenterOf(YouliaoPicsetActivity.this);
                    if (presenter != null) {
                        Context context = (Context) YouliaoPicsetActivity.this;
                        Info newsInfo = YouliaoPicsetActivity.infoOf(YouliaoPicsetActivity.this);
                        if (newsInfo == null) {
                            Intrinsics.throwNpe();
                        }

                        ImageView collectView = (ImageView) YouliaoPicsetActivity.this.findView(R.id.img_collect);
                        Intrinsics.checkExpressionValueIsNotNull(collectView, "img_collect");
                        // Passes the icon's current selected state so the presenter knows whether
                        // the item is collected now.
                        presenter.collect(context, newsInfo, collectView.isSelected());
                    }
                }

            }
        }));
    }

    /**
     * Restores the layout used on the recommendation page: tip text and full bar hidden; normal
     * bar, close button and recommendation title shown. Visibility is checked first so views
     * already in the wanted state are not set again.
     */
    private final void showNormalBars() {
        TextView tipsText = (TextView) this.findView(R.id.tips_text);
        Intrinsics.checkExpressionValueIsNotNull(tipsText, "tips_text");
        // 0 and 8 are View.VISIBLE and View.GONE.
        if (tipsText.getVisibility() == 0) {
            tipsText = (TextView) this.findView(R.id.tips_text);
            Intrinsics.checkExpressionValueIsNotNull(tipsText, "tips_text");
            tipsText.setVisibility(8);
        }

        ConstraintLayout normalBottomBar = (ConstraintLayout) this.findView(R.id.normal_bottom_bar);
        Intrinsics.checkExpressionValueIsNotNull(normalBottomBar, "normal_bottom_bar");
        if (normalBottomBar.getVisibility() == 8) {
            normalBottomBar = (ConstraintLayout) this.findView(R.id.normal_bottom_bar);
            Intrinsics.checkExpressionValueIsNotNull(normalBottomBar, "normal_bottom_bar");
            normalBottomBar.setVisibility(0);
        }

        ImageButton closeButton = (ImageButton) this.findView(R.id.close_button);
        Intrinsics.checkExpressionValueIsNotNull(closeButton, "close_button");
        if (closeButton.getVisibility() == 8) {
            closeButton = (ImageButton) this.findView(R.id.close_button);
            Intrinsics.checkExpressionValueIsNotNull(closeButton, "close_button");
            closeButton.setVisibility(0);
        }

        ConstraintLayout fullBottomBar = (ConstraintLayout) this.findView(R.id.full_bottom_bar);
        Intrinsics.checkExpressionValueIsNotNull(fullBottomBar, "full_bottom_bar");
        if (fullBottomBar.getVisibility() == 0) {
            fullBottomBar = (ConstraintLayout) this.findView(R.id.full_bottom_bar);
            Intrinsics.checkExpressionValueIsNotNull(fullBottomBar, "full_bottom_bar");
            fullBottomBar.setVisibility(8);
        }

        TextView recommendTitle = (TextView) this.findView(R.id.recommend_title);
        Intrinsics.checkExpressionValueIsNotNull(recommendTitle, "recommend_title");
        if (recommendTitle.getVisibility() == 8) {
            recommendTitle = (TextView) this.findView(R.id.recommend_title);
            Intrinsics.checkExpressionValueIsNotNull(recommendTitle, "recommend_title");
            recommendTitle.setVisibility(0);
        }

    }

    /**
     * Switches between the normal overlay (tips, normal bottom bar, close button) and the full
     * bottom bar, which is always shown in the opposite state. The recommendation title is hidden
     * in both cases, since this is only called for image pages or on taps.
     */
    private final void applyBarVisibility(boolean isVisible) {
        TextView tipsText = (TextView) this.findView(R.id.tips_text);
        Intrinsics.checkExpressionValueIsNotNull(tipsText, "tips_text");
        tipsText.setVisibility(isVisible ? 0 : 8);
        ConstraintLayout normalBottomBar = (ConstraintLayout) this.findView(R.id.normal_bottom_bar);
        Intrinsics.checkExpressionValueIsNotNull(normalBottomBar, "normal_bottom_bar");
        normalBottomBar.setVisibility(isVisible ? 0 : 8);
        ImageButton closeButton = (ImageButton) this.findView(R.id.close_button);
        Intrinsics.checkExpressionValueIsNotNull(closeButton, "close_button");
        closeButton.setVisibility(isVisible ? 0 : 8);
        ConstraintLayout fullBottomBar = (ConstraintLayout) this.findView(R.id.full_bottom_bar);
        Intrinsics.checkExpressionValueIsNotNull(fullBottomBar, "full_bottom_bar");
        fullBottomBar.setVisibility(isVisible ? 8 : 0);
        TextView recommendTitle = (TextView) this.findView(R.id.recommend_title);
        Intrinsics.checkExpressionValueIsNotNull(recommendTitle, "recommend_title");
        recommendTitle.setVisibility(8);
    }

    /**
     * Binds a new presenter to this activity as its view.
     */
    protected PicsetContract.PicsetPresenter createPresenter() {
        return new PicsetContract.PicsetPresenter((PicsetContract.PicsetView) this);
    }

    /**
     * Gates the toasts in the callbacks below, so results that arrive after the screen is gone are
     * not shown.
     */
    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    /**
     * Builds the banner from the loaded detail: one inflated image page per image, with its URL
     * and note kept in parallel lists, and one extra recommendation page at the end.
     */
    public void showPicset(NewDetail data) {
        if (data != null) {
            List<NewDetail.Img> imgs = data.getImgs();
            // A null detail or an empty image list leaves the banner empty and skips the follow-up
            // loadPicsetInfo request.
            if (imgs != null && !imgs.isEmpty()) {
                ((PicsetContract.PicsetPresenter) this.mPresenter).loadPicsetInfo(data.getInfoId());

                ArrayList imgUrls = new ArrayList<>();
                ArrayList<String> tips = new ArrayList<>();
                ArrayList<View> viewList = new ArrayList<>();

                // The three lists stay index-aligned for the images; only viewList gains the extra
                // recommendation page afterwards, so it ends up one longer than imgUrls and tips.
                int size = data.getImgs().size();
                for (int index = 0; index < size; index++) {
                    imgUrls.add(((NewDetail.Img) data.getImgs().get(index)).getUrl());
                    tips.add(((NewDetail.Img) data.getImgs().get(index)).getNote());
                    viewList.add(View.inflate((Context) this, R.layout.item_picset_image, null));
                }

                // one extra page after the images shows the recommendations
                View recommendView = View.inflate((Context) this, R.layout.item_picset_recommend, null);
                Intrinsics.checkExpressionValueIsNotNull(recommendView, "recommendView");
                RecyclerView recommendList = (RecyclerView) recommendView.findViewById(R.id.rv_recommend);
                Intrinsics.checkExpressionValueIsNotNull(recommendList, "recommendView.rv_recommend");
                recommendList.setAdapter((RecyclerView.Adapter) this.adapter);
                recommendList = (RecyclerView) recommendView.findViewById(R.id.rv_recommend);
                Intrinsics.checkExpressionValueIsNotNull(recommendList, "recommendView.rv_recommend");
                recommendList.setLayoutManager((RecyclerView.LayoutManager) (new GridLayoutManager((Context) this, 2)));
                // Added last so the recommendation page sits after every image, which is what the
                // page listener's last-position test relies on.
                viewList.add(recommendView);
                ((BGABanner) this.findView(R.id.banner_picset)).setData((List) viewList, (List) imgUrls, (List) tips);
                // Sets the initial state for page 0 directly, without waiting for a page-change
                // event.
                TextView currentPoint = (TextView) this.findView(R.id.current_point);
                if (currentPoint != null) {
                    currentPoint.setText("1");
                }

                TextView totalPoint = (TextView) this.findView(R.id.total_point);
                if (totalPoint != null) {
                    BGABanner banner = (BGABanner) this.findView(R.id.banner_picset);
                    totalPoint.setText((CharSequence) ("/" + (banner.getItemCount() - 1)));
                }

                TextView tipsText = (TextView) this.findView(R.id.tips_text);
                if (tipsText != null) {
                    int imageCount = ((BGABanner) this.findView(R.id.banner_picset)).getItemCount() - 1;
                    // Index 0 exists because the image list was checked to be non-empty above.
                    String firstTip = (String) ((BGABanner) this.findView(R.id.banner_picset)).getTips().get(0);
                    tipsText.setText((CharSequence) ("1/" + imageCount + " " + firstTip));
                }
            }
        }

    }

    /**
     * A null or empty recommendation list keeps whatever items were shown before; otherwise the
     * shared items list is replaced and the adapter is told to redraw.
     */
    @Override
    public void showPicset(Recommend list) {
        if (list != null && list.getInfos() != null && !list.getInfos().isEmpty()) {
            this.items.clear();
            this.items.addAll(list.getInfos());
            MultiTypeAdapter recommendAdapter = this.adapter;
            if (recommendAdapter != null) {
                recommendAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void showPicsetError(String msg) {
    }

    @Override
    public void showComments(ArrayList<Comment> comtList) {
    }

    @Override
    public void showCommentsError(String msg) {
    }

    /**
     * Creates the badge on first use, attached to image_flag_top with a right margin of 5. After
     * that the count is set only when it differs from what the badge already shows.
     */
    @Override
    public void setCommentCount(int count) {

        if (this.badgeView == null) {
            this.badgeView = new BadgeView((Context) this);
            BadgeView badge = this.badgeView;
            if (badge != null) {
                badge.setTargetView((ImageView) this.findView(R.id.image_flag_top));
            }

            badge = this.badgeView;
            if (badge != null) {
                badge.setBadgeMargin(0, 0, 5, 0);
            }
        }

        BadgeView badge = this.badgeView;
        Integer badgeCount;
        if (badge != null) {
            badgeCount = badge.getBadgeCount();
        } else {
            badgeCount = null;
        }

        if (badgeCount == null || badgeCount.intValue() != count) {
            badge = this.badgeView;
            if (badge != null) {
                badge.setBadgeCount(count);
            }
        }

    }

    /**
     * Syncs the collect icon to the server state and touches the view only when its selected state
     * actually changes.
     */
    @Override
    public void setCollected(boolean isCollected) {
        ImageView collectView = (ImageView) this.findView(R.id.img_collect);
        Intrinsics.checkExpressionValueIsNotNull(collectView, "img_collect");
        if (collectView.isSelected() != isCollected) {
            collectView = (ImageView) this.findView(R.id.img_collect);
            Intrinsics.checkExpressionValueIsNotNull(collectView, "img_collect");
            collectView.setSelected(isCollected);
        }

    }

    /**
     * A true result clears a selected icon and shows a removal toast; a false result selects an
     * unselected icon and shows a success toast. If the icon is already in the target state,
     * nothing happens, and no toast is shown.
     */
    @Override
    public void showCollectResult(boolean isCollected) {
        if (this.isActive()) {
            if (isCollected) {
                ImageView collectView = (ImageView) this.findView(R.id.img_collect);
                Intrinsics.checkExpressionValueIsNotNull(collectView, "img_collect");
                if (collectView.isSelected()) {
                    collectView = (ImageView) this.findView(R.id.img_collect);
                    Intrinsics.checkExpressionValueIsNotNull(collectView, "img_collect");
                    collectView.setSelected(false);
                    ToastUtil.showShort(this, "已取消收藏");
                }
            } else {
                ImageView collectView = (ImageView) this.findView(R.id.img_collect);
                Intrinsics.checkExpressionValueIsNotNull(collectView, "img_collect");
                if (!collectView.isSelected()) {
                    collectView = (ImageView) this.findView(R.id.img_collect);
                    Intrinsics.checkExpressionValueIsNotNull(collectView, "img_collect");
                    collectView.setSelected(true);
                    ToastUtil.showShort(this, "收藏成功");
                }
            }
        }

    }

    /**
     * Shows the presenter's error message only while the activity is still active.
     */
    @Override
    public void showCollectError(String msg) {
        if (this.isActive()) {
            ToastUtil.showShort(this, (CharSequence) msg);
        }

    }

    /**
     * Confirms a posted comment with the comment_success string resource.
     */
    @Override
    public void onCommentPosted() {
        if (this.isActive()) {

            ToastUtil.showShort(this, (CharSequence) this.getString(R.string.comment_success));
        }

    }

    /**
     * Key code 4 is KEYCODE_BACK: the soft keyboard is hidden before normal back handling
     * continues.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            ScreenUtils.hideKeyBoard((Activity) this);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard and dismisses the share dialog before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        ScreenUtils.hideKeyBoard((Activity) this);
        ShareDialog dialog = this.sharePanel;
        if (dialog != null) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Caches each looked-up view by id. A null lookup result is stored, but get then returns null
     * again, so that id is searched again on the next call.
     */
    public View findView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Launcher holder for this activity, exposed through the Companion field.
     */
    public static final class Starter {

        /**
         * Both arguments are checked with Intrinsics and throw if null; the Info goes into the
         * intent under the key that initView reads.
         */
        public final void start(Context context, Info info) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(info, "info");
            Intent intent = new Intent(context, YouliaoPicsetActivity.class);
            intent.putExtra("intent:news:info", (Serializable) info);
            context.startActivity(intent);
        }

        private Starter() {
        }

        /**
         * Delegates to the private constructor; Companion is built through this overload with a
         * null marker.
         */
        public Starter(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
