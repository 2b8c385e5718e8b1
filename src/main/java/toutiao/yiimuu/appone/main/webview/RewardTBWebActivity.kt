/*
 * Shows a reward-task web page and pays a reward only after a countdown has finished and the
 * reader has scrolled to the bottom of the page. For content ads, finishing the countdown is
 * enough. Launch extras, read in readIntentExtras, decide whether the countdown runs, whether the
 * rule panel appears, and which presenter request reports the reward. CountTimeService broadcasts
 * are caught by countTimeReceiver, which moves the circular progress bar. Both its onFinish and
 * the scroll listener call reportReward, and the request goes out once both conditions hold.
 * Presenter callbacks and event-bus code 34 open a reward dialog that closes itself after 1500 ms.
 */
package toutiao.yiimuu.appone.main.webview

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.app.Dialog
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.ThreePkg.event.EventMassage
import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.ToastUtil
import com.quadario.common.utils.UIHandler

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.util.ActivityWindowHelper
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.main.home.details.readEarnings.ReadEarningsActivity
import toutiao.yiimuu.appone.service.CountTimeReceiver
import toutiao.yiimuu.appone.service.CountTimeService
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar

//奖励任务的webview
class RewardTBWebActivity : TopNewActivity<RewardPresenter>(), RewardView {

    private var title: String? = null
    private var adId: String? = null
    private var pcId = 0L
    private var contentAd = false
    /**
     * Stays 0 until the page is scrolled to its bottom, then becomes 1; content ads set it to 1 at
     * launch, so for them only the countdown gates the reward.
     */
    private var rewardState = 0
    /**
     * Comes from the launch intent; when true, this activity neither starts nor stops
     * CountTimeService, and reportReward sends no request.
     */
    private var timerStarted = false
    /**
     * Lets releaseTimer, called from both onFinish and onDestroy, unregister the receiver at most
     * once.
     */
    private var receiverUnregistered = false//BroadcastReceiver
    /**
     * Set only by onFinish and cleared by onTick and by reportReward, so one finished countdown
     * can produce at most one report.
     */
    private var rewardCompleted = false//倒计时完成
    private var progress = 0f  //进度
    private var shownReward = false
    private var shownRewardRule = false
    private var countTimeIntent: Intent? = null
    private var url = ""  //Webview 路劲
    /**
     * Countdown length handed to CountTimeService under "params:total:time"; nothing in this class
     * changes it.
     */
    private var totalTime = 30000L


    //倒计时   刷新UI
    private val countTimeReceiver = CountTimeReceiver(object : CountTimeReceiver.CountTimeListener {
        override fun onTick(finishSecond: Long, totalSecond: Long) {
            // While counting, the bar is capped at 95: elapsed / (total / 95). For example, with
            // total 30 and finishSecond 15 the value is 15 / (30 / 95) = 47.5.
            val progress2 = (totalSecond - finishSecond) / (totalSecond / (100 - 5f))
            findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValue(progress2)
            // Each tick clears the flag, so a countdown that is still running can never count as
            // finished.
            rewardCompleted = false
        }

        override fun onFinish() {
            LogUtil.e("onFinish")
            // The bar stops at 95 on finish; reportReward fills it to 100 only when the reward is
            // actually reported.
            findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValue(100 - 5f)
            rewardCompleted = true
            // If the page has not reached its bottom yet, this returns early and rewardCompleted
            // stays true, so a later scroll event sends the report.
            reportReward()
            releaseTimer()
        }


    })

    /**
     * countTimeReceiver is registered for this action alone.
     */
    private val countTimeFilter = IntentFilter("ym.action.count.time")

    override fun initView(savedInstanceState: Bundle?) {
        window.setFormat(PixelFormat.TRANSLUCENT)
        findViewById<ImageView>(R.id.textView2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.textView2).setOnClickListener {
            //返回
            finish()
        }
        //点击赚多少钱
        findViewById<FrameLayout>(R.id.details_earnings_click).setOnClickListener {
            // The earnings page opens only when the base class's checkLogin returns true.
            if (checkLogin()) {
                startActivity(Intent(it.context, ReadEarningsActivity::class.java))
            }
        }
        ActivityWindowHelper.getInstance().configureWindow(this)
        readIntentExtras()

    }

    override fun getlayoutXml(): Int = R.layout.activity_mywebview

