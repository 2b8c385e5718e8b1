/*
 * Shows the interaction red-packet screen: a grid of friend slots with countdowns, plus a notice
 * marquee, both filled from presenter data. initView asks the presenter to load; loadDataSuccess
 * passes the result through bindData to populateRedPackets and showMarquee. Tapping a ready friend
 * slot calls doToucai. Its success opens a result dialog and stores shareFlag, and the dialog's
 * share button leads through ShareDialog and loadShareInfo to showShareBean. A finished share is
 * reported with submitShare, either from the share callback or from the shareState handoff between
 * onStop and onResume. Its reply opens a second dialog whose dismissal loads an interstitial ad.
 */
package toutiao.yiimuu.appone.main.money2.interaction

import android.content.DialogInterface
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mobads.InterstitialAd
import com.baidu.mobads.InterstitialAdListener
import com.qq.e.ads.interstitial.InterstitialAD
import com.qq.e.ads.interstitial.InterstitialADListener
import com.qq.e.comm.util.AdError
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.quadario.common.ThreePkg.GlideMassage
import com.quadario.common.mvpBase.BaseActivity
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.ToastUtil
import com.quadario.common.weight.CircleImageView

import kotlinx.android.synthetic.main.activity_interaction_red.*

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.ad3.ShareBean
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.config.AdConfig
import toutiao.yiimuu.appone.extension.DialogExt
import toutiao.yiimuu.appone.main.ShareHelper
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog
import toutiao.yiimuu.appone.wieght.dialog.ShareDialog

class InteractionRedActivity : BaseActivity<InteractionPresenter>(), View.OnClickListener, InteractionView {
    override fun createPresenter(): InteractionPresenter = newPresenter()

    override fun loadDataSuccess(data: InteractionRedBean?) {
        bindData(data as InteractionRedBean?)
    }

    override fun isActive(): Boolean {
        return !isFinishing
    }

    /**
     * Recreated by every showShareOptions call; the previous instance is dismissed first, so at
     * most one is kept here.
     */
    var shareDialog: ShareDialog? = null
        private set
    private var interactionData: InteractionRedBean? = null
    var dialog: Dialog? = null
        private set
    /**
     * Copied from the last ShareBean; only the value 1 lets a share be submitted, and
     * onShareResult(Int, Int) resets it to 0 so the same share is not reported twice.
     */
    private var myType: Int = 0
    private var progressDialog: LoadingDialog? = null
    private var interstitialAD: InterstitialAD? = null
    private var baiduAd: InterstitialAd? = null
    /**
     * The first two children of interaction_red are not slots, so record i is drawn into child i +
     * 2.
     */
    private val SlotOffset = 2
    /**
     * Caps the visible slots; with the offset, slot children run from index 2 to index 16.
     */
    private val MaxRedPackets = 15
    /**
     * Set by a successful doToucai and sent with submitShare; an empty value blocks submitting,
     * and the scene-2 result dialog clears it.
     */
    private var shareFlag: String = ""
    private val shareHelper = ShareHelper()
    // 1 = WeChat share started, 2 = came back from it (submitted in onResume), -1 = none
    private var shareState: Int = -1
    /**
     * Holds every running friend countdown so that a rebuild or onDestroy can cancel them; a stale
     * timer's onFinish would otherwise trigger another data load.
     */
    private val countdownTimers = ArrayList<CountDownTimer>()
    /**
     * Saved in onStop so that onResume restarts the marquee only if it was running before.
     */
    private var marqueeWasFlipping = false
    /**
     * Passed to each ShareAction; onActivityResult forwards results to UMShareAPI, which is what
     * lets these callbacks fire.
     */
    private val shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(value: SHARE_MEDIA?) {
        }

        override fun onResult(value: SHARE_MEDIA?) {
            this@InteractionRedActivity.onShareResult(value)
        }

        override fun onCancel(value: SHARE_MEDIA?) {
            this@InteractionRedActivity.onShareCancel(value)
        }

