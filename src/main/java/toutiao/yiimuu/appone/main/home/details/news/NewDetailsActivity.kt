/*
 * Shows one news article, its related items and its paged comments in a single RecyclerView, and
 * runs the reading-reward, share, like, comment and collect flows around them. initView reads the
 * intent extras and asks NewsDetailPresenter for the article. The presenter answers through
 * NewsDetailView callbacks such as loadDataSuccess, showComments and showShareConfig, which fill
 * the DetailAdapter or open dialogs. A reading reward is requested only after two things: a
 * countdown on a one-thread scheduler has reached zero, and the list has been scrolled to the
 * adapter's topPosition. rewardState steps from 1 to 2 to 3 across the invite dialog, the share
 * config answer and onStop, so onResume can show a success dialog on return.
 */
package toutiao.yiimuu.appone.main.home.details.news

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
import com.thin.downloadmanager.ThinDownloadManager
import com.google.gson.JsonParser
import com.qq.e.ads.interstitial.InterstitialAD
import com.qq.e.ads.interstitial.InterstitialADListener
import com.qq.e.comm.util.AdError
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.extension.actived
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.MobClickAgentUtil
import com.quadario.common.utils.SPUtil
import com.quadario.common.utils.ScreenUtils
import com.quadario.common.utils.ToastUtil
import com.quadario.common.utils.UIHandler
import com.quadario.common.weight.BadgeView
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_news_detail.*
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.ad.AdConfigManager
import toutiao.yiimuu.appone.ad.AdTracker
import toutiao.yiimuu.appone.ad3.AdItem
import toutiao.yiimuu.appone.ad3.DownloadAdInfo
import toutiao.yiimuu.appone.ad3.ShareBean
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.config.AdConfig
import toutiao.yiimuu.appone.config.PagingConfig
import toutiao.yiimuu.appone.extension.dismissSafely
import toutiao.yiimuu.appone.main.ShareHelper
import toutiao.yiimuu.appone.main.home.complaint.ComplaintActivity
import toutiao.yiimuu.appone.main.home.details.Comment
import toutiao.yiimuu.appone.main.home.details.readEarnings.ReadEarningsActivity
import toutiao.yiimuu.appone.main.webview.TBwebActivity
import toutiao.yiimuu.appone.util.HtmlUtil
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar
import toutiao.yiimuu.appone.wieght.circularprogress.CircularProgressListener
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog
import toutiao.yiimuu.appone.wieght.dialog.ShareDialog
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header

/**
 * 新闻详情页界面实现类
 */