    /**
     * Builds a fresh RewardPresenter on every call rather than returning mPresenter.
     */
    fun getPresenter(): BasePresenter<*, *> = createPresenter()

    override fun onBackPressed() {
        // Back first walks the web history; the activity closes only when there is no page to go
        // back to.
        if (findViewById<WebView>(R.id.webView) != null && findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView)?.goBack()
            return
        }
        super.onBackPressed()
    }

    //接收 intent数据
    private fun readIntentExtras() {
        title = intent.getStringExtra("title")
        adId = intent.getStringExtra("adId")
        contentAd = intent.getBooleanExtra("isContentAd", false)
        pcId = intent.getLongExtra("pcId", 0)
        url = intent.getStringExtra("url")
        shownReward = intent.getBooleanExtra("shownReward", false)
        shownRewardRule = intent.getBooleanExtra("shownRewardRule", false)
        timerStarted = intent.getBooleanExtra("timerStarted", false)
        // Restores the bar position passed in by the launcher, without animation.
        progress = intent.getFloatExtra("progress", 0f)
        findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValueWithNoAnimation(progress)
        // A content ad counts as already scrolled, so its reward waits on the countdown alone.
        if (contentAd) {
            rewardState = 1
        }
        // The rule panel is set up only for items with a pcId; its text differs between content
        // ads and other items.
        if (pcId != 0L) {
            val ruleStr = resources.getString(if (contentAd) R.string.complete_content_ad_rule else R.string.complete_super_click_rule)
            findViewById<TextView>(R.id.rule_text).text = Html.fromHtml(ruleStr)
            findViewById<ConstraintLayout>(R.id.complete_rule).visibility = if (shownRewardRule) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.know_text).setOnClickListener {
                findViewById<ConstraintLayout>(R.id.complete_rule)?.visibility = View.GONE
                // Dismissing the rule also posts event code 33 on the event bus.
                EventMassage.sendEvent(EventBusEvent<Any>(33))
            }
        }
        setupWebView(url)
        findViewById<FrameLayout>(R.id.details_earnings_click)?.visibility = if (shownReward) View.VISIBLE else View.GONE
        // Without shownReward no countdown runs, and because only onFinish sets rewardCompleted,
        // reportReward can never send a request.
        if (shownReward) {
            startTimer()
        }

    }

    //注册倒计时
    private fun startTimer() {
        // The receiver is registered every time, but the service starts only when timerStarted is
        // false; otherwise the bar depends on broadcasts from a service this activity did not
        // start.
        registerReceiver(countTimeReceiver, countTimeFilter)  //注册倒计时
        receiverUnregistered = false
        if (!timerStarted) {
            countTimeIntent = Intent(this, CountTimeService::class.java) //启动倒计时
            countTimeIntent!!.putExtra("params:total:time", totalTime)
            startService(countTimeIntent)
        }
    }

    //释放资源
    private fun releaseTimer() {
        // The receiver is registered only when shownReward is true, and Android throws when
        // unregistering a receiver that was never registered, hence both checks.
        if (!receiverUnregistered && shownReward) {
            receiverUnregistered = true
            unregisterReceiver(countTimeReceiver)
        }
        // Stops only a service this activity started itself.
        if (!timerStarted && countTimeIntent != null) {
            stopService(countTimeIntent)
        }
    }


    //设置 web 相关
    private fun setupWebView(url: String) {
        val webView = findViewById<WebView>(R.id.webView)
        val webSettings: WebSettings = webView.settings
        // JavaScript, DOM storage, app cache and geolocation are enabled, and their storage paths
        // come from app-private directories via getDir with mode 0.
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(false)
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSettings.setAppCachePath(getDir("appcache", 0).path)
        webSettings.databasePath = getDir("databases", 0).path
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).path)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().setAcceptCookie(true)
        // setAcceptThirdPartyCookies can throw; the failure is only printed and page setup
        // continues.
        try {
            CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<WebView>(R.id.webView), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CookieSyncManager.getInstance().sync()
        findViewById<WebView>(R.id.webView).loadUrl(url)
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, t: String?) {
                view.let { updateTitle(view, t) }
            }
        }

        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                // A null link returns false, so the web view handles it itself.
                val link = s ?: return false
                var lightblue = false
                when {
                    // If Taobao is missing or fails to launch, openExternalApp returns false and
                    // the web view tries the link.
                    link.contains("taobao://") -> {
                        lightblue = openExternalApp(link, "com.taobao.taobao")
                    }
                    (link.contains("platformapi/startApp") || link.contains("platformapi/startapp")) || (Build.VERSION.SDK_INT > 23 &&
                            ((link.contains("platformapi") && link.contains("startApp")) || link.contains("startapp")))//支付宝
                    -> {
                        // On API 24 and above the Alipay match is looser: "platformapi" together
                        // with "startApp", or any "startapp".
                        lightblue = openExternalApp(link, "com.eg.android.AlipayGphone")
                    }
                    (link.contains("weixin://") || link.endsWith(".apk") || link.endsWith(".APK")) -> {//微信//下载apk
                        // WeChat links and APK downloads go to any app that handles ACTION_VIEW,
                        // and this activity closes whether or not one was found.
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(link)
                        if (view != null) {
                            if (intent.resolveActivity(view.context.packageManager) != null) {
                                view.context.startActivity(intent)
                            }
                        }
                        finish()
                        lightblue = true
                    }
                }
                // True tells the web view not to load the link.
                return lightblue
            }
        }

        findViewById<WebView>(R.id.webView).viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // Scaled content height is compared with the view height plus the scroll offset.
                // For example, 2000 × 1.5 = 3000 against 1920 + 1075 = 2995 differs by 5, which is
                // under 10, so it counts as the bottom.
                val contentHeight = findViewById<WebView>(R.id.webView).contentHeight.toFloat()
                val scale = findViewById<WebView>(R.id.webView).scale * contentHeight
                val height = (findViewById<WebView>(R.id.webView).height + findViewById<WebView>(R.id.webView).webScrollY).toFloat()
                // Once the state is 1, every scroll calls reportReward again, so a countdown that
                // finishes later still gets reported.
                if ((rewardState == 0 && (Math.abs(scale - height) < 10)) || rewardState == 1) {
                    //滑到底部或已标记时 标记为1并上报
                    rewardState = 1
                    reportReward()
                }
            }
        })


    }

    //设置WebView标题
    fun updateTitle(view: WebView?, title: String?) {
        //设置文章标题
        var titl: String? = ""
        // Titles longer than 6 characters become the first 6 plus "...", so "ABCDEFGH" shows as
        // "ABCDEF..."; a null or empty title clears the text.
        if (!TextUtils.isEmpty(title)) {
            titl = if (title!!.length > 6) {
                title.substring(0, 6) + "..."
            } else {
                title
            }
        }
        val mTitle = window.decorView.findViewById<TextView>(R.id.title)
        mTitle.text = titl
    }

    //上报奖励
    private fun reportReward() {
        // Both the scroll listener and onFinish call this; whichever event comes second gets past
        // this check.
        if (rewardState != 1 || !rewardCompleted) {
            return
        }
        // The bar goes to 100 and the flag is cleared before the request, so repeated scroll
        // events cannot send it twice.
        findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValue(100f)
        rewardCompleted = false
        if (!timerStarted) {
            when {
                // adId takes precedence, then a content ad with a pcId, then any other pcId as a
                // super-click reward; with none of these, nothing is sent.
                !TextUtils.isEmpty(adId) -> {
                    (mPresenter as RewardPresenter).requestAdReward(this, adId, "ad")
                }
                pcId != 0L && contentAd -> {
                    (mPresenter as RewardPresenter).requestContentAdReward(this, pcId)
                }
                pcId != 0L -> {
                    (mPresenter as RewardPresenter).requestSuperClickReward(this, pcId, 2)
                }
            }
        }
    }

    //打开外部APP
    private fun openExternalApp(url: String, pkg: String): Boolean {
        var handle = false
        // Nothing is launched when the package is not installed, and false is returned.
        val isInstalled = SystemUtils.isAppInstalled(this@RewardTBWebActivity, pkg)
        if (isInstalled) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
                // Once the app has opened, the web view steps back so the redirecting page is not
                // left on screen.
                findViewById<WebView>(R.id.webView).goBack()
                handle = true
            } catch (e: Exception) { // 防止Intent.URI不合法
            }

        }
        return handle
    }

    //返回按钮
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key goes through onBackPressed, so it also walks the web history
        // first.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    //销毁
    override fun onDestroy() {
        // The bar reset is posted to the UI handler, so it runs after onDestroy has returned.
        UIHandler.get().post { findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValueWithNoAnimation(0f);findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.release() }
        // Child views are removed before the web view is destroyed.
        findViewById<WebView>(R.id.webView)?.let {
            it.removeAllViews()
        }
        findViewById<WebView>(R.id.webView)?.let {
            it.destroy()
        }
        // Releases the timer here too, so the receiver and service are not left behind when the
        // countdown never finished.
        releaseTimer()
        super.onDestroy()
    }

    override fun createPresenter(): RewardPresenter {
        return RewardPresenter(this)
    }

    override fun isActive(): Boolean {
        return this.actived()
    }

    override fun loadDataSuccess(data: Any?) {
    }

    override fun onRewardGranted(reward: Int, mTaskId: Int, rewardType: Int) {
        // A zero reward shows no dialog.
        if (reward != 0) {
            showRewardDialog(2, reward)
        }
    }

    override fun showMessage(msg: String?, type: Int) {
        ToastUtil.showShort(this, msg)
    }

    override fun onCoinsEarned(reward: Int, pcId: Long) {
        if (reward != 0) {
            showRewardDialog(2, reward)
            // Event 25 carries the pcId of the rewarded item.
            EventMassage.sendEvent(EventBusEvent(25, pcId))
        }
    }

    override fun onPackEarned(reward: Int, pcId: Long) {
        if (reward != 0) {
            showRewardDialog(2, reward)
            // Event 32 carries the pcId, like event 25 in onCoinsEarned.
            EventMassage.sendEvent(EventBusEvent(32, pcId))
        }
    }

    /**
     * Type 2 shows the reading-reward text and, on dismiss, resets the bar and hides the earnings
     * button and rule panel. Type 3 swaps in the pack icon and count. Any other type shows the
     * layout unchanged.
     */
    private fun showRewardDialog(mType: Int, reward: Int): Dialog {
        val dialog = Dialog(this, R.style.customDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null, false)
        dialog.setContentView(v)
        if (mType == 2) {
            v.findViewById<TextView>(R.id.tv_glod).text = String.format("阅读奖励+%d头条币", reward)
            //隐藏
            dialog.setOnDismissListener {
                findViewById<CircularMusicProgressBar>(R.id.myProgressBar_news)?.setValueWithNoAnimation(0f)
                findViewById<FrameLayout>(R.id.details_earnings_click)?.visibility = View.GONE
                if (findViewById<ConstraintLayout>(R.id.complete_rule)?.visibility == View.VISIBLE) {
                    findViewById<ConstraintLayout>(R.id.complete_rule)?.visibility = View.GONE
                }
            }
        } else if (mType == 3) {
            v.findViewById<ImageView>(R.id.tv_lucky).setImageResource(R.drawable.icon_details_pack)
            v.findViewById<TextView>(R.id.tv_glod).text = String.format("幸运锦囊 +%d个", reward)
        }
        dialog.show()
        // Closes the dialog after 1500 ms if the activity is still active; cancel also runs the
        // dismiss listener set for type 2.
        UIHandler.get().postDelayed({
            if (isActive)
                dialog.cancel()
        }, 1500)
        return dialog
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun receiveEvent(event: EventBusEvent<*>?) {
        super.receiveEvent(event)
        when (event?.code) {
            34 -> {
                // Code 34 carries a map with "type" and "reward"; a missing key defaults to 0, and
                // type 0 shows the dialog layout unchanged.
                val map = event.data as HashMap<String, Int>
                val payoutType = map["type"] ?: 0
                val amount = map["reward"] ?: 0
                showRewardDialog(payoutType, amount)
            }
            else -> {

            }
        }
    }

    companion object {

        /**
         * Puts every extra readIntentExtras reads except "title" and "adId", so rewards for
         * activities opened this way are chosen by pcId and isContentAd alone.
         */
        fun start(context: Context, url: String?, pcId: Long, isContentAd: Boolean, shownReward: Boolean, shownRewardRule: Boolean, timerStarted: Boolean, progress: Float) {
            context.startActivity(Intent(context, RewardTBWebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("isContentAd", isContentAd)
                putExtra("pcId", pcId)
                putExtra("shownReward", shownReward)
                putExtra("shownRewardRule", shownRewardRule)
                putExtra("timerStarted", timerStarted)
                putExtra("progress", progress)
            })
        }
    }


}
