/*
 * Plays one video news item and pays a watch-time reward through a countdown, and also handles
 * comments, likes, favourites, recommendations, inline ads and sharing for reward. The launcher
 * puts the item in the intent, and initView reads it, binds the controls and builds the list. The
 * presenter's replies then fill one shared items list: showNewsDetail lays out a fixed skeleton,
 * and the recommendation and comment callbacks splice their rows into it. While the player reports
 * playing, a one-thread scheduler runs a countdown once a second and posts progress to the main
 * thread; at zero it asks the presenter for the reward. shareState carries one share-for-reward
 * flow across the reward dialog, the share-config reply, onStop and onResume. onDestroy releases
 * dialogs, timer, executor and cached ad views before calling the superclass.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.baidu.mobads.AdView;
import com.thin.downloadmanager.ThinDownloadManager;
import com.db.ta.sdk.TMNaTmView;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.AppUtil2;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.MobClickAgentUtil;
import com.quadario.common.utils.NetType;
import com.quadario.common.utils.NetworkUtil;
import com.quadario.common.utils.SPUtil;
import com.quadario.common.utils.ScreenUtils;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.utils.UIHandler;
import com.quadario.common.weight.BadgeView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.OneToManyEndpoint;
import me.drakeet.multitype.OneToManyFlow;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad.AdTracker;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.ad3.DownloadAdInfo;
import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.adapter.AdItemViewBinder;
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder;
import toutiao.yiimuu.appone.adapter.BannerAdBinder;
import toutiao.yiimuu.appone.adapter.CategoryBinder;
import toutiao.yiimuu.appone.adapter.DetailCategoryItem;
import toutiao.yiimuu.appone.adapter.ArticleHelper;
import toutiao.yiimuu.appone.adapter.DetailCommentViewBinder;
import toutiao.yiimuu.appone.adapter.EmptyCommentItem;
import toutiao.yiimuu.appone.adapter.EmptyCommentViewBinder;
import toutiao.yiimuu.appone.adapter.ExpressAdViewBinder;
import toutiao.yiimuu.appone.adapter.LoadingBinder;
import toutiao.yiimuu.appone.adapter.MiAdBinder;
import toutiao.yiimuu.appone.adapter.OnDetailListener;
import toutiao.yiimuu.appone.adapter.PlaceholderItem;
import toutiao.yiimuu.appone.adapter.RewardAdViewBinder;
import toutiao.yiimuu.appone.adapter.SingleImageAdapter;
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.config.AdConfig;
import toutiao.yiimuu.appone.extension.DialogExt;
import toutiao.yiimuu.appone.main.ShareHelper;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.main.home.details.readEarnings.ReadEarningsActivity;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.util.SystemUtils;
import toutiao.yiimuu.appone.wieght.DummyNestedScrollView;
import toutiao.yiimuu.appone.wieght.MyJZVideoPlayerStandard;
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar;
import toutiao.yiimuu.appone.wieght.circularprogress.CircularProgressListener;
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog;
import toutiao.yiimuu.appone.wieght.dialog.ShareDialog;
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header;

/**
 * Every presenter callback below checks isActive before it touches views, because replies can
 * arrive after the screen has closed. mPresenter is cast to the video presenter built in
 * createPresenter.
 */
public final class ThirdVideoDetailActivity extends TopNewActivity implements VideoDetailContract.VideoDetailView, CircularProgressListener {