        override fun onError(value: SHARE_MEDIA?, t: Throwable?) {
            this@InteractionRedActivity.onShareError(value, t)
        }

    }

    override fun getlayoutXml(): Int = R.layout.activity_interaction_red

    /**
     * Null until the base class has built the presenter through createPresenter, so the non-null
     * assertions below assume initView has run.
     */
    private val presenter get() = mPresenter as InteractionPresenter?

    protected fun newPresenter(): InteractionPresenter = InteractionPresenter(this)

    override fun initView(savedInstanceState: Bundle?) {
        val title = window.decorView.findViewById<View>(R.id.title) as TextView
        title.text = "互动红包"
        val back = window.decorView.findViewById<View>(R.id.back) as LinearLayout
        back.setOnClickListener({ onBackPressed() })
        progressDialog = LoadingDialog.create(this)
        // The progress dialog created above is dismissed again by populateRedPackets, showMarquee
        // or loadDataFail, whichever runs.
        presenter!!.loadInteractionData(this)

    }

/**
 * Rebuilds every slot from scratch on each load. The two empty placeholder records appended to the
 * caller's list become empty slots, and tapping one offers sharing.
 */
fun populateRedPackets(records: ArrayList<InteractionRedBean.Caidi>?) {
    if (records != null) {
        // Old friend views are dropped by removeAllViews below, so their timers must stop here
        // before new ones start.
        cancelCountdowns()
        records.add(InteractionRedBean.Caidi("", "", "", 0L))
        records.add(InteractionRedBean.Caidi("", "", "", 0L))
        // With 5 items this hides children 7..16. If from+2 is over 16, the range is empty and
        // nothing is hidden.
        hideUnusedSlots(records.size)

        // With 5 records the list holds 7 after the placeholders, so children 2 to 8 are filled;
        // with 20 records only the first 15 are drawn.
        val maxIndex = minOf(records.size, MaxRedPackets)
        for (i in 0 until maxIndex) {
            interaction_red.getChildAt(i + SlotOffset).let {
                it as FrameLayout
                it.visibility = VISIBLE
                it.removeAllViews()
                // The pulse is started only once per slot, so repeated reloads do not restart it.
                if (it.animation == null) {
                    setScaleAnimation(it)
                }
                // An empty cuserid marks a placeholder. Such a slot gets the empty view, which
                // shows redbag from the last bound data, or nothing if that is empty.
                if (!TextUtils.isEmpty(records[i].cuserid)) {
                    it.addView(createFriendRedView(records[i], i))
                } else {
                    val awardText = if (interactionData?.redbag.isNullOrEmpty()) "" else interactionData?.redbag!!
                    it.addView(createNullRedView(awardText))
                }
            }
        }
        progressDialog?.let { DialogExt.dismissSafely(it) }
    }
}

fun showMarquee(notices: ArrayList<InteractionRedBean.Gonggao>?) {
    // startWithList is skipped for a null or empty list, so a previous marquee is left as it was.
    notices?.let { if (it.size > 0) marqueeView.startWithList(it) }
    progressDialog?.let { DialogExt.dismissSafely(it) }
}

private fun hideUnusedSlots(from: Int) {
    // Inclusive range from from + 2 up to 16, the last slot child.
    for (i in from + SlotOffset..MaxRedPackets + SlotOffset - 1) {
        interaction_red.getChildAt(i).visibility = GONE
    }
}

private fun cancelCountdowns() {
    countdownTimers.forEach { it.cancel() }
    countdownTimers.clear()
}

private fun createNullRedView(awardText: String): View {
    val nullView = LayoutInflater.from(this).inflate(R.layout.sub_interaction_null, null)
    val award = nullView.findViewById<TextView>(R.id.interaction_award)
    award.text = awardText
    nullView.setOnClickListener {
        // Mode 0 is passed through to loadShareInfo; the dialog after a take uses mode 1 instead.
        showShareOptions(true, 0)
    }
    return nullView
}

