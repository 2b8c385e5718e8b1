/*
 * Hosts a web page for a reading task and counts one article as read once the page has scrolled at
 * least twice and the countdown has ticked at least timeLimit times. The launcher passes the url,
 * pcId, trule (the target count), type and glod as intent extras. Today's progress is restored
 * from SPUtil in initView and saved in onDestroy. Ordinary navigations inside the WebView restart
 * the timer. Scroll events and the timer's end both call checkTaskComplete, which asks the
 * presenter for the reward when readCount equals trule; showGold or showError then closes the
 * loading dialog and rewrites the status text.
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
import android.widget.ImageView
import android.widget.TextView

import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.SPUtil
import com.quadario.common.utils.ToastUtil
import com.quadario.common.utils.UIHandler

import java.text.SimpleDateFormat
import java.util.Date

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.util.CountDownTimerHelper
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog

class DuoduoZhuanRewenWebActivity : TopNewActivity<DuoduoPresenter>(), DuoduoView {

    /**
     * Counts timer ticks. startTimer does not reset it, so ticks carry over from earlier pages; it
     * goes back to 0 only when an article is counted or the task finishes.
     */
    private var readTime = 0
    private var url = ""
    private var type = 2
    private var pcId = 0
    private var glod = 0
    private var trule = 0 // 总任务量
    private var timer: CountDownTimerHelper? = null
    /**
     * Articles counted so far. initView restores it only when the stored date is today.
     */
    private var readCount = 0
    /**
     * Scroll events since the last startTimer, which resets it to 0.
     */
    private var scrollCount = 0
    private var timeLimit: Long = 10
    /**
     * Set once the reward has been requested. It blocks further counting and any second loadGold
     * call.
     */
    private var finished = false
    /**
     * webview_textView2 steps back through the web history and closes the screen when there is
     * none; webview_back_fan always closes the screen.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.webview_textView2 -> if (findViewById<WebView>(R.id.webView).canGoBack()) {
                findViewById<WebView>(R.id.webView).goBack()
            } else {
                finish()
            }
            R.id.webview_back_fan -> finish()
            else -> {
            }
        }
    }
    fun getPresenter(): DuoduoPresenter = createPresenter()

    override fun getlayoutXml(): Int = R.layout.activity_duoduozhuanwebview

    override fun initView(savedInstanceState: Bundle?) {
        window.setFormat(PixelFormat.TRANSLUCENT)
         // Created here, before any scroll or timer callback can call show() on it in
         // checkTaskComplete.
         rewardDialog= LoadingDialog(this)
        val intent = intent
        // start() always puts a url extra, using "" when it is given null.
        url = intent.getStringExtra("url")
        pcId = intent.getIntExtra("pcId", 0)
        trule = intent.getIntExtra("trule", 0)
        type = intent.getIntExtra("type", 1)
        glod = intent.getIntExtra("glod", 1)
        // Progress is stored per pcId: the key "<pcId>PCID" holds a date string and the key
        // "<pcId>" holds the count. The count is read only when that date equals today's formatted
        // date, so progress saved on another day starts again from 0.
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        val date = Date(System.currentTimeMillis())
        val strTime = sdf.format(date)
        if (("" + strTime).equals(SPUtil.getInstance(this).getString(pcId.toString() + "PCID", ""))) {
            readCount = SPUtil.getInstance(this).getInt(pcId.toString(), 0)
        }
        findViewById<ImageView>(R.id.webview_textView2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.webview_textView2).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.webview_back_fan).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.webview_back_fan).setOnClickListener(clickListener)

        // Example: with trule 5 and a restored readCount of 2, the text reads 已看完2篇,还剩3篇.
        if (readCount > 0) {
            findViewById<TextView>(R.id.rule_kanrewen).text = "已看完" + readCount + "篇,还剩" + (trule - readCount) + "篇，加油哦"
        } else {
            findViewById<TextView>(R.id.rule_kanrewen).text = "看完" + trule + "篇可得" + glod + "头条币"
        }
        findViewById<TextView>(R.id.count_time).visibility=View.GONE
        loadWebPage(url)
    }

    /**
     * Restarts the countdown for the current page. It runs (10 + 2) * 1000 = 12000 ms in 1000 ms
     * steps, and onFinish runs the completion check.
     */
    private fun startTimer() {
        timeLimit = 10
        scrollCount = 0
        // Cancels any earlier countdown so that only one timer adds to readTime.
        if (timer != null) timer!!.cancel()
        timer = object : CountDownTimerHelper((timeLimit + 2) * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                super.onTick(millisUntilFinished)
                LogUtil.i("TAG12===>>" + millisUntilFinished / 1000 + "__")
                readTime++
                if (readTime < timeLimit) {
                    val shock = readTime / (timeLimit / 95f).toFloat()
                }
            }

            override fun onFinish() {
                super.onFinish()
                checkTaskComplete()
            }
        }
        timer!!.start()
    }

    /**
     * Called on every scroll change and when the timer ends. Example: scrollCount 3 and readTime
     * 11 count one article and set readTime to 0. scrollCount stays at 3, so the next article
     * needs only 10 more ticks, unless a navigation resets the count.
     */
    private fun checkTaskComplete() {
        //滑动过且阅读时长已够，计为看完一篇
        if (scrollCount >= 2 && readTime >= timeLimit && !finished) {

            readTime = 0
            readCount++
            findViewById<TextView>(R.id.rule_kanrewen).text = "已看完" + readCount + "篇,还剩" + (trule - readCount) + "篇，加油哦"
        }
        // Uses equality, so with a trule of 0 the first check already matches and marks the task
        // finished.
        if (readCount == trule && !finished) {
            //任务完成时调用接口领取奖励
            timer?.cancel()
            readTime = 0
            finished = true//防止接口多次调用
            findViewById<TextView>(R.id.rule_kanrewen).text = "该任务已完成，等待领取奖励！"
            // When pcId is 0 (the default for a missing extra), the task is marked finished but no
            // reward is requested and the dialog is not shown.
            if (pcId != 0 ) {
                rewardDialog?.show()
                (mPresenter as DuoduoPresenter).loadGold(this, pcId.toLong(), type)
            }
        }
    }

    private fun loadWebPage(url: String) {
        val webView=findViewById<WebView>(R.id.webView)
        val webSettings = webView.getSettings()
        webSettings.setAllowFileAccess(true)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(false)
        webSettings.setUseWideViewPort(true)
        webSettings.setSupportMultipleWindows(false)
        webSettings.setAppCacheEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        // getDir returns private app directories for the WebView's cache, database and geolocation
        // data.
        val appCachePath: String = getDir("appcache", MODE_PRIVATE).path
        webSettings.setAppCachePath(appCachePath)
        val databasePath: String = getDir("databases", MODE_PRIVATE).path
        webSettings.setDatabasePath(databasePath)
        val geolocationDatabasePath: String = getDir("geolocation", MODE_PRIVATE)
            .path
        webSettings.setGeolocationDatabasePath(geolocationDatabasePath)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)

        // createInstance has to run before the CookieSyncManager.getInstance() call below, which
        // fails without it.
        CookieSyncManager.createInstance(this)
        try {
            CookieManager.getInstance().setAcceptCookie(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        CookieSyncManager.getInstance().sync()
        findViewById<WebView>(R.id.webView).loadUrl(url)
        findViewById<WebView>(R.id.webView).setWebChromeClient(object : WebChromeClient() {
            // Every received page title is shortened by updateTitle and shown in web_title.
            override fun onReceivedTitle(view: WebView, title: String) {
                updateTitle(view, title)
            }
        })

        findViewById<WebView>(R.id.webView).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                val cookieManager = CookieManager.getInstance()
                val CookieStr = cookieManager.getCookie(url)
                if (CookieStr != null) {
                    Log.i("cookie", CookieStr)
                } else {
                    Log.i("cookie---", "null")
                }
                super.onPageFinished(view, url)
            }

            // Returning true stops the WebView from loading the url itself. If the Taobao or
            // Alipay app is missing, or launching it fails, openExternalApp returns false: the
            // WebView then loads the url, and the timer is not restarted.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (url.contains("taobao://")) {
                    openExternalApp(url, "com.taobao.taobao")
                } else if (url.contains("platformapi/startApp") || url.contains("platformapi/startapp") ||
                    (Build.VERSION.SDK_INT > 23 && ((url.contains("platformapi") && url.contains("startApp")) || url.contains("startapp")))
                ) {
                    openExternalApp(url, "com.eg.android.AlipayGphone")
                } else if (url.startsWith("weixin://") || url.endsWith(".apk") || url.endsWith(".APK")) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(url)
                    try {
                        startActivity(intent)
                        // Closes this screen only when startActivity succeeds. On failure the
                        // exception is printed, true is still returned, and the page stays as it
                        // was.
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    true
                } else {
                    // Each ordinary navigation clears scrollCount, so scrolls made on the previous
                    // page do not count toward the new one. readTime keeps its value.
                    startTimer()
                    false
                }
            }

        })
        // Fires on any scroll change in the view tree, not only the WebView's own. Each event adds
        // one to scrollCount and runs the completion check.
        findViewById<WebView>(R.id.webView).getViewTreeObserver()
            .addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    scrollCount++
                    checkTaskComplete()
                }
            })
    }

    /**
     * Titles longer than six characters keep their first six plus "...". For example, a
     * ten-character title becomes six characters followed by "...". Empty or null titles are shown
     * as they are.
     */
    private fun updateTitle(view: WebView, title: String?) {
        var title = title
        if (!TextUtils.isEmpty(title)) {
            if (title!!.length > 6) {
                title = title.substring(0, 6) + "..."
            }
        }
        findViewById<TextView>(R.id.web_title).text = title
    }

    /**
     * Opens the url in the named app only when SystemUtils reports that package installed. After a
     * successful launch it steps the WebView back one page and returns true.
     */
    private fun openExternalApp(url: String, packageName: String): Boolean {
        return if (SystemUtils.isAppInstalled(this, packageName)) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
                findViewById<WebView>(R.id.webView).goBack()
                true
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }
    }

    override fun createPresenter(): DuoduoPresenter {
        return DuoduoPresenter(this)
    }

    /**
     * Passes the task parameters to the new screen as intent extras, and a null url becomes "".
     */
    companion object ActivityLauncher {
        fun start(activity: Activity, url: String?, pcId: Int, trule: Int, type: Int, glod: Int) {
            val webUrl = url ?: ""
            LogUtil.d("webview.load: $webUrl")
            val intent = Intent(activity, DuoduoZhuanRewenWebActivity::class.java)
            intent.putExtra("url", webUrl)
            intent.putExtra("pcId", pcId)
            intent.putExtra("trule", trule)
            intent.putExtra("type", type)
            intent.putExtra("glod", glod)
            activity.startActivity(intent)
        }
    }