    /** 伴生对象 方式跳转 */
    public static final Companion companion = new Companion();
    /**
     * Lazily created map from view id to the view found, filled by findCachedView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Holder for launch, reached through the static companion instance; the constructor is
     * private, so that instance is the only one.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * @param context context
         * @param info    NewsInfo
         */
        public final void launch(Context context, NewsModels.NewsInfo info) {
            // The extra key must match the one initView reads with getSerializableExtra, otherwise
            // the screen finishes at once.
            Intent intent = new Intent(context, ThirdVideoDetailActivity.class);
            // NewsInfo is cast to Serializable, so the item travels by value through the intent.
            intent.putExtra("intent:news:info", (Serializable) info);
            context.startActivity(intent);
        }
    }


    // 定时器相关
    private NewsModels.NewsInfo newsInfo;
    /**
     * A single worker thread, so countdown ticks never overlap; it is shut down and set to null in
     * releaseResources.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Handle of the current countdown schedule: onPlaying replaces it, onPaused cancels it,
     * onStopped cancels it and clears it.
     */
    private ScheduledFuture<?> timerFuture;
    /**
     * Milliseconds left before the reward is requested; the worker thread lowers it by 1000 on
     * each tick.
     */
    private long remainingTimeMs;
    /**
     * Full countdown budget, fixed in initView, used as the denominator for progress.
     */
    private long totalTimeMs;
    /**
     * Unclamped video length in milliseconds; a tick only counts while this is zero or more.
     */
    private long videoDurationMs;
    /**
     * Set once the reward has been requested, after which ticks stop counting down.
     */
    private boolean awardRequested;

    // UI相关
    private Handler handler;
    /**
     * Renders the items list; set up in initRecyclerView.
     */
    private MultiTypeAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * The share-interaction dialog currently shown; showShareInteraction dismisses it before
     * making a new one.
     */
    private Dialog dialog;
    private ShareDialog shareDialog;
    /**
     * Download manager for the last clicked download ad; a new click releases the old one.
     */
    private ThinDownloadManager downloadTask;
    private LinearLayoutManager layoutManager;
    private BadgeView badgeView;

    // 状态管理
    private int pageIndex;
    /**
     * Toggle for the jump button on image_flag_top: false means the next tap goes to the comments,
     * true means it goes back to the top.
     */
    private boolean scrolled;

    /** 列表中的固定条目 */
    private DetailCategoryItem relatedHeader = new DetailCategoryItem("相关推荐");
    /**
     * These header and placeholder objects are compared by identity through items.indexOf and
     * remove, so the same instances must stay in the list.
     */
    private DetailCategoryItem commentHeader = new DetailCategoryItem("最新评论");
    private PlaceholderItem loadingItem = new PlaceholderItem();
    private EmptyCommentItem emptyItem = new EmptyCommentItem();

    /** 分享领奖的状态 **/
    private int shareState; // 0=初始状态 1=从奖励弹窗点击分享 2=已发起分享 3=分享时离开了页面
    /**
     * Reward text kept while the user is away sharing, so onResume can show it in the confirmation
     * dialog.
     */
    private String pendingText = "";

    private final ShareHelper shareHelper = new ShareHelper();

    /**
     * Shared with the ad binders and cleared in releaseAds.
     */
    private final SparseArray<View> viewHolderViews = new SparseArray<>();
    /**
     * Ad views that the binders create, keyed by integer; releaseAds destroys each one by its SDK
     * type.
     */
    private final HashMap<Integer, Object> adViewCache = new HashMap<>();
    private InterstitialAD interstitialAd;
    /**
     * The single backing list handed to the adapter in showNewsDetail; every insert and remove
     * below must notify the adapter at the same index.
     */
    private final Items items = new Items();

    /**
     * A new presenter bound to this view for each call.
     */
    protected VideoDetailContract.VideoDetailPresenter createPresenter() {
        return new VideoDetailContract.VideoDetailPresenter(this);
    }

    public BasePresenter providePresenter() {
        return createPresenter();
    }


    /**
     * Presenter success for the article load; the data is handed straight to showNewsDetail.
     */
    @Override
    public void loadDataSuccess(NewsModels.NewsInfo data) {
        showNewsDetail((NewsModels.NewsInfo) data);
    }

    /**
     * 0 allows the red-packet dialog in showRedPacketDialog; read in initView and again on event
     * code 17.
     */
    private int userType;

    /**
     * 评论列表监听
     */
    private final OnDetailListener itemListener = new OnDetailListener() {
        /** 点赞事件 */
        @Override
        public void onLikeClick(View v, int resourceId, int resourceType, boolean isLiked) {
            // Does nothing when the user is not logged in; the like request also needs newsInfo to
            // hold the article id.
            if (ThirdVideoDetailActivity.this.checkLogin()) {
                VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) ThirdVideoDetailActivity.this.mPresenter;
                if (presenter != null) {
                    presenter.likeNews(ThirdVideoDetailActivity.this, newsInfo.getNewsId(), resourceId, isLiked, resourceType);
                }
            }
        }

        /** 弹窗隐藏事件 */
        @Override
        public void onDismiss() {
        }
    };

    /** 视频播放时开始计时，暂停或结束时停止计时 */
    private MyJZVideoPlayerStandard.OnStateChangeListener playerStateListener = new MyJZVideoPlayerStandard.OnStateChangeListener() {
        // The initial delay is 0, so the first tick runs at once and each resume of playback takes
        // one second off immediately.
        @Override
        public void onPlaying() {
            if (ThirdVideoDetailActivity.this.getScheduler() != null) {
                // The new future replaces timerFuture without cancelling the old one, so the
                // countdown relies on onPaused having cancelled it before play resumes.
                ThirdVideoDetailActivity.this.setTimerFuture(ThirdVideoDetailActivity.this.getScheduler().scheduleWithFixedDelay(countdownTask, 0L, 1000L,
                        TimeUnit.MILLISECONDS));
            }
        }

        // Cancels the tick but keeps timerFuture set, so resetTimeCount in onResume leaves the
        // progress bar as it is after a pause.
        @Override
        public void onPaused() {
            ScheduledFuture<?> future = ThirdVideoDetailActivity.this.getTimerFuture();
            if (future != null) {
                future.cancel(true);
            }
        }

        // Clearing timerFuture here lets resetTimeCount set the progress bar back to zero on the
        // next onResume.
        @Override
        public void onStopped() {
            ScheduledFuture<?> future = ThirdVideoDetailActivity.this.getTimerFuture();
            if (future != null) {
                future.cancel(true);
            }
            ThirdVideoDetailActivity.this.setTimerFuture(null);
        }
    };

    /** 观看倒计时，结束后领取奖励 */
    private Runnable countdownTask = new Runnable() {
        // Runs on the scheduler thread; view updates are posted to the main thread through
        // UIHandler.
        @Override
        public final void run() {
            // awardRequested stops ticks that are still scheduled after the reward has been asked
            // for.
            if (videoDurationMs >= 0L && !awardRequested) {
                // Example: a 30000 ms budget reaches 0 on the 30th tick, about 29 seconds after
                // playback starts, because the first tick runs at once.
                remainingTimeMs = remainingTimeMs - 1000;

                // A zero or negative value also covers a missing duration: a budget of 0 becomes
                // -1000 on the first tick and the reward is requested at once.
                if (remainingTimeMs <= 0L) {
                    requestAward();
                    // Mode 1 fills the ring to 100; updateCountdown clamps negative time to 0.
                    UIHandler.get().post(new Runnable() {
                        @Override
                        public final void run() {
                            updateCountdown(remainingTimeMs, 1);
                        }
                    });

                } else {
                    UIHandler.get().post(new Runnable() {
                        @Override
                        public final void run() {
                            updateCountdown(remainingTimeMs, 0);
                        }
                    });
                }

                LogUtil.e("倒计时 " + remainingTimeMs / 1000);
            }
        }
    };

    /**
     * Progress changes need no handling; only the start of a touch acts.
     */
    @Override
    public void onProgressChanged(CircularMusicProgressBar progressBar, int progress, boolean fromUser) {

    }

    /**
     * Touching the progress ring opens the earnings screen for a logged-in user.
     */
    @Override
    public void onStartTrackingTouch(CircularMusicProgressBar progressBar) {
        if (checkLogin()) {
            startActivity(new Intent((Context) this, ReadEarningsActivity.class));
        }
    }

    @Override
    public void onStopTrackingTouch(CircularMusicProgressBar progressBar) {

    }

    /**
     * Turns the tapped share row into a share type for the presenter; type 0 is never requested.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            int shareType;
            // Example: twentyTwo gives 1 and twentyThree gives 4; shareContent later maps these to
            // a platform.
            switch (v.getId()) {
                case R.id.fp_linear_share_right:
                    shareType = 0;
                    break;
                case R.id.share_twentyOne:
                    // With a reward share pending (shareState not 0) the two buttons switch to
                    // types 11 and 12, which shareContent sends with the server-provided link.
                    shareType = shareState == 0 ? 2 : 11;
                    break;
                case R.id.share_twentyTwo:
                    shareType = 1;
                    break;
                case R.id.share_twentyThree:
                    shareType = 4;
                    break;
                case R.id.share_twentyFive:
                    shareType = shareState == 0 ? 3 : 12;
                    break;
                default:
                    shareType = 0;
                    break;
            }

            // fp_linear_share_right and unknown ids give 0 and so start no share.
            if (shareType > 0) {
                VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) ThirdVideoDetailActivity.this.mPresenter;
                if (presenter != null) {
                    // The reply arrives in onShareConfigLoaded or onShareConfigFailed.
                    presenter.loadShareConfig(ThirdVideoDetailActivity.this, shareType);
                }
            }
        }
    };

    /** 分享回调 */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Maps the platform that succeeded back to the numeric share type the presenter reports.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showShort(ThirdVideoDetailActivity.this, "分享成功");
            int shareType;
            switch (share_media) {
                case WEIXIN_CIRCLE:
                    shareType = 1;
                    break;
                case WEIXIN:
                    shareType = 2;
                    break;
                case QQ:
                    shareType = 3;
                    break;
                case QZONE:
                    shareType = 4;
                    break;
                default:
                    shareType = 0;
                    break;
            }

            // State 3 means the user left the screen while sharing; onResume then shows the
            // confirmation instead, so the share is not reported from here.
            if (shareState != 3) {
                VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) ThirdVideoDetailActivity.this.mPresenter;
                if (presenter != null) {
                    presenter.shareNews(ThirdVideoDetailActivity.this, shareType, 2);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showShort(ThirdVideoDetailActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showShort(ThirdVideoDetailActivity.this, "分享取消");
        }
    };

    /**
     * 列表广告的点击：打开网页或下载
     */
    private final AdConfigManager.AdListener adClickListener = new AdConfigManager.AdListener() {
        /*** 打开网页　*/
        @Override
        public void onResult(String url, String title) {
            // Ad web links open in the in-app browser and the click is recorded.
            TBwebActivity.openAdUrl((Context) ThirdVideoDetailActivity.this, url, title, true);
            MobClickAgentUtil.recordADClick((Context) ThirdVideoDetailActivity.this, title, "web", "detail");
        }

        /*** 下载　*/
        @Override
        public void onAdEvent(final DownloadAdInfo adInfo, final int position) {
            // Only one ad download runs at a time: the earlier manager is released before a new
            // one is made.
            ThinDownloadManager previousTask = downloadTask;
            if (previousTask != null) {
                previousTask.release();
            }

            downloadTask = new ThinDownloadManager();
            // The new manager is created even when the screen is no longer active, but the
            // download only starts when it is.
            if (ThirdVideoDetailActivity.this.isActive()) {
                MobClickAgentUtil.recordADClick((Context) ThirdVideoDetailActivity.this, String.valueOf(position), "download", "detail");
                // The activity goes in a weak reference so the download does not hold the screen
                // alive.
                WeakReference activityRef = new WeakReference<>(ThirdVideoDetailActivity.this);
                ThinDownloadManager task = downloadTask;

                AdConfigManager.startDownload(activityRef, adInfo, task, new AdConfigManager.DownloadListener() {

                    @Override
                    public void onStart() {
                        LogUtil.e("onStart");
                        if (ThirdVideoDetailActivity.this.isActive()) {
                            ToastUtil.showShort(ThirdVideoDetailActivity.this, "开始下载...");
                        }
                        // Tracking URLs fire at download start, install start and download
                        // success.
                        AdTracker.track(adInfo.getDownloadStartCallbackUrl());
                    }

                    @Override
                    public void onProgress(long fileSize, long downloadedSize, int progress) {
                    }

                    @Override
                    public void onComplete(String path) {
                        LogUtil.e("onComplete");
                        // An empty path means no file to install, so no install or success
                        // tracking happens.
                        if (!TextUtils.isEmpty((CharSequence) path)) {
                            // The installer is launched only while the screen is active, but
                            // success is tracked either way.
                            if (ThirdVideoDetailActivity.this.isActive()) {
                                SystemUtils.installApk((Activity) ThirdVideoDetailActivity.this, path);
                                AdTracker.track(adInfo.getInstallStartCallbackUrl());
                            }
                            AdTracker.track(adInfo.getDownloadSuccessCallbackUrl());
                        }
                    }

                    @Override
                    public void onFail(int failCode, String errorInfo) {
                        LogUtil.e("code:" + failCode + ", errorMsg:" + errorInfo);
                    }
                });
            }
        }
    };

    /**
     * Read by the dialog's own click listeners so they act on whichever dialog is current.
     */
    public final Dialog getDialog() {
        return this.dialog;
    }

    public final ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /**
     * The countdown state is mutated across threads through these accessors: the listener sets
     * timerFuture and the worker reads it.
     */
    public final void setTimerFuture(ScheduledFuture<?> future) {
        this.timerFuture = future;
    }

    public final ScheduledFuture<?> getTimerFuture() {
        return this.timerFuture;
    }

    /**
     * Exposes the list so the scroll listener can find the comment header's position.
     */
    public final Items getItems() {
        return this.items;
    }

    /**
     * Mode 1 fills the ring; otherwise the ring shows elapsed percent, computed from remainingTime
     * and totalTimeMs.
     */
    private final void updateCountdown(long remainingTime, int time) {
        float value = 100.0F;
        // Skips all view work once the activity has finished, since these posts may run after it.
        if (this.isActive()) {
            if (remainingTime < 0L) {
                remainingTime = 0L;
            }

            // Mode 1 is the final tick: the ring is set full without any arithmetic.
            if (time == 1 && this.newsInfo != null) {
                ((CircularMusicProgressBar) this.findCachedView(R.id.myProgressBar_news)).setValue(100.0F);
            } else if (this.newsInfo != null) {
                // Integer arithmetic on longs. Example: total 20000 and remaining 15000 give
                // 20000/100 = 200, 15000/200 = 75, and progress 100 - 75 = 25.
                float progress = 100 - remainingTime / (this.totalTimeMs / 100);
                // Progress above 100 is replaced by the default of 100.
                if (!(progress > 100)) {
                    value = progress;
                }

                ((CircularMusicProgressBar) this.findCachedView(R.id.myProgressBar_news)).setValue(value);
                LogUtil.e("倒计时 " + value + " ==》" + remainingTime);
            }
        }

    }

    /**
     * Called from the scheduler thread; the presenter answers through onReadReward or
     * onRewardFailed.
     */
    private final void requestAward() {
        LogUtil.e("requestAward");
        // Set before the checks below, so even when no request is sent the countdown stops.
        this.awardRequested = true;
        if (this.newsInfo != null && this.isActive()) {
            VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) mPresenter;
            presenter.loadReward((Activity) this, this.newsInfo.getNewsId());
        }

    }

    /**
     * Sends the trimmed text, and only when it is non-empty and an article is loaded;
     * onCommentPosted clears the field afterwards.
     */
    private final void postComment(TextView input) {
        String content = input.getText().toString().trim();
        VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) mPresenter;
        if (!TextUtils.isEmpty((CharSequence) content) && presenter != null && this.newsInfo != null) {
            presenter.postComment((Activity) this, this.newsInfo, content);
        }
    }

    /**
     * Builds the share content for the chosen type and starts the share, through the Umeng
     * ShareAction or, for system shares, through ShareHelper.
     */
    private final void shareContent(int shareId, ShareBean shareBean) {
        if (this.isActive() && shareBean != null) {
            // System shares, and WeChat reward shares (type 11 after onShareConfigLoaded moved
            // state 1 to 2), go to the else branch and use ShareHelper with the server title,
            // text, icon and link.
            if (shareBean.getHas_system() != 1 && (this.shareState != 2 || shareId != 11)) {
                UMImage image = null;
                UMWeb web = null;
                // A server image means the share is just that image, unless type 11 or 12 below
                // replaces it with a web card.
                if (shareBean.getHas_image() == 1) {
                    image = new UMImage((Context) this, shareBean.getIcon());
                } else if (this.newsInfo != null) {
                    String imageUrl = null;

                    // Any failure to parse the article images, such as an empty list, leaves
                    // imageUrl null and falls back to the app logo.
                    try {
                        imageUrl = (String) ArticleHelper.INSTANCE.parseImageUrls(this.newsInfo.getImageUrl()).get(0);
                    } catch (Exception ignored) {
                    }

                    if (TextUtils.isEmpty((CharSequence) imageUrl)) {
                        image = new UMImage((Context) this, R.mipmap.ic_logo_react);
                    } else {
                        try {
                            // Only http URLs are used as remote thumbnails; anything else gets the
                            // bundled logo.
                            if (!AppUtil2.isHttpUrl(imageUrl))
                                image = new UMImage((Context) this, R.mipmap.ic_logo_react);
                            else
                                image = new UMImage((Context) this, imageUrl);
                        } catch (Exception e) {
                            image = new UMImage((Context) this, R.mipmap.ic_logo_react);
                        }

                    }

                    final VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) mPresenter;
                    String shareUrl = presenter.getOtherShareUrl();
                    // Types 1 and 2 (WeChat moments and chat) get the WeChat share link; the rest
                    // use the other link.
                    if (shareId == 1 || shareId == 2) {
                        shareUrl = presenter.getWechatShareUrl();
                    }

                    web = new UMWeb(shareUrl);
                    String title = "";
                    String articleTitle = null;
                    if (this.newsInfo != null) {
                        articleTitle = this.newsInfo.getArticleTitle();
                    }

                    if (articleTitle != null) {
                        title = articleTitle;
                    }

                    web.setTitle(title);
                    web.setThumb(image);
                    title = "";
                    String content = null;
                    if (this.newsInfo != null) {
                        content = this.newsInfo.getArticleTitle();
                    }

                    if (content != null) {
                        title = content;
                    }

                    web.setDescription(title);
                }

                // Reward shares override any article card with the server's link, title, icon and
                // text.
                if (shareId == 11 || shareId == 12) {
                    image = new UMImage((Context) this, shareBean.getIcon());
                    web = new UMWeb(shareBean.getUrl());
                    web.setTitle(shareBean.getTitle());
                    web.setThumb(image);
                    web.setDescription(shareBean.getContent());
                }

                SHARE_MEDIA platform = null;
                // 11 shares to WeChat and 12 to QQ, matching the two reward buttons in
                // shareClickListener.
                switch (shareId) {
                    case 1:
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 2:
                        platform = SHARE_MEDIA.WEIXIN;
                        break;
                    case 3:
                        platform = SHARE_MEDIA.QQ;
                        break;
                    case 4:
                        platform = SHARE_MEDIA.QZONE;
                        break;
                    case 11:
                        platform = SHARE_MEDIA.WEIXIN;
                        break;
                    case 12:
                        platform = SHARE_MEDIA.QQ;
                        break;
                    default:
                        break;
                }

                // With no web card the image alone is shared; every other case shares the web
                // card.
                if (web == null && platform != null) {
                    (new ShareAction((Activity) this)).setPlatform(platform).withMedia(image).setCallback(this.shareListener).share();
                } else {
                    (new ShareAction((Activity) this)).setPlatform(platform).withMedia(web).setCallback(this.shareListener).share();
                }
            } else {
                String title = shareBean.getTitle();
                String content = shareBean.getContent();
                String icon = shareBean.getIcon();
                String url = shareBean.getUrl();
                // The two trailing zeros are passed through to ShareHelper unchanged.
                this.shareHelper.share((Activity) this, title, content, icon, url, 0, 0);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the Umeng SDK can deliver its callbacks to shareListener.
        UMShareAPI.get((Context) this).onActivityResult(requestCode, resultCode, data);
    }

    /** 奖励计时按视频时长分档，最长 30 秒 */
    private final long clampVideoDuration(long duration) {
        // Durations of 10 seconds or less are kept as they are, including 0 for a missing
        // duration.
        if (duration <= 10000L) {
            return duration;
        } else {
            // Example: 25000 ms falls in the (20000, 30000] band and gives 20000; 45000 gives
            // 30000; 15000 gives 10000.
            return 10000L < duration && duration <= 20000L ? 10000L : (20000L < duration && duration <= 30000L ? 20000L : 30000L);
        }
    }

    /**
     * Wires the bottom bar, comment input, share, collect, banner close and earnings controls; it
     * runs before the null check on newsInfo in initView.
     */
    private final void bindClickListeners() {
        ((TextView) this.findCachedView(R.id.edt_txt)).setOnClickListener(new View.OnClickListener() {
            // Tapping the fake input bar opens the real comment box with focus and the keyboard,
            // but only for a logged-in user.
            @Override
            public final void onClick(View v) {
                if (ThirdVideoDetailActivity.this.checkLogin()) {
                    ((FrameLayout) ThirdVideoDetailActivity.this.findCachedView(R.id.fl_details_comment)).setVisibility(0);
                    ((EditText) ThirdVideoDetailActivity.this.findCachedView(R.id.ed_details_comment)).requestFocus();
                    ScreenUtils.openKeybord((EditText) ThirdVideoDetailActivity.this.findCachedView(R.id.ed_details_comment), (Context) ThirdVideoDetailActivity.this);
                }
            }
        });
        // Done posts the typed text; Enter posts it on key down, so its key up posts nothing more.
        ((EditText) this.findCachedView(R.id.ed_details_comment)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 0 is EditorInfo.IME_NULL; the listener returns true for every action,
                // so the editor never handles one itself.
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeybord(v, (Context) ThirdVideoDetailActivity.this);
                    postComment(v);
                }
                return true;
            }
        });
        ((EditText) this.findCachedView(R.id.ed_details_comment)).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handling only ACTION_DOWN and consuming it keeps one Enter press from posting
                // twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    postComment((TextView) v);
                    return true;
                }
                return false;
            }
        });
        ((ImageView) this.findCachedView(R.id.image_share)).setOnClickListener(new View.OnClickListener() {
            // A new ShareDialog is made on each tap; releaseDialogs frees the last one.
            @Override
            public final void onClick(View v) {
                if (ThirdVideoDetailActivity.this.checkLogin()) {
                    shareDialog = new ShareDialog((Context) ThirdVideoDetailActivity.this);
                    ShareDialog share = shareDialog;
                    if (share != null) {
                        share.setOnShareClickListener(shareClickListener);
                    }

                    share = shareDialog;
                    if (share != null) {
                        share.show();
                    }
                }

            }
        });

        ((ImageView) this.findCachedView(R.id.show_close)).setOnClickListener(new View.OnClickListener() {
            // Closing the share-award banner is remembered, so initView hides it on later visits
            // too.
            @Override
            public final void onClick(View v) {
                LinearLayout showLayout = (LinearLayout) ThirdVideoDetailActivity.this.findCachedView(R.id.ll_show);
                showLayout.setVisibility(8);
                SPUtil.getInstance((Context) ThirdVideoDetailActivity.this).putBoolean("show_toast_share_award", false);
            }
        });
        ((ImageView) this.findCachedView(R.id.image_collect)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The current selected state goes to the presenter, which answers through
                // onCollectChanged.
                if (ThirdVideoDetailActivity.this.checkLogin() && newsInfo != null) {
                    VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) ThirdVideoDetailActivity.this.mPresenter;
                    if (presenter != null) {
                        ImageView collectView = (ImageView) ThirdVideoDetailActivity.this.findCachedView(R.id.image_collect);
                        boolean selected = collectView.isSelected();
                        presenter.collect(ThirdVideoDetailActivity.this, selected, newsInfo);
                    }
                }

            }
        });
        ((FrameLayout) this.findCachedView(R.id.details_earnings_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ThirdVideoDetailActivity.this.checkLogin()) {
                    ThirdVideoDetailActivity.this.startActivity(new Intent((Context) ThirdVideoDetailActivity.this, ReadEarningsActivity.class));
                }
            }
        });
    }

    /**
     * Layout used by the base activity for this screen.
     */
    @Override
    protected int getlayoutXml() {
        return R.layout.activity_video_details_new;
    }

    /**
     * Reads the article from the intent, binds controls and the list, seeds the countdown budget
     * and shows the loading dialog until the first presenter reply.
     */
    @Override
    protected void initView(Bundle saveInstanceState) {
        // The share-award banner stays visible until the user closes it; the preference defaults
        // to true.
        LinearLayout showLayout = (LinearLayout) this.findCachedView(R.id.ll_show);
        boolean showToast = SPUtil.getInstance((Context) this).getBoolean("show_toast_share_award", true);
        showLayout.setVisibility(showToast ? 0 : 8);
        Intent intent = this.getIntent();
        this.newsInfo = (NewsModels.NewsInfo) intent.getSerializableExtra("intent:news:info");
        // userType is read from the key userType_kktt here and from userid_type in receiveEvent.
        userType = SPUtil.getInstance(getApplicationContext()).getInt("userType_kktt", 0);
        this.bindClickListeners();
        // Without an article the screen shows a message and closes, before any presenter call.
        if (this.newsInfo == null) {
            ToastUtil.showShort(this, "新闻出现问题了！");
            this.finish();


        } else {
            this.handler = new Handler();
            Window w = this.getWindow();
            View view = w.getDecorView();
            TextView titlename = (TextView) view.findViewById(R.id.title);
            titlename.setText("详情");

            // The list must exist before the presenter can deliver data that fills it.
            this.initRecyclerView();
            VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) mPresenter;
            // Gives the presenter the article from the intent; the data later comes back through
            // loadDataSuccess.
            presenter.applyNewsInfo(this.newsInfo);
            ((ImageView) this.findCachedView(R.id.image_flag_top)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // After a jump to the comments this scrolls the outer view back to the top;
                    // fullScroll with 33 (View.FOCUS_UP) and scrollTo(0, 0) both move there.
                    if (scrolled) {
                        ((DummyNestedScrollView) ThirdVideoDetailActivity.this.findCachedView(R.id.scrollView)).fullScroll(33);//去顶部
                        ((DummyNestedScrollView) ThirdVideoDetailActivity.this.findCachedView(R.id.scrollView)).scrollTo(0, 0);
                    } else {
                        LinearLayout titleLayout = (LinearLayout) ThirdVideoDetailActivity.this.findCachedView(R.id.title_layout);
                        int titleHeight = titleLayout.getMeasuredHeight();
                        // The child index equals the item index only while the RecyclerView has
                        // every item laid out, which holds here with nested scrolling off inside
                        // the outer scroll view.
                        View commentView = ((RecyclerView) ThirdVideoDetailActivity.this.findCachedView(R.id.mRecyclerView)).getChildAt(ThirdVideoDetailActivity.this.getItems().indexOf(commentHeader));
                        // Example: a comment header at y 1200 under a 150-pixel title bar scrolls
                        // the page to 1350; a missing child gives 0, so the title height alone.
                        int y = commentView != null ? (int) commentView.getY() : 0;
                        ((DummyNestedScrollView) ThirdVideoDetailActivity.this.findCachedView(R.id.scrollView)).scrollTo(0, y + titleHeight);
                    }

                    scrolled = !scrolled;
                }
            });

            Integer videoDuration = newsInfo.getVideoDuration();
            // Seconds become milliseconds; a missing duration counts as 0.
            this.videoDurationMs = (videoDuration != null ? videoDuration.intValue() : 0) * 1000L;
            // Example: a 45-second video gives videoDurationMs 45000, and remainingTimeMs and
            // totalTimeMs both 30000.
            this.remainingTimeMs = this.clampVideoDuration(this.videoDurationMs);
            this.totalTimeMs = this.remainingTimeMs;

            // Dismissed by whichever presenter callback arrives first, and in onPause.
            this.loadingDialog = new LoadingDialog((Context) this);
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.show();
            }

        }
    }

    /**
     * Registers one binder per item class, connects the adapter, and turns the refresh layout into
     * a load-more control for comment pages.
     */
    private final void initRecyclerView() {
        this.layoutManager = new LinearLayoutManager((Context) this);
        // The adapter was just created, so each null check below is always true.
        this.adapter = new MultiTypeAdapter();
        if (this.adapter != null) {
            this.adapter.register(DetailCategoryItem.class, new CategoryBinder());
        }

        if (this.adapter != null) {
            this.adapter.register(PlaceholderItem.class, new LoadingBinder());
        }

        if (this.adapter != null) {
            this.adapter.register(NewsModels.NewsInfo.class, new SingleImageAdapter());
        }

        if (this.adapter != null) {
            this.adapter.register(EmptyCommentItem.class, new EmptyCommentViewBinder());
        }

        if (this.adapter != null) {
            this.adapter.register(Comment.class, new DetailCommentViewBinder(itemListener));
        }

        if (adapter != null) {
            // AdItem rows map to several binders, and the linker picks one per item.
            OneToManyFlow adFlow = adapter.register(AdItem.class);
            if (adFlow != null) {
                // Binder order matters: the linker's return value is an index into this list, from
                // SkeletonAdViewBinder at 0 to AdItemViewBinder at 6.
                OneToManyEndpoint adEndpoint = adFlow.to(new SkeletonAdViewBinder(viewHolderViews, adViewCache), new ExpressAdViewBinder(viewHolderViews, adViewCache), new RewardAdViewBinder(viewHolderViews, adViewCache), new BannerAdBinder(viewHolderViews, adViewCache), new MiAdBinder(viewHolderViews, adViewCache), new AdSingleViewBinder(viewHolderViews), new AdItemViewBinder(adClickListener, viewHolderViews, AdTracker.AdPosition.DETAIL));
                if (adEndpoint != null) {
                    // 按广告类型选择对应的展示方式
                    adEndpoint.withLinker(new me.drakeet.multitype.Linker<AdItem>() {
                        @Override
                        public int index(int position, AdItem item) {
                            // getAdType must lie within 0 to 6 for the library to find a binder.
                            return item.getAdType();
                        }
                    });
                }
            }
        }


        ((RecyclerView) this.findCachedView(R.id.mRecyclerView)).setHasFixedSize(true);
        ((RecyclerView) this.findCachedView(R.id.mRecyclerView)).setItemViewCacheSize(100);
        // The same adapter and layout manager instance is reused; findCachedView gives the same
        // RecyclerView on each lookup.
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.mRecyclerView);
        recyclerView.setAdapter(this.adapter);
        recyclerView = (RecyclerView) this.findCachedView(R.id.mRecyclerView);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView = (RecyclerView) this.findCachedView(R.id.mRecyclerView);
        // Nested scrolling is off because the list sits inside the outer scroll view and must
        // scroll with it.
        recyclerView.setFocusable(false);
        recyclerView = (RecyclerView) this.findCachedView(R.id.mRecyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findCachedView(R.id.xrefreshview);
        // Pull-to-refresh is off; the layout only serves load-more for comments.
        refreshLayout.setEnableRefresh(false);
        ((SmartRefreshLayout) this.findCachedView(R.id.xrefreshview)).setRefreshHeader((RefreshHeader) (new YMRefresh2Header((Context) this)));
        ((SmartRefreshLayout) this.findCachedView(R.id.xrefreshview)).setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public final void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout rl) {
                LogUtil.e("on loadmore do something");
                // Page 0 is requested by showNewsDetail, so each load-more asks for the next page
                // number.
                pageIndex = pageIndex + 1;
                VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) ThirdVideoDetailActivity.this.mPresenter;
                presenter.loadComments((Activity) ThirdVideoDetailActivity.this, newsInfo.getNewsId(), pageIndex);
            }
        });
    }

    /**
     * Appends a comment page at the end of the list with ads mixed in; an empty page ends
     * load-more, and on page 0 it also shows the empty placeholder.
     */
    @Override
    public void onCommentsLoaded(List<Comment> data) {
        if (this.isActive()) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                DialogExt.dismissSafely((Dialog) dialog);
            }

            this.loadingDialog = null;
            // The old size is the start index for the insert notice, since new rows go at the end.
            int count = this.items.size();
            if (data != null && !data.isEmpty()) {
                // The inserted count comes from the list with ads, which may be longer than data.
                ArrayList<Object> withAds = AdConfigManager.insertPeriodicAds(new ArrayList<Object>(data));
                this.items.addAll(withAds);
                if (this.adapter != null) {
                    this.adapter.notifyItemRangeInserted(count, withAds.size());
                }
                ((SmartRefreshLayout) this.findCachedView(R.id.xrefreshview)).finishLoadmore();
            } else {
                // The empty placeholder is only added for the first page, so a later empty page
                // does not add one under existing comments.
                if (this.pageIndex == 0) {
                    this.items.add(this.emptyItem);
                    if (this.adapter != null) {
                        this.adapter.notifyItemInserted(count);
                    }
                }
                ((SmartRefreshLayout) this.findCachedView(R.id.xrefreshview)).finishLoadmore();
                ((SmartRefreshLayout) this.findCachedView(R.id.xrefreshview)).finishLoadmoreWithNoMoreData();
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findCachedView(R.id.xrefreshview);
                // Load-more is switched off, so no later page is requested.
                refreshLayout.setEnableLoadmore(false);
            }

        }
    }

    /**
     * A failure ends paging the same way an empty page does, and shows the empty placeholder only
     * on page 0.
     */
    @Override
    public void onCommentsFailed(int code, String msg) {
        if (this.isActive()) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                DialogExt.dismissSafely((Dialog) dialog);
            }

            this.loadingDialog = null;
            int count = this.items.size();
            if (this.pageIndex == 0) {
                this.items.add(this.emptyItem);
                if (this.adapter != null) {
                    this.adapter.notifyItemInserted(count);
                }
            }
            ((SmartRefreshLayout) this.findCachedView(R.id.xrefreshview)).finishLoadmore(false);
            ((SmartRefreshLayout) this.findCachedView(R.id.xrefreshview)).finishLoadmoreWithNoMoreData();
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findCachedView(R.id.xrefreshview);
            refreshLayout.setEnableLoadmore(false);
        }

    }

    /**
     * Resets the comment box and brings the input bar back after a post succeeds.
     */
    @Override
    public void onCommentPosted() {
        if (this.isActive()) {
            ((EditText) this.findCachedView(R.id.ed_details_comment)).setText("");
            FrameLayout commentLayout = (FrameLayout) this.findCachedView(R.id.fl_details_comment);
            commentLayout.setVisibility(8);
            LinearLayout editLayout = (LinearLayout) this.findCachedView(R.id.ll_ediText);
            editLayout.setVisibility(0);
            ToastUtil.showShort(this, (CharSequence) this.getString(R.string.comment_success));
        }
    }

    /** 获取相关推荐 */
    @Override
    public void onRecommendLoaded(ArrayList<NewsModels.NewsInfo> relates) {
        // Replaces the loading placeholder under the recommendation header with the results, or
        // removes the header when there are none.
        if (this.isActive()) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                DialogExt.dismissSafely((Dialog) dialog);
            }

            this.loadingDialog = null;
            // The skeleton from showNewsDetail puts the loading placeholder right after the
            // header, so this index is its position; with the header at 1 it is 2.
            int index = this.items.indexOf(this.relatedHeader) + 1;
            // The placeholder is removed before the insert, so the recommendations go into the
            // same index.
            this.items.remove(this.loadingItem);
            if (this.adapter != null) {
                this.adapter.notifyItemRemoved(index);
            }

            if (relates != null && !relates.isEmpty()) {
                // Ads are mixed into the recommendation rows before they are inserted.
                ArrayList<Object> withAds = AdConfigManager.insertRecommendAds(new ArrayList<Object>(relates));
                this.items.addAll(index, withAds);
                if (this.adapter != null) {
                    this.adapter.notifyItemRangeInserted(index, withAds.size());
                }
            } else {
                // With no recommendations the header is removed as well, and its index is looked
                // up again before removal.
                index = this.items.indexOf(this.relatedHeader);
                this.items.remove(this.relatedHeader);
                if (this.adapter != null) {
                    this.adapter.notifyItemRemoved(index);
                }
            }

        }
    }

    /**
     * Removes both the loading placeholder and the recommendation header, each at its own index
     * found before removal.
     */
    @Override
    public void onRecommendFailed(int code, String msg) {
        if (this.isActive()) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                DialogExt.dismissSafely((Dialog) dialog);
            }

            this.loadingDialog = null;
            int index = this.items.indexOf(this.loadingItem);
            this.items.remove(this.loadingItem);
            if (this.adapter != null) {
                this.adapter.notifyItemRemoved(index);
            }

            index = this.items.indexOf(this.relatedHeader);
            this.items.remove(this.relatedHeader);
            if (this.adapter != null) {
                this.adapter.notifyItemRemoved(index);
            }

        }
    }


    /**
     * Type 1 opens the share-for-more interaction; any other type shows up to two auto-closing
     * reward dialogs.
     */
    @Override
    public void onShareReward(final int basePoint, final int extraPoint, int shareType) {
        if (this.isActive()) {
            // Only basePoint is shown here; the interaction dialog ignores extraPoint.
            if (1 == shareType) {
                this.showShareInteraction(String.valueOf(basePoint), 1, 0);
            } else {
                // A zero amount shows no dialog.
                if (basePoint != 0) {
                    this.showRewardDialog(2, basePoint);
                }

                if (extraPoint != 0) {
                    // The 1500 ms delay matches the first dialog's auto-close, so the second
                    // appears as the first goes away.
                    UIHandler.get().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            showRewardDialog(3, extraPoint);
                        }
                    }, 1500L);
                }

            }
        }
    }

    @Override
    public void onRewardFailed(int code, String msg) {
        // Only error code -40 leads to the red-packet dialog, and that dialog shows only when
        // userType is 0.
        if (this.isActive() && code == -40) {
            showRedPacketDialog();
        }
    }

    /**
     * Reward answer for the watch countdown: the main amount appears at once and the extra one
     * 1500 ms later as a pack dialog of type 3.
     */
    @Override
    public void onReadReward(int point, final int extraPoint, int type) {
        if (this.isActive()) {
            if (point != 0) {
                showAwardDialog(type, (Activity) this, String.valueOf(point));
            }

            if (extraPoint != 0) {
                UIHandler.get().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        showAwardDialog(3, (Activity) ThirdVideoDetailActivity.this, String.valueOf(extraPoint));
                    }
                }, 1500L);
            }
        }
    }

    /**
     * Carries the share on once the presenter has the server share settings for the chosen type.
     */
    @Override
    public void onShareConfigLoaded(int type, ShareBean bean) {
        if (this.isActive()) {
            // Moving 1 to 2 here marks a reward share as started; onStop then turns 2 into 3, and
            // shareContent sends type 11 in state 2 through ShareHelper.
            if (this.shareState == 1) {
                this.shareState = 2;
            }

            this.shareContent(type, bean);
        }
    }

    /**
     * Any failure drops the pending reward share back to its initial state.
     */
    @Override
    public void onShareConfigFailed(String msg) {
        this.shareState = 0;
    }

    /**
     * Sets like state 1 and adds one to the like count for the comment at this adapter position,
     * then redraws that row.
     */
    @Override
    public void onLikeCancelled(int position) {
        if (this.isActive()) {
            if (this.adapter != null) {
                List<?> list = this.adapter.getItems();
                if (list != null) {
                    // The position indexes the adapter's list, which is the same items list;
                    // non-comment rows are left alone.
                    Object item = list.get(position);
                    if (item != null && item instanceof Comment) {
                        ((Comment) item).setLcount(((Comment) item).getLcount() + 1);
                        ((Comment) item).setLstatus(1);
                        if (this.adapter != null) {
                            this.adapter.notifyItemChanged(position);
                        }
                    }
                }

            }
        }
    }

    /**
     * Sets like state 0 and takes one from the like count for the comment at this position, then
     * redraws that row.
     */
    @Override
    public void onLikeSuccess(int position) {
        if (this.isActive()) {
            if (this.adapter != null) {
                List<?> list = this.adapter.getItems();
                if (list != null) {
                    Object item = list.get(position);
                    if (item != null && item instanceof Comment) {
                        ((Comment) item).setLcount(((Comment) item).getLcount() - 1);
                        ((Comment) item).setLstatus(0);
                        if (this.adapter != null) {
                            this.adapter.notifyItemChanged(position);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onLikeFailed(String msg) {
        if (this.isActive()) {
            ToastUtil.showShort(this, (CharSequence) msg);
        }
    }

    /**
     * true clears the selected star and shows the unfavourite message; false sets it and shows the
     * favourite message. Nothing changes if the star is already in that state.
     */
    @Override
    public void onCollectChanged(boolean isCollected) {
        if (this.isActive()) {
            if (isCollected) {
                ImageView collectView = (ImageView) this.findCachedView(R.id.image_collect);
                if (collectView.isSelected()) {
                    ImageView selectedView = (ImageView) this.findCachedView(R.id.image_collect);
                    selectedView.setSelected(false);
                    ToastUtil.showShort(this, "已取消收藏");
                }
            } else {
                ImageView collectView = (ImageView) this.findCachedView(R.id.image_collect);
                if (!collectView.isSelected()) {
                    ImageView selectedView = (ImageView) this.findCachedView(R.id.image_collect);
                    selectedView.setSelected(true);
                    ToastUtil.showShort(this, "收藏成功");
                }
            }

        }
    }

    @Override
    public void onCollectFailed(String msg) {
        if (this.isActive()) {
            ToastUtil.showShort(this, (CharSequence) msg);
        }

    }

    /**
     * Sets the initial favourite star from the presenter without any message.
     */
    @Override
    public void setCollected(boolean collected) {
        ImageView collectView = (ImageView) this.findCachedView(R.id.image_collect);
        if (collectView.isSelected() != collected) {
            ImageView selectedView = (ImageView) this.findCachedView(R.id.image_collect);
            selectedView.setSelected(collected);
        }

    }

    /**
     * The award banner text is only filled while the banner is visible and both counts are known;
     * the format takes the like count first, then the comment count.
     */
    @Override
    public void onCountsLoaded(Integer commentCount, Integer likeCount) {
        TextView toastView = (TextView) this.findCachedView(R.id.tv_toast_award);
        if (toastView.getVisibility() == View.VISIBLE && commentCount != null && likeCount != null) {
            TextView awardView = (TextView) this.findCachedView(R.id.tv_toast_award);
            awardView.setText((CharSequence) this.getResources().getString(R.string.format_detail_award_toast, likeCount, commentCount));
        }

    }

    /**
     * The badge sits on the jump button and is created on first use.
     */
    @Override
    public void setCommentCount(int totalCount) {
        if (this.badgeView == null) {
            this.badgeView = new BadgeView((Context) this);
            BadgeView badge = this.badgeView;
            if (badge != null) {
                badge.setTargetView((ImageView) this.findCachedView(R.id.image_flag_top));
            }

            badge = this.badgeView;
            if (badge != null) {
                badge.setBadgeMargin(0, 0, 5, 0);
            }
        }

        Integer badgeCount;
        if (this.badgeView != null) {
            badgeCount = this.badgeView.getBadgeCount();
        } else {
            badgeCount = null;
        }

        // The count is only written when it differs from what the badge shows.
        if (badgeCount == null || badgeCount.intValue() != totalCount) {
            BadgeView badge = this.badgeView;
            if (badge != null) {
                badge.setBadgeCount(totalCount);
            }
        }

    }

    /**
     * Every presenter callback and delayed task checks this before it touches views.
     */
    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    /**
     * Binds the article to the header and player, sets the fixed list skeleton, then asks for
     * recommendations and comment page 0.
     */
    public void showNewsDetail(NewsModels.NewsInfo data) {
        if (this.isActive() && data != null) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                DialogExt.dismissSafely((Dialog) dialog);
            }

            this.loadingDialog = null;
            // Replaces the intent copy with the loaded data, so later requests use the loaded id.
            this.newsInfo = data;
            this.bindNewsInfo(data);
            // Skeleton order: ad, recommendation header, loading placeholder, ad, comment header.
            // onRecommendLoaded relies on the placeholder sitting right after its header, and
            // comments are appended after the comment header.
            this.items.add(new AdItem(17));
            this.items.add(this.relatedHeader);
            this.items.add(this.loadingItem);
            this.items.add(new AdItem(15));
            this.items.add(this.commentHeader);
            // The adapter gets the items list itself, so later edits to items show once notified.
            if (this.adapter != null) {
                this.adapter.setItems(this.items);
            }

            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }

            // Both requests go out together; their replies can come back in either order and use
            // separate indexes.
            VideoDetailContract.VideoDetailPresenter presenter = (VideoDetailContract.VideoDetailPresenter) this.mPresenter;
            if (presenter != null) {
                presenter.loadRecommend((Activity) this, data);
            }

            presenter = (VideoDetailContract.VideoDetailPresenter) this.mPresenter;
            if (presenter != null) {
                presenter.loadComments((Activity) this, data.getNewsId(), this.pageIndex);
            }

        }
    }

    /**
     * The loading dialog is dismissed before the base class handles the failure.
     */
    @Override
    public void loadDataFail(String error) {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            DialogExt.dismissSafely((Dialog) dialog);
        }
        super.loadDataFail(error);
    }

    /**
     * Fills the title, time and author line, sets up the player with the video URL and cover,
     * hooks the countdown listener, and starts playback on Wi-Fi.
     */
    private final void bindNewsInfo(NewsModels.NewsInfo newsItem) {
        TextView titleView = (TextView) this.findCachedView(R.id.details_title);
        titleView.setText((CharSequence) (newsItem != null ? newsItem.getArticleTitle() : null));
        TextView publishView = (TextView) this.findCachedView(R.id.publish_time);
        Object[] args = new Object[]{newsItem != null ? newsItem.getPublishTime() : null, newsItem != null ? newsItem.getArticleAuthor() : null};
        // Two values with two spaces between them; a missing article prints both as null.
        String publishText = String.format("%s  %s", Arrays.copyOf(args, args.length));
        publishView.setText((CharSequence) publishText);
        MyJZVideoPlayerStandard player = (MyJZVideoPlayerStandard) this.findCachedView(R.id.jcVideoPlayer);
        String videoUrl;
        // A getter exception leaves an empty URL instead of null.
        if (newsItem != null) {
            videoUrl = "";

            try {
                videoUrl = newsItem.getVideoUrl();
            } catch (Exception ignored) {
            }
        } else {
            videoUrl = null;
        }

        // The title goes to the player as its extra object.
        player.setUp(videoUrl, 0, new Object[]{newsItem != null ? newsItem.getArticleTitle() : null});
        Context context = (Context) this;
        String imageUrl = null;
        if (newsItem != null) {
            imageUrl = "";

            try {
                imageUrl = newsItem.getImageUrl();
            } catch (Exception ignored) {
            }
        }

        // The cover image loads into the player's thumbnail until playback starts.
        GlideMassage.loadImageCrop(context, imageUrl, ((MyJZVideoPlayerStandard) this.findCachedView(R.id.jcVideoPlayer)).thumbImageView);
        MyJZVideoPlayerStandard playerView = (MyJZVideoPlayerStandard) this.findCachedView(R.id.jcVideoPlayer);
        playerView.setVisibility(View.VISIBLE);
        ((MyJZVideoPlayerStandard) this.findCachedView(R.id.jcVideoPlayer)).setOnStateChangeListener(playerStateListener);
        // Playback only starts on its own over Wi-Fi; otherwise it waits for the user, and so does
        // the countdown.
        if (NetworkUtil.getNetworkType((Context) this) == NetType.WIFI) {
            ((MyJZVideoPlayerStandard) this.findCachedView(R.id.jcVideoPlayer)).startVideo();
        }
    }


    /**
     * Shows a non-cancelable reward dialog that closes itself after 1500 ms: type 2 is the watch
     * reward, type 3 the pack reward.
     */
    private final Dialog showRewardDialog(int type, int count) {
        final Dialog dialog = new Dialog((Context) this, R.style.customDialog);
        // Users cannot close it; only the delayed cancel below does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null, false);
        dialog.setContentView(view);
        // Closing the type-2 dialog sets the ring back to zero for the next countdown.
        if (2 == type) {
            TextView tv_glod = (TextView) view.findViewById(R.id.tv_glod);
            if (tv_glod != null) {
                Object[] args = new Object[]{count};
                String text = String.format("观看奖励+%d头条币", Arrays.copyOf(args, args.length));
                tv_glod.setText((CharSequence) text);
            }

            // Dialog.cancel later in this method also calls dismiss, so this reset runs when the
            // timer closes the dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    CircularMusicProgressBar progressBar = (CircularMusicProgressBar) ThirdVideoDetailActivity.this.findCachedView(R.id.myProgressBar_news);
                    if (progressBar != null) {
                        progressBar.setValueWithNoAnimation(0.0F);
                    }

                }
            });
        } else if (3 == type) {
            // Type 3 replaces the dialog image with the pack icon.
            if (view != null) {
                ImageView share_image = (ImageView) view.findViewById(R.id.image_share);
                if (share_image != null) {
                    share_image.setImageResource(R.drawable.icon_details_pack);
                }
            }

            TextView tv_glod = (TextView) view.findViewById(R.id.tv_glod);
            if (tv_glod != null) {
                Object[] args = new Object[]{count};
                String text = String.format("幸运锦囊 +%d个", Arrays.copyOf(args, args.length));
                tv_glod.setText((CharSequence) text);
            }
        }

        dialog.show();
        // The dialog is left open when the activity is no longer active at the 1500 ms mark.
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The image is cleared before cancel, dropping the drawable along with the dialog.
                if (ThirdVideoDetailActivity.this.isActive()) {
                    if (view != null) {
                        ImageView shareImage = (ImageView) view.findViewById(R.id.image_share);
                        if (shareImage != null) {
                            shareImage.setImageDrawable(null);
                        }
                    }

                    dialog.cancel();
                }
            }
        }, 1500L);
        return dialog;
    }

    /**
     * Builds the share interaction dialog: type 1 offers a share for more reward, and type 2
     * confirms a finished share.
     */
    private final void showShareInteraction(final String shareText, int shareType, int shareCount) {
        // Nothing is shown while the activity is finishing.
        if (!this.isFinishing()) {
            // Only one interaction dialog is kept in this.dialog, so the previous one is closed
            // first.
            Dialog current = this.dialog;
            if (current != null) {
                current.dismiss();
            }

            this.dialog = new Dialog((Context) this, R.style.customDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_interaction, null, false);
            this.dialog.setContentView(view);
            TextView textView;
            // A non-zero shareCount switches the text to packs; the callers in this class pass 0,
            // so the coin text with shareText is used.
            if (shareCount != 0) {
                textView = (TextView) view.findViewById(R.id.tv_interaction_text);
                textView.setText((CharSequence) ("恭喜，获得了" + shareCount + "个幸运锦囊"));
                textView = (TextView) view.findViewById(R.id.tv_text_content);
                textView.setText("可用于幸运转盘抽奖\n熟人好友越多，偷到的幸运锦囊越多");
            } else {
                textView = (TextView) view.findViewById(R.id.tv_interaction_text);
                textView.setText((CharSequence) ("恭喜，获得了" + shareText + "个头条币"));
                textView = (TextView) view.findViewById(R.id.tv_text_content);
                textView.setText("将存入余额用于提现\n熟人好友越多，偷到的头条币越多");
            }

            ((ImageView) this.dialog.findViewById(R.id.interaction_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Dialog shown = ThirdVideoDetailActivity.this.getDialog();
                    if (shown != null) {
                        shown.dismiss();
                    }

                }
            });
            // Type 2 hides the close button and leaves only the OK button to close it.
            if (2 == shareType) {
                ImageView closeView = (ImageView) this.dialog.findViewById(R.id.interaction_close);
                closeView.setVisibility(View.GONE);
                if (shareCount != 0) {
                    textView = (TextView) view.findViewById(R.id.tv_text_content);
                    textView.setText("分享成功 获得幸运锦囊");
                } else {
                    textView = (TextView) view.findViewById(R.id.tv_text_content);
                    textView.setText("分享成功 获得头条币");
                }

                textView = (TextView) view.findViewById(R.id.tv_interaction_share);
                textView.setText("好的");
                ((TextView) view.findViewById(R.id.tv_interaction_share)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ThirdVideoDetailActivity.this.getDialog().dismiss();
                    }
                });

                // Closing the confirmation loads an interstitial ad and ends the reward share by
                // clearing state and text.
                this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        loadInterstitialAd();
                        shareState = 0;
                        pendingText = "";
                    }
                });
            } else if (1 == shareType) {
                textView = (TextView) view.findViewById(R.id.tv_text_content);
                textView.setText("好友越多，阅读的红包金额越大");
                this.dialog.setCanceledOnTouchOutside(false);

                // 屏蔽返回键关闭
                this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // Returning true for Back, on both key down and key up, keeps the dialog
                        // open.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
                ((TextView) view.findViewById(R.id.tv_interaction_share)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // State 1 marks a share started from the reward dialog; shareClickListener
                        // then sends types 11 and 12.
                        shareState = 1;
                        pendingText = shareText;
                        if (ThirdVideoDetailActivity.this.checkLogin()) {
                            shareDialog = new ShareDialog((Context) ThirdVideoDetailActivity.this);
                            ShareDialog share = shareDialog;
                            if (share != null) {
                                share.setOnShareClickListener(shareClickListener);
                            }

                            share = shareDialog;
                            if (share != null) {
                                share.show();
                            }

                            // The top and bottom rows of the share dialog are hidden after show,
                            // leaving only the reward share buttons.
                            share = shareDialog;
                            LinearLayout rowLayout;
                            if (share != null) {
                                rowLayout = share.getTopLayout();
                                if (rowLayout != null) {
                                    rowLayout.setVisibility(8);
                                }
                            }

                            share = shareDialog;
                            if (share != null) {
                                rowLayout = share.getBottomLayout();
                                if (rowLayout != null) {
                                    rowLayout.setVisibility(8);
                                }
                            }
                        }

                    }
                });

                // Closing the offer sets the ring back to zero.
                this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        CircularMusicProgressBar progressBar = (CircularMusicProgressBar) ThirdVideoDetailActivity.this.findCachedView(R.id.myProgressBar_news);
                        if (progressBar != null) {
                            progressBar.setValueWithNoAnimation(0.0F);
                        }

                    }
                });
            }

            this.dialog.show();
        }
    }

    /**
     * Creates the interstitial once and loads an ad each call; it shows itself as a popup when it
     * arrives.
     */
    private final void loadInterstitialAd() {
        if (this.interstitialAd == null) {
            this.interstitialAd = new InterstitialAD((Activity) this, AdConfig.Gdt.appId, AdConfig.Gdt.posId);
        }

        if (this.interstitialAd != null) {
            // A new listener is set on each load and replaces the earlier one.
            this.interstitialAd.setADListener(new InterstitialADListener() {
                @Override
                public void onNoAD(AdError error) {
                    LogUtil.e("InterstitialAd error: code: " + error.getErrorCode() + " msg: " + error.getErrorMsg());
                }

                @Override
                public void onADReceive() {
                    // The ad is only shown while the activity is not finishing.
                    InterstitialAD ad = ThirdVideoDetailActivity.this.interstitialAd;
                    if (ad != null && !ThirdVideoDetailActivity.this.isFinishing()) {
                        ad.showAsPopupWindow((Activity) ThirdVideoDetailActivity.this);
                    }

                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                }
            });
            this.interstitialAd.loadAD();
        }

    }

    /**
     * Offers a red packet to users whose userType is 0; its close button calls checkLogin before
     * closing.
     */
    private final void showRedPacketDialog() {
        if (this.userType == 0) {
            final AppCompatDialog dialog = new AppCompatDialog((Context) this);
            // Feature id 1 is Window.FEATURE_NO_TITLE.
            dialog.requestWindowFeature(1);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_read_red_packet);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent background lets the layout's own shape show.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }

            ImageView closeView = (ImageView) dialog.findViewById(R.id.read_close);
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ThirdVideoDetailActivity.this.checkLogin();
                        dialog.cancel();
                    }
                });
            }

            dialog.show();
        }

    }

    /**
     * Shows a reward dialog for the given type (1 cash, 2 coins, 3 packs) with text built from
     * point; it cancels itself after 1500 ms whatever the activity state.
     */
    private final void showAwardDialog(int type, Activity activity, String point) {
        final Dialog dialog = new Dialog((Context) activity, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_reward, null, false);
        dialog.setContentView(view);
        // For types 1 and 3 an empty point string leaves the default text from the layout.
        if (1 == type) {
            ((ImageView) view.findViewById(R.id.share_image)).setImageResource(R.drawable.details_money);
            if (!TextUtils.isEmpty((CharSequence) point)) {
                TextView goldView = (TextView) view.findViewById(R.id.tv_glod);
                Object[] args = new Object[]{point};
                String text = String.format("奖励现金+%s元", Arrays.copyOf(args, args.length));
                goldView.setText((CharSequence) text);
            }
        } else if (2 == type) {
            TextView goldView = (TextView) view.findViewById(R.id.tv_glod);
            Object[] args = new Object[]{point};
            String text = String.format("奖励头条币+%s头条币", Arrays.copyOf(args, args.length));
            goldView.setText((CharSequence) text);
        } else if (3 == type) {
            ((ImageView) view.findViewById(R.id.share_image)).setImageResource(R.drawable.icon_details_pack);
            if (!TextUtils.isEmpty((CharSequence) point)) {
                TextView goldView = (TextView) view.findViewById(R.id.tv_glod);
                Object[] args = new Object[]{point};
                String text = String.format("锦囊锦囊 +%s个", Arrays.copyOf(args, args.length));
                goldView.setText((CharSequence) text);
            }
        }

        dialog.show();
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public final void run() {
                dialog.cancel();
            }
        }, 1500L);
    }


    /**
     * Clears the ring only when no countdown schedule is held, that is before any playback or
     * after onStopped.
     */
    private final void resetTimeCount() {
        if (this.timerFuture == null) {
            UIHandler.get().post(new Runnable() {
                @Override
                public final void run() {
                    LogUtil.d("开始show：resetTimeCount==>");
                    CircularMusicProgressBar progressBar = (CircularMusicProgressBar) ThirdVideoDetailActivity.this.findCachedView(R.id.myProgressBar_news);
                    if (progressBar != null) {
                        progressBar.setValueWithNoAnimation(0.0F);
                    }

                }
            });
        }
    }

    /**
     * Registers this screen for EventBus so receiveEvent gets called.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected void receiveEvent(EventBusEvent event) {
        super.receiveEvent(event);
        Integer code;
        if (event != null) {
            code = event.getCode();
        } else {
            code = null;
        }

        // Event code 17 reloads userType, which decides whether the red packet is offered.
        if (code != null && code.intValue() == 17) {
            this.userType = SPUtil.getInstance((Context) this).getInt("userid_type", 0);
        }
    }

    /**
     * On return, sets the ring back if no countdown is held, and shows the share confirmation if a
     * reward share left the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.resetTimeCount();
        // State 3 comes from onStop while a share was in progress; without saved text nothing is
        // shown.
        if (this.shareState == 3 && !TextUtils.isEmpty((CharSequence) this.pendingText)) {
            showShareInteraction(pendingText, 2, 0);
        }

    }

    /**
     * Closes the keyboard and open dialogs, and releases every player, whenever the screen goes to
     * the background.
     */
    @Override
    protected void onPause() {
        ((EditText) this.findCachedView(R.id.ed_details_comment)).clearFocus();
        ScreenUtils.hideKeyBoard((Activity) this);
        super.onPause();
        ShareDialog shareDialog = this.shareDialog;
        if (shareDialog != null) {
            DialogExt.dismissSafely((AppCompatDialog) shareDialog);
        }

        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            DialogExt.dismissSafely((Dialog) loadingDialog);
        }
        // Player release errors are caught so they do not stop onPause.
        try {
            JZVideoPlayerStandard.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a share in progress (state 2) becomes 3, which marks that the user left the app
        // during the share.
        if (this.shareState == 2) {
            this.shareState = 3;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the activity only when the player does not consume the press.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Dismisses each dialog and drops its reference; the share dialog also loses its listener and
     * is released.
     */
    private final void releaseDialogs() {
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            DialogExt.dismissSafely((Dialog) loadingDialog);
        }
        this.loadingDialog = null;
        Dialog current = this.dialog;
        if (current != null) {
            DialogExt.dismissSafely(current);
        }
        this.dialog = null;
        ShareDialog share = this.shareDialog;
        if (share != null) {
            DialogExt.dismissSafely((AppCompatDialog) share);
        }
        share = this.shareDialog;
        if (share != null) {
            share.setOnShareClickListener(null);
        }
        share = this.shareDialog;
        if (share != null) {
            share.release();
        }
        this.shareDialog = null;

    }

    /**
     * Drops the listeners, destroys the interstitial, cancels the countdown and stops its executor
     * so no tick runs after destroy.
     */
    private final void releaseResources() {
        shareClickListener = null;
        shareListener = null;


        // The interstitial is destroyed and set to null, so a later loadInterstitialAd would
        // create a new one.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        this.interstitialAd = null;

        // Cancel with interrupt stops a tick already running on the worker.
        if (this.timerFuture != null) {
            this.timerFuture.cancel(true);
        }
        this.timerFuture = null;

        // The executor is shut down and dropped. Later onPlaying calls see null and
        // schedule nothing.
        if (this.scheduler != null) {
            this.scheduler.shutdownNow();
        }
        this.scheduler = null;
        this.layoutManager = null;

        this.newsInfo = null;
    }

    /** 释放各广告 SDK 的视图 */
    private final void releaseAds() {
        // Each SDK view is removed from its parent, emptied and destroyed; the Mi worker is
        // recycled instead, inside a try.
        for (Map.Entry<Integer, Object> entry : this.adViewCache.entrySet()) {
            Object adView = entry.getValue();
            if (adView instanceof BannerView) {
                ViewGroup parent = (ViewGroup) ((BannerView) adView).getParent();
                if (parent != null) {
                    parent.removeView((View) adView);
                }

                ((BannerView) adView).removeAllViews();
                ((BannerView) adView).destroy();
            } else if (adView instanceof NativeExpressADView) {
                ViewGroup parent = (ViewGroup) ((NativeExpressADView) adView).getParent();
                if (parent != null) {
                    parent.removeView((View) adView);
                }

                ((NativeExpressADView) adView).removeAllViews();
                ((NativeExpressADView) adView).destroy();
            } else if (adView instanceof TMNaTmView) {
                ViewGroup parent = (ViewGroup) ((TMNaTmView) adView).getParent();
                if (parent != null) {
                    parent.removeView((View) adView);
                }

                ((TMNaTmView) adView).removeAllViews();
                ((TMNaTmView) adView).destroy();
            } else if (adView instanceof IAdWorker) {
                try {
                    ((IAdWorker) adView).recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (adView instanceof AdView) {
                ViewGroup parent = (ViewGroup) ((AdView) adView).getParent();
                if (parent != null) {
                    parent.removeView((View) adView);
                }

                ((AdView) adView).removeAllViews();
                ((AdView) adView).destroy();
            }
        }

        // Both caches are emptied after the loop, since the binders read them.
        this.adViewCache.clear();
        this.viewHolderViews.clear();
    }

    /**
     * Cleanup runs before super.onDestroy, and the players are released last.
     */
    @Override
    public void onDestroy() {
        releaseDialogs();
        releaseResources();
        releaseAds();
        super.onDestroy();

        // Errors from the final player release are caught so they do not stop onDestroy.
        try {
            JZVideoPlayerStandard.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Memoizes findViewById by id; the map is created on first call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        // A null result is stored but also looked up again on every call, since a stored null
        // reads as a miss.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
