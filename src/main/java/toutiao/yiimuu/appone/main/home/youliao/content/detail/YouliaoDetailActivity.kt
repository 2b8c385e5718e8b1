/*
 * Runs the news detail page: one RecyclerView list holds the detail body, ad slots, related news
 * and paged comments, while a timed reading reward and a share flow run around it. The intent's
 * news info starts the detail request. showDetail then builds a fixed skeleton and asks the
 * presenter for related news and comment page 0, and their replies fill that skeleton. A
 * one-thread scheduler counts reading seconds and fills the progress ring, and the reward request
 * waits until the detail, scroll, countdown and related-news flags all agree. shareState moves
 * from 0 to 3 across dialogs, presenter replies, onStop and onResume.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.detail

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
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
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mobads.AdView
import com.db.ta.sdk.TMNaTmView
import com.miui.zeus.mimo.sdk.ad.IAdWorker
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.interstitial.InterstitialAD
import com.qq.e.ads.interstitial.InterstitialADListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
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
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.register

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.adapter.AdItemViewBinder
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder
import toutiao.yiimuu.appone.adapter.BannerAdBinder
import toutiao.yiimuu.appone.adapter.CategoryBinder
import toutiao.yiimuu.appone.adapter.DetailCategoryItem
import toutiao.yiimuu.appone.adapter.DetailCommentViewBinder
import toutiao.yiimuu.appone.adapter.EmptyCommentItem
import toutiao.yiimuu.appone.adapter.EmptyCommentViewBinder
import toutiao.yiimuu.appone.adapter.InfoDetailViewBinder
import toutiao.yiimuu.appone.adapter.ExpressAdViewBinder
import toutiao.yiimuu.appone.adapter.LoadingBinder
import toutiao.yiimuu.appone.adapter.MiAdBinder
import toutiao.yiimuu.appone.adapter.OnDetailListener
import toutiao.yiimuu.appone.adapter.PlaceholderItem
import toutiao.yiimuu.appone.adapter.RelatedNewsViewBinder
import toutiao.yiimuu.appone.adapter.RewardAdViewBinder
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.ad3.AdItem
import toutiao.yiimuu.appone.ad3.DownloadAdInfo
import toutiao.yiimuu.appone.ad3.ShareBean
import toutiao.yiimuu.appone.ad.AdConfigManager
import toutiao.yiimuu.appone.ad.AdTracker
import toutiao.yiimuu.appone.config.AdConfig
import toutiao.yiimuu.appone.extension.DialogExt
import toutiao.yiimuu.appone.news.NewsModels2
import toutiao.yiimuu.appone.main.ShareHelper
import toutiao.yiimuu.appone.main.home.details.Comment
import toutiao.yiimuu.appone.main.home.details.readEarnings.ReadEarningsActivity
import toutiao.yiimuu.appone.main.webview.TBwebActivity
import toutiao.yiimuu.appone.util.HtmlUtil
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog
import toutiao.yiimuu.appone.wieght.dialog.ShareDialog
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar
import toutiao.yiimuu.appone.wieght.circularprogress.CircularProgressListener
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header

/**
 * Serves as the view that the presenter calls back into and as the progress ring's listener,
 * though all three ring callbacks are empty.
 */
class YouliaoDetailActivity : TopNewActivity<NewsDetailContract.NewsDetailPresenter>(), NewsDetailContract.NewsDetailView, CircularProgressListener {
    /**
     * Holds the single reading-reward or after-share dialog. showInteractionDialog dismisses any
     * earlier one and clears its listeners before building a new one, and releaseDialogs drops it
     * on destroy.
     */
    private var interactionDialog: Dialog? = null
    private var interstitialAd: InterstitialAD? = null
    /**
     * Replaced on every download-ad click after the previous manager is released, so only the most
     * recent download keeps a live manager.
     */
    private var downloader: com.thin.downloadmanager.ThinDownloadManager? = null

    /**
     * Latch that limits requestRewardIfReady to one read-reward request for this activity
     * instance; nothing in this class sets it back to false.
     */
    private var rewardRequested = false
    /**
     * Set once by the scroll listener when the comments header is the last visible row. It is one
     * of the gates of requestRewardIfReady and is never cleared.
     */
    private var loadMoreTriggered = false

    private var handler: Handler? = null
    private var shareDialog: ShareDialog? = null
    /**
     * Read from preferences in initView and reloaded on event code 17. Only the value 0 lets
     * showRedPacketDialog appear.
     */
    private var userType: Int = 0
    /**
     * Share flow state: 0 is idle, 1 follows the share button in the reading-reward dialog, 2
     * follows the presenter's share config reply, and 3 follows onStop while in 2. onResume turns
     * 3 into the after-share dialog, and dismissing that dialog sets the state back to 0.
     */
    private var shareState: Int = 0
    /**
     * Comment page index, starting at 0 for the page requested in showDetail. Each load-more
     * gesture increments it before requesting. Page 0 is the only page for which an empty or
     * failed reply adds the empty-comment row.
     */
    private var pageNumber: Int = 0
    private var newsInfo: NewsModels2.Info? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * Becomes true only through itemListener.onDismiss. Until then the scroll listener ignores the
     * comments header, and it is also a gate of requestRewardIfReady. setupRecyclerView passes its
     * value into the detail binder while it is still false.
     */
    private var detailReady = false
    private var badgeView: BadgeView? = null
    private var loadingDialog: LoadingDialog? = null
    private var detailBean: NewsModels2.NewDetail? = null
    /**
     * Toggle for the top-flag button. While false, the next tap jumps to the comments header;
     * while true, it jumps to row 0. Every tap flips it.
     */
    private var atTop = false
    /**
     * True once related news were answered, whether or not any news came back.
     */
    private var dataLoaded = false
    /**
     * Set by updateRewardProgress once the ring value is clamped at 90. requestRewardIfReady
     * requires it, and this class never resets it.
     */
    private var progressFull = false
    /**
     * Handle of the scheduled per-second countdown. Null means no countdown is scheduled, and
     * resetProgressBar checks for that before zeroing the ring.
     */
    private var countdownTask: Future<*>? = null
    /**
     * Backing list handed to the adapter in showDetail. Every later insert or removal edits this
     * same list and then sends the matching notify call, so adapter positions follow the list.
     */
    private val mItems = Items()
    /**
     * The headers and placeholders are kept as fields so that the reply handlers can find them
     * again with indexOf and remove them.
     */
    private val relatedNewsSection = DetailCategoryItem("相关推荐")
    private val commentsSection = DetailCategoryItem("最新评论")
    private val loadingPlaceholder = PlaceholderItem()
    private val emptyCommentPlaceholder = EmptyCommentItem()
    private val shareHelper = ShareHelper()
    /**
     * Single thread that runs countdownRunnable off the UI thread. clearReferences shuts it down
     * and nulls it.
     */
    private var scheduler: ScheduledExecutorService? = Executors.newScheduledThreadPool(1)
    /**
     * Seconds left in the reading countdown. cancelCountdown resets it to 20 and copies it into
     * m_show_toast_msg, the total that updateRewardProgress divides by.
     */
    private var mTimeCount = 20
    private var m_show_toast_msg = 20
    /**
     * Reward amount text carried from the reading-reward dialog's share button to the after-share
     * dialog shown in onResume. It is emptied when that dialog is dismissed.
     */
    private var commentStr = ""
    /**
     * The ad binders store ad views and SDK ad objects in these two maps. releaseAds walks
     * adObjects to destroy each one and then clears both maps.
     */
    private val viewArray = SparseArray<View>()
    private val adObjects = HashMap<Int, Any>()