override fun loadDataSuccess(data: Any?) {
        TODO("not implemented")
    }
    private var rewardDialog: LoadingDialog?=null
    /**
     * A gold value of 0 is treated as a failed claim: the status text and toast ask the user to go
     * back and retry.
     */
    override fun showGold(gold: Int) {
        rewardDialog?.cancel()
        if (gold!=0){
            findViewById<TextView>(R.id.rule_kanrewen).text = "该任务已完成，请返回再去看看别的任务吧！"
            showRewardDialog(2,gold)//弹出奖励Dialog
        }else{
            findViewById<TextView>(R.id.rule_kanrewen).text = "网络出了点问题，请返回重试哦"
            ToastUtil.showShort(this,"失败！请返回多多赚")
        }
    }
    /**
     * Shows a dialog the user cannot cancel by tapping or back. A posted runnable closes it after
     * 1500 ms, but only if the screen is still active.
     */
    private fun showRewardDialog(type: Int, reward: Int): Dialog {
        val rewardDialog = Dialog(this, R.style.customDialog)
        rewardDialog.setCancelable(false)
        rewardDialog.setCanceledOnTouchOutside(false)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null,
            false)
        rewardDialog.setContentView(view)
        view.findViewById<TextView>(R.id.tv_glod).text = String.format("阅读奖励+%d头条币", reward)
        rewardDialog.show()
        UIHandler.get().postDelayed(object :Runnable {
            override fun run() {
                if (isActive) {
                    rewardDialog.cancel()
                }
            }
        }, 1500)

        return rewardDialog
    }
    /**
     * Closes the loading dialog and shows the server's error text. finished stays true, so this
     * screen will not request the reward again.
     */
    override fun showError(errorStr: String, errorCode: Int) {
        rewardDialog?.cancel()
        ToastUtil.showShort(this, errorStr)
        findViewById<TextView>(R.id.rule_kanrewen).text = "网络出了点问题，请返回重试哦"
    }

    override fun isActive(): Boolean = this.actived()


    /**
     * The back key steps through the web history first and closes the screen only when there is no
     * history; in both cases it consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<WebView>(R.id.webView).canGoBack()) {
                findViewById<WebView>(R.id.webView).goBack()
            } else {
                finish()
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Progress is saved only while the task is unfinished. Once readCount reaches trule, whatever
     * entry was stored earlier stays as it is.
     */
    override fun onDestroy() {
        if (readCount<trule){
            val sdf = SimpleDateFormat("yyyy年MM月dd日")
            val date = Date(System.currentTimeMillis())
            val strTime = sdf.format(date)
            SPUtil.getInstance(this).putString(pcId.toString() + "PCID", strTime + "")
            SPUtil.getInstance(this).putInt(pcId.toString(), readCount)
        }
        findViewById<WebView>(R.id.webView).removeAllViews()
        findViewById<WebView>(R.id.webView).onPause()
        findViewById<WebView>(R.id.webView).destroy()
        // Cancelling the timer stops onFinish from calling checkTaskComplete after the WebView has
        // been destroyed.
        if (timer != null) timer!!.cancel()
        super.onDestroy()

    }
}
