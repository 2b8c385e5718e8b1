/*
 * Shows one news article's detail page as a RecyclerView list: the article body, ad slots,
 * recommended news and paged comments, all filled in by presenter callbacks. The NewsInfo passed
 * in the intent starts loadDetail. showArticle then builds the first item list and asks for
 * comments, and showRecommendList and showCommentList splice rows into that same list by index. A
 * 20-second countdown on a one-thread scheduler moves a circular progress bar, and contentDataOk
 * asks for the read reward once all of its gates (scroll, progress, list and content state) hold.
 * Sharing runs from a share dialog through presenter share config to the share SDK. shareType
 * moves through the interaction dialog, showShareConfig, onStop and onResume so that a follow-up
 * dialog can appear after the user comes back.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.article

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mobads.AdView
import com.thin.downloadmanager.ThinDownloadManager
import com.db.ta.sdk.TMNaTmView
import com.miui.zeus.mimo.sdk.ad.IAdWorker
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.interstitial.InterstitialAD
import com.qq.e.ads.interstitial.InterstitialADListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.AppUtil2
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.MobClickAgentUtil
import com.quadario.common.utils.SPUtil
import com.quadario.common.utils.ScreenUtils
import com.quadario.common.utils.ToastUtil
import com.quadario.common.utils.UIHandler
import com.quadario.common.weight.BadgeView

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_news_detail.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.register

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.ad.AdConfigManager
import toutiao.yiimuu.appone.ad.AdTracker
import toutiao.yiimuu.appone.ad3.AdItem
import toutiao.yiimuu.appone.ad3.DownloadAdInfo
import toutiao.yiimuu.appone.ad3.ShareBean
import toutiao.yiimuu.appone.adapter.AdItemViewBinder
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder
import toutiao.yiimuu.appone.adapter.BannerAdBinder
import toutiao.yiimuu.appone.adapter.CategoryBinder
import toutiao.yiimuu.appone.adapter.DetailCategoryItem
import toutiao.yiimuu.appone.adapter.ArticleHelper
import toutiao.yiimuu.appone.adapter.DetailCommentViewBinder
import toutiao.yiimuu.appone.adapter.DetailWebAdapter
import toutiao.yiimuu.appone.adapter.EmptyCommentItem
import toutiao.yiimuu.appone.adapter.EmptyCommentViewBinder
import toutiao.yiimuu.appone.adapter.ExpressAdViewBinder
import toutiao.yiimuu.appone.adapter.LoadingBinder
import toutiao.yiimuu.appone.adapter.MiAdBinder
import toutiao.yiimuu.appone.adapter.OnDetailListener
import toutiao.yiimuu.appone.adapter.PlaceholderItem
import toutiao.yiimuu.appone.adapter.RewardAdViewBinder
import toutiao.yiimuu.appone.adapter.SingleImageAdapter
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.config.AdConfig
import toutiao.yiimuu.appone.extension.dismissSafely
import toutiao.yiimuu.appone.main.ShareHelper
import toutiao.yiimuu.appone.main.home.details.Comment
import toutiao.yiimuu.appone.main.home.details.readEarnings.ReadEarningsActivity
import toutiao.yiimuu.appone.main.home.third.content.detail.article.ArticleDetailContract.ArticleDetailPresenter
import toutiao.yiimuu.appone.main.home.third.content.detail.article.ArticleDetailContract.ArticleDetailView
import toutiao.yiimuu.appone.main.webview.TBwebActivity
import toutiao.yiimuu.appone.news.NewsModels
import toutiao.yiimuu.appone.util.HtmlUtil
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar
import toutiao.yiimuu.appone.wieght.circularprogress.CircularProgressListener
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog
import toutiao.yiimuu.appone.wieght.dialog.ShareDialog
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header

/**
 * Implements ArticleDetailView so the presenter can push results back, and implements
 * CircularProgressListener so it can act as the progress bar's listener.
 */
class ThirdArticleDetailActivity : TopNewActivity<ArticleDetailPresenter>(), ArticleDetailView, CircularProgressListener {

    /**
     * Backing list given to the adapter in showArticle. Later callbacks insert into and remove
     * from this same list and notify the adapter by index, so each index is read before its row is
     * removed.
     */
    private val items = Items()
    private var shareDialog: ShareDialog? = null
    private var mInteractionDialog: Dialog? = null
    /**
     * Reward amount carried from the read-reward dialog into the share flow. onResume shows the
     * after-share dialog only when this is non-empty and shareType is 3, and that dialog's
     * dismissal clears it again.
     */
    private var textToastNum: String = ""
    private var mInterstitialAD: InterstitialAD? = null
    /**
     * Replaced on each download-ad event, and the previous manager is released before the new one
     * is created.
     */
    private var downloadTask: ThinDownloadManager? = null

    /**
     * Read from preferences in initView and refreshed on event code 17. showRedBagDialog does
     * anything only while this is 0.
     */
    private var userType = 0
    /**
     * Share state: 0 is a normal share and 1 is a share started from the read-reward dialog.
     * showShareConfig moves 1 to 2, onStop moves 2 to 3, and onResume at 3 shows the after-share
     * dialog, whose dismissal sets it back to 0. tabClick also uses it to choose type 2 or 3
     * versus 11 or 12.
     */
    private var shareType = 0
    /**
     * Comment page to request. It starts at 0 and is incremented before each load-more request,
     * and showCommentList uses it to tell an empty first page from a used-up later page.
     */
    private var pageIndex = 0
    private var newsInfo: NewsModels.NewsInfo? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * Becomes true when the content binder calls onDismiss. Until then the scroll check and
     * contentDataOk do nothing.
     */
    private var scrollState = false
    private var badgeView: BadgeView? = null
    private var loadingDialog: LoadingDialog? = null
    private var newsModel: NewsModels.NewsDetail? = null
    /**
     * Latched true the first time the comment header is the last visible row. It is one of the
     * reward gates.
     */
    private var hadSliding = false
    /**
     * Keeps readReward to at most one request for this activity instance.
     */
    private var hadSend = false
    /**
     * Set by updateProgressBar when the computed value is clamped to 90, which happens near the
     * end of the countdown.
     */
    private var progressHandlerFinish = false
    /**
     * Set only by showRecommendList. showError leaves it false.
     */
    private var listDataOk = false
    /**
     * Toggle for the top-flag button: false jumps to the comment header, true jumps back to the
     * top, and each tap flips it.
     */
    private var refreshToppingPos = false
    private var handler: Handler? = null

