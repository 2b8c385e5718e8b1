/*
 * Shows a web page in a WebView and counts down a stay time given by the launching intent. When
 * the number of timer ticks reaches that time, it asks the presenter for a gold reward for the
 * task id. Launcher.start packs url, pcId, timeCount, type and glod into intent extras, and
 * initView reads them back before it sets up the WebView and starts the timer. The presenter
 * answers through showGold or showError, which close the loading dialog and rewrite the hint text.
 * Back navigation walks the WebView history before finishing, and some URL schemes are handed to
 * other apps instead of being loaded.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan.duoduoweb

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.ToastUtil
import com.quadario.common.utils.UIHandler

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.util.ActivityWindowHelper
import toutiao.yiimuu.appone.util.CountDownTimerHelper
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog

class DuoduoZhuanGunaggaoWebActivity : TopNewActivity<DuoduoPresenter>(), DuoduoView {

    private var rewardType: Int = 1
    /**
     * Stay time in seconds, default 60. It sets the timer length (times 1000 ms) and is also the
     * tick count that triggers the reward check.
     */
    private var timeCount: Long = 60
    /**
     * Used only in the hint text; the amount shown after success comes from the presenter through
     * showGold.
     */
    private var goldReward: Int = 0
    /**
     * A value of 0 means no reward request is made even when the countdown completes.
     */
    private var pcId: Int = 0
    private var url: String = ""
    /**
     * Counts onTick calls; checkAndReward compares it with timeCount and resets it to 0 once
     * triggered.
     */
    private var tickCount: Int = 0
    private var loadingDialog: LoadingDialog? = null
    private var countDownTimer: CountDownTimerHelper? = null
    /**
     * Builds a new DuoduoPresenter through createPresenter on every call.
     */
    fun getPresenter(): DuoduoPresenter {
        return createPresenter()
    }

    override fun getlayoutXml(): Int {
        return R.layout.activity_duoduozhuanwebview
    }

    override fun initView(savedInstanceState: Bundle?) {

        getWindow().setFormat(PixelFormat.TRANSLUCENT)
        loadingDialog = LoadingDialog(this)
        ActivityWindowHelper.getInstance().configureWindow(this)
        var intent: Intent = getIntent()
        url = intent.getStringExtra("url")
        pcId = intent.getIntExtra("pcId", 0)
        // The extra is stored as an Int and widened to Long because it is multiplied into
        // milliseconds for the timer.
        timeCount = intent.getIntExtra("timeCount", 60).toLong()
        rewardType = intent.getIntExtra("type", 1)
        // The key "glod" must match the one written in Launcher.start, or the default 0 is read.
        goldReward = intent.getIntExtra("glod", 0)
        findViewById<RelativeLayout>(R.id.webview_title_bg).apply {
            findViewById<View>(R.id.webview_back_fan).visibility = View.VISIBLE
            findViewById<View>(R.id.webview_back_fan).setOnClickListener(clickListener)
            findViewById<View>(R.id.webview_textView2).visibility = View.VISIBLE
            findViewById<View>(R.id.webview_textView2).setOnClickListener(clickListener)
        }
        // With timeCount 30 and goldReward 10, the hint asks the user to stay 30 seconds to earn
        // 10 coins.
        findViewById<TextView>(R.id.text_hint).text = "在本页面内停留" + timeCount + "秒可得" + goldReward + "头条币哦~"
        setupWebView(url)

        // Runs for timeCount*1000 ms and ticks every 1000 ms, so 60 gives 60000 ms with one tick
        // per second.
        countDownTimer = object : CountDownTimerHelper(timeCount * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                super.onTick(millisUntilFinished)
                LogUtil.i("TAG12===>>${millisUntilFinished / 1000}__")
                // The reward is driven by this counter, not by onFinish, so it fires on the tick
                // whose count reaches timeCount.
                ++tickCount
                findViewById<TextView>(R.id.tv_time).text = "${millisUntilFinished / 1000}s"
                checkAndReward()
            }
        }
        countDownTimer!!.start()
    }

    private fun checkAndReward() {
        // Uses >= so the check still fires if the count passes the limit. Cancelling and resetting
        // first keeps later ticks from sending a second request.
        if (tickCount >= timeCount) {
            countDownTimer?.cancel()
            this.tickCount = 0
            // When pcId is 0, the timer stops but no dialog or request follows and the hint stays
            // unchanged.
            if (pcId != 0) {
                // This dialog stays up until showGold or showError cancels it.
                loadingDialog?.show()
                (mPresenter as DuoduoPresenter).loadGold(this, pcId.toLong(), rewardType)
            }
        }
    }

    /** View的点击事件添加监听 */
    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            var id = v.id
            clickActions(id)
        }
    }

    private fun clickActions(id: Int) {
        when (id) {
            // The back icon steps back through the page history and closes the screen only when
            // there is no history left.
            R.id.webview_back_fan -> {
                if (findViewById<WebView>(R.id.webView)!!.canGoBack()) {
                    findViewById<WebView>(R.id.webView)!!.goBack()
                } else {
                    finish()
                }

            }
            // The second title view always closes the screen, whatever the history.
            R.id.webview_textView2 -> {
                finish()
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key behaves like the back icon. Returning true keeps the default
        // handler from also finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<WebView>(R.id.webView).canGoBack()) {
                findViewById<WebView>(R.id.webView).goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setupWebView(url: String) {

        // Enables JavaScript, DOM storage and app cache. The cache, database and geolocation paths
        // point to private app directories created by getDir.
        findViewById<WebView>(R.id.webView).settings.apply {
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportZoom(true)
            builtInZoomControls = false
            useWideViewPort = true
            setSupportMultipleWindows(false)
            setAppCacheEnabled(true)
            domStorageEnabled = true
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            var dir = this@DuoduoZhuanGunaggaoWebActivity.getDir("appcache", MODE_PRIVATE)
            setAppCachePath(dir.getPath())
            dir = this@DuoduoZhuanGunaggaoWebActivity.getDir("databases", MODE_PRIVATE)
            setDatabasePath(dir.getPath())
            dir = this@DuoduoZhuanGunaggaoWebActivity.getDir("geolocation", MODE_PRIVATE)
            setGeolocationDatabasePath(dir.getPath())
            pluginState = WebSettings.PluginState.ON_DEMAND
        }

        //过期部分并添加cookie
        CookieSyncManager.createInstance(this)
        // If either cookie call throws, only the stack trace is printed and page loading
        // continues.
        try {
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<WebView>(R.id.webView), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        CookieSyncManager.getInstance().sync()
        findViewById<WebView>(R.id.webView).loadUrl(url)
        findViewById<WebView>(R.id.webView).apply {
            webChromeClient = object : WebChromeClient() {
                // Page titles go to setPageTitle, which shortens them for the title bar.
                override fun onReceivedTitle(view: WebView, title: String) {
                    setPageTitle(view, title)
                }
            }
        }

        findViewById<WebView>(R.id.webView).apply {
            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView, url: String) {
                    // Only logs the cookies for the finished url; it changes no state.
                    val cookieStr = CookieManager.getInstance().getCookie(url)
                    if (cookieStr != null) {
                        Log.i("cookie", cookieStr)
                    } else {
                        Log.i("cookie---", "null")
                    }
                    super.onPageFinished(view, url)
                }

                // Returning true stops the WebView from loading the url. False is returned when no
                // branch matches or when launching the other app fails, and then the WebView loads
                // the url itself.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    var flag: Boolean = false
                    // Uses contains, so the scheme is matched anywhere in the url, not just at the
                    // start.
                    if (url.contains("taobao://")) {
                        flag = launchExternalApp(url, "com.taobao.taobao")
                    } else if (url.contains("platformapi/startApp")
                        || url.contains("platformapi/startapp")
                        || (Build.VERSION.SDK_INT > 23
                                && (url.contains("platformapi") && url.contains("startApp")
                                || url.contains("startapp")))
                    ) {
                        // Because && binds tighter than ||, on SDK above 23 this also matches any
                        // url containing "startapp", or one containing both "platformapi" and
                        // "startApp".
                        flag = launchExternalApp(url, "com.eg.android.AlipayGphone")
                    } else if (url.startsWith("weixin://") || url.endsWith(".apk") || url.endsWith(".APK")) {
                        // For weixin urls and urls ending in .apk or .APK, an ACTION_VIEW intent
                        // is sent and this screen finishes. The flag is true even if startActivity
                        // throws, so the WebView never loads these urls.
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse(url)
                        try {
                            startActivity(intent)
                            finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        flag = true
                    }
                    return flag
                }
            }

            //滚动监听,默认不进行总体UI修改
            getViewTreeObserver().addOnScrollChangedListener(ScrollListener)
        }
    }


    private object ScrollListener : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
        }
    }

    /**
     * 启动外部APP
     * @param packstr 外部app的包名
     */
    private fun launchExternalApp(url: String, packstr: String): Boolean {
        //首先判断app是否已经安装
        var flag = false
        // The intent only tries the launch when SystemUtils reports the package as installed. It
        // names no package, so the system picks the handler from the url. It returns false when
        // the app is missing or startActivity throws.
        if (SystemUtils.isAppInstalled(this, packstr)) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
                // After a successful launch, the WebView leaves the page that produced the url.
                findViewById<WebView>(R.id.webView).goBack()   //跳转成功了，返回上一个页面
                flag = true
            } catch (e: Exception) {
                flag = false
            }

        } else {
            flag = false
        }

        return flag
    }

    /**
     * Titles longer than 6 characters keep their first 6 plus "...", so a 10-character title
     * becomes 9 characters. Empty and short titles are shown as they are.
     */
    private fun setPageTitle(view: WebView, title: String) {
        var title = title
        if (!TextUtils.isEmpty(title) && title.length > 6) {
            title = title.substring(0, 6) + "..."
        }
        findViewById<TextView>(R.id.web_title).text = title
    }

    companion object Launcher {
        /**
         * A null url becomes "" so initView always finds the "url" extra. The extra keys here must
         * match those read in initView.
         */
        fun start(act: Activity,url: String?,pcId:Int,timeCount:Int,type:Int,glod:Int) {
            var url = url

            if (url == null) {
                url = ""
            }
            LogUtil.d("webview.load: $url")
            val intent = Intent(act, DuoduoZhuanGunaggaoWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("pcId", pcId)
            intent.putExtra("timeCount", timeCount)
            intent.putExtra("type", type)
            intent.putExtra("glod", glod)
            act.startActivity(intent)
        }
    }



    /**
     * The dialog cannot be dismissed by back or an outside tap. It closes itself after 1500 ms,
     * but only if isActive still reports the activity as alive.
     */
    private fun showRewardDialog(shengyurenshu: Int, glod: Int): Dialog {
        val dialog = Dialog(this, R.style.customDialog)
        dialog.setCancelable(false)                                   //按back和外部区域dialog不消失
        dialog.setCanceledOnTouchOutside(false)                       //按dialog外侧区域不消失
        val itemView = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null, false)
        dialog.setContentView(itemView)

        // With glod 5, the text becomes "阅读奖励+5头条币".
        val strDes = String.format("阅读奖励+%d头条币", glod)                //奖励+头条币

        itemView.findViewById<TextView>(R.id.tv_des).text = strDes
        dialog.show()
        UIHandler.get().postDelayed(Runnable  {
            if (isActive()) {
                dialog.cancel()
            }

        }, 1500)
        return dialog
    }



    /**
     * Used by showRewardDialog's delayed cancel to avoid touching a dialog after the activity has
     * gone.
     */
    override fun isActive(): Boolean {
        return this.actived()
    }

    override fun createPresenter(): DuoduoPresenter {
        return DuoduoPresenter(this)
    }

    /**
     * A glod of 0 counts as failure: the retry hint and a toast are shown. Any other value shows
     * the completion hint and the reward dialog. The countdown label is cleared in both cases.
     */
    override fun showGold(glod: Int) {
        loadingDialog?.cancel()
        val textHint = findViewById<TextView>(R.id.text_hint)
        val tv_time = findViewById<TextView>(R.id.tv_time)
        tv_time.text = ""
        if (glod != 0) {
            textHint.text = "该任务已完成，请返回再去看看别的任务吧！"
            showRewardDialog(2, glod)
        } else {
            textHint.text = "网络出了点问题，请返回重试哦"
            ToastUtil.showShort(this, "失败！请返回多多赚")
        }
    }

    /**
     * Shows the error string as a toast and replaces the hint with the retry message, just like a
     * zero-gold result.
     */
    override fun showError(errorStr: String, taskId: Int) {
        loadingDialog?.cancel()
        ToastUtil.showShort(this, errorStr)
        val textHint = findViewById<TextView>(R.id.text_hint)
        val tv_time = findViewById<TextView>(R.id.tv_time)
        tv_time.text = ""
        textHint.text = "网络出了点问题，请返回重试哦"
    }

    /**
     * The WebView is emptied, paused and destroyed, and the timer is cancelled so no tick can
     * update views or request a reward after destruction.
     */
    override fun onDestroy() {
        findViewById<WebView>(R.id.webView).removeAllViews()
        findViewById<WebView>(R.id.webView).onPause()
        findViewById<WebView>(R.id.webView).destroy()
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun loadDataSuccess(dataList: Any?) {
        TODO("not implemented")
    }
}
