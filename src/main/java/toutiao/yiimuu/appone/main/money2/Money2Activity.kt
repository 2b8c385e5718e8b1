/*
 * Runs a rewards page. Each resume asks MoneyPresenter to load the page and shows a loading dialog
 * until showInfo binds the balance, header, countdown and item list. Item and header links pass
 * through handleSchemeUrl, which opens the share menu, the invitation panel or other screens.
 * Those menus ask the presenter for share data, which comes back through showShareInfoWithType or
 * showShareInfo and starts a share through ShareHelper or ShareAction. Flags set before leaving
 * the app are promoted in onStop and consumed in onResume, so the reward request runs after the
 * user returns. Reward replies show short-lived dialogs that auto-dismiss, and the class also
 * listens for native express ad events to grant ad gold.
 */
package toutiao.yiimuu.appone.main.money2

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.quadario.common.ThreePkg.GlideMassage
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.ThreePkg.event.EventMassage
import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BaseActivity
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.ToastUtil
import com.quadario.common.utils.UIHandler
import com.quadario.common.weight.CircleImageView
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.ad3.ShareBean
import toutiao.yiimuu.appone.constant.ConstantData
import toutiao.yiimuu.appone.extension.dismissSafely
import toutiao.yiimuu.appone.extension.ImageViewExtensionsKt.loadBannerPlaceholder
import toutiao.yiimuu.appone.main.ShareHelper
import toutiao.yiimuu.appone.main.personal.duoduozhuan.DuoduoZhuanActivity
import toutiao.yiimuu.appone.main.personal.invitation2.share.ShareCodeDialog
import toutiao.yiimuu.appone.main.money2.interaction.InteractionRedActivity
import toutiao.yiimuu.appone.main.money2.superclick.SuperClickActivity
import toutiao.yiimuu.appone.main.personal.invitation2.mass.MassTextingActivity
import toutiao.yiimuu.appone.main.webview.TBwebActivity
import toutiao.yiimuu.appone.util.CountDownTimerHelper
import toutiao.yiimuu.appone.util.MediaFileUtil
import toutiao.yiimuu.appone.util.TimeUtils
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog
import toutiao.yiimuu.appone.wieght.dialog.ShareDialog
import toutiao.yiimuu.appone.wieght.share.panel.SharePanel
import toutiao.yiimuu.appone.wieght.share.panel.SharePanelDialog

class Money2Activity:BaseActivity<MoneyPresenter>(), NativeExpressAD.NativeExpressADListener, MoneyView {

    companion object

    /**
     * Share-platform picker created by showShareMenu. It is dismissed on every resume and on every
     * share or reward callback, and getLoadingDialog exposes it.
     */
    private var loadingDialog: ShareDialog? = null
    /**
     * Invitation panel created by showInvitationMenu. It is closed at the same points as
     * loadingDialog.
     */
    private var shareMenuDialog: SharePanelDialog? = null
    /**
     * Loading indicator. It is shown on each onResume while the presenter loads, and hidden by
     * showInfo, loadDataFail and onPause.
     */
    private var actionSheetDialog: LoadingDialog?=null
    private var rewardAdapter:MoneyAdapter?=null
    /**
     * Red-packet image the user last tapped. It stays null until the first tap, and
     * updateRedOpenState changes only this view.
     */
    private var redOpenView: ImageView?=null
    /**
     * Copied from the last Money2Bean. handleSchemeUrl appends it to generic jump urls.
     */
    private var userType: Int = 0
    /**
     * Set when a type 5 share starts. onStop turns it into pendingRedeem, and the next onResume
     * then requests reward type 5.
     */
    private var pendingRewardCheck: Boolean = false
    /**
     * Set by the helper branch of showShareInfo. onStop turns it into pendingShareDialog, and the
     * next onResume replays onShareResult with pendingShareMedia.
     */
    private var pendingShareResult: Boolean = false
    private var pendingRedeem: Boolean = false
    private var pendingShareDialog: Boolean = false
    /**
     * Platform recorded by showShareInfo for the replay in onResume. It is cleared right after
     * use, so a later resume does not reward the same share twice.
     */
    private var pendingShareMedia: SHARE_MEDIA? = null
    private var inviteCode: Long = 0L
    /**
     * Header countdown. bindUserInfo replaces it on every bind, and onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimerHelper? = null


    override fun getlayoutXml(): Int = R.layout.activity_money

    override fun createPresenter(): MoneyPresenter = buildPresenter()

    /**
     * The presenter receives this activity as its view, so its replies arrive through the
     * MoneyView overrides below.
     */
    protected fun buildPresenter(): MoneyPresenter = MoneyPresenter(this)