private fun createFriendRedView(caidiItem: InteractionRedBean.Caidi, index: Int): View {
    val friendView = LayoutInflater.from(this).inflate(R.layout.sub_interaction_friends, null)
    // A remain of zero or less means the slot is ready to take: the timer and shade are hidden and
    // a tap sends this friend's cuserid and slot index to doToucai.
    if (caidiItem.remain <= 0) {
        friendView.findViewById<TextView>(R.id.interaction_time).visibility = GONE
        friendView.findViewById<View>(R.id.interaction_shade).visibility = GONE
        friendView.setOnClickListener {
            presenter!!.doToucai(this@InteractionRedActivity, caidiItem.cuserid, index)
        }
    } else {
        friendView.setOnClickListener(null)
        friendView.findViewById<TextView>(R.id.interaction_time).visibility = VISIBLE
        friendView.findViewById<View>(R.id.interaction_shade).visibility = VISIBLE
        // remain is taken as milliseconds; the timer ticks once a second, and onFinish reloads all
        // data so the slot is redrawn as ready.
        val remainMillis = caidiItem.remain
        countdownTimers.add(object : CountDownTimer(remainMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val timeLabel = friendView.findViewById<TextView>(R.id.interaction_time)
                timeLabel.text = SystemUtils.formatHms(millisUntilFinished)
            }

            override fun onFinish() {
                presenter!!.loadInteractionData(this@InteractionRedActivity)
            }
        }.start())
    }
    // head_original is shown while the avatar loads and used if loading fails.
    GlideMassage.loadImageViewLoading(this, caidiItem.headimg, friendView.findViewById<CircleImageView>(R.id.interaction_head), R.drawable.head_original)
    friendView.findViewById<TextView>(R.id.interaction_name).text = caidiItem.nick
    return friendView
}

override fun onClick(view: View?) {
}

    fun bindData(data: InteractionRedBean?) {
        // Kept so that populateRedPackets can read redbag for the empty slots.
        interactionData = data
        val records = data?.caidi
        populateRedPackets(records)

        val notices = data?.gonggao
        showMarquee(notices)

    }

    override fun loadDataFail(t: String?) {
        progressDialog?.let { DialogExt.dismissSafely(it) }
        ToastUtil.showShort(this, if (TextUtils.isEmpty(t)) "请求失败" else t)
        // A failed load closes the screen; a null or empty message falls back to a generic text.
        onBackPressed()
    }

    override fun onShareInfoLoaded(data: ShareBean) {
        showShareBean(data)
    }

    fun showShareBean(data: ShareBean) {
        val currentShare = shareDialog
        // Any open share dialog is closed before the share starts, and only while the activity is
        // not finishing.
        if (currentShare != null && currentShare.isShowing && isActive()) {
            currentShare.dismiss()
        }

        myType = data.myType
        // Type 11 goes through ShareHelper rather than ShareAction, so no shareListener callback
        // is set for it. For myType 1, shareState 1 lets onStop and onResume notice the return
        // from the share and submit it.
        if (data.shareType == 11) {
            if (data.myType == 1) {
                shareState = 1
            }
            shareHelper.share(this, data.title, data.content, data.icon, data.url, 0, 0)
        } else {
            val thumb: UMImage
            var webMedia: UMWeb? = null
            // has_image 1 shares the icon alone; any other value shares a web link with the icon
            // as its thumbnail plus the title and content.
            if (data.has_image == 1) {
                thumb = UMImage(this, data.icon)
            } else {
                thumb = UMImage(this, data.icon)
                webMedia = UMWeb(data.url)
                webMedia.setTitle(data.title)
                webMedia.setThumb(thumb)
                webMedia.setDescription(data.content)
            }
            // Maps the share type to a share platform; any unmapped type yields null.
            val target = when (data.shareType) {
                1 -> SHARE_MEDIA.WEIXIN_CIRCLE
                11 -> SHARE_MEDIA.WEIXIN
                12 -> SHARE_MEDIA.QQ
                4 -> SHARE_MEDIA.QZONE
                else -> null
            }
            if (webMedia == null && target != null) {
                ShareAction(this).setPlatform(target).withMedia(thumb).setCallback(shareListener).share()
            } else {
                ShareAction(this).setPlatform(target).withMedia(webMedia).setCallback(shareListener).share()
            }
        }
    }

    fun onShareResult(platform: SHARE_MEDIA?) {
        // Only QQ changes the submitted type (to 12); every other platform is reported as 11.
        val shareType = when (platform) {
            SHARE_MEDIA.WEIXIN_CIRCLE -> 1
            SHARE_MEDIA.WEIXIN -> 2
            SHARE_MEDIA.QQ -> 3
            SHARE_MEDIA.QZONE -> 4
            else -> 0
        }
        // Submits only after a take has produced a shareFlag and the share data had myType 1.
        if (!TextUtils.isEmpty(shareFlag) && myType == 1) {
            presenter!!.submitShare(this, shareFlag, if (shareType == 3) 12 else 11)
        }
    }

    fun onShareError(platform: SHARE_MEDIA?, t: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }

    fun onShareCancel(platform: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "取消分享")
    }

    override fun onShareInfoFail(data: String?) {
        // The dialog is dropped as well, so the next showShareOptions builds a fresh one.
        shareDialog?.let { DialogExt.dismissSafely(it) }
        shareDialog = null
    }

    override fun onToucaiSuccess(data: InteractionRedBean.DoToucai, position: Int) {
        // Scene 1 shows the take result; shareFlag is stored for the later share submit, and the
        // reload redraws the slots with the new state.
        showResultDialog(data.redbag.toString(), 1, data.tips)
        shareFlag = data.shareFlag
        presenter!!.loadInteractionData(this)
    }

    override fun onShareResult(redbag: Int, tips: Int) {
        showResultDialog(redbag.toString(), 2, tips)
        // Cleared so that onResume or another share callback cannot submit again for the same
        // flag.
        myType = 0
    }

    override fun onShareResultFail(message: String?) {
        // Stops onResume from retrying the submit after a failure.
        shareState = -1
        ToastUtil.showShort(this, if (TextUtils.isEmpty(message)) "请求失败" else message)
    }