    /**
     * Runs once a second on the scheduler thread. Starting from 20, ticks 1 to 19 update the bar.
     * On the 20th tick timeCount reaches 0, contentDataOk is posted to the main thread and the
     * task cancels its own future.
     */
    private var mRunnable: Runnable? = object : Runnable {
        override fun run() {
            timeCount--
            LogUtil.e("新闻奖励倒计时： $timeCount")
            if (timeCount <= 0) {
                // Posted to the UI handler because this runs off the main thread and contentDataOk
                // touches views.
                UIHandler.get().post { contentDataOk() }
                if (scheduller != null) {
                    scheduller?.cancel(true)
                    scheduller = null
                }
            } else {
                // Type 0 selects the proportional path in updateProgressBar.
                updateProgressBar(timeCount, 0)
            }
        }
    }
    /**
     * Treats actionId 0 the same as IME_ACTION_DONE. Focus and focusability are dropped so the
     * field collapses, and the edt_txt click restores them. Both branches return true, so every
     * editor action is consumed.
     */
    private val mOnSubmitListner: TextView.OnEditorActionListener =
            TextView.OnEditorActionListener { v, actionId, _ ->
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeybord(v, this@ThirdArticleDetailActivity)
                    ed_details_comment.clearFocus()
                    ed_details_comment.isFocusable = false
                    ed_details_comment.isFocusableInTouchMode = false
                    // Whitespace-only text is not posted. newsInfo and its newsId must be non-null
                    // at this point because of the !! operators.
                    if (!TextUtils.isEmpty(v?.text.toString().trim { it <= ' ' })) {
                        mPresenter?.postComment(this@ThirdArticleDetailActivity, newsInfo!!.newsId!!, v?.text.toString().trim { it <= ' ' }, newsInfo!!.source)
                    }
                    return@OnEditorActionListener true
                }
                return@OnEditorActionListener true
            }
    /**
     * Maps the clicked share option to a config type for the presenter. The right-side share item
     * maps to 0 and so fails the type > 0 check. When shareType is non-zero, two options map to 11
     * and 12 instead of 2 and 3, and shareArticle fills those from the share config alone.
     */
    private var tabClick: View.OnClickListener? = View.OnClickListener { v ->
        var type = 0
        when (v.id) {
            R.id.fp_linear_share_right -> type = 0
            2131690224 -> type = if (shareType == 0) 2 else 11
            2131690227 -> type = 1
            2131690229 -> type = 4
            2131690231 -> type = if (shareType == 0) 3 else 12
        }
        if (type > 0) {
            mPresenter?.loadShareConfig(this@ThirdArticleDetailActivity, type)
        }
    }
    /**
     * Nulled in clearReferences. onResult maps the platform to a report code (1 moments, 2 friend,
     * 3 QQ, 4 QZone, otherwise 0) and reports it unless shareType is already 3.
     */
    private var shareListener: UMShareListener? = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA) {}

        override fun onResult(plat: SHARE_MEDIA) {
            ToastUtil.showShort(this@ThirdArticleDetailActivity, "分享成功")
            var type = 0
            when (plat) {
                SHARE_MEDIA.WEIXIN_CIRCLE -> type = 1
                SHARE_MEDIA.WEIXIN -> type = 2
                SHARE_MEDIA.QQ -> type = 3
                SHARE_MEDIA.QZONE -> type = 4
            }
            if (shareType != 3) {
                mPresenter?.reportShare(this@ThirdArticleDetailActivity, type, 2)
            }
        }

        override fun onError(p0: SHARE_MEDIA, p1: Throwable) {
            ToastUtil.showShort(this@ThirdArticleDetailActivity, "分享失败")
        }

        override fun onCancel(p0: SHARE_MEDIA) {
            ToastUtil.showShort(this@ThirdArticleDetailActivity, "分享取消")
        }
    }
    /**
     * Shared with the content binder and the comment binder. onDismiss turns on the reward gate,
     * tries contentDataOk and then starts the countdown.
     */
    private var detailListener: OnDetailListener = object : OnDetailListener {
        override fun onDismiss() {
            scrollState = true
            contentDataOk()
            // Zero initial delay, so the first tick drops timeCount to 19 at once. Requires the
            // executor, which clearReferences sets to null.
            scheduller = scheduledExecutorService!!.scheduleWithFixedDelay(mRunnable, 0, 1000, TimeUnit.MILLISECONDS)
        }

        // Likes require login. position is the adapter index that the laud result callbacks later
        // use to edit that Comment in place.
        override fun onLikeClick(v: View, dataId: Int, position: Int, status: Boolean) {
            if (checkLogin()) {
                mPresenter?.toggleLaud(this@ThirdArticleDetailActivity, dataId, status, position)
            }
        }
    }

    /**
     * onAdEvent handles download-type ad clicks, and onResult opens web-type ads in TBwebActivity
     * and records the click.
     */
    private val adCallback = object : AdConfigManager.AdListener {

        override fun onAdEvent(downloadADInfo: DownloadAdInfo?, adId: Int) {
            // Releases the earlier download manager before a fresh one is created for this ad.
            downloadTask?.release()
            downloadTask = ThinDownloadManager()
            if (isActive()) {
                MobClickAgentUtil.recordADClick(this@ThirdArticleDetailActivity, adId.toString(), "download", "detail")
                // The context is passed inside a WeakReference, and downloadADInfo must be
                // non-null here.
                AdConfigManager.startDownload(WeakReference<Context?>(this@ThirdArticleDetailActivity), downloadADInfo!!, downloadTask!!, object : AdConfigManager.DownloadListener {
                    override fun onStart() {
                        LogUtil.e("onStart")
                        if (isActive()) {
                            ToastUtil.showShort(this@ThirdArticleDetailActivity, "开始下载...")
                        }
                        // The download-start tracker fires whether or not the activity is still
                        // active, but the toast only shows while it is.
                        AdTracker.track(downloadADInfo.downloadStartCallbackUrl)
                    }

                    override fun onProgress(currentBytes: Long, totalBytes: Long, percent: Int) {
                    }

                    override fun onComplete(erroInfo: String?) {
                        LogUtil.e("onComplete")
                        // A non-empty erroInfo is passed to installApk. The install-start tracker
                        // fires only while active, while the download-success tracker fires
                        // regardless. An empty value does nothing.
                        if (!TextUtils.isEmpty(erroInfo)) {
                            if (isActive()) {
                                SystemUtils.installApk(this@ThirdArticleDetailActivity, erroInfo!!)
                                AdTracker.track(downloadADInfo.installStartCallbackUrl)
                            }
                            AdTracker.track(downloadADInfo.downloadSuccessCallbackUrl)
                        }
                    }

                    override fun onFail(stateCode: Int, errorMsg: String?) {
                        LogUtil.e("code:$stateCode, errorMsg:$errorMsg")
                    }
                })
            }
        }

        override fun onResult(url: String, createComplete: String) {
            TBwebActivity.openAdUrl(this@ThirdArticleDetailActivity, url, createComplete, true)
            MobClickAgentUtil.recordADClick(this@ThirdArticleDetailActivity, createComplete, "web", "detail")
        }
    }
    /**
     * Both maps are shared with the ad binders. releaseAds walks adssg2Views to destroy each SDK
     * ad object by its type and then clears both.
     */
    private val viewCaches = SparseArray<View>()
    private val adssg2Views = HashMap<Int, Any?>()
    /**
     * Seconds left, counted down by mRunnable. cancelTimer resets it to 20.
     */
    private var timeCount = 20
    /**
     * Total the countdown started from, used as the scale in updateProgressBar and kept equal to
     * timeCount's starting value by cancelTimer.
     */
    private var progressCount = 20
    private var scheduller: Future<*>? = null
    /**
     * One worker thread that runs mRunnable. clearReferences shuts it down with shutdownNow.
     */
    private var scheduledExecutorService: ScheduledExecutorService? = Executors.newScheduledThreadPool(1)

    /**
     * Kept as fixed instances so indexOf can find them. news_s is removed when there are no
     * recommendations, and news_c is both the scroll target and the row that triggers the reward
     * gate.
     */
    private val news_s = DetailCategoryItem("相关推荐")
    private val news_c = DetailCategoryItem("最新评论")
    //列表加载动画
    private val itemPlaceholder = PlaceholderItem()
    private val itemCommentEmpty = EmptyCommentItem()

    private val shareUtils = ShareHelper()

    /**
     * Builds a new presenter on every call through createPresenter rather than returning
     * mPresenter.
     */
    fun getBasePresenter(): BasePresenter<*, *> = createPresenter()

    override fun loadDataSuccess(model: NewsModels.NewsDetail?) {
        showArticle(model as NewsModels.NewsDetail?)
    }

    private fun bindClickListeners() {
        /**
         * 分享
         */
        img_share.setOnClickListener {
            if (checkLogin()) {
                // A new ShareDialog is built on every tap, and the previous reference is simply
                // replaced.
                shareDialog = ShareDialog(this@ThirdArticleDetailActivity)
                if (shareDialog != null) {
                    shareDialog?.setOnShareClickListener(tabClick)
                    shareDialog?.show()
                }
            }

        }
        /**
         * 分享提示
         */
        show_close.setOnClickListener {
            ll_show.visibility = View.GONE
            // Storing false keeps the hint hidden on later visits, because initView reads the same
            // key with a default of true.
            SPUtil.getInstance(this@ThirdArticleDetailActivity).putBoolean("show_toast_share_award", false)
        }
        /**
         * 收藏
         */
        img_collect.setOnClickListener {
            if (checkLogin() && newsInfo != null) {
                // Passes the current selected state so the presenter can decide whether to add or
                // remove. The icon only changes later, in showCollectResult.
                mPresenter?.toggleCollection(this@ThirdArticleDetailActivity, newsInfo!!, img_collect.isSelected)
            }

        }
        /**
         * 阅读赚钱
         */
        details_earnings_click.setOnClickListener {
            if (checkLogin()) {
                startActivity(Intent(this@ThirdArticleDetailActivity, ReadEarningsActivity::class.java))
            }
        }
    }

    /**
     * @param type         1=朋友圈 2=微信好友 3=QQ  4 Qzone
     * @param shareDatabean
     */
    private fun shareArticle(type: Int, shareDatabean: ShareBean?) {
        if (isActive() && shareDatabean != null) {
            // Uses the helper's system share when the config asks for it, or when a share from the
            // read-reward flow (shareType 2) picked type 11.
            if (shareDatabean.has_system == 1 || (shareType == 2 && type == 11)) {
                shareUtils.share(this@ThirdArticleDetailActivity, shareDatabean.title, shareDatabean.content, shareDatabean.icon, shareDatabean.url, 0, 0)
            } else {
                var platform: SHARE_MEDIA? = null
                var umWeb: UMWeb? = null
                var imageThumb: UMImage? = null
                // With has_image 1 the configured icon becomes the thumbnail and umWeb stays null,
                // so only the image is shared unless type is 11 or 12.
                if (shareDatabean.has_image == 1) {
                    imageThumb = UMImage(this@ThirdArticleDetailActivity, shareDatabean.icon)
                } else {
                    // A web card is built only once the detail content has loaded. Without it,
                    // both the image and the web card stay null here.
                    if (newsModel != null) {
                        // The first parsed image url becomes the thumbnail. No url, an empty url, a
                        // non-HTTP url or one that throws falls back to the app logo.
                        val mImgsArray = ArticleHelper.INSTANCE.parseImageUrls(newsInfo!!.imageUrl)
                        val imgUrl: String = mImgsArray.firstOrNull() ?: ""
                        if (TextUtils.isEmpty(imgUrl)) {
                            imageThumb = UMImage(this@ThirdArticleDetailActivity, R.mipmap.ic_logo_react)
                        } else {
                            try {
                                imageThumb = if (!AppUtil2.isHttpUrl(imgUrl)) {
                                    UMImage(this@ThirdArticleDetailActivity, R.mipmap.ic_logo_react)
                                } else {
                                    UMImage(this@ThirdArticleDetailActivity, imgUrl)
                                }
                            } catch (e: Exception) {
                                imageThumb = UMImage(this@ThirdArticleDetailActivity, R.mipmap.ic_logo_react)
                            }

                        }
                        val url2 = mPresenter.getOtherShareUrl()
                        var shareUrl = url2
                        // Moments and WeChat friend shares (types 1 and 2) use the presenter's
                        // WeChat URL, and every other type uses the other share URL.
                        if (type == 1 || type == 2) {
                            shareUrl = mPresenter.getWechatShareUrl()
                        }
                        umWeb = UMWeb(shareUrl)
                        umWeb.title = newsInfo!!.articleTitle
                        umWeb.setThumb(imageThumb)
                        // The description is the article text with HTML stripped and cut to at
                        // most 100 characters: 40 characters stay 40, and 250 become the first
                        // 100. articleContent must be non-null.
                        var str = HtmlUtil.stripHtml(newsModel!!.articleContent!!)
                        val length = if (str.length < 100) str.length else 100
                        str = str.substring(0, length)
                        umWeb.description = str
                    }
                }
                // Types 11 and 12 replace whatever was built above with the config's icon, URL,
                // title and content.
                if (type == 11 || type == 12) {
                    imageThumb = UMImage(this@ThirdArticleDetailActivity, shareDatabean.icon)
                    umWeb = UMWeb(shareDatabean.url)
                    umWeb.title = shareDatabean.title
                    umWeb.setThumb(imageThumb)
                    umWeb.description = shareDatabean.content
                }
                // Any type outside this table leaves platform null.
                when (type) {
                    1 -> platform = SHARE_MEDIA.WEIXIN_CIRCLE
                    2 -> platform = SHARE_MEDIA.WEIXIN
                    3 -> platform = SHARE_MEDIA.QQ
                    4 -> platform = SHARE_MEDIA.QZONE
                    11 -> platform = SHARE_MEDIA.WEIXIN
                    12 -> platform = SHARE_MEDIA.QQ
                }

                // With no web card and a known platform, the image alone is shared. Otherwise the
                // web card is sent, and either way the result reaches shareListener.
                if (umWeb == null && platform != null) {
                    ShareAction(this@ThirdArticleDetailActivity).setPlatform(platform)
                            .withMedia(imageThumb).setCallback(shareListener).share()
                } else {
                    ShareAction(this@ThirdArticleDetailActivity).setPlatform(platform)
                            .withMedia(umWeb).setCallback(shareListener).share()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the activity result on so the share SDK can finish its platform callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun getlayoutXml(): Int = R.layout.activity_news_detail

    override fun initView(savedInstanceState: Bundle?) {
        bindClickListeners()
        // Default true, so the share-award hint shows until its close button stores false.
        val isShowToast = SPUtil.getInstance(applicationContext).getBoolean("show_toast_share_award", true)
        if (isShowToast) {
            ll_show.visibility = View.VISIBLE
        } else {
            ll_show.visibility = View.GONE
        }
        handler = Handler()
        // Account type under the key userType_kktt. receiveEvent reads a different key,
        // userid_type.
        userType = SPUtil.getInstance(applicationContext).getInt("userType_kktt", 0)
        // A missing extra shows a toast and finishes. Otherwise loadDetail is started before the
        // views are set up.
        newsInfo = intent.getSerializableExtra("intent:news:info") as NewsModels.NewsInfo?
        if (newsInfo == null) {
            ToastUtil.showShort(this@ThirdArticleDetailActivity, "新闻出现问题了！")
            finish()
        } else {
            mPresenter.loadDetail(this@ThirdArticleDetailActivity, newsInfo!!)
            val decorView = window.decorView
            // The title view is looked up on the decor view and cast, so the layout must contain
            // R.id.title.
            val tvTitle = decorView.findViewById<View>(R.id.title) as TextView
            tvTitle.text = "详情"
            setupRecyclerView()
            setupCommentInput()
            // The loading dialog stays up until showArticle, showRecommendList, showError,
            // loadDataFail or one of the comment callbacks dismisses it.
            loadingDialog = LoadingDialog(this@ThirdArticleDetailActivity)
            loadingDialog?.show()
            ed_details_comment.setOnEditorActionListener(mOnSubmitListner)
            image_flag_top.setOnClickListener {
                if (refreshToppingPos) {
                    mRecyclerView.scrollToPosition(0)
                } else {
                    // Falls back to 0 only when the adapter or its items are null, because indexOf
                    // itself never returns null.
                    mRecyclerView.scrollToPosition(adapter?.items?.indexOf(news_c) ?: 0)
                }
                refreshToppingPos = !refreshToppingPos
            }
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any vertical movement clears focus from the comment field and hides the
                    // keyboard.
                    if (dy != 0) {
                        ed_details_comment.clearFocus()
                        ScreenUtils.closeKeybord(ed_details_comment, applicationContext)
                    }

                    val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()

                    if (scrollState) {
                        val ccpos = adapter?.items?.indexOf(news_c)
                        if (ccpos != null && this@ThirdArticleDetailActivity.actived()) {
                            // Once scrollState is on, the first scroll where the comment header is
                            // the last visible row latches hadSliding and retries the reward.
                            if (lastVisibleItemPosition == (adapter?.items?.indexOf(news_c)) && !hadSliding) {
                                hadSliding = true
                                contentDataOk()
                            }
                        }
                    }
                }
            })
        }
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this@ThirdArticleDetailActivity)
        // scrollState is passed by value at setup time, when it is still false.
        val contentAdapter = DetailWebAdapter(scrollState, detailListener)
        adapter = MultiTypeAdapter()
        //news
        adapter?.register(NewsModels.NewsDetail::class.java, contentAdapter)

        adapter?.register(DetailCategoryItem::class.java, CategoryBinder())
        adapter?.register(PlaceholderItem::class.java, LoadingBinder())

        adapter?.register(NewsModels.NewsInfo::class.java, SingleImageAdapter())
        adapter?.register(EmptyCommentItem::class.java, EmptyCommentViewBinder())
        adapter?.register(Comment::class.java, DetailCommentViewBinder(detailListener))

        // Every AdItem row shares one class. ArticleItemBinderSelector picks which of the seven
        // binders draws each one, and six of them share the view caches.
        adapter
                ?.register(AdItem::class)
                ?.to(SkeletonAdViewBinder(viewCaches, adssg2Views),
                        ExpressAdViewBinder(viewCaches, adssg2Views),
                        RewardAdViewBinder(viewCaches, adssg2Views),
                        BannerAdBinder(viewCaches, adssg2Views),
                        MiAdBinder(viewCaches, adssg2Views),
                        AdSingleViewBinder(viewCaches),
                        AdItemViewBinder(adCallback, viewCaches, AdTracker.AdPosition.DETAIL))
                ?.withClassLinker(ArticleItemBinderSelector)
        // Disables pooling for the article-body view type (0 recycled views) so the body view is
        // never handed to another position. If that type is not registered, the index used is -1.
        mRecyclerView.recycledViewPool.setMaxRecycledViews(adapter?.typePool?.firstIndexOf(NewsModels.NewsDetail::class.java)
                ?: -1, 0)
        // For the body view type, returns the first view the content binder holds, so the loaded
        // article is reused rather than rebound. Any exception, such as no view yet, returns null
        // and RecyclerView creates the view as usual.
        mRecyclerView.setViewCacheExtension(object : RecyclerView.ViewCacheExtension() {
            override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
                if (adapter?.typePool?.firstIndexOf(NewsModels.NewsDetail::class.java) == (type)) {
                    try {
                        return contentAdapter.getItemViews()[0]
                    } catch (e: Exception) {
                    }
                }
                return null
            }

        })
        mRecyclerView.setHasFixedSize(true)
        // A large off-screen cache keeps up to 100 bound rows, such as ads and comments, without
        // rebinding while scrolling back.
        mRecyclerView.setItemViewCacheSize(100)
        mRecyclerView.setAdapter(adapter)
        mRecyclerView.setLayoutManager(layoutManager)
        mRecyclerView.isFocusable = false
        /*
        *上拉加更多
        */
        xrefreshview.setEnableRefresh(false)
        xrefreshview.setRefreshHeader(YMRefresh2Header(this@ThirdArticleDetailActivity))
        xrefreshview.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                LogUtil.e("on loadmore do something")
                // pageIndex advances before the request, so the first load-more asks for page 1
                // after showArticle has already fetched page 0.
                pageIndex++
                mPresenter.loadComments(this@ThirdArticleDetailActivity, newsInfo!!, pageIndex)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ScreenUtils.hideKeyBoard(this@ThirdArticleDetailActivity)
        }
        // Hides the keyboard on back but still lets the default key handling run.
        return super.onKeyDown(keyCode, event)
    }

    private fun setupCommentInput() {
        // Together with an unlimited line count, this lets the field wrap onto as many lines as
        // the text needs.
        ed_details_comment.setHorizontallyScrolling(false)
        ed_details_comment.maxLines = Integer.MAX_VALUE
        ed_details_comment.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Enter on ACTION_DOWN posts non-blank text and consumes the key. Enter on key-up
                // and all other keys return false and pass through.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val content = (v as EditText).text.toString().trim { it <= ' ' }
                        if (!TextUtils.isEmpty(content)) {
                            mPresenter?.postComment(this@ThirdArticleDetailActivity, newsInfo!!.newsId!!, v.getText().toString().trim { it <= ' ' }, newsInfo!!.source)
                        }
                        return true
                    }
                }

                return false
            }
        })
        edt_txt.setOnClickListener {
            if (checkLogin()) {
                // After login, waits 300 ms before focusing and opening the keyboard. Focusability
                // is restored here because the editor action listener turns it off.
                handler?.postDelayed(object : Runnable {
                    override fun run() {
                        ed_details_comment.requestFocus()
                        ed_details_comment.isFocusable = true
                        ed_details_comment.isFocusableInTouchMode = true
                        ScreenUtils.openKeybord(ed_details_comment, this@ThirdArticleDetailActivity)
                        ll_show.visibility = View.GONE
                        fl_details_comment.visibility = View.VISIBLE
                    }
                }, 300)
            }
        }
        // The comment panel is visible exactly while the field has focus.
        ed_details_comment.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    fl_details_comment.visibility = View.VISIBLE
                } else {
                    fl_details_comment.visibility = View.GONE
                }
            }

        }
    }

    override fun createPresenter(): ArticleDetailPresenter = ArticleDetailPresenter(this)

    override fun isActive(): Boolean {
        // Every presenter callback here checks this first, so results that arrive after the
        // activity is gone are dropped.
        return this@ThirdArticleDetailActivity.actived()
    }

    private fun contentDataOk() {
        // Called from the countdown end, the comment-header scroll, onDismiss and
        // showRecommendList, and any of these may arrive last, so each one retries. It acts only
        // when active, scrollState, hadSliding, progressHandlerFinish and listDataOk all hold and
        // hadSend is false. It then fills the bar and requests the reward once, which needs newsId
        // and source non-null.
        if (isActive() && scrollState && hadSliding && progressHandlerFinish) {
            if (listDataOk) {
                if (newsInfo != null && !hadSend) {
                    updateProgressBar(timeCount, 1)
                    hadSend = true
                    mPresenter?.readReward(this@ThirdArticleDetailActivity, newsInfo!!.newsId!!, newsInfo!!.source!!)
                }
            }
        }
    }

    private fun updateProgressBar(second: Int, type: Int) {
        // Posted to the main thread because the countdown calls it from the scheduler thread.
        UIHandler.get().post {
            // Type 1 sets the bar straight to 100 when the reward is requested.
            if (type == 1) {
                if (newsInfo != null) {
                    findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.value = 100.toFloat()
                }
            } else {
                if (newsInfo != null) {
                    // With progressCount 20 the divisor is 20/90, about 0.222. Second 20 gives 10,
                    // second 10 gives 55, and second 2 gives about 91, which is clamped to 90 and
                    // sets progressHandlerFinish.
                    var value = 100 - second / (progressCount / 90.0f)
                    if (value > 90) value = 90.toFloat()
                    if (value == 90.0f) {
                        progressHandlerFinish = true
                    }
                    findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.value = value
                }
            }
        }
    }

    /**
     * Builds a reward dialog that cannot be cancelled. Type 2 shows the coin reward and resets the
     * bar on dismissal, and type 3 shows the pack reward with its icon. The dialog cancels itself
     * after 1500 ms if the activity is still active.
     */
    private fun showToastNum(type: Int, reward: Int): Dialog? {
        var myDialog: Dialog? = Dialog(this@ThirdArticleDetailActivity, R.style.customDialog)
        myDialog?.setCancelable(false)
        myDialog?.setCanceledOnTouchOutside(false)
        val mView = LayoutInflater.from(this@ThirdArticleDetailActivity).inflate(R.layout.dialog_reward, null, false)
        myDialog?.setContentView(mView)
        if (type == 2) {
            val tv_glod = mView.findViewById<TextView>(R.id.tv_glod)
            tv_glod?.text = String.format("阅读奖励+%d头条币", reward)
            myDialog?.setOnDismissListener { dialog -> findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValueWithNoAnimation(0.toFloat()) }
        } else if (type == 3) {
            mView.findViewById<ImageView>(R.id.image_share)?.setImageResource(R.drawable.icon_details_pack)
            val tv_glod = mView.findViewById<TextView>(R.id.tv_glod)
            tv_glod?.text = String.format("幸运锦囊 +%d个", reward)
        }
        myDialog?.show()
        UIHandler.get().postDelayed({
            if (isActive()) {
                mView.findViewById<ImageView>(R.id.image_share)?.setImageDrawable(null)
                myDialog?.cancel()
            }
        }, 1500)
        return myDialog
    }

    private fun resetProgress() {
        // Resets the bar to 0 without animation only when no countdown is running. onResume calls
        // it after onPause has cancelled the timer.
        if (scheduller == null) {
            UIHandler.get().post {
                LogUtil.d("开始show：resetTimeCount==>")
                findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValueWithNoAnimation(0.toFloat())
            }
        }
    }

    /**
     * Stops the countdown and restores 20 seconds. In this class only onDismiss schedules the
     * countdown, so it does not restart on resume.
     */
    private fun cancelTimer() {
        if (scheduller != null) {
            scheduller?.cancel(true)
            scheduller = null
        }
        timeCount = 20
        progressCount = timeCount
    }

    fun showArticle(articleBean: NewsModels.NewsDetail?) {
        if (isActive()) {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            // Comment page 0 is requested here, before the item list is filled.
            mPresenter?.loadComments(this, newsInfo!!, pageIndex)
            newsModel = articleBean
            // First row order: body, ad slot 17, recommend header, placeholder, ad slot 15,
            // comment header. Recommendations later replace the placeholder, and comments are
            // appended after news_c.
            items.apply {
                add(newsModel)
                add(AdItem(17))
                add(news_s)
                add(itemPlaceholder)
                add(AdItem(15))
                add(news_c)
            }
            adapter?.items = items
            adapter?.notifyDataSetChanged()
        }
    }

    override fun loadDataFail(msg: String?) {
        if (isActive()) {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            // Dismisses the loading dialog and then defers to the base class handling.
            super.loadDataFail(msg)
        }
    }

    override fun showRecommendList(moreBeans: List<NewsModels.NewsInfo>?) {
        if (isActive()) {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            // The placeholder index is read before removal so the recommendations go into that
            // same slot. With the first six rows the placeholder is at index 3, so the news and
            // any ads from insertRecommendAds go in from 3, ahead of ad slot 15.
            val itemIndex = items.indexOf(itemPlaceholder)
            items.remove(itemPlaceholder)
            adapter?.notifyItemRemoved(itemIndex)
            when {
                moreBeans?.isNotEmpty() ?: false -> {
                    val recommendItems = AdConfigManager.insertRecommendAds(
                            ArrayList<Any>(moreBeans!!))
                    items.addAll(itemIndex, recommendItems)
                    adapter?.notifyItemRangeInserted(itemIndex, recommendItems.size)
                }
                else -> {
                    // With no recommendations, the recommend header is removed as well, so no
                    // empty section is shown.
                    val pos2 = items.indexOf(news_s)
                    items.remove(news_s)
                    adapter?.notifyItemRemoved(pos2)
                }
            }
            // The list gate opens here whatever the result, and the reward is retried.
            listDataOk = true
            contentDataOk()
        }
    }

    override fun showError(msg: String?) {
        if (isActive()) {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            // Removes the placeholder and the recommend header but leaves listDataOk false, so
            // contentDataOk does not request the reward unless showRecommendList runs later.
            val index = items.indexOf(itemPlaceholder)
            items.remove(itemPlaceholder)
            adapter?.notifyItemRemoved(index)

            val pos = items.indexOf(news_s)
            items.remove(news_s)
            adapter?.notifyItemRemoved(pos)

        }
    }

    override fun showCommentList(commentList: ArrayList<Comment>?) {
        if (isActive()) {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            // New rows go at the end of items, so the old size is the first inserted position.
            val size = items.size
            when {
                commentList != null && commentList.isNotEmpty() -> {
                    // insertPeriodicAds mixes ad items into the page before it is appended.
                    val comments = AdConfigManager.insertPeriodicAds(ArrayList<Any>(commentList))
                    items.addAll(comments)
                    adapter?.notifyItemRangeInserted(size, comments.size)
                    xrefreshview.finishLoadmore()
                }
                // An empty or null first page adds the empty-comments row. Any empty page stops
                // load-more for good.
                pageIndex == 0 -> {
                    items.add(itemCommentEmpty)
                    adapter?.notifyItemInserted(size)
                    xrefreshview.finishLoadmore()
                    xrefreshview.finishLoadmoreWithNoMoreData()
                    xrefreshview.setEnableLoadmore(false)
                }
                else -> {
                    xrefreshview.finishLoadmore()
                    xrefreshview.finishLoadmoreWithNoMoreData()
                    xrefreshview.setEnableLoadmore(false)
                }
            }
        }
    }
    /**
     * Handles a comment load error like an empty page, but passes false to finishLoadmore so the
     * load-more is shown as failed.
     */
    override fun showCountError(message: String?) {
        if (isActive()) {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            val size = items.size
            when {
                pageIndex == 0 -> {
                    items.add(itemCommentEmpty)
                    adapter?.notifyItemInserted(size)
                    xrefreshview.finishLoadmore(false)
                    xrefreshview.finishLoadmoreWithNoMoreData()
                    xrefreshview.setEnableLoadmore(false)
                }
                else -> {
                    xrefreshview.finishLoadmore(false)
                    xrefreshview.finishLoadmoreWithNoMoreData()
                    xrefreshview.setEnableLoadmore(false)
                }
            }
        }
    }
    override fun showReadedAndShareCount(articleCount: Int?, messageCount: Int?) {
        // Updates the hint only while it is visible and both counts are present. The string
        // resource receives messageCount first, then articleCount.
        if (tv_toast_award.visibility == View.VISIBLE && articleCount != null && messageCount != null) {
            tv_toast_award.text = resources.getString(R.string.format_detail_award_toast, messageCount, articleCount)
        }
    }
    override fun showCommentCount(count: Int) {
        // Created the first time it is needed and attached to the top-flag button. The count is
        // set only when it differs from the current one.
        if (badgeView == null) {
            badgeView = BadgeView(this@ThirdArticleDetailActivity)
            badgeView?.setTargetView(image_flag_top)
            badgeView?.setBadgeMargin(0, 0, 5, 0)
        }
        if (badgeView?.badgeCount == null || badgeView?.badgeCount != count) {
            badgeView?.setBadgeCount(count)
        }
    }
    override fun showCollected(collect: Boolean) {
        // Sets the collect icon's state without a toast.
        if (img_collect.isSelected != collect) {
            img_collect.isSelected = collect
        }
    }

    override fun showCollectResult(collect: Boolean) {
        if (!isActive()) {
        } else if (collect) {
            if (img_collect.isSelected) {
                img_collect.isSelected = false
                ToastUtil.showShort(this@ThirdArticleDetailActivity, "已取消收藏")
            }
        } else {
            if (!img_collect.isSelected) {
                img_collect.isSelected = true
                ToastUtil.showShort(this@ThirdArticleDetailActivity, "收藏成功")
            }
        }
    }
    override fun showCollectError(errorMsg: String?) {
        if (isActive()) {
            ToastUtil.showShort(this@ThirdArticleDetailActivity, errorMsg)
        }
    }
    override fun onCommentSubmitted() {
        if (isActive()) {
            // Clears the field and restores the collapsed input bar after a successful post.
            ed_details_comment.setText("")
            fl_details_comment.visibility = View.GONE
            ll_ediText.visibility = View.VISIBLE
            ToastUtil.showShort(this@ThirdArticleDetailActivity, getString(R.string.comment_success))
        }
    }
    override fun showLaudSucceeded(position: Int) {
        if (isActive()) {
            // Edits the Comment at that adapter position in place, lowering its count by 1 and
            // setting lstatus to 0. A non-Comment row is left alone.
            val data = adapter?.items?.get(position)
            if (data is Comment) {
                data.lcount = data.lcount - 1
                data.lstatus = 0
                adapter?.notifyItemChanged(position)
            }
        }
    }
    override fun showLaudCancelled(position: Int) {
        if (isActive()) {
            // Raises the Comment's count by 1, sets lstatus to 1 and rebinds only that row.
            val data = adapter?.items?.get(position)
            if (data is Comment) {
                data.lcount = data.lcount + 1
                data.lstatus = 1
                adapter?.notifyItemChanged(position)
            }
        }
    }

    override fun showReadReward(articleCount: Int, messageCount: Int, type: Int) {
        if (isActive()) {
            // Type 1 shows the interaction dialog with articleCount. Otherwise a non-zero
            // articleCount shows the coin dialog now, and a non-zero messageCount shows the pack
            // dialog 1500 ms later, once the first has closed itself.
            if (type == 1) {
                showToastInInteractionDialog(articleCount.toString(), 1, 0)
            } else {
                if (articleCount != 0) {
                    showToastNum(2, articleCount)
                }
                if (messageCount != 0) {
                    UIHandler.get().postDelayed(object : Runnable {
                        override fun run() {
                            showToastNum(3, messageCount)
                        }
                    }, 1500)
                }
            }
        }
    }

    override fun showRewardError(errorMsg: String?, errorType: Int) {
        // Only error type -40 leads to the red packet dialog, and other reward errors are silently
        // ignored.
        if (isActive() && errorType == -40) {
            showRedBagDialog()
        }
    }

    override fun showShareConfig(type: Int, bean: ShareBean) {
        if (isActive()) {
            // A share started from the read-reward dialog moves from 1 to 2 here. onStop then
            // turns 2 into 3 when the share leaves the app.
            if (shareType == 1) {
                shareType = 2
            }
            shareArticle(type, bean)
        }
    }

    override fun showShareReward(articleCount: Int, messageCount: Int, type: Int) {
        if (isActive()) {
            // The type passed in selects the dialog style for the first amount, while the second
            // amount always uses the pack style 1500 ms later.
            if (articleCount != 0) {
                showRewardBBManager(type, this@ThirdArticleDetailActivity, "" + articleCount)
            }
            if (messageCount != 0) {
                UIHandler.get().postDelayed(object : Runnable {
                    override fun run() {
                        showRewardBBManager(3, this@ThirdArticleDetailActivity, "" + messageCount)
                    }
                }, 1500)
            }
        }
    }

    /**
     * Type 1 shows cash with the money icon, type 2 shows coins, and type 3 shows the pack count
     * with its icon. The dialog cancels itself after 1500 ms, and that delayed cancel has no
     * isActive check.
     */
    private fun showRewardBBManager(type: Int, mActivity: Activity, num: String) {
        if (isActive()) {
            val myDialog = Dialog(mActivity, R.style.customDialog)
            myDialog.setCanceledOnTouchOutside(false)
            myDialog.setCancelable(false)
            val mView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_reward, null, false)
            myDialog.setContentView(mView)
            if (type == 1) {

                mView.findViewById<ImageView>(R.id.image_share)?.setImageResource(R.drawable.details_money)
                if (!TextUtils.isEmpty(num)) {
                    val tvGlod = mView.findViewById<TextView>(R.id.tv_glod)
                    tvGlod?.text = String.format("奖励现金+%s元", num)
                }
            } else if (type == 2) {
                val tvGlod = mView.findViewById<TextView>(R.id.tv_glod)
                tvGlod?.text = String.format("奖励头条币+%s个", num)
            } else if (type == 3) {
                mView.findViewById<ImageView>(R.id.image_share).setImageResource(R.drawable.icon_details_pack)
                if (!TextUtils.isEmpty(num)) {
                    val tvGlod = mView.findViewById<TextView>(R.id.tv_glod)
                    tvGlod?.text = String.format("幸运锦囊 +%s个", num)
                }
            }
            myDialog.show()
            UIHandler.get().postDelayed({ myDialog.cancel() }, 1500)
        }
    }

    /**
     * 红包弹窗
     */
    private fun showRedBagDialog() {
        // Shown only to userType 0. Tapping the image calls checkLogin, ignores its result and
        // closes the dialog.
        if (isActive() && userType == 0) {
            val mDialog = AppCompatDialog(this@ThirdArticleDetailActivity)
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.setCancelable(true)
            mDialog.setContentView(R.layout.dialog_read_red_packet)
            val window = mDialog.window
            // A transparent window background, so only the layout's own art is visible.
            if (window != null) (window).setBackgroundDrawable(ColorDrawable(0))
            val ivRedBag = mDialog.findViewById<ImageView>(R.id.image_share)
            ivRedBag?.setOnClickListener {
                run {
                    checkLogin()
                    mDialog.cancel()
                }
            }
            mDialog.show()
        }
    }

    /**
     * 阅读倒计时完成，出现自定义对话框, 隐藏掉分享之后显示的对话框布局
     *
     * @param content
     * @param type
     * @param num
     */
    private fun showToastInInteractionDialog(content: String, type: Int, num: Int) {
        if (this@ThirdArticleDetailActivity.actived()) {
            // Any existing interaction dialog is dismissed, its listeners are cleared and its
            // reference dropped before a new one is built.
            if (mInteractionDialog != null) {
                mInteractionDialog?.dismissSafely()
                mInteractionDialog?.setOnDismissListener(null)
                mInteractionDialog?.setOnKeyListener(null)
                mInteractionDialog?.setOnCancelListener(null)
                mInteractionDialog?.setOnShowListener(null)
                mInteractionDialog = null
            }

            mInteractionDialog = Dialog(this@ThirdArticleDetailActivity, R.style.customDialog)
            val view = LayoutInflater.from(this@ThirdArticleDetailActivity).inflate(R.layout.dialog_share_interaction, null, false)
            mInteractionDialog?.setContentView(view)

            // A non-zero num switches the texts to the pack reward. Otherwise content is shown as
            // a coin amount. Every call in this class passes 0.
            if (num != 0) {
                view.findViewById<TextView>(R.id.tv_interaction_text).text = "恭喜，获得了" + num.toString() + "个幸运锦囊"
                view.findViewById<TextView>(R.id.tv_text_content).text = "可用于幸运转盘抽奖\n熟人好友越多，偷到的幸运锦囊越多"
            } else {
                view.findViewById<TextView>(R.id.tv_interaction_text).text = "恭喜，获得了" + content + "个头条币"
                view.findViewById<TextView>(R.id.tv_text_content).text = "将存入余额用于提现\n熟人好友越多，偷到的头条币越多"
            }
            view.findViewById<ImageView>(R.id.interaction_close).setOnClickListener { mInteractionDialog?.dismissSafely() }

            // Type 2 is the after-share dialog with no close button. Its dismissal loads an
            // interstitial ad and resets shareType and textToastNum, which ends the share cycle.
            if (type == 2) {// 分享获得奖励后续弹窗
                view.findViewById<ImageView>(R.id.interaction_close).visibility = View.GONE
                if (num != 0) {
                    view.findViewById<TextView>(R.id.tv_text_content).text = "分享成功 获得幸运锦囊"
                } else {
                    view.findViewById<TextView>(R.id.tv_text_content).text = "分享成功 获得头条币"
                }
                view.findViewById<TextView>(R.id.tv_interaction_share).text = "好的"
                view.findViewById<TextView>(R.id.tv_interaction_share).setOnClickListener { mInteractionDialog?.dismissSafely() }
                mInteractionDialog?.setOnDismissListener {
                    loadInterstitialAd()
                    shareType = 0
                    textToastNum = ""
                }
            } else if (type == 1) {// 阅读奖励弹窗
                mInteractionDialog?.setOnDismissListener { findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValueWithNoAnimation(0.toFloat()) }

                view.findViewById<TextView>(R.id.tv_text_content).text = "好友越多，阅读的红包金额越大"
                mInteractionDialog?.setCanceledOnTouchOutside(false)//点击屏幕不消失
                // Returning true for back consumes it, so the dialog cannot be closed with back.
                // Other keys are not consumed.
                mInteractionDialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }//点击回退按钮不消失
                view.findViewById<TextView>(R.id.tv_interaction_share).setOnClickListener {
                    // Marks a share from the reward dialog and saves the amount before the share
                    // dialog opens with its top and bottom sections hidden.
                    shareType = 1
                    textToastNum = content
                    if (checkLogin()) {
                        shareDialog = ShareDialog(this@ThirdArticleDetailActivity)
                        shareDialog?.setOnShareClickListener(tabClick)
                        shareDialog?.show()
                        shareDialog?.getTopLayout()?.setVisibility(View.GONE)
                        shareDialog?.getBottomLayout()?.setVisibility(View.GONE)
                    }
                }
            }
            mInteractionDialog?.show()
        }
    }

    private fun loadInterstitialAd() {
        if (isActive()) {
            // The ad object is created once and reused. The listener is set again on each call and
            // shows the ad as soon as it arrives, if the activity is still active.
            if (mInterstitialAD == null) {
                mInterstitialAD = InterstitialAD(this@ThirdArticleDetailActivity, AdConfig.Gdt.appId, AdConfig.Gdt.posId)
            }
            mInterstitialAD?.setADListener(object : InterstitialADListener {
                override fun onADReceive() {
                    if (isActive()) {
                        mInterstitialAD?.show()
                    }
                }

                override fun onNoAD(adError: AdError?) {}
                override fun onADOpened() {}
                override fun onADExposure() {}
                override fun onADClicked() {}
                override fun onADLeftApplication() {}
                override fun onADClosed() {}
            })
            mInterstitialAD?.loadAD()
        }
    }

    override fun onProgressChanged(progressBar: CircularMusicProgressBar?, newValue: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(progressBar: CircularMusicProgressBar?) {


    }

    override fun onStopTrackingTouch(progressBar: CircularMusicProgressBar?) {

    }

    override fun onBackPressed() {
        ScreenUtils.hideKeyBoard(this@ThirdArticleDetailActivity)
        super.onBackPressed()
    }

    override fun isRegisterEventBus(): Boolean {
        // Registers this activity for the event bus so receiveEvent gets events.
        return true
    }

    override fun receiveEvent(event: EventBusEvent<*>?) {
        super.receiveEvent(event)
        when (event?.code) {
            // Event code 17 re-reads userType from preferences, under a key other than the one
            // initView used.
            17 -> {
                userType = SPUtil.getInstance(this).getInt("userid_type", 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Puts the bar back to 0 because onPause stopped the countdown.
        resetProgress()
        // Share-return check: shareType 3 means a share left the app and came back, so the
        // after-share dialog shows with the saved amount.
        if (shareType == 3 && !TextUtils.isEmpty(textToastNum)) {
            showToastInInteractionDialog(textToastNum, 2, 0)
        }
    }

    override fun onPause() {
        // Cancelling here means the countdown stops whenever the page is left, including during a
        // share, and it is not resumed.
        cancelTimer()
        ScreenUtils.hideKeyBoard(this@ThirdArticleDetailActivity)
        super.onPause()
        loadingDialog?.dismissSafely()
        shareDialog?.dismissSafely()
    }

    override fun onStop() {
        super.onStop()
        // Only a share that reached the config step (state 2) is marked as having left the app.
        if (shareType == 2) {
            shareType = 3
        }
    }

    /**
     * Dismisses and drops each dialog. The share dialog also has its listener cleared and is
     * released.
     */
    private fun releaseDialogs() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        mInteractionDialog?.dismissSafely()
        mInteractionDialog = null
        shareDialog?.dismissSafely()
        shareDialog?.setOnShareClickListener(null)
        shareDialog?.release()
        shareDialog = null
    }

    /**
     * Detaches the adapter, clears the listeners and the interstitial ad, then stops the countdown
     * and shuts down its thread so no tick runs after destruction.
     */
    private fun clearReferences() {
        mRecyclerView.adapter = null
        tabClick = null
        shareListener = null
        mInterstitialAD?.destroy()
        mInterstitialAD = null
        scheduller?.cancel(true)
        scheduller = null
        scheduledExecutorService?.shutdownNow()
        scheduledExecutorService = null
        handler = null
        mRunnable = null
        layoutManager = null
        newsInfo = null
    }

    /**
     * Each known SDK ad view is removed from its parent, emptied and destroyed, and IAdWorker is
     * recycled with any exception caught. Values of other types are skipped before both caches are
     * cleared.
     */
    private fun releaseAds() {
        adssg2Views.values.forEach {
            when (it) {
                is BannerView -> {
                    (it.parent as ViewGroup?)?.removeView(it)
                    it.removeAllViews()
                    it.destroy()
                }
                is NativeExpressADView -> {
                    (it.parent as ViewGroup?)?.removeView(it)
                    it.removeAllViews()
                    it.destroy()
                }
                is TMNaTmView -> {
                    (it.parent as ViewGroup?)?.removeView(it)
                    it.removeAllViews()
                    it.destroy()
                }
                is IAdWorker -> {
                    try {
                        it.recycle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is AdView -> {
                    (it.parent as ViewGroup?)?.removeView(it)
                    it.removeAllViews()
                    it.destroy()
                }
            }
        }
        adssg2Views.clear()
        viewCaches.clear()
        mRecyclerView.adapter = null
    }

    override fun onDestroy() {
        // Order: ads first, while their parents still exist, then dialogs, then references, before
        // super.onDestroy.
        releaseAds()
        releaseDialogs()
        clearReferences()
        super.onDestroy()
    }

    companion object {
        /**
         * Entry point. It stores the NewsInfo under the same key that initView reads back with
         * getSerializableExtra.
         */
        fun start(context: Context, info: NewsModels.NewsInfo) {
            val intent = Intent(context, ThirdArticleDetailActivity::class.java)
            intent.putExtra("intent:news:info", info as Serializable)
            context.startActivity(intent)
        }
    }

}