    /**
     * Both the back button and the ad close button go through onBackPressed, so while the ad layer
     * is visible either one hides it instead of leaving. List item clicks go to handleSchemeUrl
     * with the item's url.
     */
    override fun initView(savedInstanceState: Bundle?) {

        this.window.decorView.findViewById<TextView>(R.id.title).text = "福利"

        this.window.decorView.findViewById<LinearLayout>(R.id.back).setOnClickListener{
            onBackPressed()
        }

        this.findViewById<ImageView>(R.id.ad_close_view).setOnClickListener { onBackPressed() }

        val actionSheetDialog = LoadingDialog.create(this)
        this.actionSheetDialog = actionSheetDialog
        this.rewardAdapter = MoneyAdapter()

        rewardAdapter?.setListener(object : MoneyAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, itemInfo: Money2Bean.ItemInfo) {
                handleSchemeUrl(itemInfo.url)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = rewardAdapter
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    /**
     * Leftover pickers from before the user left are closed first. The page is then reloaded and
     * the loading dialog shown, and any share follow-up queued by onStop runs after that.
     */
    override fun onResume() {
        super.onResume()
        this.loadingDialog?.let { dismissSafely(it) }
        this.shareMenuDialog?.let { dismissSafely(it) }
        this.mPresenter.loadData(this)
        this.actionSheetDialog?.show()
        // refresh is checked again because showShareInfo clears it. Only a type 5 share from
        // showShareInfoWithType therefore leads here to loadReward(this, 5), and refresh is reset
        // so it fires once.
        if (this.pendingRedeem) {
            this.pendingRedeem = false
            if (this.mPresenter.refresh) {
                this.mPresenter.refresh = false
                this.mPresenter.loadReward(this, 5)
            }

        }
        // Returning from a helper share counts as completed. For example, a recorded
        // SHARE_MEDIA.WEIXIN replays onShareResult and requests reward type 11.
        if (this.pendingShareDialog) {
            this.pendingShareDialog = false
            this.pendingShareMedia?.let { this.onShareResult(it) }
            this.pendingShareMedia = null
        }
    }

    override fun onPause() {
        this.actionSheetDialog?.dismiss()
        super.onPause()
    }

    /**
     * Flags are promoted here, not when the share starts, so a follow-up runs only if another
     * screen actually covered this activity. A resume after a mere pause leaves them untouched.
     */
    override fun onStop() {
        super.onStop()
        // Follow-ups of a share started here run in the next onResume
        if (this.pendingRewardCheck) {
            this.pendingRewardCheck = false
            this.pendingRedeem = true
        }

        if (this.pendingShareResult) {
            this.pendingShareResult = false
            this.pendingShareDialog = true
        }

    }

    /**
     * Does nothing unless isActive. The header has two modes: the tappable red-packet button when
     * shareStatus is 1 and secondtime is 0, otherwise the banner with a countdown of secondtime
     * milliseconds.
     */
    private fun bindUserInfo(info: Money2Bean){

        if (this.isActive()) {
            var leftMillis = 0L
            // Status 1 shows title_image as a shortcut to MassTextingActivity. Any other status
            // hides it.
            if (info.status == 1) {
                this.findViewById<ImageView>((R.id.title_image)).setVisibility(View.VISIBLE)
                this.findViewById<ImageView>((R.id.title_image)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.money_red_bag))
                this.findViewById<ImageView>((R.id.title_image)).setOnClickListener {
                    this.startActivity(Intent(this,MassTextingActivity::class.java))
                }
            } else {
                this.findViewById<ImageView>((R.id.title_image)).setVisibility(View.GONE)
            }

            // For example, totalMoney 12.5 yields the label followed by "12.5元" in the highlight
            // color.
            this.findViewById<TextView>(R.id.user_blance).setText(this.buildHighlightText("账户余额：", String.format("%s元", info.totalMoney)))
            this.findViewById<TextView>(R.id.t_t).setText(this.buildHighlightText("好友阅读多，", "红包就越大"))
            GlideMassage.loadImageViewLoading(this, info.headimg, this.findViewById<CircleImageView>(R.id.image_header), R.drawable.head_original)

            if (info.shareStatus == 1 && info.secondtime == 0L) {
                this.findViewById<android.widget.RelativeLayout>(R.id.rl_top_show).visibility = View.GONE
                val view = this.findViewById<ImageView>(R.id.image_redOpen)
                view.visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.image_redOpen_text).visibility = View.VISIBLE
                // A tap remembers the view, switches it to the disabled opening animation and asks
                // the presenter for the reward status. The answer arrives in showRewardStatus.
                this.findViewById<ImageView>(R.id.image_redOpen).setOnClickListener { v ->
                    if (v is ImageView) {
                        this.redOpenView = v
                        this.updateRedOpenState(true)
                        ((this.mPresenter as? MoneyPresenter))?.loadRewardStatus(
                            this
                        )
                    }
                }
            } else {
                // The banner countdown starts from secondtime milliseconds.
                leftMillis = info.secondtime
                this.findViewById<android.widget.RelativeLayout>(R.id.rl_top_show).visibility = View.VISIBLE
                this.findViewById<ImageView>(R.id.image_redOpen).visibility = View.GONE
                this.findViewById<TextView>(R.id.image_redOpen_text).visibility = View.GONE
                val moneyDiscount = this.findViewById<ImageView>(R.id.money_discount)
                loadBannerPlaceholder(moneyDiscount, info.icon)
                this.findViewById<ImageView>(R.id.money_discount).setOnClickListener {
                    TBwebActivity.openUrl(
                        this,
                        info.url
                    )
                }
                this.findViewById<TextView>(R.id.tv_invitation).text = info.inHeaderInfo.content
                this.findViewById<TextView>(R.id.tv_invitation).setOnClickListener {
                    this.handleSchemeUrl(
                        info.inHeaderInfo.url
                    )
                }
            }

            // The previous timer is cancelled first so two timers never write tv_time at the same
            // time.
            this.countDownTimer?.cancel()
            // Ticks every 1000 ms. onFinish switches the header to the same red-packet state and
            // click handler as the shareStatus 1 branch.
            this.countDownTimer = object : CountDownTimerHelper(leftMillis, 1000L) {
                override fun onFinish() {
                    super.onFinish()
                    this@Money2Activity.findViewById<android.widget.RelativeLayout>(R.id.rl_top_show).visibility = View.GONE
                    this@Money2Activity.findViewById<ImageView>(R.id.image_redOpen).visibility = View.VISIBLE
                    this@Money2Activity.findViewById<TextView>(R.id.image_redOpen_text).visibility = View.VISIBLE
                    this@Money2Activity.findViewById<ImageView>(R.id.image_redOpen).setOnClickListener { v ->
                        if (v is ImageView) {
                            this@Money2Activity.redOpenView = v
                            this@Money2Activity.updateRedOpenState(true)
                            ((this@Money2Activity.mPresenter as? MoneyPresenter))
                                ?.loadRewardStatus(this@Money2Activity)
                        }
                    }
                    this.cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    super.onTick(millisUntilFinished)
                    leftMillis = millisUntilFinished
                    // tv_time shows the remaining time formatted by TimeUtils on each tick.
                    this@Money2Activity.findViewById<TextView>(R.id.tv_time).text = TimeUtils.formatDuration(millisUntilFinished)
                }
            }
            this.countDownTimer?.start()
        }
    }