/**
 * Reuses one dialog field, dismissing any earlier one. A non-zero luck shows the lucky-bag count
 * and ignores amount; otherwise amount is shown, e.g. luck 0 and amount "30" give the coin text
 * with 30.
 */
private fun showResultDialog(amount: String, scene: Int, luck: Int) {
    if (!isFinishing) {
        dialog?.dismiss()
        dialog = Dialog(this, R.style.customDialog)
        val content = LayoutInflater.from(this).inflate(R.layout.dialog_share_interaction, null, false)
        dialog?.setContentView(content)
        val header: TextView
        val body: TextView
        if (luck != 0) {
            header = content.findViewById<View>(R.id.tv_interaction_text) as TextView
            header.text = "恭喜，获得了${luck}个幸运锦囊"
            body = content.findViewById<View>(R.id.tv_text_content) as TextView
            body.text = "可用于幸运转盘抽奖\n熟人好友越多，偷到的幸运锦囊越多"
        } else {
            header = content.findViewById<View>(R.id.tv_interaction_text) as TextView
            header.text = "恭喜，获得了${amount}个头条币"
            body = content.findViewById<View>(R.id.tv_text_content) as TextView
            body.text = "将存入余额用于提现\n熟人好友越多，偷到的头条币越多"
        }
        dialog!!.findViewById<ImageView>(R.id.interaction_close).setOnClickListener {
            dialog?.dismiss()
        }
        // Scene 2 follows a submitted share. It removes the close icon, turns the button into a
        // plain confirm and resets the share state. It also reloads the data and shows an
        // interstitial once the dialog closes.
        if (scene == 2) {
            dialog!!.findViewById<ImageView>(R.id.interaction_close).visibility = GONE
            if (luck != 0) {
                content.findViewById<TextView>(R.id.tv_text_content).text = "分享成功 获得幸运锦囊"
            } else {
                content.findViewById<TextView>(R.id.tv_text_content).text = "分享成功 获得头条币"
            }
            val shareBtn = content.findViewById<View>(R.id.tv_interaction_share) as TextView
            shareBtn.text = "好的"
            content.findViewById<TextView>(R.id.tv_interaction_share).setOnClickListener {
                dialog!!.dismiss()
            }
            dialog?.setOnDismissListener {
                loadInterstitial()
            }
            shareState = -1
            shareFlag = ""
            presenter!!.loadInteractionData(this)
        } else if (scene == 1) {
            // Scene 1 cannot be closed by an outside tap or a key, so its buttons are the way out;
            // the share button starts another share in mode 1.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setOnKeyListener(KeyConsumer())
            content.findViewById<TextView>(R.id.tv_interaction_share).setOnClickListener {
                showShareOptions(true, 1)
            }
        }
        dialog?.show()
    }
}

/**
 * Only the two platform ids below map to a type. The listener removes itself on the first tap,
 * even for an unmapped id, so a double tap cannot load share info twice.
 */