    companion object {
        // Puts the info under the same extra key that initView reads back. If the info is missing
        // from the intent, the page shows a toast and finishes.
        fun start(context: Context, info: NewsModels2.Info) {
            val intent = Intent(context, YouliaoDetailActivity::class.java)
            intent.putExtra("intent:news:info", info as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * Returns a new presenter from createPresenter on every call, not the mPresenter instance that
     * the rest of this class uses.
     */
    fun providePresenter(): BasePresenter<*, *> {
        return createPresenter()
    }

    /**
     * The detail reply goes straight to showDetail, which also dismisses the loading dialog.
     */
    override fun loadDataSuccess(t: NewsModels2.NewDetail) {
        val detail = t as NewsModels2.NewDetail
        showDetail(detail)
    }

    override fun getlayoutXml(): Int {
        return R.layout.activity_news_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        bindClickListeners()

        // The share-award banner shows by default. Its close button stores false under the same
        // key, so once closed it stays hidden on every later detail page.
        if (SPUtil.getInstance(applicationContext).getBoolean("show_toast_share_award", true)) {
            findViewById<LinearLayout>(R.id.ll_show)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_show)?.visibility = View.GONE
        }

        handler = Handler()
        userType = SPUtil.getInstance(applicationContext).getInt("userType_kktt", 0)

        // Without news info none of the requests can be built, so the page shows a toast and
        // finishes before any presenter call or list setup.
        newsInfo = intent.getSerializableExtra("intent:news:info") as NewsModels2.Info?
        if (newsInfo == null) {
            ToastUtil.showShort(this, "新闻出现问题了！")
            finish()
            return
        }

        val mPresenter = mPresenter as NewsDetailContract.NewsDetailPresenter
        // The detail request goes out before the list, the comment input and the loading dialog
        // are set up below. The reply then passes through showDetail or loadDataFail.
        mPresenter.loadNewsDetail(newsInfo!!.infoId, newsInfo!!.producer, newsInfo!!.recId)

        window.decorView.findViewById<TextView>(R.id.title)?.text = "详情"

        setupRecyclerView()
        setupCommentInput()

        // Stays on screen until a presenter reply arrives. Each reply path dismisses it through
        // DialogExt and nulls the field, so later replies skip it.
        loadingDialog = LoadingDialog(this)
        loadingDialog?.show()

        findViewById<EditText>(R.id.ed_details_comment)?.setOnEditorActionListener(editorActionListener)

        // The first tap goes to the comments header because atTop starts false. Example: with the
        // skeleton from showDetail and no related news yet, the header is at index 5.
        findViewById<ImageView>(R.id.image_flag_top)?.setOnClickListener(
            object : android.view.View.OnClickListener {
                override fun onClick(p0: android.view.View?) {
                    if (atTop) {
                        findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(0)
                    } else {
                        val position = adapter?.items?.indexOf(commentsSection) ?: 0
                        findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(position)
                    }
                    atTop = !atTop
                }
            })

        findViewById<RecyclerView>(R.id.mRecyclerView)?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any vertical scroll takes focus from the comment box and closes the
                    // keyboard. Through the focus listener, this also hides the comment frame.
                    if (dy != 0) {
                        findViewById<EditText>(R.id.ed_details_comment)?.clearFocus()
                        ScreenUtils.closeKeybord(findViewById<EditText>(R.id.ed_details_comment), applicationContext)
                    }

                    // The reward gate needs the comments header to be exactly the last visible row
                    // on some scroll event; a last position above or below it does not count. Once
                    // that happens, loadMoreTriggered latches and the reward check runs.
                    val lastVisibleItemPosition = mLayoutManager?.findLastVisibleItemPosition()
                    if (this@YouliaoDetailActivity.detailReady) {
                        val commentsPos = adapter?.items?.indexOf(commentsSection)
                        if (commentsPos != null && this@YouliaoDetailActivity.actived()) {
                            if (lastVisibleItemPosition == adapter?.items?.indexOf(commentsSection)) {
                                if (!this@YouliaoDetailActivity.loadMoreTriggered) {
                                    this@YouliaoDetailActivity.loadMoreTriggered = true
                                    this@YouliaoDetailActivity.requestRewardIfReady()
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Every action wired here except closing the banner first requires checkLogin to return true.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.img_share)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Builds a new ShareDialog on each tap and wires it to shareClickListener, which
                // turns the tapped target into a channel number for the presenter's share config
                // request.
                if (this@YouliaoDetailActivity.checkLogin()) {
                    this@YouliaoDetailActivity.shareDialog = ShareDialog(this@YouliaoDetailActivity)
                    this@YouliaoDetailActivity.shareDialog?.setOnShareClickListener(
                        this@YouliaoDetailActivity.shareClickListener)
                    this@YouliaoDetailActivity.shareDialog?.show()
                }
            }
        })

        findViewById<ImageView>(R.id.show_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                findViewById<LinearLayout>(R.id.ll_show)?.visibility = View.GONE
                SPUtil.getInstance(this@YouliaoDetailActivity).putBoolean("show_toast_share_award", false)
            }
        })

        findViewById<ImageView>(R.id.img_collect)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (this@YouliaoDetailActivity.checkLogin()) {
                    if (this@YouliaoDetailActivity.newsInfo != null) {
                        // Sends the icon's current selected state to the presenter. The icon
                        // itself changes only when showCollectStatus gets the reply.
                        val mPresenter = this@YouliaoDetailActivity.mPresenter as NewsDetailContract.NewsDetailPresenter?
                        mPresenter?.collectInfo(
                            this@YouliaoDetailActivity,
                            this@YouliaoDetailActivity.newsInfo!!,
                            findViewById<ImageView>(R.id.img_collect)!!.isSelected)
                    }
                }
            }
        })

        findViewById<FrameLayout>(R.id.details_earnings_click)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (this@YouliaoDetailActivity.checkLogin()) {
                    val intent = Intent(this@YouliaoDetailActivity, ReadEarningsActivity::class.java)
                    this@YouliaoDetailActivity.startActivity(intent)
                }
            }
        })
    }

    /**
     * Uses the system share sheet through ShareHelper when the config sets has_system, or in state
     * 2 on channel 11. Otherwise it builds an image or web page for the Umeng ShareAction.
     * Channels map to platforms as follows: 1 is WEIXIN_CIRCLE, 2 and 11 are WEIXIN, 3 and 12 are
     * QQ, and 4 is QZONE. Any other channel leaves the platform null.
     */
    private fun shareNews(i: Int, shareBean: ShareBean) {
        if (this@YouliaoDetailActivity.isActive()) {
            if (shareBean.has_system == 1 || (shareState == 2 && i == 11)) {
                shareHelper.share(this@YouliaoDetailActivity, shareBean.title, shareBean.content, shareBean.icon, shareBean.url, 0, 0)
            } else {
                var umImage: com.umeng.socialize.media.UMImage? = null
                var webPageMedia: com.umeng.socialize.media.UMWeb? = null

                // With has_image set to 1, only the icon image is shared. The web page below is
                // built only when has_image is not 1 and the detail has loaded.
                if (shareBean.has_image == 1) {
                    umImage = com.umeng.socialize.media.UMImage(this@YouliaoDetailActivity, shareBean.icon)
                } else if (detailBean != null) {
                    var cover: String? = null
                    // Any failure reading the first thumbnail, such as a null or empty list,
                    // leaves cover null, and the app logo is used instead. A cover that is not an
                    // http URL also falls back to the logo.
                    try {
                        cover = newsInfo!!.thumbnails!![0].url
                    } catch (e: Exception) {
                    }
                    if (TextUtils.isEmpty(cover)) {
                        umImage = com.umeng.socialize.media.UMImage(this@YouliaoDetailActivity, R.mipmap.ic_logo_react)
                    } else {
                        try {
                            umImage = if (!AppUtil2.isHttpUrl(cover!!)) {
                                com.umeng.socialize.media.UMImage(this@YouliaoDetailActivity, R.mipmap.ic_logo_react)
                            } else {
                                com.umeng.socialize.media.UMImage(this@YouliaoDetailActivity, cover)
                            }
                        } catch (e: Exception) {
                            umImage = com.umeng.socialize.media.UMImage(this@YouliaoDetailActivity, R.mipmap.ic_logo_react)
                        }
                    }

                    val mPresenter = mPresenter as NewsDetailContract.NewsDetailPresenter
                    var contentHtml = mPresenter.newsHtml
                    // Channels 1 and 2 use the presenter's WeChat-specific HTML link; every other
                    // channel uses newsHtml.
                    if (i == 1 || i == 2) {
                        contentHtml = mPresenter.wxNewsHtml
                    }
                    webPageMedia = com.umeng.socialize.media.UMWeb(contentHtml)
                    webPageMedia.setTitle(newsInfo!!.title)
                    webPageMedia.setThumb(umImage)

                    // An empty summary falls back to the title. Otherwise the description is the
                    // detail content with its HTML stripped and cut to 100 characters. Example:
                    // 240 stripped characters give the first 100, and 37 give all 37.
                    val summary: String?
                    if (TextUtils.isEmpty(newsInfo!!.summary)) {
                        summary = newsInfo!!.title
                    } else {
                        val raw = detailBean!!.content!!
                        val stripped = HtmlUtil.stripHtml(raw)
                        summary = stripped.substring(0, if (stripped.length < 100) stripped.length else 100)
                    }
                    webPageMedia.setDescription(summary)
                }

                // Channels 11 and 12 occur only when shareState is not 0. They replace whatever
                // was built above with the config's own title, text, icon and URL.
                if (i == 11 || i == 12) {
                    umImage = com.umeng.socialize.media.UMImage(this@YouliaoDetailActivity, shareBean.icon)
                    webPageMedia = com.umeng.socialize.media.UMWeb(shareBean.url)
                    webPageMedia.setTitle(shareBean.title)
                    webPageMedia.setThumb(umImage)
                    webPageMedia.setDescription(shareBean.content)
                }

                var platform: SHARE_MEDIA? = null
                when (i) {
                    1 -> platform = SHARE_MEDIA.WEIXIN_CIRCLE
                    2 -> platform = SHARE_MEDIA.WEIXIN
                    3 -> platform = SHARE_MEDIA.QQ
                    4 -> platform = SHARE_MEDIA.QZONE
                    11 -> platform = SHARE_MEDIA.WEIXIN
                    12 -> platform = SHARE_MEDIA.QQ
                }

                // Only the image-only case is sent as an image; every other case sends
                // webPageMedia. The result of either send comes back to shareListener.
                if (webPageMedia == null && platform != null) {
                    ShareAction(this@YouliaoDetailActivity)
                        .setPlatform(platform)
                        .withMedia(umImage)
                        .setCallback(shareListener)
                        .share()
                } else {
                    ShareAction(this@YouliaoDetailActivity)
                        .setPlatform(platform)
                        .withMedia(webPageMedia)
                        .setCallback(shareListener)
                        .share()
                }
            }
        }
    }

    /**
     * Shared by the detail binder and the comment binder. A like click goes to the presenter with
     * the row position, so onLikeSuccess or onUnlikeSuccess can update that same row.
     */
    private var itemListener: OnDetailListener = object : OnDetailListener {
        override fun onLikeClick(view: View, position: Int, count: Int, flag: Boolean) {
            if (this@YouliaoDetailActivity.checkLogin()) {
                val mPresenter = this@YouliaoDetailActivity.mPresenter as NewsDetailContract.NewsDetailPresenter?
                mPresenter?.praise(this@YouliaoDetailActivity, position, flag, count)
            }
        }

        // Marks the detail as shown, tries the reward gate, and starts the countdown at once with
        // a one-second fixed delay between ticks. Each call schedules a new task and stores it in
        // countdownTask.
        override fun onDismiss() {
            detailReady = true
            requestRewardIfReady()
            countdownTask = this@YouliaoDetailActivity.scheduler!!.scheduleWithFixedDelay(countdownRunnable, 0L, 1000L, TimeUnit.MILLISECONDS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the activity result so the share SDK can finish a share that returns through an
        // activity result and then report to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private fun setupRecyclerView() {
        mLayoutManager = LinearLayoutManager(this)

        // Gets detailReady as a plain value, which is false at this point, and gets itemListener
        // for the dismiss and like callbacks.
        val singleBinder = InfoDetailViewBinder(detailReady, itemListener)

        adapter = MultiTypeAdapter()
        adapter?.register(NewsModels2.NewDetail::class.java, singleBinder)
        adapter?.register(DetailCategoryItem::class.java, CategoryBinder())
        adapter?.register(PlaceholderItem::class.java, LoadingBinder())
        adapter?.register(NewsModels2.Info::class.java, RelatedNewsViewBinder())
        adapter?.register(EmptyCommentItem::class.java, EmptyCommentViewBinder())
        adapter?.register(Comment::class.java, DetailCommentViewBinder(itemListener))

        adapter?.let {
            it.register(AdItem::class)?.let { md ->
                val bannerBinder = BannerAdBinder(viewArray, adObjects)
                val expressBinder = ExpressAdViewBinder(viewArray, adObjects)
                val rewardBinder = RewardAdViewBinder(viewArray, adObjects)
                val nativeBinder = AdSingleViewBinder(viewArray)
                val feedBinder = MiAdBinder(viewArray, adObjects)
                val skeletonBinder = SkeletonAdViewBinder(viewArray, adObjects)
                val adItemBinder = AdItemViewBinder(adClickListener, viewArray, AdTracker.AdPosition.DETAIL)
                // Each ad item picks one of the binders above by its index
                md.to(bannerBinder, expressBinder, rewardBinder, nativeBinder, feedBinder, skeletonBinder, adItemBinder)
                    ?.withClassLinker(DetailItemTypeMapper)
            }
        }

        // firstIndexOf gives the typePool index of the detail class, or -1 if that class is not
        // registered. This index is the view type that the pool and the cache extension below
        // check.
        val recycledPool = findViewById<RecyclerView>(R.id.mRecyclerView)!!.recycledViewPool
        val typeMapper = adapter?.typePool
        var mapperType = -1
        if (null != typeMapper) {
            mapperType = typeMapper.firstIndexOf(NewsModels2.NewDetail::class.java)
        }
        // The detail view is never recycled; it is served from the binder's cache instead
        recycledPool.setMaxRecycledViews(mapperType, 0)

        findViewById<RecyclerView>(R.id.mRecyclerView)!!.setViewCacheExtension(object : RecyclerView.ViewCacheExtension() {
            // For the detail type, returns the binder's first cached view. It returns null when
            // reading the cache throws, for example on an empty cache, or for any other type, and
            // then RecyclerView uses its normal pool and adapter path.
            override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
                val typeMapper = adapter?.typePool
                if (null != typeMapper) {
                    if (type == typeMapper.firstIndexOf(NewsModels2.NewDetail::class.java)) {
                        var view: View? = null
                        try {
                            view = singleBinder.getViewCache()[0]
                        } catch (e: Exception) {
                        }
                        return view
                    }
                }
                return null
            }
        })

        // A fixed size and a 100-row item cache keep up to 100 off-screen rows, ad rows included,
        // bound to their holders instead of passing them through the shared pool.
        findViewById<RecyclerView>(R.id.mRecyclerView)!!.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.mRecyclerView)!!.setItemViewCacheSize(100)
        findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView)!!.isFocusable = false

        // Pull-to-refresh is turned off. The layout is used only for the load-more gesture that
        // pages comments.
        findViewById<SmartRefreshLayout>(R.id.xrefreshview)!!.setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.xrefreshview)!!.setRefreshHeader(YMRefresh2Header(this))

        findViewById<SmartRefreshLayout>(R.id.xrefreshview)!!.setOnLoadmoreListener(
            object : com.scwang.smartrefresh.layout.listener.OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
                    LogUtil.e("on loadmore do something")
                    // pageNumber goes up before the request, so the first gesture asks for page 1
                    // after showDetail has already requested page 0.
                    pageNumber++
                    val mPresenter = mPresenter as NewsDetailContract.NewsDetailPresenter
                    mPresenter.loadComments(this@YouliaoDetailActivity, newsInfo!!, pageNumber)
                }
            })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ScreenUtils.hideKeyBoard(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setupCommentInput() {
        // Turning off horizontal scrolling and allowing unlimited lines makes long comments wrap
        // inside the box.
        findViewById<EditText>(R.id.ed_details_comment)!!.setHorizontallyScrolling(false)
        findViewById<EditText>(R.id.ed_details_comment)!!.maxLines = Integer.MAX_VALUE
        findViewById<TextView>(R.id.edt_txt)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (this@YouliaoDetailActivity.checkLogin()) {
                    // The 300 ms delay starts after the login check. The box is made focusable
                    // again here because editorActionListener turns focusability off after each
                    // submit.
                    handler?.postDelayed(object : Runnable {
                        override fun run() {
                            findViewById<EditText>(R.id.ed_details_comment)!!.requestFocus()
                            findViewById<EditText>(R.id.ed_details_comment)!!.setFocusable(true)
                            findViewById<EditText>(R.id.ed_details_comment)!!.setFocusableInTouchMode(true)
                            ScreenUtils.openKeybord(findViewById<EditText>(R.id.ed_details_comment), this@YouliaoDetailActivity)
                            findViewById<LinearLayout>(R.id.ll_show)!!.visibility = View.GONE
                            findViewById<FrameLayout>(R.id.fl_details_comment)!!.visibility = View.VISIBLE
                        }
                    }, 300)
                }
            }
        })

        findViewById<EditText>(R.id.ed_details_comment)!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Enter on key-down submits the trimmed text when it is not blank and consumes the
                // event. Key-up and all other keys return false. The trim with it <= ' ' removes
                // spaces and control characters at both ends.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val editText = p0 as EditText
                        if (!TextUtils.isEmpty(editText.text.toString().trim { it <= ' ' })) {
                            val mPresenter = mPresenter as NewsDetailContract.NewsDetailPresenter?
                            mPresenter?.submitComment(this@YouliaoDetailActivity, newsInfo!!.infoId, editText.text.toString().trim { it <= ' ' }, null)
                        }
                        return true
                    }
                }
                return false
            }
        })

        // Focus alone decides whether the comment frame shows, so clearing focus in the scroll
        // listener or after a submit also hides it.
        findViewById<EditText>(R.id.ed_details_comment)!!.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    findViewById<FrameLayout>(R.id.fl_details_comment)!!.visibility = View.VISIBLE
                } else {
                    findViewById<FrameLayout>(R.id.fl_details_comment)!!.visibility = View.GONE
                }
            }
        })
    }

    override fun isActive(): Boolean {
        return actived()
    }

    override fun createPresenter(): NewsDetailContract.NewsDetailPresenter {
        return NewsDetailContract.NewsDetailPresenter(this)
    }

    // Asks for the read reward once the content is shown, the comments were reached,
    // the progress ring is full and the related news have arrived; only once per page.
    private fun requestRewardIfReady() {
        if (this@YouliaoDetailActivity.isActive() && detailReady && loadMoreTriggered && progressFull
            && dataLoaded && newsInfo != null && rewardRequested.not()) {
            // Fills the ring to 100 before asking. The latch is set before the request goes out,
            // so other triggers that arrive in the meantime do nothing.
            updateRewardProgress(mTimeCount, 1)
            rewardRequested = true
            val mPresenter = mPresenter as NewsDetailContract.NewsDetailPresenter?
            mPresenter?.loadReadReward(this@YouliaoDetailActivity, newsInfo!!.infoId)
        }
    }

    private fun updateRewardProgress(timeCount: Int, glod: Int) {
        // Posts to the UI thread because countdownRunnable calls this method from the scheduler
        // thread.
        UIHandler.get().post(object : Runnable {
            override fun run() {
                if (glod == 1 && newsInfo != null) {
                    findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValue(100f)
                    return
                }
                if (this@YouliaoDetailActivity.newsInfo != null) {
                    // With m_show_toast_msg at 20, the divisor is 20/90 ≈ 0.222. Then 19 seconds
                    // left gives 100 - 85.5 = 14.5, 3 gives 86.5, and 2 gives 91, which is clamped
                    // to 90 and sets progressFull. A value of 1 is also clamped to 90.
                    val progress: Float = 100 - timeCount / (this@YouliaoDetailActivity.m_show_toast_msg / 90f)
                    var progressValue = progress
                    if (progressValue > 90) {
                        progressValue = 90f
                    }
                    if (progressValue == 90f) {
                        progressFull = true
                    }
                    findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValue(progressValue)
                }
            }
        })
    }

    /**
     * Builds a reward popup that cannot be cancelled and closes itself 1.5 seconds after showing.
     * Type 2 shows the coin text and zeroes the ring on dismiss; type 3 shows the pack icon and
     * its own text.
     */
    private fun showRewardDialogWithTimer(type: Int, glod: Int): Dialog {
        val dialog = Dialog(this@YouliaoDetailActivity, R.style.customDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null, false)
        dialog.setContentView(view)

        if (type == 2) {
            val descView = view.findViewById<TextView>(R.id.tv_glod)
            if (null != descView) {
                val reward = String.format("阅读奖励+%d头条币", glod)
                descView.text = reward
            }
            dialog.setOnDismissListener {
                findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValueWithNoAnimation(0f)
            }
        } else if (type == 3) {
            val shareImg = view.findViewById<ImageView>(R.id.image_share)
            if (null != shareImg) {
                shareImg.setImageResource(R.drawable.icon_details_pack)
            }
            val descView = view.findViewById<TextView>(R.id.tv_glod)
            if (null != descView) {
                val reward = String.format("幸运锦囊 +%d个", glod)
                descView.text = reward
            }
        }

        dialog.show()
        // The timed close is skipped when the page is no longer active. Otherwise it clears the
        // image and then cancels the dialog.
        UIHandler.get().postDelayed(object : Runnable {
            override fun run() {
                if (this@YouliaoDetailActivity.isActive()) {
                    view?.findViewById<ImageView>(R.id.image_share)?.setImageDrawable(null)
                    dialog.cancel()
                }
            }
        }, 1500L)
        return dialog
    }

    private fun resetProgressBar() {
        // Zeroes the ring only when no countdown is scheduled. In this class only
        // itemListener.onDismiss schedules one, so after onPause the ring stays at 0 until that
        // callback runs again.
        if (countdownTask == null) {
            UIHandler.get().post(object : Runnable {
                override fun run() {
                    LogUtil.d("开始show：resetTimeCount==>")
                    val progressBar = findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)
                    if (progressBar != null) {
                        progressBar.setValueWithNoAnimation(0f)
                    }
                }
            })
        }
    }

    private fun cancelCountdown() {
        // Called from onPause. It stops the ticking with interruption and resets both counters to
        // 20, so any later countdown runs the full 20 seconds again.
        countdownTask?.cancel(true)
        countdownTask = null
        mTimeCount = 20
        m_show_toast_msg = mTimeCount
    }

    fun showDetail(detail: NewsModels2.NewDetail) {
        // Both follow-up requests go out before the list exists. Their replies edit mItems by the
        // placeholder's position or by appending, so the list built below must already be in place
        // when they arrive.
        if (this@YouliaoDetailActivity.isActive()) {
            loadingDialog?.let {
                DialogExt.dismissSafely(it)
            }
            loadingDialog = null

            val mPresenter = mPresenter as NewsDetailContract.NewsDetailPresenter?
            mPresenter?.loadRelatedNews(newsInfo!!.infoId)

            val mPresenterComments = mPresenter as NewsDetailContract.NewsDetailPresenter?
            mPresenterComments?.loadComments(this@YouliaoDetailActivity, newsInfo!!, pageNumber)

            detailBean = detail
            // Skeleton order: detail, ad item 17, related header, loading placeholder, ad item 15,
            // comments header. Related news replace the placeholder and comments are appended at
            // the end, so the two replies can arrive in either order.
            mItems.add(detailBean)
            mItems.add(AdItem(17))
            mItems.add(relatedNewsSection)
            mItems.add(loadingPlaceholder)
            mItems.add(AdItem(15))
            mItems.add(commentsSection)

            adapter?.items = mItems
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only dismisses the loading dialog before the base class handles the failure; no list is
     * built.
     */
    override fun loadDataFail(s: String?) {
        if (this@YouliaoDetailActivity.isActive()) {
            loadingDialog?.let {
                DialogExt.dismissSafely(it)
            }
            loadingDialog = null
            super.loadDataFail(s)
        }
    }

    override fun showInfoList(newsInfo: List<NewsModels2.Info>) {
        if (this@YouliaoDetailActivity.isActive()) {
            loadingDialog?.let {
                DialogExt.dismissSafely(it)
            }
            loadingDialog = null
            // Example: in the skeleton the placeholder is at index 3. It is removed, then the news
            // plus any inserted recommend ads, say 8 rows, go in at 3 through 10. That pushes ad
            // item 15 to index 11 and the comments header to 12.
            val loadingPos = mItems.indexOf(loadingPlaceholder)
            mItems.remove(loadingPlaceholder)
            adapter?.notifyItemRemoved(loadingPos)

            if (newsInfo != null && newsInfo.isNotEmpty()) {
                val itemList = ArrayList<Any>(newsInfo)
                val processedItems = AdConfigManager.insertRecommendAds(itemList)
                mItems.addAll(loadingPos, processedItems)
                adapter?.notifyItemRangeInserted(loadingPos, processedItems.size)
            } else {
                // With no related news the header is removed as well, so no empty section stays in
                // the list.
                val headerPos = mItems.indexOf(relatedNewsSection)
                mItems.remove(relatedNewsSection)
                adapter?.notifyItemRemoved(headerPos)
            }

            // This path and showEmptyMessage set dataLoaded, which requestRewardIfReady requires.
            dataLoaded = true
            requestRewardIfReady()
        }
    }

    override fun showEmptyMessage(s: String?) {
        if (this@YouliaoDetailActivity.isActive()) {
            loadingDialog?.let {
                DialogExt.dismissSafely(it)
            }
            loadingDialog = null

            // Removes the placeholder first and then the header. Each removal is notified at the
            // index the item had at that moment.
            val placeholderPos = mItems.indexOf(loadingPlaceholder)
            mItems.remove(loadingPlaceholder)
            adapter?.notifyItemRemoved(placeholderPos)

            // Like showInfoList, this marks the related news as loaded.
            val headerPos = mItems.indexOf(relatedNewsSection)
            mItems.remove(relatedNewsSection)
            adapter?.notifyItemRemoved(headerPos)

            dataLoaded = true
            requestRewardIfReady()
        }
    }

    /**
     * Comments, with periodic ads inserted among them, are appended after everything currently in
     * the list, so each page lands below the previous one.
     */
    override fun showRecommendList(recommendList: ArrayList<Comment>) {
        if (this@YouliaoDetailActivity.isActive()) {
            loadingDialog?.let {
                DialogExt.dismissSafely(it)
            }
            loadingDialog = null
            val itemCount = mItems.size

            if (recommendList != null && recommendList.isNotEmpty()) {
                val itemList = ArrayList<Any>(recommendList)
                val processedItems = AdConfigManager.insertPeriodicAds(itemList)
                mItems.addAll(processedItems)
                adapter?.notifyItemRangeInserted(itemCount, processedItems.size)
                findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore()
            } else {
                // An empty page ends paging. On page 0 the empty-comment row is shown; later pages
                // just stop. Load-more is then switched off for the rest of the page's life.
                if (pageNumber == 0) {
                    mItems.add(emptyCommentPlaceholder)
                    adapter?.notifyItemInserted(itemCount)
                }
                findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore()
                findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmoreWithNoMoreData()
                findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.setEnableLoadmore(false)
            }
        }
    }

    override fun showCommentFail(s: String?) {
        if (this@YouliaoDetailActivity.isActive()) {
            loadingDialog?.let {
                DialogExt.dismissSafely(it)
            }
            loadingDialog = null
            val itemCount = mItems.size

            // A failed comment request ends paging the same way an empty page does. Only page 0
            // adds the empty-comment row, and finishLoadmore(false) reports the load as failed.
            if (pageNumber == 0) {
                mItems.add(emptyCommentPlaceholder)
                adapter?.notifyItemInserted(itemCount)
            }
            findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore(false)
            findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmoreWithNoMoreData()
            findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.setEnableLoadmore(false)
        }
    }

    override fun showReadedAndShare(glod: Int?, total: Int?) {
        // Updates the award banner only while it is visible and both numbers are present. The
        // format string gets total before glod.
        if (View.VISIBLE == findViewById<TextView>(R.id.tv_toast_award)?.visibility) {
            if (glod != null && total != null) {
                findViewById<TextView>(R.id.tv_toast_award)?.text =
                    resources.getString(R.string.format_detail_award_toast, total, glod)
            }
        }
    }

    override fun showCommentCount(commentCount: Int) {
        // The badge is created on the top-flag button the first time a count arrives, and
        // afterwards it is updated only when the count differs.
        if (badgeView == null) {
            badgeView = BadgeView(this)
            badgeView?.setTargetView(findViewById<ImageView>(R.id.image_flag_top))
            badgeView?.setBadgeMargin(0, 0, 5, 0)
        }

        if (badgeView?.badgeCount?.toInt() != commentCount) {
            badgeView?.setBadgeCount(commentCount)
        }
    }

    override fun setCollected(isCollected: Boolean) {
        // Sets the icon state from the presenter without a toast, unlike showCollectStatus.
        if (findViewById<ImageView>(R.id.img_collect)!!.isSelected != isCollected) {
            findViewById<ImageView>(R.id.img_collect)?.isSelected = isCollected
        }
    }

    /**
     * true deselects the icon with a removal toast, and false selects it with a success toast.
     * Each acts only if the icon is not already in the target state, so a repeated reply shows no
     * second toast.
     */
    override fun showCollectStatus(isCollected: Boolean) {
        if (this@YouliaoDetailActivity.isActive()) {
            if (isCollected) {
                if (findViewById<ImageView>(R.id.img_collect)!!.isSelected) {
                    findViewById<ImageView>(R.id.img_collect)?.setSelected(false)
                    ToastUtil.showShort(this@YouliaoDetailActivity, "已取消收藏")
                }
            } else {
                if (!findViewById<ImageView>(R.id.img_collect)!!.isSelected) {
                    findViewById<ImageView>(R.id.img_collect)?.setSelected(true)
                    ToastUtil.showShort(this@YouliaoDetailActivity, "收藏成功")
                }
            }
        }
    }

    override fun showCollectFail(s: String?) {
        if (this@YouliaoDetailActivity.isActive()) {
            ToastUtil.showShort(this@YouliaoDetailActivity, s)
        }
    }

    /**
     * Clears the box and hides the comment frame, and leaves the collapsed input row visible.
     */
    override fun onCommentSubmitted() {
        if (this@YouliaoDetailActivity.isActive()) {
            findViewById<EditText>(R.id.ed_details_comment)?.setText("")
            findViewById<FrameLayout>(R.id.fl_details_comment)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_ediText)?.visibility = View.VISIBLE
            ToastUtil.showShort(this@YouliaoDetailActivity, getString(R.string.comment_success))
        }
    }

    override fun onLikeSuccess(position: Int) {
        if (this@YouliaoDetailActivity.isActive()) {
            val items = adapter?.items
            if (null != items) {
                val item = items[position]
                if (null != item && item is Comment) {
                    item.lcount = item.lcount - 1
                    item.lstatus = 0
                    adapter?.notifyItemChanged(position)
                }
            }
        }
    }

    override fun onUnlikeSuccess(position: Int) {
        if (this@YouliaoDetailActivity.isActive()) {
            val items = adapter?.items
            if (null != items) {
                val item = items[position]
                if (null != item && item is Comment) {
                    item.lcount = item.lcount + 1
                    item.lstatus = 1
                    adapter?.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * actionType 1 opens the shareable reading-reward dialog. Other types show the coin popup and
     * then the pack popup 1.5 seconds later, which is when the first popup closes itself. Example:
     * reward 0 and coins 3 show only the pack popup, after the delay.
     */
    override fun showReadReward(reward: Int, coins: Int, actionType: Int) {
        if (this@YouliaoDetailActivity.isActive()) {
            if (actionType == 1) {
                showInteractionDialog("$reward", 1, 0)
            } else {
                if (reward != 0) {
                    showRewardDialogWithTimer(2, reward)
                }
                if (coins != 0) {
                    UIHandler.get().postDelayed(object : Runnable {
                        override fun run() {
                            if (this@YouliaoDetailActivity.isActive()) {
                                showRewardDialogWithTimer(3, coins)
                            }
                        }
                    }, 1500)
                }
            }
        }
    }

    override fun showError(message: String?, code: Int) {
        if (this@YouliaoDetailActivity.isActive()) {
            // Only error code -40 leads to a dialog; every other error code is ignored here.
            if (code == -40) {
                showRedPacketDialog()
            }
        }
    }

    /**
     * A reply while in state 1 moves the flow to 2. In state 2, channel 11 uses the system share
     * in shareNews, and onStop can move the flow on to 3.
     */
    override fun showShareInfo(platform: Int, shareBean: ShareBean?) {
        if (this@YouliaoDetailActivity.isActive()) {
            if (shareState == 1) {
                shareState = 2
            }
            shareNews(platform, shareBean!!)
        }
    }

    /**
     * Same staggered pattern as showReadReward: the gold popup's text depends on actionType, and
     * the pack popup follows 1.5 seconds later.
     */
    override fun showShareReward(gold: Int, coins: Int, actionType: Int) {
        if (this@YouliaoDetailActivity.isActive()) {
            if (gold != 0) {
                showRewardDialog(actionType, this@YouliaoDetailActivity, "$gold")
            }
            if (coins != 0) {
                UIHandler.get().postDelayed(object : Runnable {
                    override fun run() {
                        showRewardDialog(3, this@YouliaoDetailActivity, "$coins")
                    }
                }, 1500)
            }
        }
    }

    /**
     * actionType 1 shows the money icon with the cash text, 2 shows the coin count, and 3 shows
     * the pack icon with the pack count. Other values show the layout unchanged. The popup cancels
     * itself after 1.5 seconds.
     */
    private fun showRewardDialog(actionType: Int, activity: Activity, amount: String) {
        if (this@YouliaoDetailActivity.isActive()) {
            val dialog = Dialog(activity, R.style.customDialog)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_reward, null, false)
            dialog.setContentView(rootView)

            if (actionType == 1) {
                val icon = rootView.findViewById<ImageView>(R.id.image_share)
                if (null != icon) {
                    icon.setImageResource(R.drawable.details_money)
                }
                if (!TextUtils.isEmpty(amount)) {
                    val label = rootView.findViewById<TextView>(R.id.tv_glod)
                    if (null != label) {
                        label.text = String.format("奖励现金+%s元", amount)
                    }
                }
            } else if (actionType == 2) {
                val label = rootView.findViewById<TextView>(R.id.tv_glod)
                if (null != label) {
                    label.text = String.format("奖励头条币+%s个", amount)
                }
            } else if (actionType == 3) {
                rootView.findViewById<ImageView>(R.id.image_share).setImageResource(R.drawable.icon_details_pack)
                if (!TextUtils.isEmpty(amount)) {
                    val label = rootView.findViewById<TextView>(R.id.tv_glod)
                    if (null != label) {
                        label.text = String.format("幸运锦囊 +%s个", amount)
                    }
                }
            }

            dialog.show()
            UIHandler.get().postDelayed(Runnable { dialog.cancel() }, 1500L)
        }
    }

    private fun showRedPacketDialog() {
        if (this@YouliaoDetailActivity.isActive()) {
            // Only users whose stored type is 0 see this dialog. Its button runs the login check
            // and then closes the dialog.
            if (userType == 0) {
                val dialog = AppCompatDialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.dialog_read_red_packet)

                dialog.window?.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT))

                dialog.findViewById<ImageView>(R.id.image_share)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        checkLogin()
                        dialog.cancel()
                    } })
                dialog.show()
            }
        }
    }

    /**
     * Turns the tapped share target into a channel. Once shareState is not 0, the two middle
     * targets give 11 and 12, which shareNews fills from the config. The last target gives 0 and,
     * like unknown views, sends no request.
     */
    private var shareClickListener: View.OnClickListener? = object : View.OnClickListener {
        override fun onClick(view: View?) {
            var channel = 0
            when (view?.id) {
                R.id.share_twentyTwo -> channel = 1
                R.id.share_twentyOne -> {
                    if (shareState == 0) channel = 2
                    else channel = 11
                }
                R.id.share_twentyFive -> {
                    if (shareState == 0) channel = 3
                    else channel = 12
                }
                R.id.fp_linear_share_Paste -> channel = 4
                R.id.fp_linear_share_right -> channel = 0
            }
            if (channel > 0) {
                val mPresenter = mPresenter as NewsDetailContract.NewsDetailPresenter?
                mPresenter?.loadShareConfig(this@YouliaoDetailActivity, channel)
            }
        }
    }

    /**
     * Maps the platform back to the channel numbers 1 to 4; any other platform reports 0.
     */
    private var shareListener: UMShareListener? = object : UMShareListener {
        override fun onResult(shareMedia: SHARE_MEDIA) {
            ToastUtil.showShort(this@YouliaoDetailActivity, "分享成功")
            var shareType = 0
            if (SHARE_MEDIA.WEIXIN_CIRCLE == shareMedia) {
                shareType = 1
            } else if (SHARE_MEDIA.WEIXIN == shareMedia) {
                shareType = 2
            } else if (SHARE_MEDIA.QQ == shareMedia) {
                shareType = 3
            } else if (SHARE_MEDIA.QZONE == shareMedia) {
                shareType = 4
            }
            // In state 3 no share reward is requested from here; the only feedback is the
            // after-share dialog that onResume shows.
            if (shareState != 3) {
                val mPresenter = mPresenter as NewsDetailContract.NewsDetailPresenter?
                mPresenter?.loadShareReward(this@YouliaoDetailActivity, shareType, 2)
            }
        }

        override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) {
            ToastUtil.showShort(this@YouliaoDetailActivity, "分享失败")
        }

        override fun onCancel(shareMedia: SHARE_MEDIA) {
            ToastUtil.showShort(this@YouliaoDetailActivity, "分享取消")
        }

        override fun onStart(shareMedia: SHARE_MEDIA) {}
    }

    /**
     * Only one of these dialogs exists at a time. The earlier one is dismissed and its dismiss,
     * key, cancel and show listeners are cleared before the field is replaced.
     */
    private fun showInteractionDialog(s: String, interaction: Int, glod: Int) {
        if (this@YouliaoDetailActivity.actived()) {
            if (interactionDialog != null) {
                interactionDialog?.let {
                    DialogExt.dismissSafely(it)
                }
                interactionDialog?.setOnDismissListener(null)
                interactionDialog?.setOnKeyListener(null)
                interactionDialog?.setOnCancelListener(null)
                interactionDialog?.setOnShowListener(null)
                interactionDialog = null
            }
            interactionDialog = Dialog(this@YouliaoDetailActivity, R.style.customDialog)
            val contentView = LayoutInflater.from(this@YouliaoDetailActivity).inflate(R.layout.dialog_share_interaction, null, false)
            interactionDialog?.setContentView(contentView)

            // Both callers in this class pass glod 0, so the coin text built from s is what
            // appears.
            if (glod != 0) {
                contentView.findViewById<TextView>(R.id.tv_interaction_text).text = "恭喜，获得了$glod" + "个幸运锦囊"
                contentView.findViewById<TextView>(R.id.tv_text_content).text =
                    "可用于幸运转盘抽奖\n熟人好友越多，偷到的幸运锦囊越多"
            } else {
                contentView.findViewById<TextView>(R.id.tv_interaction_text).text = "恭喜，获得了${s}个头条币"
                contentView.findViewById<TextView>(R.id.tv_text_content).text =
                    "将存入余额用于提现\n熟人好友越多，偷到的头条币越多"
            }
            contentView.findViewById<ImageView>(R.id.interaction_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    interactionDialog?.let {
                        DialogExt.dismissSafely(it)
                    }
                }
            })

            // After-share mode: the close icon is hidden and the button only dismisses the dialog.
            // Dismissing it loads an interstitial ad and ends the share flow by resetting
            // shareState and commentStr.
            if (interaction == 2) {
                contentView.findViewById<ImageView>(R.id.interaction_close).visibility = View.GONE
                if (glod != 0) {
                    contentView.findViewById<TextView>(R.id.tv_text_content).text = "分享成功 获得幸运锦囊"
                } else {
                    contentView.findViewById<TextView>(R.id.tv_text_content).text = "分享成功 获得头条币"
                }
                contentView.findViewById<TextView>(R.id.tv_interaction_share).text = "好的"
                contentView.findViewById<TextView>(R.id.tv_interaction_share).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        interactionDialog?.let {
                            DialogExt.dismissSafely(it)
                        }
                    }
                })

                interactionDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(p0: DialogInterface?) {
                        loadInterstitialAdNow()
                        shareState = 0
                        commentStr = ""
                    }
                })
            }
            else if (interaction == 1) {
                // Reading-reward mode: dismissing zeroes the ring. Touches outside are ignored and
                // the key listener returns true for back, so only the close icon or the share path
                // ends the dialog.
                interactionDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(p0: DialogInterface?) {
                        findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValueWithNoAnimation(0f)
                    }
                })
                contentView.findViewById<TextView>(R.id.tv_text_content).text = "好友越多，阅读的红包金额越大"
                interactionDialog?.setCanceledOnTouchOutside(false)
                interactionDialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                    keyCode == KeyEvent.KEYCODE_BACK
                })
                // Starts the share flow. State 1 and the amount are stored even when the login
                // check fails. The share dialog then opens with its top and bottom sections
                // hidden.
                contentView.findViewById<TextView>(R.id.tv_interaction_share).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        shareState = 1
                        commentStr = s

                        if (this@YouliaoDetailActivity.checkLogin()) {
                            shareDialog = ShareDialog(this@YouliaoDetailActivity)
                            shareDialog?.setOnShareClickListener(shareClickListener)
                            shareDialog?.show()
                            shareDialog?.topLayout?.visibility = View.GONE
                            shareDialog?.bottomLayout?.visibility = View.GONE
                        }
                    }
                })
            }
            interactionDialog?.show()
        }
    }

    /**
     * Creates the interstitial once and reuses it, attaching the listener again before each load.
     * The ad shows as soon as it is received, if the page is still active.
     */
    private fun loadInterstitialAdNow() {
        if (this@YouliaoDetailActivity.isActive()) {
            if (interstitialAd == null) {
                interstitialAd = InterstitialAD(this@YouliaoDetailActivity, AdConfig.Gdt.APP_ID, AdConfig.Gdt.INTERSTITIAL_POS_ID)
            }
            interstitialAd?.setADListener(object : InterstitialADListener {
                override fun onADReceive() {
                    if (this@YouliaoDetailActivity.isActive()) {
                        interstitialAd?.show()
                    }
                }
                override fun onNoAD(adError: AdError) {}
                override fun onADOpened() {}
                override fun onADExposure() {}
                override fun onADClosed() {}
                override fun onADClicked() {}
                override fun onADLeftApplication() {}
            })
            interstitialAd?.loadAD()
        }
    }

    /**
     * Web ads open in the in-app browser and are recorded as a click on the detail position.
     */
    private val adClickListener: AdConfigManager.AdListener = object : AdConfigManager.AdListener {
        override fun onResult(adwebUrl: String, adTitle: String) {
            TBwebActivity.openAdUrl(this@YouliaoDetailActivity, adwebUrl, adTitle, true)
            MobClickAgentUtil.recordADClick(this@YouliaoDetailActivity, adTitle, "web", "detail")
        }

        // Each download-ad click discards the previous download manager, even when the page is
        // inactive and no download starts.
        override fun onAdEvent(adDownload: DownloadAdInfo?, adPositionCode: Int) {
            if (downloader != null) {
                downloader?.release()
            }
            downloader = com.thin.downloadmanager.ThinDownloadManager()

            if (this@YouliaoDetailActivity.isActive()) {
                MobClickAgentUtil.recordADClick(this@YouliaoDetailActivity, adPositionCode.toString(), "web", "detail")
                AdConfigManager.startDownload(WeakReference<Context?>(this@YouliaoDetailActivity), adDownload!!, downloader!!, object : AdConfigManager.DownloadListener {
                    override fun onStart() {
                        LogUtil.e("onStart")
                        if (this@YouliaoDetailActivity.isActive()) {
                            ToastUtil.showShort(this@YouliaoDetailActivity, "开始下载...")
                        }
                        AdTracker.report(adDownload.downloadStartCallbackUrl)
                    }
                    override fun onProgress(progress: Long, total: Long, percent: Int) {}
                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        LogUtil.e("code:$errorCode, errorMsg:$errorMsg")
                    }
                    // When the path is not empty, the download-success URL is reported even if the
                    // page has gone. Installing and its report happen only while the page is
                    // active.
                    override fun onComplete(path: String?) {
                        LogUtil.e("onComplete")
                        if (!TextUtils.isEmpty(path)) {
                            if (this@YouliaoDetailActivity.isActive()) {
                                SystemUtils.installApk(this@YouliaoDetailActivity, path)
                                AdTracker.report(adDownload.installStartCallbackUrl)
                            }
                            AdTracker.report(adDownload.downloadSuccessCallbackUrl)
                        }
                    }
                })
            }
        }
    }

    // Counts the reading time down once per second and moves the progress ring
    private var countdownRunnable: Runnable? = object : Runnable {
        override fun run() {
            // The first tick runs at once, so 20 becomes 19 immediately. 0 is reached on the
            // twentieth tick, about 19 seconds after the start.
            mTimeCount -= 1
            LogUtil.e("新闻奖励倒计时： $mTimeCount")
            if (mTimeCount <= 0) {
                // This runs on the scheduler thread, so the check is posted to the UI thread. The
                // reward is asked for only if every other condition in requestRewardIfReady already
                // holds; otherwise a later scroll, related-news reply or dismiss has to trigger it.
                UIHandler.get().post(object : Runnable {
                    override fun run() {
                        requestRewardIfReady()
                    }
                })
                countdownTask?.cancel(true)
                countdownTask = null
            } else {
                updateRewardProgress(mTimeCount, 0)
            }
        }
    }

    /**
     * For action codes 0 and 6, closes the keyboard, drops focus and makes the box unfocusable,
     * then submits the trimmed text if it is not blank. Every action code is consumed.
     */
    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
            if (p1 == 0 || p1 == 6) {
                ScreenUtils.closeKeybord(p0, this@YouliaoDetailActivity)
                findViewById<EditText>(R.id.ed_details_comment)!!.clearFocus()
                findViewById<EditText>(R.id.ed_details_comment)!!.setFocusable(false)
                findViewById<EditText>(R.id.ed_details_comment)!!.setFocusableInTouchMode(false)
                if (!TextUtils.isEmpty(p0?.text.toString().trim { it <= ' ' })) {
                    val mPresenter = mPresenter as NewsDetailContract.NewsDetailPresenter?
                    mPresenter?.submitComment(this@YouliaoDetailActivity, newsInfo!!.infoId, p0?.text.toString().trim { it <= ' ' }, null)
                }
                return true
            }
            return true
        }
    }

    /**
     * The ring's listener callbacks are empty, so moving the ring changes no state.
     */
    override fun onProgressChanged(progressBar: CircularMusicProgressBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(progressBar: CircularMusicProgressBar?) {}

    override fun onStopTrackingTouch(progressBar: CircularMusicProgressBar?) {}

    override fun onBackPressed() {
        ScreenUtils.hideKeyBoard(this@YouliaoDetailActivity)
        super.onBackPressed()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Event code 17 reloads userType, which decides whether showRedPacketDialog appears.
     */
    override fun receiveEvent(event: EventBusEvent<*>?) {
        super.receiveEvent(event)
        if (17 == event?.code) {
            userType = SPUtil.getInstance(this@YouliaoDetailActivity).getInt("userid_type", 0)
        }
    }

    /**
     * Zeroes the ring when no countdown is scheduled. Then, in state 3 with a stored amount, shows
     * the after-share dialog; dismissing it returns shareState to 0.
     */
    override fun onResume() {
        super.onResume()
        resetProgressBar()

        if (shareState == 3) {
            if (!TextUtils.isEmpty(commentStr)) {
                showInteractionDialog(commentStr, 2, 0)
            }
        }
    }

    override fun onPause() {
        // Stops the countdown first so no tick runs while paused. Then hides the keyboard and
        // dismisses the loading and share dialogs, keeping their fields.
        cancelCountdown()
        ScreenUtils.hideKeyBoard(this@YouliaoDetailActivity)
        super.onPause()

        loadingDialog?.let {
            DialogExt.dismissSafely(it)
        }
        shareDialog?.let {
            DialogExt.dismissSafely(it)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping after the share config arrived moves state 2 to 3, which sets up the
        // after-share dialog for onResume.
        if (shareState == 2) {
            shareState = 3
        }
    }

    /**
     * Dismisses and drops all three dialogs. The share dialog also loses its click listener and
     * gets release() before its field is cleared.
     */
    private fun releaseDialogs() {
        loadingDialog?.let {
            DialogExt.dismissSafely(it)
        }
        loadingDialog = null

        interactionDialog?.let {
            DialogExt.dismissSafely(it)
        }
        interactionDialog = null

        shareDialog?.let {
            DialogExt.dismissSafely(it)
        }
        shareDialog?.setOnShareClickListener(null)
        shareDialog?.release()
        shareDialog = null
    }

    /**
     * Cancels the countdown and stops the scheduler with shutdownNow so no queued tick runs after
     * destroy. Then nulls the listeners, the interstitial, the layout manager and the news info.
     */
    private fun clearReferences() {
        findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter = null
        shareClickListener = null
        shareListener = null
        interstitialAd?.destroy()
        interstitialAd = null
        countdownTask?.cancel(true)
        countdownTask = null
        scheduler?.shutdownNow()
        scheduler = null
        handler = null
        countdownRunnable = null
        mLayoutManager = null
        newsInfo = null
    }

    private fun releaseAds() {
        // View-based ads are removed from their parent, emptied and destroyed. IAdWorker objects
        // are recycled, with any exception printed. Other object types are left as they are. Both
        // maps shared with the binders are cleared afterwards.
        adObjects.forEach { (_, obj) ->
            when (obj) {
                is BannerView -> {
                    val parent = obj.parent as ViewGroup?
                    parent?.removeView(obj as View)
                    obj.removeAllViews()
                    obj.destroy()
                }
                is NativeExpressADView -> {
                    val parent = obj.parent as ViewGroup?
                    parent?.removeView(obj as View)
                    obj.removeAllViews()
                    obj.destroy()
                }
                is TMNaTmView -> {
                    val parent = obj.parent as ViewGroup?
                    parent?.removeView(obj as View)
                    obj.removeAllViews()
                    obj.destroy()
                }
                is IAdWorker -> {
                    try {
                        obj.recycle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is AdView -> {
                    val parent = obj.parent as ViewGroup?
                    parent?.removeView(obj as View)
                    obj.removeAllViews()
                    obj.destroy()
                }
            }
        }
        adObjects.clear()
        viewArray.clear()
        findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter = null
    }

    override fun onDestroy() {
        // Ads are released first, then the dialogs, then the remaining references, all before the
        // base onDestroy runs.
        releaseAds()
        releaseDialogs()
        clearReferences()
        super.onDestroy()
    }
}