class NewDetailsActivity : TopNewActivity<NewsDetailPresenter>()
        , NewsDetailView, CircularProgressListener{

    /**
     * 监听
     */
    private fun initListeners() {
        // The back button is looked up through the window decor view. It hides the soft keyboard
        // before finishing the activity.
        val decorView = window.decorView
        val viewBack =  decorView.findViewById<LinearLayout>(R.id.back)
        viewBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 隐藏软件盘
                ScreenUtils.hideKeyBoard(this@NewDetailsActivity)
                finish()
            }
        })
        // Each tap builds a fresh ShareDialog and replaces the field. The dialog's buttons go to
        // shareClickListener, which asks the presenter for the chosen channel's share config.
        // Logged-out users stop at checkLogin.
        findViewById<ImageView>(R.id.img_share).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?){
                if (!checkLogin()) {
                    return
                }
                shareDialog = ShareDialog(this@NewDetailsActivity)
                shareDialog!!.setOnShareClickListener(shareClickListener)
                shareDialog!!.show()
            }
        })
        // Closing the share-award tip stores false under show_toast_share_award, so initView keeps
        // the tip hidden on later visits.
        findViewById<ImageView>(R.id.show_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val view = findViewById<LinearLayout>(R.id.ll_show)
                view.setVisibility(View.GONE)
                SPUtil.getInstance(this@NewDetailsActivity).putBoolean("show_toast_share_award", false)
            }
        })
        // Collecting needs a login and a loaded article with a non-null jo. The presenter receives
        // the current collectStatus, and showCollectResult later flips it.
        findViewById<ImageView>(R.id.img_collect).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!checkLogin()) {
                    return
                }

                if (newsDetail == null) {
                    return
                }
                val art :NewsDetail.NewsArticle? = newsDetail!!.jo
                if (art == null) {
                    return
                }
                mPresenter?.setCollection(this@NewDetailsActivity, groupId, collectStatus, newsDetail)
            }
        })
        // The earnings area opens ReadEarningsActivity for logged-in users. onStartTrackingTouch
        // on the progress bar does the same.
        findViewById<FrameLayout>(R.id.details_earnings_click).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!checkLogin()) {
                    return
                }
                val intent = Intent(this@NewDetailsActivity, ReadEarningsActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Builds and sends a share for channelId from the presenter's ShareBean. It returns at once
     * when the activity is inactive or bean is null.
     */
    private fun shareContent(channelId: Int, bean: ShareBean?) {
        if (!isActive() || bean == null) {
            return
        }

        // 由 ShareHelper 分享
        if (bean.has_system == 1) {
            shareHelper.share(this@NewDetailsActivity, bean.title, bean.content,
                    bean.icon, bean.url, 0, 0)
            return
        }

        if (rewardState == 2 && channelId == 11) {
            shareHelper.share(this@NewDetailsActivity, bean.title, bean.content,
                    bean.icon, bean.url, 0, 0)
            return
        }

        // image and web stay null unless a branch below fills them. Whichever ends up non-null
        // decides, at the end, between an image-only share and a web-link share.
        var image: UMImage? = null
        var web: UMWeb? = null
        val bigImgUrl: String?

        // 1. 统一分享图片
        if (bean.has_image == 1) {
            image = UMImage(this@NewDetailsActivity, bean.icon)
        } else if (newsDetail != null) {
            // image_url is parsed as a JSON array, and its first element is the thumbnail. An
            // empty field, an empty first element, or text that fails to parse (caught below) all
            // fall back to the ic_logo_react mipmap.
            bigImgUrl = newsDetail!!.jo.image_url
            if (TextUtils.isEmpty(bigImgUrl)) {
                image = UMImage(this@NewDetailsActivity, R.mipmap.ic_logo_react)
            } else {
                try {
                    val parser = JsonParser()
                    val array = parser.parse(bigImgUrl).asJsonArray
                    if (TextUtils.isEmpty(array[0].asString)) {
                        image = UMImage(this@NewDetailsActivity, R.mipmap.ic_logo_react)
                    } else {
                        image = UMImage(this@NewDetailsActivity,
                                array[0].asString)
                    }
                } catch (e: Exception) {
                    image = UMImage(this@NewDetailsActivity,
                            R.mipmap.ic_logo_react)
                }

            }
            // 2. 统一文章信息
            var linkUrl = newsDetail!!.jo.newshtml
            if (channelId == 1 || channelId == 2) {
                linkUrl = newsDetail!!.jo.wxshareurl
            }
            web = UMWeb(linkUrl)
            web.title = newsDetail!!.jo.articleTitle

            web.setThumb(image)

            // The description is the article text with HTML stripped and cut to at most 100
            // characters; an empty article body uses the title instead. Example: 250 stripped
            // characters keep the first 100, while 40 are kept whole.
            var desc: String
            if (TextUtils.isEmpty(newsDetail!!.jo.articleContent)) {
                desc = newsDetail!!.jo.articleTitle
            } else {
                desc = HtmlUtil.stripHtml(newsDetail!!.jo.articleContent)
                val length = if (desc.length < 100) desc.length else 100
                desc = desc.substring(0, length)
            }
            web.description = desc
        }

        // 3. 渠道 11、12 使用分享配置的内容
        if (channelId == 11 || channelId == 12) {
            image = UMImage(this@NewDetailsActivity, bean.icon)
            web = UMWeb(bean.url)
            web.title = bean.title
            web.setThumb(image)
            web.description = bean.content
        }

        // Channel to target mapping: 1 goes to WEIXIN_CIRCLE, 2 and 11 to WEIXIN, 3 and 12 to QQ,
        // and 4 to QZONE. Any other id leaves shareMedia null.
        var shareMedia: SHARE_MEDIA? = null
        when (channelId) {
            1 -> shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE
            11 -> shareMedia = SHARE_MEDIA.WEIXIN
            2 -> shareMedia = SHARE_MEDIA.WEIXIN
            12 -> shareMedia = SHARE_MEDIA.QQ
            3 -> shareMedia = SHARE_MEDIA.QQ
            4 -> shareMedia = SHARE_MEDIA.QZONE
            else -> {
            }
        }
        // An image-only share is sent when no web object was built and a platform was found. Every
        // other case sends the web object.
        if (web == null && shareMedia != null) {
            ShareAction(this@NewDetailsActivity).setPlatform(shareMedia).withMedia(image).setCallback(shareListener).share()
        } else {
            ShareAction(this@NewDetailsActivity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to UMShareAPI so the share SDK can deliver its callback to
        // shareListener after the target app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun getlayoutXml(): Int {
        return R.layout.activity_news_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        initListeners()
        // The tip is shown by default and hidden only once the stored flag has been set to false.
        val isShow = SPUtil.getInstance(applicationContext).getBoolean("show_toast_share_award", true)
        if (isShow) {
            val view = findViewById<LinearLayout>(R.id.ll_show)
            view.setVisibility(View.VISIBLE)
        } else {
            val view = findViewById<LinearLayout>(R.id.ll_show)
            view.setVisibility(View.GONE)
        }
        // This handler, created on the main thread, runs the comment box's delayed focus in
        // initCommentInput.
        handler = Handler()
        // 接收和校验传值
        groupId = intent.getStringExtra("groupid_flag")
        // otherid_flag is the vararg array from newIntent. Entry 0 is the badge count, entry 1
        // becomes authorId and entry 2 becomes otherId, so at least three entries are expected.
        // Without the array, the activity shows a toast and finishes without loading.
        val otherId = intent.getStringArrayExtra("otherid_flag")
        if (otherId == null) {
            ToastUtil.showShort(this@NewDetailsActivity, "新闻出现问题了！")
            finish()
        } else {
            this.authorId = otherId[1]
            this.otherId = otherId[2]
            userType = SPUtil.getInstance(applicationContext).getInt("userType_kktt", 0)

            // The article request starts before the list is built. Its answer arrives in
            // loadDataSuccess or loadDataFail. The loading dialog shown below is dismissed by
            // showComments or loadDataFail.
            mPresenter?.loadNewsDetail(this@NewDetailsActivity, groupId, authorId, this.otherId)
            val decorView = window.decorView
            val title = decorView.findViewById<TextView>(R.id.title)
            title.text = "详情"

            initRecyclerView()
            initCommentInput()
            loadingDialog = LoadingDialog(this)
            loadingDialog?.show()
            findViewById<EditText>(R.id.ed_details_comment).setOnEditorActionListener(editorActionListener)
            badgeView = BadgeView(this)
            badgeView!!.setTargetView(findViewById<ImageView>(R.id.image_flag_top))
            badgeView!!.setBadgeMargin(0, 0, 5, 0)
            // Entry 0 must be empty or a decimal integer; an empty entry gives a badge count of
            // zero.
            var badgeCount = 0
            if (!TextUtils.isEmpty(otherId[0])) {
                badgeCount = Integer.parseInt(otherId[0])
            }
            badgeView!!.setBadgeCount(badgeCount)

            findViewById<ImageView>(R.id.image_flag_top).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Taps alternate between two targets. The first tap (isAtTop false) jumps to
                    // adapter.topPosition, or 0 if that is null; the next tap returns to position
                    // 0.
                    if (isAtTop) {
                        findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(0)
                    } else {
                        findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(adapter?.topPosition ?: 0)
                    }
                    isAtTop = !isAtTop
                }
            })

            findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any vertical scroll takes focus and the keyboard away from the comment box.
                    if (dy != 0) {
                        findViewById<EditText>(R.id.ed_details_comment).clearFocus()
                        ScreenUtils.closeKeybord(findViewById<EditText>(R.id.ed_details_comment), applicationContext)
                    }

                    //判断滚动到底滚动到顶部
                    val lastVisibleItem = layoutManager?.findLastVisibleItemPosition()
                    // scrolledToEnd is set once: the first time, after the adapter reports loaded,
                    // that the last visible item equals topPosition while the activity is active.
                    // This is one of the two conditions tryGrantReward waits for.
                    if (adapter?.isLoaded() == true && adapter?.topPosition != null) {
                        if (this@NewDetailsActivity.actived() && lastVisibleItem == adapter?.topPosition && !scrolledToEnd) {
                            scrolledToEnd = true
                            tryGrantReward()
                        }
                    }
                }
            })

            findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news).setOnCircularBarChangeListener(this)
        }
    }

    /**
     * 初始化评论区域
     */
    private fun initRecyclerView() {
        //        设置数据
        layoutManager = LinearLayoutManager(this)
        // The adapter reports web ad clicks, download ad clicks, likes, related-article taps and
        // the start of the reading countdown through the listeners set below.
        adapter = DetailAdapter()
        adapter?.setActivity(this)
        adapter?.setAdListener(object : AdConfigManager.AdListener {
            override fun onResult(url: String, title: String) {
                TBwebActivity.openAdUrl(this@NewDetailsActivity, url, title, true)
                MobClickAgentUtil.recordADClick(this@NewDetailsActivity, title, "web", "detail")
            }

            override fun onAdEvent(downloadADInfo: DownloadAdInfo?, position: Int) {
                // Any earlier download manager is released and replaced before the active check,
                // so the field holds one ThinDownloadManager at a time. Start and success URLs are
                // tracked even if the activity has become inactive. Installing the APK and
                // tracking the install both require the activity to be active.
                if (downloader != null) {
                    downloader?.release()
                }
                downloader = ThinDownloadManager()
                if (!isActive()) {
                    return
                }
                MobClickAgentUtil.recordADClick(this@NewDetailsActivity, position.toString(), "download", "detail")
                // The activity is passed as a WeakReference, so the download does not hold a
                // strong reference to it.
                val weakReference = WeakReference<Context?>(this@NewDetailsActivity)
                AdConfigManager.startDownload(weakReference, downloadADInfo!!, downloader!!, object : AdConfigManager.DownloadListener {
                    override fun onFail(code: Int, errorMsg: String?) {
                        LogUtil.e("code:$code, errorMsg:$errorMsg")
                    }

                    override fun onComplete(path: String?) {
                        if (!TextUtils.isEmpty(path)) {
                            if (isActive()) {
                                SystemUtils.installApk(this@NewDetailsActivity, path)
                                AdTracker.track(downloadADInfo.installStartCallbackUrl)
                            }
                            AdTracker.track(downloadADInfo.downloadSuccessCallbackUrl)
                        }
                    }

                    override fun onProgress(total: Long, current: Long, percent: Int) {}

                    override fun onStart() {
                        if (isActive()) {
                            ToastUtil.showShort(this@NewDetailsActivity, "开始下载...")
                        }
                        AdTracker.track(downloadADInfo.downloadStartCallbackUrl)
                    }
                })
            }
        })

        adapter?.setItemListener(object : DetailAdapter.ItemListener {
            override fun onItemAction(v: View, id: Int, position: Int, isLaud: Boolean) {
                // Likes need a login. The presenter gets the comment id, the isLaud flag and the
                // list position, and answers through onLaudSucceeded or onLaudCancelled with the
                // same position.
                if (!checkLogin()) {
                    return
                }
                mPresenter?.setLaud(this@NewDetailsActivity, groupId, id, isLaud, position)
            }

            override fun onRelatedClick(jaBean: NewsDetail.RelatedArticle) {
                // Opens another instance of this activity for the related article. The three
                // strings fill entries 0 to 2 that initView reads: the comment count becomes the
                // badge, shortName becomes authorId and cateName becomes otherId.
                val goNewId = jaBean.newsId.toString()
                val otherId = arrayOf(
                        jaBean.commentsCount.toString(), jaBean.shortName,
                        jaBean.cateName)
                val intent = newIntent(
                        this@NewDetailsActivity, 0,
                        goNewId, *otherId)
                startActivity(intent)
            }

            override fun onStartCountdown(newsStatus: Int) {
                // The immediate reward attempt passes only if the countdown has already ended.
                // Ticks are then scheduled every second on the scheduler thread, starting with no
                // delay.
                tryGrantReward()

                countdownTask = scheduler!!.scheduleWithFixedDelay(
                        countdownRunnable, 0L, 1000L, TimeUnit.MILLISECONDS)
            }
        })

        mRecyclerView.setHasFixedSize(true)
        // A view cache of 100 keeps up to that many off-screen item views without rebinding them.
        mRecyclerView.setItemViewCacheSize(100)
        mRecyclerView.setAdapter(adapter)
        mRecyclerView.setLayoutManager(layoutManager)
        mRecyclerView.setFocusable(false)

        xrefreshview.setRefreshHeader(YMRefresh2Header(this))

        xrefreshview.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                LogUtil.e("on refresh do something")
                // Pull-to-refresh resets to page 0, so showComments replaces the comments.
                // Load-more increments pageNum so the next page is appended.
                pageNum = 0
                requestDetail()
            }
        })
        xrefreshview.setOnLoadmoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                LogUtil.e("on loadmore do something")
                pageNum++
                requestDetail()
            }
        })
    }

    //get评论和加载页面
    private fun requestDetail() {
        // Loads only comments; the article itself is requested once, from initView.
        mPresenter?.loadComments(this@NewDetailsActivity, groupId, pageNum)
    }

    private fun tryGrantReward() {
        // Requests the read reward at most once per loaded article. It needs readyForReward from
        // the countdown, a loaded list, scrolledToEnd, and a non-zero rewardStatus. The countdown
        // and the scroll listener both call it, so whichever arrives second triggers the request.
        if (isFinishing || !readyForReward) {
            return
        }
        if (adapter?.isLoaded() == true
                && scrolledToEnd
                && newsDetail != null
                && newsDetail!!.rewardStatus != 0) {
            // The bar is drawn full, and rewardStatus is set to 0 before the request goes out, so
            // a second call fails the check above.
            postCountdownProgress(countdown, 1)
            newsDetail!!.rewardStatus = 0
            // 激励奖励
            mPresenter?.readReward(this@NewDetailsActivity, groupId, authorId)
        }
    }

    /**
     * Builds the self-closing reading-reward dialog, which the user cannot cancel. Type 2 shows
     * the coin count and resets the progress bar to 0 on dismiss. Type 3 shows the pack image and
     * count. Example: createRewardDialog(2, 15) shows the coin text with 15.
     */
    private fun createRewardDialog(type: Int, number: Int): Dialog {
        val dialog = Dialog(this, R.style.customDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val parent = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null, false)
        dialog.setContentView(parent)
        if (type == 2) {
            val left = parent.findViewById<TextView>(R.id.tv_glod)
            if (left != null) {
                val leftText = String.format("阅读奖励+%d头条币", number)
                left.setText(leftText)
            }
            dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                val myProgressBar = findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)
                myProgressBar?.setValueWithNoAnimation(0f)
            })
        } else if (type == 3) {
            val giftImg = parent.findViewById<ImageView>(R.id.image_share)
            giftImg?.setImageResource(R.drawable.icon_details_pack)

            val left = parent.findViewById<TextView>(R.id.tv_glod)
            if (left != null) {
                val leftText = String.format("幸运锦囊 +%d个", number)
                left.setText(leftText)
            }
        }

        dialog.show()
        // Closes after 1500 ms, the same delay showReadReward waits before posting the type 3
        // dialog, so the two dialogs appear one after the other. The image is cleared before
        // cancelling, and all of this runs only while the activity is active.
        UIHandler.get().postDelayed(object : Runnable {
            override fun run() {
                if (isActive()) {
                    val clear = parent.findViewById<ImageView>(R.id.image_share)
                    clear?.setImageDrawable(null)
                    dialog.cancel()
                }
            }
        }, 1500L)
        return dialog
    }


    /**
     * 设置按钮点击监听器
     */
    private var shareClickListener: View.OnClickListener? = object : View.OnClickListener{
        // Two buttons choose their channel from rewardState: state 0 gives the plain channels 2
        // and 3, and any other state gives the reward channels 11 and 12. Example: with
        // rewardState 1, share_twentyOne requests channel 11, which shareContent fills from the
        // bean.
        override fun onClick(v: View) {
            var channelId = 0
            when (v.id) {
                R.id.fp_linear_share_right -> {
                    val intent = Intent(this@NewDetailsActivity, ComplaintActivity::class.java)
                    intent.putExtra("groupid", groupId)
                    startActivity(intent)
                }
                R.id.share_twentyOne -> channelId = if (rewardState == 0) "2".toInt() else "11".toInt()
                R.id.share_twentyTwo -> channelId = "1".toInt()
                R.id.share_twentyFive -> channelId = if (rewardState == 0) "3".toInt() else "12".toInt()
                R.id.share_twentyThree -> channelId = "4".toInt()
            }
            // The complaint button and any unknown id leave channelId at 0, so no config is
            // requested.
            if (channelId > 0) {
                mPresenter?.loadShareConfig(this@NewDetailsActivity, channelId)
            }
        }
    }

    /**
     * 友盟分享回调
     */
    private var shareListener: UMShareListener? = object : UMShareListener{
        override fun onStart(share_media: SHARE_MEDIA) {}

        // Maps the finished platform back to channels 1 to 4, so shares sent on 11 or 12 are
        // reported as 2 or 3. A platform outside these four is reported as 0.
        override fun onResult(share_media: SHARE_MEDIA) {
            ToastUtil.showShort(this@NewDetailsActivity, "分享成功")
            var channelId = 0
            when (share_media) {
                SHARE_MEDIA.WEIXIN_CIRCLE -> channelId = "1".toInt()
                SHARE_MEDIA.WEIXIN -> channelId = "2".toInt()
                SHARE_MEDIA.QQ -> channelId = "3".toInt()
                SHARE_MEDIA.QZONE -> channelId = "4".toInt()
                else -> {
                }
            }
            // The share is reported to the presenter unless rewardState is 3, the state onStop
            // sets after a reward share.
            if (rewardState != 3) {
                mPresenter?.shareNews(this@NewDetailsActivity, channelId, 2)
            }
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtil.showShort(this@NewDetailsActivity, "分享失败")
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtil.showShort(this@NewDetailsActivity,
                    "分享取消")
        }
    }

    /**
     * 倒计时
     */
    private var countdownRunnable: Runnable? = object : Runnable{
        // Runs on the scheduler thread but posts each tick to the main thread through UIHandler,
        // so countdown and the progress bar change only there.
        override fun run() {
            UIHandler.get().post {
                countdown--
                LogUtil.e( "新闻奖励倒计时： $countdown")
                // Starting from 20, the twentieth tick reaches 0: it marks the reading done, tries
                // the reward and cancels its own task. Earlier ticks only redraw the progress bar.
                if (countdown <= 0) {
                    readyForReward = true
                    tryGrantReward()

                    countdownTask?.cancel(true)
                    countdownTask = null
                } else {
                    postCountdownProgress(countdown, 0)
                }
            }
        }
    }

    /**
     * 评论框的键盘输入监听
     */
    private val editorActionListener: TextView.OnEditorActionListener = object : TextView.OnEditorActionListener{
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // actionId 0 or 6 closes the keyboard and makes the box unfocusable until the
            // placeholder is tapped again. The method returns true for every action, so all editor
            // actions are consumed.
            if (actionId == 0 || actionId == 6) {
                ScreenUtils.closeKeybord(view, this@NewDetailsActivity)
                findViewById<EditText>(R.id.ed_details_comment).clearFocus()
                findViewById<EditText>(R.id.ed_details_comment).setFocusable(false)
                findViewById<EditText>(R.id.ed_details_comment).setFocusableInTouchMode(false)

                // Blank or whitespace-only text is not posted. The same trimmed text is what gets
                // sent.
                if (!TextUtils.isEmpty(view?.text.toString().trim { it <= ' ' })) {
                    mPresenter?.postComment(this@NewDetailsActivity, groupId,
                            view?.text.toString().trim { it <= ' ' }, authorId)
                }
            }
            return true
        }
    }


    /**
     * 点击键盘返回键收起键盘
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After the keyboard is hidden, the back key still goes to the default handling.
            ScreenUtils.hideKeyBoard(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 对输入框做一些监听事件处理
     */
    private fun initCommentInput() {
        // The comment box wraps text over any number of lines instead of scrolling sideways.
        findViewById<EditText>(R.id.ed_details_comment).setHorizontallyScrolling(false)
        findViewById<EditText>(R.id.ed_details_comment).setMaxLines(Integer.MAX_VALUE)

        findViewById<TextView>(R.id.edt_txt).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!checkLogin()) {
                    return
                }
                // After 300 ms, restores the focusability that editorActionListener removed, opens
                // the keyboard, hides the share tip and shows the editor frame.
                handler?.postDelayed(object : Runnable{
                    override fun run() {
                        findViewById<EditText>(R.id.ed_details_comment).requestFocus()
                        findViewById<EditText>(R.id.ed_details_comment).setFocusable(true)
                        findViewById<EditText>(R.id.ed_details_comment).setFocusableInTouchMode(true)
                        ScreenUtils.openKeybord(findViewById<EditText>(R.id.ed_details_comment), this@NewDetailsActivity)

                        val viewTopInfo = findViewById<LinearLayout>(R.id.ll_show)
                        viewTopInfo.setVisibility(View.GONE)
                        val viewInitText = findViewById<FrameLayout>(R.id.fl_details_comment)
                        viewInitText.setVisibility(View.VISIBLE)
                    }
                }, 300)

            }
        })

        findViewById<EditText>(R.id.ed_details_comment).setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Enter on key-down posts the trimmed text if it is not blank, and consumes the
                // event. Key-up and all other keys return false and pass through.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        val editText = v as EditText
                        val sInput = editText.text.toString().trim { it <= ' ' }
                        if (!TextUtils.isEmpty(sInput)) {
                            mPresenter?.postComment(this@NewDetailsActivity, groupId,
                                    editText.text.toString().trim { it <= ' ' }, authorId)
                        }
                        return true
                    }
                }
                return false
            }
        })

        findViewById<EditText>(R.id.ed_details_comment).setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // The editor frame fl_details_comment is visible exactly while the comment box has
                // focus.
                if (hasFocus) {
                    val viewTopInfo = findViewById<FrameLayout>(R.id.fl_details_comment)
                    viewTopInfo.setVisibility(View.VISIBLE)
                } else {
                    val viewTopInfo = findViewById<FrameLayout>(R.id.fl_details_comment)
                    viewTopInfo.setVisibility(View.GONE)
                }
            }
        })
    }

    /**
     * 创建 Presenter
     */
    override fun createPresenter(): NewsDetailPresenter {
        return NewsDetailPresenter(this)
    }

    override fun isActive(): Boolean {
        // The view callbacks below return early when this is false, so presenter answers that
        // arrive late change nothing.
        return this@NewDetailsActivity.actived()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun receiveEvent(event: EventBusEvent<*>?) {
        super.receiveEvent(event)
        // Event code 17 rereads userType from preferences; showRedPacketDialog checks userType.
        if (event?.code == 17) {
            userType = SPUtil.getInstance(this@NewDetailsActivity).getInt("userid_type", 0)
        }
    }

    /**
     * 显示评论
     */
    override fun showComments(comments: List<Comment>?) {
        if (!isActive()) {
            return
        }

        // Any comment answer closes the loading dialog opened in initView.
        loadingDialog?.dismissSafely()
        val list = ArrayList<Any>(comments)
        // Ads are inserted into a copy of the list, so the adapter receives comments mixed with ad
        // entries.
        AdConfigManager.insertPeriodicAds(list)
        // Page 0 replaces the comments and ends pull-to-refresh. Later pages are appended and end
        // load-more.
        if (pageNum == 0) {
            adapter?.setComments(list)
            xrefreshview.finishRefresh(true)
        } else {
            adapter?.addItems(list)
            xrefreshview.finishLoadmore(true)
            // A page with fewer comments than PagingConfig.pageSize turns load-more off. The count
            // checked is the number of comments before ads were inserted.
            if ((comments?.size ?: 0) < PagingConfig.pageSize) {
                xrefreshview.setLoadmoreFinished(true)
            }
        }
    }

    /**
     * @Detail 评论成功
     */
    override fun onShareSuccess() {
        // Called after a comment is posted. It clears the box, hides the editor frame and shows
        // the ll_ediText row again.
        if (!isActive()) {
            return
        }
        // 清空评论框
        findViewById<EditText>(R.id.ed_details_comment).setText("")
        findViewById<FrameLayout>(R.id.fl_details_comment).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_ediText).setVisibility(View.VISIBLE)

        // 发布评论结果
        ToastUtil.showShort(this@NewDetailsActivity, getString(R.string.comment_success))
    }

    /**
     * @Detail 点赞成功
     */
    override fun onLaudCancelled(position: Int) {
        if (!isActive()) {
            return
        }
        if (adapter == null || adapter?.getItems() == null) {
            return
        }
        // position is the adapter index sent with setLaud. A Comment at that index gets its count
        // raised by one and its status set to 1, and only that row is redrawn. Any other item type
        // is left unchanged.
        val obj = adapter?.getItems()!![position]
        if (obj is Comment) {
            obj.lcount = obj.lcount + 1
            obj.lstatus = 1
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * @Detail 取消点赞
     */
    override fun onLaudSucceeded(position: Int) {
        if (!isActive()) {
            return
        }
        if (adapter == null || adapter?.getItems() == null) {
            return
        }
        // Same lookup as onLaudCancelled, but the count is lowered by one and the status set to 0.
        val obj = adapter?.getItems()!![position]
        if (obj is Comment) {
            obj.lcount = obj.lcount - 1
            obj.lstatus = 0
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * @Detail 读新闻奖励结果
     */
    override fun showReadReward(newsCoin: Int, luckCoin: Int, shareCode: Int) {
        if (!isActive()) {
            return
        }

        // shareCode 1 turns the reward into the invite-to-share dialog, carrying the coin count.
        // Otherwise the coin dialog appears and then, 1500 ms later, the pack dialog; each is
        // skipped when its amount is 0.
        if (shareCode == 1) {
            showShareRewardDialog(newsCoin.toString(), 1, 0)
        } else {
            if (newsCoin != 0) {
                createRewardDialog(2, newsCoin)
            }
            if (luckCoin != 0) {
                UIHandler.get().postDelayed(object : Runnable {
                    override fun run() {
                        createRewardDialog(3, luckCoin)
                    }
                }, 1500L)
            }
        }
    }

    /**
     * @Detail 读新闻奖励错误
     */
    override fun showReadRewardError(msg: String?, errorCode: Int) {
        if (!isActive()) {
            return
        }

        // Only error code -40 reacts, by opening the red packet dialog. Any other error is ignored
        // here.
        if (errorCode == -40) {
            showRedPacketDialog()
        }
    }

    /**
     * 显示分享配置
     */
    override fun showShareConfig(channelId: Int, bean: ShareBean?) {
        if (!isActive()) {
            return
        }
        // A config answer that follows the invite dialog's share button moves rewardState from 1
        // to 2. onStop later turns 2 into 3.
        if (rewardState == 1) {
            rewardState = 2
        }
        shareContent(channelId, bean)
    }

    /**
     * 显示分享奖励
     */
    override fun showShareReward(newsCoin: Int, luckCoin: Int, whetherShare: Int) {
        if (!isActive()) {
            return
        }

        // whetherShare is passed straight through as the showRewardDialog type (1 for cash text, 2
        // for coin text). Packs follow 1500 ms later as type 3.
        if (newsCoin != 0) {
            showRewardDialog(whetherShare, this@NewDetailsActivity, newsCoin.toString())
        }
        if (luckCoin != 0) {
            UIHandler.get().postDelayed(object : Runnable {
                override fun run() {
                    showRewardDialog(3, this@NewDetailsActivity, luckCoin.toString())
                }
            }, 1500L)
        }
    }

    /**
     * 显示收藏结果
     */
    override fun showCollectResult(msgCode: Int) {
        if (!isActive()) {
            return
        }
        // Any code other than 0 counts as not collected. collectStatus is sent with the next
        // collect request.
        if (msgCode == 0) {
            findViewById<ImageView>(R.id.img_collect).setSelected(true)
            collectStatus = 1
            ToastUtil.showShort(this@NewDetailsActivity, "收藏成功")
        } else {
            ToastUtil.showShort(this@NewDetailsActivity, "已取消收藏")
            findViewById<ImageView>(R.id.img_collect).setSelected(false)
            collectStatus = 0
        }
    }

    /**
     * 显示分享奖励弹窗
     * @param type  类型 1：现金 2：头条币 3：幸运锦囊
     */
    private fun showRewardDialog(type: Int, activity: Activity, value: String?) {
        if (!isActive()) {
            return
        }

        // The dialog cannot be cancelled by the user and closes itself after 1500 ms. An empty
        // value skips the text for types 1 and 3; type 2 formats the value in every case.
        val dialog = Dialog(activity, R.style.customDialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        val parent = LayoutInflater.from(activity).inflate(R.layout.dialog_reward, null, false)
        dialog.setContentView(parent)

        if (type == 1) {
            val giftImg = parent.findViewById<ImageView>(R.id.image_share)
            giftImg?.setImageResource(R.drawable.details_money)

            if (!TextUtils.isEmpty(value)) {
                val leftText = parent.findViewById<TextView>(R.id.tv_glod)
                if (leftText != null) {
                    val left = String.format("奖励现金+%s元", value)
                    leftText.setText(left)
                }
            }
        } else if (type == 2) {
            val left = parent.findViewById<TextView>(R.id.tv_glod)
            if (left != null) {
                val leftText = String.format("奖励头条币+%s个", value)
                left.setText(leftText)
            }
        } else if (type == 3) {
            val giftImg = parent.findViewById<ImageView>(R.id.image_share)
            giftImg.setImageResource(R.drawable.icon_details_pack)

            if (!TextUtils.isEmpty(value)) {
                val leftText = parent.findViewById<TextView>(R.id.tv_glod)
                if (leftText != null) {
                    val left = String.format("幸运锦囊 +%s个", value)
                    leftText.setText(left)
                }
            }
        }
        dialog.show()
        UIHandler.get().postDelayed({ dialog.cancel() }, 1500L)
    }

    /**
     * 获取详情数据
     */
    override fun loadDataSuccess(data: NewsDetail?) {
        if (!isActive()) {
            return
        }
        // The first comment page is requested and the progress bar is reset as soon as the article
        // arrives. Countdown ticks start separately, from the adapter's onStartCountdown.
        requestDetail()
        startCountdown()

        newsDetail = data

        // The tip text fills format_detail_award_toast with the article's share and readed values.
        findViewById<TextView>(R.id.tv_toast_award).text = resources.getString(R.string.format_detail_award_toast,
                newsDetail?.jo?.share, newsDetail?.jo?.readed)

        // The list order is fixed: article, two ad items, related header, related articles with
        // inserted ads, one ad item, comment header. Comments reach the adapter separately,
        // through setComments and addItems.
        val items = ArrayList<Any>()
        items.add(newsDetail?.jo!!)
        items.add(AdItem(17))
        items.add(AdItem(6))
        items.add("相关推荐")
        items.addAll(AdConfigManager.insertRecommendAds(ArrayList(newsDetail!!.ja)))
        items.add(AdItem(15))
        items.add("最新评论")
        adapter?.setItems(items)
        // A null iscoll gives 0, and any non-zero value selects the collect icon.
        collectStatus = if (newsDetail?.iscoll != null) newsDetail?.iscoll ?: 0 else 0
        findViewById<ImageView>(R.id.img_collect).setSelected(collectStatus != 0)
    }

    override fun loadDataFail(msg: String?) {
        // The dialog is nulled after dismissal so that later calls find nothing to dismiss. The
        // base class then handles the message.
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.loadDataFail(msg)
    }

    /**
     * scrollPosition is only ever reset, in releaseFields.
     */
    private var scrollPosition = 0
    private var isAtTop = false
    private var groupId: String? = null
    private var otherId: String? = null
    private var authorId: String? = null
    private var badgeView: BadgeView? = null //头条数
    private var loadingDialog: LoadingDialog? = null
    private var pageNum: Int = 0

    private var collectStatus = 0//0未收藏 1已收藏

    private var layoutManager: LinearLayoutManager? = null
    private var shareDialog: ShareDialog? = null

    private var newsDetail: NewsDetail? = null

    /**
     * readyForReward is set when the countdown reaches 0, and scrolledToEnd by the scroll
     * listener. Neither is cleared again anywhere in this class.
     */
    private var readyForReward: Boolean = false
    private var scrolledToEnd: Boolean = false
    /**
     * Only userType 0 gets the red packet dialog.
     */
    private var userType = 0

    private var handler: Handler? = null
    private var adapter: DetailAdapter? = null
    private val shareHelper = ShareHelper()

    companion object {

        /**
         * 创建跳转意图
         */
        @JvmStatic
        fun newIntent(context: Activity, channelId: Int, groupid: String,
                      vararg Str: String): Intent {
            // The extras are groupid_flag and the vararg strings stored as the otherid_flag array,
            // both read back in initView.
            val intent = Intent()
            intent.setClass(context, NewDetailsActivity::class.java)
            intent.putExtra("groupid_flag", groupid)
            intent.putExtra("otherid_flag", Str)
            return intent
        }

    }

    /**
     * A one-thread scheduler for countdown ticks; releaseFields shuts it down.
     */
    private var scheduler: ScheduledExecutorService? = Executors.newScheduledThreadPool(1)
    private var countdownTask: Future<*>? = null
    private var interactionDialog: Dialog? = null
    private var interstitialAd: InterstitialAD? = null

    /**
     * Holds the coin text passed to the invite dialog. onResume shows it again in the success
     * dialog.
     */
    private var pendingUrl = ""
    /**
     * The dismiss listener of the type 2 success dialog sets this back to 0.
     */
    private var rewardState = 0 // 1：点击邀请分享 2：已发起分享 3：分享后离开页面
    private var downloader: ThinDownloadManager? = null
    /**
     * countdown counts ticks down from 20. countdownTotal keeps the starting value for the
     * progress formula, and stopCountdown returns both to 20.
     */
    private var countdown: Int = 20
    private var countdownTotal = countdown

    /**
     * 重置阅读进度
     */
    private fun startCountdown() {
        // Only resets the progress bar to 0, and only while no countdown task exists. Ticks are
        // scheduled in onStartCountdown, not here.
        if (countdownTask == null) {
            UIHandler.get().post(object : Runnable {
                override fun run() {
                    LogUtil.d("开始show：resetTimeCount==>")
                    findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValueWithNoAnimation(0f)
                }
            })
        }
    }

    /**
     * 停止倒计时
     */
    private fun stopCountdown() {
        // Cancels with interrupt and restores 20, so a pause discards the elapsed ticks, and a
        // later onStartCountdown counts the full 20 again.
        countdownTask?.cancel(true)
        countdownTask = null
        countdownTotal = 20
        countdown = countdownTotal
    }

    /**
     * action 1 draws the bar full. Any other action draws the countdown value, and only while the
     * reward is still pending.
     */
    private fun postCountdownProgress(seconds: Int, action: Int) {
        UIHandler.get().post(object : Runnable {
            override fun run() {
                val myProgressBar = findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)
                if (action == 1 && newsDetail != null) {
                    myProgressBar?.setValue(100f)
                } else if (newsDetail == null) {
                    //do nothing
                } else if (newsDetail!!.rewardStatus != 0) {
                    // With countdownTotal 20 the divisor is 20 / 90 ≈ 0.222. So 20 seconds left
                    // gives 10, 10 seconds gives 55, and 1 second gives 95.5, which the cap shows
                    // as 90 until the grant fills the bar to 100.
                    val progress = 100 - seconds / (countdownTotal / 90f)
                    myProgressBar?.setValue(if (progress > 90) 90f else progress)
                }
            }
        })
    }

    /**
     * 显示阅读红包弹窗
     */
    private fun showRedPacketDialog() {
        // Shown only while active and only for userType 0. The dialog is cancellable, and its
        // image_share button calls checkLogin before closing it.
        if (!isActive()) {
            return
        } else if (userType != 0) {
            return
        }

        val dialog = AppCompatDialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_read_red_packet)

        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val close = dialog.findViewById<ImageView>(R.id.image_share)
        close?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                checkLogin()
                dialog.cancel()
            }
        })
        dialog.show()
    }

    /**
     * @param text 头条币数量
     * @param type 1：邀请分享，2：分享成功
     * @param goldCount 幸运锦囊数量，为 0 时显示头条币
     */
    private fun showShareRewardDialog(text: String, type: Int, goldCount: Int) {
        if (!this@NewDetailsActivity.actived()) {
            return
        }

        // interactionDialog holds at most one dialog. Any earlier one is dismissed and its
        // listeners cleared before the replacement is built.
        if (interactionDialog != null) {
            interactionDialog?.dismissSafely()
            interactionDialog?.setOnDismissListener(null)
            interactionDialog?.setOnKeyListener(null)
            interactionDialog?.setOnCancelListener(null)
            interactionDialog?.setOnShowListener(null)
            interactionDialog = null
        }
        interactionDialog = Dialog(this, R.style.customDialog)

        val parent = LayoutInflater.from(this)
                .inflate(R.layout.dialog_share_interaction, null, false)
        interactionDialog?.setContentView(parent)
        // A non-zero goldCount shows pack text; otherwise text is shown as the coin count.
        // Example: text "15" with goldCount 0 shows the coin message with 15.
        if (goldCount != 0) {
            // 带上幸运锦囊
            parent.findViewById<TextView>(R.id.tv_interaction_text).text =
                    "恭喜，获得了" + goldCount + "个幸运锦囊"
            parent.findViewById<TextView>(R.id.tv_text_content).text =
                    "可用于幸运转盘抽奖\n熟人好友越多，偷到的幸运锦囊越多"
        } else {
            parent.findViewById<TextView>(R.id.tv_interaction_text).text =
                    "恭喜，获得了" + text +"个头条币"
            parent.findViewById<TextView>(R.id.tv_text_content).text =
                    "将存入余额用于提现\n熟人好友越多，偷到的头条币越多"
        }

        parent.findViewById<ImageView>(R.id.interaction_close)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        interactionDialog?.dismissSafely()
                    }
                })
        when (type) {
            // Type 2 is the share-success dialog: no close icon, and a button that only dismisses.
            // Its dismiss listener loads an interstitial and clears rewardState and pendingUrl, so
            // onResume does not show the dialog again.
            2 -> {
                parent.findViewById<ImageView>(R.id.interaction_close).visibility = View.GONE
                parent.findViewById<TextView>(R.id.tv_text_content).text =
                        if (goldCount != 0) "分享成功 获得幸运锦囊" else "分享成功 获得头条币"
                parent.findViewById<TextView>(R.id.tv_interaction_share).text = "好的"
                parent.findViewById<TextView>(R.id.tv_interaction_share).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        interactionDialog?.dismissSafely()
                    }
                })
                interactionDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
                    override fun onDismiss(dialog: DialogInterface?) {
                        // 展示插屏广告
                        loadInterstitialAd()
                        rewardState = 0
                        pendingUrl = ""
                    }
                })
            }
            1 -> {
                // Type 1 is the invite dialog. Whichever way it is dismissed, it resets the
                // progress bar.
                interactionDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
                    override fun onDismiss(dialog: DialogInterface?) {
                        // 重置进度条
                        findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.
                                setValueWithNoAnimation(0f)
                    }

                })

                parent.findViewById<TextView>(R.id.tv_text_content).text =
                        "好友越多，阅读的红包金额越大"
                // Touching outside does not close the invite dialog, and the key listener returns
                // true for back, which consumes the key.
                interactionDialog?.setCanceledOnTouchOutside(false)
                // 拦截返回键
                interactionDialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                    keyCode == KeyEvent.KEYCODE_BACK
                })
                parent.findViewById<TextView>(R.id.tv_interaction_share).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // rewardState and pendingUrl are set before the login check, so they stay
                        // set when login is refused. The share dialog opens with its top and
                        // bottom layouts hidden, and its clicks go to shareClickListener.
                        rewardState = 1
                        pendingUrl = text
                        if (!checkLogin()) {
                            return
                        }
                        this@NewDetailsActivity.shareDialog =
                                ShareDialog(this@NewDetailsActivity)
                        this@NewDetailsActivity.shareDialog!!.setOnShareClickListener(
                                this@NewDetailsActivity.shareClickListener)
                        this@NewDetailsActivity.shareDialog!!.show()
                        shareDialog?.getTopLayout()?.visibility = View.GONE
                        shareDialog?.getBottomLayout()?.let{
                            it.setVisibility(View.GONE)
                        }
                    }
                })
            }
        }

        interactionDialog?.show()
    }

    private fun loadInterstitialAd() {
        if (!isActive()) {
            return
        }
        // The ad object is created once with the AdConfig.Gdt ids and then reused. Each call sets
        // a new listener that shows the ad on receipt if the activity is still active; all other
        // ad events are ignored.
        if (interstitialAd == null) {
            interstitialAd = InterstitialAD(this, AdConfig.Gdt.appId, AdConfig.Gdt.posId)
        }
        interstitialAd?.setADListener(object : InterstitialADListener{
            override fun onADReceive() {
                if (isActive()) {
                    interstitialAd?.show()
                }
            }

            override fun onADExposure() {
            }

            override fun onADClicked() {
            }

            override fun onADClosed() {
            }

            override fun onNoAD(error: AdError?) {
            }

            override fun onADLeftApplication() {
            }

            override fun onADOpened() {
            }
        })
        interstitialAd?.loadAD()
    }

    override fun onProgressChanged(circularProgressBar: CircularMusicProgressBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(circularProgressBar: CircularMusicProgressBar?) {
        // Touching the progress bar opens ReadEarningsActivity for logged-in users.
        if (!checkLogin()) {
            return
        }
        startActivity(Intent(this, ReadEarningsActivity::class.java))
    }

    override fun onStopTrackingTouch(circularProgressBar: CircularMusicProgressBar?) {
    }

    override fun onResume() {
        super.onResume()
        startCountdown()
        // rewardState 3 means a reward share was started and the app was left afterwards. Coming
        // back shows the success dialog with the coin text saved in pendingUrl.
        if (rewardState == 3 && !TextUtils.isEmpty(pendingUrl)) {
            showShareRewardDialog(pendingUrl, 2, 0)
        }
    }

    override fun onPause() {
        // The countdown stops and the keyboard is hidden before the base call. The loading and
        // share dialogs are dismissed after it.
        stopCountdown()
        ScreenUtils.hideKeyBoard(this@NewDetailsActivity)
        super.onPause()
        loadingDialog?.dismissSafely()
        shareDialog?.dismissSafely()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen after a share has started (state 2) records state 3 for onResume and
        // for shareListener.
        if (rewardState == 2) {
            rewardState = 3
        }
    }

    /**
     * 释放分享内容
     */
    private fun releaseShare() {
        // Closes the loading, interaction and share dialogs. The share dialog also loses its click
        // listener and is released.
        loadingDialog?.dismissSafely()
        loadingDialog = null
        interactionDialog?.dismissSafely()
        interactionDialog = null

        shareDialog?.dismissSafely()
        shareDialog?.setOnShareClickListener(null)
        shareDialog?.release()
        shareDialog = null
    }

    /**
     * 释放适配器
     */
    private fun clearAdapter() {
        // The adapter is detached from the RecyclerView before its listeners, ads and items are
        // cleared, so no view binds to released data.
        mRecyclerView.setAdapter(null)
        adapter?.setItemListener(null)
        adapter?.setAdListener(null)
        adapter?.releaseAds()
        adapter?.release()
        adapter?.getItems()?.clear()
        adapter = null
    }

    /**
     * 释放全局变量
     */
    private fun releaseFields() {
        scrollPosition = 0
        shareClickListener = null
        shareListener = null
        interstitialAd?.destroy()
        interstitialAd = null
        countdownTask?.cancel(true)
        countdownTask = null

        // shutdownNow interrupts a tick that is running. With countdownRunnable nulled, no new
        // tick can be scheduled through this activity.
        scheduler?.shutdownNow()
        scheduler = null
        handler = null
        countdownRunnable = null

        groupId = null
        otherId = null
        authorId = null

        layoutManager = null
        newsDetail = null
    }

    public override fun onDestroy() {
        // Order of teardown: dialogs, adapter, fields, then the progress bar and badge views are
        // removed from their parents before the base onDestroy.
        releaseShare()
        clearAdapter()
        releaseFields()
        //防止出现多余物
        val group = findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.getParent() as ViewGroup?
        group?.removeView(findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news))
        // Once removed from its parent, the progress bar is looked up again by id before release.
        findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.release()
        val parent = badgeView?.getParent() as ViewGroup?
        parent?.removeView(badgeView)
        badgeView = null
        super.onDestroy()
    }
}