    /**
     * Only the highlight is wrapped in a font tag with color #F8E71C. The prefix keeps the
     * TextView's default color after Html.fromHtml parses the markup.
     */
    private fun buildHighlightText(prefix: String, highlight: String): Spanned {
        val html = prefix + "<font color=#F8E71C>" + highlight + "</font>"
        return Html.fromHtml(html)
    }

    /**
     * Called on every showInfo. setOnClickListener replaces the previous listener, so repeated
     * binds do not stack handlers.
     */
    private fun bindInteractionEntry() {
        this.findViewById<TextView>(R.id.tv_money_page).setOnClickListener {
            this.startActivity(
                Intent(this, InteractionRedActivity::class.java)
            )
        }
    }

    /**
     * A null bean means the load failed. A non-blocking alert then offers a retry, which calls
     * loadData again, or leaving, which finishes the activity.
     */
    fun showInfo(info: Money2Bean?) {
        this.actionSheetDialog?.dismiss()

        if (info == null) {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("获取信息失败！")
                .setNegativeButton("重新获取",object :DialogInterface.OnClickListener{
                    override fun onClick(di: DialogInterface?, i: Int) {
                        di?.dismiss()
                        mPresenter.loadData(this@Money2Activity)
                    }
                }).setNeutralButton("离开", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        this@Money2Activity.finish()
                    }

                }).create().show()
        } else {
            this.userType = info.userType
            this.bindUserInfo(info)
            // interact_red_packet is shown only when isOpen is 0.
            this.findViewById<View>(R.id.interact_red_packet)?.visibility = if (info.isOpen == 0) View.VISIBLE else View.GONE
            this.bindInteractionEntry()
            // The list is cleared before addAll, so each reload replaces the items instead of
            // appending to them.
            this.rewardAdapter?.items?.clear()
            this.rewardAdapter?.items?.addAll(info.itemInfoList)
            this.rewardAdapter?.notifyDataSetChanged()
            inviteCode = info.inviteCode
            this.findViewById<TextView>(R.id.sub_share_invitation_code).text = inviteCode.toString()
        }
    }

    override fun loadDataFail(msg: String?) {
        this.actionSheetDialog?.dismiss()
        ToastUtil.showShort(this, msg)
    }

    /**
     * Reply to loadRewardStatus. "0" shows the cash dialog and reloads, "1" offers the
     * share-reward dialog, and "2" only reloads. Any other value is ignored.
     */
    override fun showRewardStatus(reward: String, shareStatus: String) {

        when(shareStatus){
            "0" -> {
                if (!this.isFinishing) {
                    this.showCoinRewardDialog(reward, true)
                }
                (this.mPresenter as MoneyPresenter).loadData(this)
            }
            "1" -> {
                if (!this.isFinishing) {
                    this.showShareRewardDialog(reward)
                }
            }
            "2" -> {
                (this.mPresenter as MoneyPresenter).loadData(this)
            }
        }

    }

    override fun showError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShort(this, msg)
        }
    }

    /**
     * While the ad layer is visible, back hides it and reloads the page instead of leaving. It
     * also stops the pending ad gold request in onRenderSuccess, which checks the layer's
     * visibility.
     */
    override fun onBackPressed() {
        if (this.findViewById<ConstraintLayout>(R.id.ad_layout).visibility == View.VISIBLE) {
            this.hideAdLayer()
            this.mPresenter.loadData(this)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Listener for showShareInfo's ShareAction shares. A successful share goes to onShareResult,
     * which requests a reward, unlike shareCallback, which only shows toasts.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onResult(platform: SHARE_MEDIA?) {
            this@Money2Activity.onShareResult(platform)
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            this@Money2Activity.onShareError(platform, t)
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            this@Money2Activity.onShareCancel(platform)
        }
    }

    /**
     * Reply to loadShareData from the share menu. Types 1, 2 and 5 go through ShareHelper and
     * return early. Other types copy to the clipboard when shareType is 13, or else share through
     * ShareAction.
     */
    override fun showShareInfoWithType(bean: ShareBean, type: Int) {

        this.loadingDialog?.let { dismissSafely(it) }
        this.shareMenuDialog?.let { dismissSafely(it) }

        if (type == 1 || type == 2 || type == 5) {

            // Only type 5 sets refresh, and with it pendingRewardCheck, so only that type gets the
            // type 5 reward after the user returns.
            this.mPresenter.refresh = type == 5

            // Captures share_img_layout as a picture. The picture is used only when shareType is 1
            // and the capture produced a bitmap; otherwise the icon url is shared.
            val bitmap: Bitmap? = MediaFileUtil.captureView(this.findViewById<FrameLayout>(R.id.share_img_layout))
            if (bean.shareType == 1 && bitmap != null) {
                // In this branch shareType is 1, so the conditional argument evaluates to 1.
                this.shareHelper.shareWithBitmap(this, bean.title, bean.content, bitmap, bean.url, if (bean.shareType == 2) 0 else 1, 2)
            } else {
                this.shareHelper.share(this, bean.title, bean.content, bean.icon, bean.url, if (bean.shareType == 2) 0 else 1, 0)
            }

            if (this.mPresenter.refresh) {
                this.pendingRewardCheck = true
            }
            return
        }

        // shareType 13 copies the content, a space and newline, then the url to the clipboard
        // instead of opening any platform.
        if (bean.shareType == 13) {
            var content = bean.content + " \n" + bean.url
            AppUtil.copyToClipboard(this, content)
            ToastUtil.showShort(this, "复制成功")
        } else {

            // Types 1 and 2 already returned above, so in practice only 3 and 4 map to a platform
            // here.
            val platform = when (type) {
                1 -> SHARE_MEDIA.WEIXIN_CIRCLE     //微信朋友圈
                2 -> SHARE_MEDIA.WEIXIN            //微信
                3 -> SHARE_MEDIA.QQ                //qq
                4 -> SHARE_MEDIA.QZONE             //qq空间
                else -> null
            }

            var image =  if (bean.has_image == 1 ){
                UMImage(this, bean.icon)
            } else {
                UMImage(this, bean.icon)
            }

            // When has_image is 1, the bare image is shared. Otherwise the share is a web link
            // card with a title, a thumbnail from the icon and a description.
            var share  = if (bean.has_image == 1){
                null
            } else {
                UMWeb(bean.url).apply {
                    setTitle(bean.title)
                    setThumb(image)
                    setDescription(bean.content)
                }
            }

            // Uses shareCallback, which only shows toasts, so shares started from this path never
            // request a reward themselves.
            if (share == null && platform != null){
                ShareAction(this).setPlatform(platform).withMedia(image).setCallback(shareCallback).share()
            } else {
                ShareAction(this).setPlatform(platform).withMedia(share).setCallback(shareCallback).share()
            }
        }
    }

    override fun showShareError(msg: String?) {
        this.loadingDialog?.let { dismissSafely(it) }
        this.shareMenuDialog?.let { dismissSafely(it) }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShort(this, msg)
        }
    }

    /**
     * Reply to loadShareInfo from the invitation panel or the share-reward dialog. shareType 1 or
     * 2 goes through ShareHelper and is replayed on return. Every other type goes through
     * ShareAction with shareListener, so success calls onShareResult directly.
     */
    override fun showShareInfo(bean: ShareBean) {

        this.loadingDialog?.let { dismissSafely(it) }
        this.shareMenuDialog?.let { dismissSafely(it) }

        if (bean.shareType == 1 || bean.shareType == 2) {
            // Records the platform for the replay in onResume: 2 means WEIXIN and 1 means
            // WEIXIN_CIRCLE.
            if (bean.shareType == 2) {
                this.pendingShareMedia = SHARE_MEDIA.WEIXIN
            } else if (bean.shareType == 1) {
                this.pendingShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE
            }
            // Clearing refresh keeps onResume from also calling loadReward(this, 5) for this
            // share.
            this.mPresenter.refresh = false
            this.shareHelper.share(this, bean.title, bean.content, bean.icon, bean.url, if (bean.shareType == 2) 0 else 1, 0)
            this.pendingShareResult = true
        } else {
            // This branch excludes 1 and 2, so only 3 and 4 map to a platform here.
            val platform = when (bean.shareType) {
                1 -> SHARE_MEDIA.WEIXIN_CIRCLE
                2 -> SHARE_MEDIA.WEIXIN
                3 -> SHARE_MEDIA.QQ
                4 -> SHARE_MEDIA.QZONE
                else -> null
            }

            var image =  if (bean.has_image == 1 ){
                UMImage(this, bean.icon)
            } else {
                UMImage(this, bean.icon)
            }

            var share  = if (bean.has_image == 1){
                null
            } else {
                UMWeb(bean.url).apply {
                    setTitle(bean.title)
                    setThumb(image)
                    setDescription(bean.content)
                }
            }

            if (share == null && platform != null){
                ShareAction(this).setPlatform(platform).withMedia(image).setCallback(shareListener).share()
            } else {
                ShareAction(this).setPlatform(platform).withMedia(share).setCallback(shareListener).share()
            }

        }
    }

    override fun showShareInfoError(msg: String?) {
        this.loadingDialog?.let { dismissSafely(it) }
        this.shareMenuDialog?.let { dismissSafely(it) }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShort(this, msg)
        }
    }

    /**
     * Maps the platform to a reward type: WEIXIN_CIRCLE is 1, WEIXIN is 11, QQ is 12 and QZONE is
     * 4. For example, QQ leads to loadReward(this, 12). Null or any other platform gives 0 and is
     * only logged.
     */
    fun onShareResult(platform: SHARE_MEDIA?) {
        val type = when (platform) {
            SHARE_MEDIA.WEIXIN_CIRCLE -> 1
            SHARE_MEDIA.WEIXIN -> 11
            SHARE_MEDIA.QQ -> 12
            SHARE_MEDIA.QZONE -> 4
            else -> 0
        }

        if (type > 0) {
            this.mPresenter.loadReward(this, type)
        } else {
            LogUtil.e("分享成功后，返回的分享媒体不存在")
        }

    }

    fun onShareError(platform: SHARE_MEDIA?, t: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }

    fun onShareCancel(platform: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "取消分享")
    }

    /**
     * Skipped when the activity is not active. The dialog cannot be cancelled by the user and
     * closes itself after 1500 ms. Its dismiss listener reloads the page, so the balance updates
     * after every reward shown here.
     */
    override fun showReward(reward: String, isCoin: Boolean) {
        if (!this.isActive()) {
            return
        }


        val dialog = Dialog(this, R.style.customDialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null, false)

        dialog.setContentView(view)
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(di: DialogInterface?) {
                (mPresenter as MoneyPresenter).loadData(this@Money2Activity)
            }
        })

        // A cash reward shows the money icon, and its text is set only for a non-empty amount.
        // Otherwise the text shows a coin count, for example reward "5" gives "头条币+5个".
        if (isCoin) {
            view.findViewById<ImageView>(R.id.image_share).setImageResource(R.drawable.details_money)
            if (!TextUtils.isEmpty(reward)) {
                view.findViewById<TextView>(R.id.tv_glod).text = String.format("奖励现金+%s元", reward)
            }
        } else {
            view.findViewById<TextView>(R.id.tv_glod).text = String.format("头条币+%s个", reward)
        }

        val event = EventBusEvent<Any>()

        event.code = 16
        EventMassage.sendEvent(event)
        dialog.show()

        // DialogAutoDismissTask checks isShowing first, and the dismissal then triggers the reload
        // above.
        UIHandler.get().postDelayed(DialogAutoDismissTask(dialog), 1500L)

        this.loadingDialog?.let { dismissSafely(it) }
        this.shareMenuDialog?.let { dismissSafely(it) }
    }

    override fun loadDataSuccess(t: Money2Bean?) {
        showInfo(t)
    }

    override fun showRewardError(msg: String?) {
        this.loadingDialog?.let { dismissSafely(it) }
        this.shareMenuDialog?.let { dismissSafely(it) }
        ToastUtil.showShort(this, msg)
    }

    /**
     * A null or empty message shows nothing. Otherwise the message is used as the coin count in
     * the dialog.
     */
    override fun showGold(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            this.showCoinRewardDialog(msg!!, false)
        }
    }

    override fun showGoldError(msg: String?) {
        ToastUtil.showShort(this, msg)
    }

    /**
     * Uses the same layout and 1500 ms auto-close as showReward, but sets no dismiss listener and
     * closes no pickers. Callers reload on their own: showRewardStatus calls loadData after it.
     */
    private fun showCoinRewardDialog(reward: String, isCoin: Boolean) {
        if (this.isFinishing) {
            return
        }
        val dialog = Dialog(this, R.style.customDialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null, false)
        dialog.setContentView(view)

        if (isCoin) {
            view.findViewById<ImageView>(R.id.image_share).setImageResource(R.drawable.details_money)
            if (!TextUtils.isEmpty(reward)) {
                view.findViewById<TextView>(R.id.tv_glod).text = String.format("奖励现金+%s元", reward)
            }
        } else {
            view.findViewById<TextView>(R.id.tv_glod).text = String.format("头条币+%s个", reward)
        }

        val event = EventBusEvent<Any>()
        event.code = 16
        EventMassage.sendEvent(event)
        dialog.show()

        // DialogDismissTask dismisses without checking isShowing.
        UIHandler.get().postDelayed(DialogDismissTask(dialog), 1500L)
    }

    /**
     * This dialog can be cancelled, and it closes only by user action. Its share button asks for
     * share type 1 with the extra flag true, and the reply comes through showShareInfo.
     */
    private fun showShareRewardDialog(reward: String?) {
        if (this.isFinishing) {
            return
        }
        val dialog = Dialog(this, R.style.customDialog)

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_share_reward, null, false)
        dialog.setContentView(view)
        view.findViewById<TextView>(R.id.tv_text).text = String.format("恭喜，获得了%s元现金", reward)
        view.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            dialog.dismiss()
            (this.mPresenter as MoneyPresenter).loadShareInfo(this, 1, true)
        }

        // Any dismissal, whether by the share button or by cancelling, restores the red-packet
        // image to its static, enabled state.
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(di: DialogInterface?) {
                if (this@Money2Activity.redOpenView != null) {
                    this@Money2Activity.updateRedOpenState(false)
                }
            }
        })
        dialog.show()
    }

    /**
     * Ignored once finishing. true loads the home_red_open frame animation and disables the view,
     * so repeated taps cannot send another loadRewardStatus. false restores the static background
     * and re-enables the view.
     */
    private fun updateRedOpenState(isOpen: Boolean) {
        if (this.isFinishing) {
            return
        }
        if (!isOpen) {
            this.redOpenView?.clearAnimation()
            this.redOpenView?.background = ContextCompat.getDrawable(this, R.drawable.money_removal)
            this.redOpenView?.isEnabled = true
        } else {
            val drawable = ContextCompat.getDrawable(this,R.drawable.home_red_open)
            redOpenView?.setBackgroundDrawable(drawable)
            val animationDrawable = this.redOpenView?.background as AnimationDrawable
            // Starting is posted to the view's queue instead of called directly, so the animation
            // begins on a later pass of the main loop.
            this.redOpenView?.post(AnimationStartTask(animationDrawable))
            this.redOpenView?.isEnabled = false
        }
    }

    /**
     * The dialog is stored in loadingDialog so later callbacks can close it. handleSchemeUrl
     * always passes true, which hides the wechat, QQ and QZone entries after the dialog is shown.
     */
    private fun showShareMenu(isSelf: Boolean) {
        if (this.isFinishing) {
            return
        }

        val shareDialog = ShareDialog(this)
        this.loadingDialog = shareDialog
        shareDialog.setOnShareClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ShareDialog.shareType maps the tapped view to a type. A null view gives 0, which
                // sends no request.
                val type = if (v != null) ShareDialog.shareType(v) else 0

                // The click listener is removed after the first tap, so further taps cannot start
                // duplicate share requests.
                loadingDialog?.setOnShareClickListener(null)
                if (type > 0) {
                    (this@Money2Activity.mPresenter as? MoneyPresenter)?.loadShareData(this@Money2Activity, type)
                }

            }
        })
        shareDialog.show()
        if (isSelf) {
            shareDialog.getWechatLayout()?.setVisibility(View.GONE)
            shareDialog.getQqLayout()?.setVisibility(View.GONE)
            shareDialog.getQzoneLayout()?.setVisibility(View.GONE)
        }

    }

    private fun showInvitationMenu() {
        if (!this.isFinishing) {
            // Maps panel index to share type: 1 gives 2, 2 gives 1, 3 gives 3, 5 gives 4 and 6
            // gives 13. Index 4 opens mass texting and 7 shows the invite code. Those and unknown
            // indexes yield 0, which skips loadShareInfo.
            val menuDialog = SharePanelDialog(this, object : SharePanel.OnMenuItemClickListener {
                override fun onMenuItemClick(index: Int, view: View) {
                    val type = when (index) {
                        1 -> 2
                        2 -> 1
                        3 -> 3
                        4 -> {
                            this@Money2Activity.startActivity(Intent(this@Money2Activity, MassTextingActivity::class.java))
                            0
                        }
                        5 -> 4
                        6 -> 13
                        7 -> {
                            var codeDialog = ShareCodeDialog(this@Money2Activity, inviteCode)
                            codeDialog.show()
                            0
                        }
                        else -> 0
                    }
                    if (type > 0) {
                        (this@Money2Activity.mPresenter as? MoneyPresenter)?.loadShareInfo(this@Money2Activity, type, false)
                    }
                }
            })
            this.shareMenuDialog = menuDialog
            menuDialog.showPanel(menuDialog.getPanelView())
        }
    }

    /**
     * Acts only on non-empty urls whose host is kktt. Other urls are logged and ignored. A share
     * scheme opens the self-share menu, and a jump scheme is routed by the substrings checked
     * below.
     */
    private fun handleSchemeUrl(url: String?) {
        LogUtil.e("url is " + url)
        if (!TextUtils.isEmpty(url)) {
            val uri = Uri.parse(url)
            if ("kktt" == uri.host) {
                if ("share".startsWith(uri.scheme)) {
                    this.showShareMenu(true)
                } else if ("jump".startsWith(uri.scheme)) {
                    if (url!!.contains("/invitation")) {
                        this.showInvitationMenu()
                    } else if (url!!.contains("/superClick")) {
                        startActivity(Intent(this@Money2Activity,SuperClickActivity::class.java))
                    } else if (url!!.contains("/DuoduoZhuan")) {
                        startActivity(DuoduoZhuanActivity.createIntent(this@Money2Activity))
                    } else {
                        // userType is appended to the raw string. For example, with userType 3 a
                        // url ending in /task becomes one ending in /task3.
                        val mUri = Uri.parse(url + this.userType)
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = mUri
                        // Nothing happens when no activity can handle the link. Even the /home
                        // case needs a resolvable intent before it returns.
                        if (intent.resolveActivity(this.packageManager) != null) {
                            // The path is checked on the original uri, before userType is
                            // appended. /home returns RESULT_OK with toIndex set and finishes,
                            // instead of starting the intent.
                            if ("/home" == uri.path) {
                                val resultIntent = Intent()
                                resultIntent.putExtra("toIndex", true)
                                setResult(Activity.RESULT_OK, resultIntent)
                                this.finish()
                            } else {
                                this.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the type 1, 2 and 5 shares of showShareInfoWithType and the shareType 1 and 2 shares of
     * showShareInfo.
     */
    private val shareHelper = ShareHelper()

    /**
     * Brings the main content back and hides the whole ad layer, including its close and skip
     * views.
     */
    private fun hideAdLayer() {
        this.findViewById<LinearLayout>(R.id.cl_main).visibility = View.VISIBLE
        this.findViewById<ConstraintLayout>(R.id.ad_layout).visibility = View.GONE
        this.findViewById<ImageView>(R.id.ad_close_view).visibility = View.GONE
        this.findViewById<TextView>(R.id.ad_skip_view).visibility = View.GONE
    }

    /**
     * isActive gates bindUserInfo and showReward.
     */
    override fun isActive() = this.actived()

    override fun onADCloseOverlay(adView: NativeExpressADView?) {
    }

    /**
     * Only the first ad is rendered. Any view already in the container is removed first, so a new
     * load replaces the old ad instead of stacking on it.
     */
    override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
        if (adList != null && !adList.isEmpty() && adList.size > 0) {
            val view  = adList.get(0)
            view.render()
            if (this.findViewById<FrameLayout>(R.id.ad_container).childCount > 0) {
                this.findViewById<FrameLayout>(R.id.ad_container).removeAllViews()
            }
            this.findViewById<FrameLayout>(R.id.ad_container).addView(adList.get(0))
        }
    }

    override fun onADOpenOverlay(adView: NativeExpressADView?) {
    }

    /**
     * On a render failure the layer is hidden so the page stays usable.
     */
    override fun onRenderFail(adView: NativeExpressADView?) {
        ToastUtil.show(this, "广告加载错误！", 0)
        this.hideAdLayer()
    }

    override fun onADExposure(adView: NativeExpressADView?) {

    }

    override fun onADClosed(adView: NativeExpressADView?) {

    }

    override fun onADLeftApplication(adView: NativeExpressADView?) {

    }

    override fun onNoAD(error: AdError?) {
        ToastUtil.showShort(this, "加载失败")
    }

    override fun onADClicked(adView: NativeExpressADView?) {

    }

    /**
     * After 5000 ms, if the ad layer is still visible, the close button appears and the presenter
     * is asked for ad gold with the native position id, 1 and "GDT".
     */
    override fun onRenderSuccess(adView: NativeExpressADView?) {
        ToastUtil.show(this, "观看5秒广告\n自动获取奖励", 1)

        UIHandler.get().postDelayed(object : Runnable{

            override fun run() {
                val layout = this@Money2Activity.findViewById<ConstraintLayout>(R.id.ad_layout)
                if (layout.visibility != View.GONE) {
                    val closeView = findViewById<ImageView>(R.id.ad_close_view)
                    closeView.visibility = View.VISIBLE
                    (mPresenter as MoneyPresenter).loadAdGold(this@Money2Activity, ConstantData.GDT_KEY.NativePosID, 1, "GDT")
                }

            }
        },5000L)

    }

    /**
     * The timer is cancelled before destruction so its ticks do not keep updating views.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Exposed to Java callers under the name getShareLoadingDialog. It returns null until
     * showShareMenu has run.
     */
    @JvmName("getShareLoadingDialog") fun getLoadingDialog(): ShareDialog? {
        return this.loadingDialog
    }

    /**
     * Used only by the ShareAction branch of showShareInfoWithType. It only shows toasts and
     * requests no reward.
     */
    private val shareCallback = object : UMShareListener{
        // 分享开始的回调
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        // 分享成功的回调
        override fun onResult(platform: SHARE_MEDIA?) {
            ToastUtil.showShort(this@Money2Activity,"分享成功")
        }

        // 分享失败的回调
        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            ToastUtil.showShort(this@Money2Activity,"分享失败")
        }

        // 分享取消的回调
        override fun onCancel(platform: SHARE_MEDIA?) {
            ToastUtil.showShort(this@Money2Activity,"取消分享")
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ShareAction results that come back through activity results are passed on to UMShareAPI,
        // so the share listeners can be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