private fun showShareOptions(isActive: Boolean, mode: Int) {
    if (!isFinishing) {
        shareDialog?.let { DialogExt.dismissSafely(it) }
        shareDialog = ShareDialog(this)
        shareDialog?.setOnShareClickListener { view ->
            val platform = when (view?.id) {
                R.id.share_twentyOne -> 11
                R.id.share_twentyFive -> 12
                else -> 0
            }
            shareDialog?.setOnShareClickListener(null)
            if (platform > 0) {
                // The result dialog is closed only when a known platform was picked.
                dialog?.dismiss()
                presenter?.loadShareInfo(this, platform, mode)
            }
        }
        shareDialog?.show()
        // When isActive is true, the platforms the switch above has no type for are hidden after show().
        if (isActive) {
            shareDialog?.weixinCircleLayout?.visibility = GONE
            shareDialog?.qzoneLayout?.visibility = GONE
        }
    }
}

fun loadInterstitial() {
    // The ad object is created once and reused. The listener is set again on every call, and a
    // loaded ad is shown only while the activity is active.
    if (interstitialAD == null) {
        interstitialAD = InterstitialAD(this, AdConfig.Gdt.appId, AdConfig.Gdt.posId)
    }
    interstitialAD?.setADListener(object : InterstitialADListener {
        override fun onADOpened() {
            com.quadario.common.utils.LogUtil.d("onADOpened：")
        }

        override fun onADExposure() {
        }

        override fun onADReceive() {
            if (this@InteractionRedActivity.isActive())
                interstitialAD?.show();
        }

        override fun onADLeftApplication() {
            com.quadario.common.utils.LogUtil.d("onADLeftApplication：")
        }

        override fun onADClosed() {
            com.quadario.common.utils.LogUtil.d("onADClosed：")
        }

        override fun onADClicked() {
            com.quadario.common.utils.LogUtil.d("onADClicked：")
        }

        // Each no-fill creates a new fallback ad and loads it; it is shown from onAdReady, again
        // only while active.
        override fun onNoAD(adError: AdError?) {
            // Fall back to the Baidu interstitial when the GDT one has no fill
            if (this@InteractionRedActivity.isActive()) {
                baiduAd = InterstitialAd(this@InteractionRedActivity, "BAIDU_AD_PLACE_ID")
                baiduAd?.setListener(object : InterstitialAdListener {
                    override fun onAdFailed(msg: String?) {

                    }

                    override fun onAdDismissed() {

                    }

                    override fun onAdPresent() {

                    }

                    override fun onAdClick(ad: InterstitialAd?) {

                    }

                    override fun onAdReady() {
                        if (this@InteractionRedActivity.isActive())
                            baiduAd?.showAd(this@InteractionRedActivity)
                    }
                })
                baiduAd?.loadAd()
            }
            com.quadario.common.utils.LogUtil.d("广告错误：" + adError?.errorCode)
            com.quadario.common.utils.LogUtil.d("广告错误：" + adError?.errorMsg)

        }
    })
    interstitialAD?.loadAD()

}

fun setScaleAnimation(v: View) {
    // Pulses between 95% and 101% size around a pivot at 30% of the view's width and height, one
    // second each way, reversing forever.
    val scaleAnimation = ScaleAnimation(0.95f, 1.01f, 0.95f, 1.01f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.3f)
    scaleAnimation.duration = 1000
    scaleAnimation.repeatCount = Animation.INFINITE
    scaleAnimation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator)
    scaleAnimation.repeatMode = Animation.REVERSE
    v.startAnimation(scaleAnimation)
}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the share library can deliver its result to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // shareState 2 means the user left for a ShareHelper share and has come back; that return
        // is treated as success and submitted with type 11.
        if (shareState == 2 && !TextUtils.isEmpty(shareFlag) && myType == 1) {
            presenter!!.submitShare(this, shareFlag, 11)
        }
        if (marqueeWasFlipping) {
            marqueeView?.startFlipping()
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen while a ShareHelper share is pending advances it to 2, so the next
        // onResume submits it.
        if (shareState == 1) {
            shareState = 2
        }
        marqueeWasFlipping = marqueeView?.isFlipping == true
        marqueeView?.stopFlipping()
    }

    override fun onDestroy() {
        // Both ad objects and all countdowns are released before the base class tears down.
        interstitialAD?.destroy()
        baiduAd?.destroy()
        cancelCountdowns()
        super.onDestroy()
    }

    // Consumes every key event so the result dialog cannot be closed with the back key
    class KeyConsumer : DialogInterface.OnKeyListener {
        /**
         * Returning true marks every key as handled, so no key closes the dialog.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return true
        }
    }

}
