/*
 * Shows the user's profile screen with balances, invite code, light-app icons and share buttons,
 * and routes taps to other activities. PersonalPresenter fetches the data and calls back
 * loadDataSuccess and showItems, which cache the results in personalBean and lightApps. Most click
 * handlers read that cache later and do nothing while it is null. Reloads happen in initView when
 * shouldLoadData allows, each time the fragment is unhidden, and on event-bus codes 16 and 17,
 * while code 18 clears the cache. A money dialog is gated by a stored timestamp, a flag set by
 * event 21 and a loaded profile, and is checked after each profile load and on resume.
 */
package toutiao.yiimuu.appone.main.personal

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.jzvd.JZVideoPlayer

import com.meiqia.meiqiasdk.util.MQConfig
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.ThreePkg.event.EventMassage
import com.quadario.common.extension.actived
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.SPUtil
import com.quadario.common.utils.SystemShareUtils
import com.quadario.common.utils.ToastUtil

import kotlinx.android.synthetic.main.fragment_personal_new.*

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.ad3.LightAppBean
import toutiao.yiimuu.appone.ad3.ShareBean
import toutiao.yiimuu.appone.base.BaseFragment2
import toutiao.yiimuu.appone.base.KsWebActivity
import toutiao.yiimuu.appone.extension.ImageViewExtensionsKt.loadLogo
import toutiao.yiimuu.appone.listener.AppBarStateListener
import toutiao.yiimuu.appone.util.DensityUtil
import toutiao.yiimuu.appone.util.ImageTools
import toutiao.yiimuu.appone.util.TimeUtils
import toutiao.yiimuu.appone.main.personal.cash.MeCashActivity
import toutiao.yiimuu.appone.main.personal.collection.MeCollectionActivity
import toutiao.yiimuu.appone.main.personal.compile.CompileActivity
import toutiao.yiimuu.appone.main.personal.gold.MeGoldActivity
import toutiao.yiimuu.appone.main.personal.invitation2.Invitation2Activity
import toutiao.yiimuu.appone.main.personal.kit.MeKitActivity
import toutiao.yiimuu.appone.main.personal.lightapp.LightAppsActivity
import toutiao.yiimuu.appone.main.personal.message.MeMessageActivity
import toutiao.yiimuu.appone.main.personal.setting.MeSettingActivity
import toutiao.yiimuu.appone.main.personal.task.TaskHallActivity
import toutiao.yiimuu.appone.main.personal.turntable.TurntableActivity
import toutiao.appone.main.withdraw.WithdrawActivity

class PersonalFragment : BaseFragment2<PersonalPresenter>(), PersonalView {

    /**
     * Last profile delivered by the presenter. It is null before the first load and after event 18
     * resets it.
     */
    private var personalBean: UserInfo? = null
    /**
     * The list is passed whole to LightAppsActivity and can still be null there if no list has
     * arrived yet.
     */
    private var lightApps: ArrayList<LightAppBean>? = null  //轻应用列表
    /**
     * Only event 21 sets this, and it is true only when that event's data prints as "3". Together
     * with a non-null personalBean it allows the money dialog.
     */
    private var moneyAlertEnabled = false
    /**
     * Kept so that a later check can see a dialog that is already showing instead of building a
     * second one.
     */
    private var moneyDialog: AlertDialog? = null
    /**
     * Request codes passed when launching the cash, gold and kit screens.
     */
    private val requestCodeCash = 101
    private val requestCodeGold = 102
    private val requestCodeKit = 103

    override fun getlayoutXml(): Int {
        return R.layout.fragment_personal_new
    }

    override fun createPresenter(): PersonalPresenter? {
        return PersonalPresenter(this)
    }

    /**
     * Hiding stops any playing video. Showing again refetches both the profile and the light apps,
     * so values changed on other screens appear here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            JZVideoPlayer.releaseAllVideos()
        } else {
            mPresenter.loadUserInfo(activity)
            mPresenter.loadNaList(activity)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        bindClickListeners()
        // When collapsed, the toolbar shows the nickname (or the fixed title if there is no
        // profile) and the avatar, and the large header is hidden. When expanded, the header comes
        // back with the fixed title. Any in-between state hides the toolbar title and avatar while
        // the header stays visible.
        appbar_layout.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateListener.State) {
                when (state) {
                    AppBarStateListener.State.COLLAPSED -> {
                        toolbar_title.visibility = View.VISIBLE
                        toolbar_title.text = personalBean?.nick ?: "我的"
                        loadLogo(toolbar_image_header, personalBean?.has_image)
                        // The toolbar avatar stays hidden when has_image is null or empty, even
                        // though loadLogo was already called with it.
                        toolbar_image_header.visibility = if (TextUtils.isEmpty(personalBean?.has_image))
                            View.GONE else View.VISIBLE
                        me_top_info.visibility = View.INVISIBLE
                    }
                    AppBarStateListener.State.EXPANDED -> {
                        toolbar_title.visibility = View.VISIBLE
                        toolbar_title.text = "我的"
                        toolbar_image_header.visibility = View.GONE
                        me_top_info.visibility = View.VISIBLE

                    }
                    else -> {
                        if (toolbar_image_header.visibility == View.VISIBLE) {
                            toolbar_image_header.visibility = View.GONE
                        }
                        me_top_info.visibility = View.VISIBLE
                        toolbar_title.visibility = View.INVISIBLE
                    }
                }
            }
        })
        // The first load is left to BaseFragment2's shouldLoadData. Results return asynchronously
        // through loadDataSuccess and showItems.
        if (shouldLoadData()) {
            mPresenter.loadUserInfo(activity)
            mPresenter.loadNaList(activity)
        }
    }

    private fun bindClickListeners() {
        // These numbers are the same values that showShareInfo maps to platforms: 1 circle, 2
        // WEIXIN, 3 QQ, 4 QZONE.
        fp_linear_sharetoWeixin.setOnClickListener { mPresenter.shareNews(activity, 2) }
        fp_linear_sharetoquan.setOnClickListener {
            // The layout is rendered to a bitmap at tap time, so the poster holds whatever that
            // layout currently displays, such as the invite code set in showPersonalInfo.
            val deliverBitmap = ImageTools.loadBitmapFromView(share_img_layout)
            mPresenter.sharePoster(activity, 1, deliverBitmap)
        }
        fp_linear_sharetoQQ.setOnClickListener { mPresenter.loadShareConfig(activity, 3) }
        fp_linear_sharetoQzone.setOnClickListener { mPresenter.loadShareConfig(activity, 4) }
        // This handler and the pocket-money one open the same cash screen with the same extras.
        ll_me_Income.setOnClickListener {
            if (personalBean != null) {
                val intent = Intent(activity, MeCashActivity::class.java)
                intent.putExtra("money", personalBean!!.money)
                intent.putExtra("content", personalBean!!.content)
                startActivityForResult(intent, requestCodeCash)
            }
        }
        ll_me_pocketMoney.setOnClickListener {
            if (personalBean != null) {
                val intent = Intent(activity, MeCashActivity::class.java)
                intent.putExtra("money", personalBean!!.money)
                intent.putExtra("content", personalBean!!.content)
                startActivityForResult(intent, requestCodeCash)
            }
        }
        ll_me_Gold.setOnClickListener {
            val intent = Intent(activity, MeGoldActivity::class.java)
            startActivityForResult(intent, requestCodeGold)
        }
        ll_me_Kit.setOnClickListener {
            if (personalBean != null) {
                val intent = Intent(activity, MeKitActivity::class.java)
                intent.putExtra("kitNum", personalBean!!.tips)
                startActivityForResult(intent, requestCodeKit)
            }
        }

        ll_me_welfare.setOnClickListener {
            if (personalBean != null) {
                // The invitation screen gets the user's pcid and shareGold from the cached
                // profile.
                startActivity(Invitation2Activity.intentFactory.createIntent(activity, personalBean!!.pcid, personalBean!!.shareGold))
            }
        }

        image_messag.setOnClickListener { startActivity(Intent(activity, MeMessageActivity::class.java)) }
        ll_me_Withdrawals.setOnClickListener {
            if (personalBean != null) {
                // The balance is handed over as its string form, for example 12.5 becomes "12.5".
                WithdrawActivity.Companion.start(activity!!, personalBean!!.money.toString())
            }
        }
        ll_me_collection.setOnClickListener { startActivity(Intent(activity, MeCollectionActivity::class.java)) }
        ll_me_QA.setOnClickListener {
            KsWebActivity.start(activity, "file:///android_asset/html/questions/index.html")
        }
        ll_me_service.setOnClickListener {
            if (personalBean != null) {
                // The stored user id is used when present. Otherwise the literal default is sent
                // as uid.
                val userId = SPUtil.getInstance(context).getString("userid_newtop", "c4bab465-5ab1-4a4f-b7ff-bc876e7172bc")
                // This is set on the library's global UI config before the intent is built, so the
                // chat screen picks up this title color.
                MQConfig.ui.titleBackgroundResId = R.color.color_00BB77
                val map = HashMap<String, String>()
                // These entries go to the chat library as client info. nick and has_image are read
                // with !!, so this path relies on a profile being loaded.
                map["name"] = personalBean!!.nick
                map["avatar"] = personalBean!!.has_image
                map["uid"] = userId
                map["code"] = AppUtil.getVersionCode(context).toString()
                map["versions"] = AppUtil.getVersionName(context)
                map["pcid"] = personalBean!!.pcid.toString()
                val intent = MQIntentBuilder(context).setClientInfo(map).build()
                startActivity(intent)
            }
        }
        image_set.setOnClickListener { startActivity(Intent(activity, MeSettingActivity::class.java)) }
        ll_me_light_app.setOnClickListener {
            val intents = Intent(activity, LightAppsActivity::class.java)
            intents.putExtra("intent:action:lightApps", lightApps)
            startActivity(intents)
        }
        ll_me_task_hall.setOnClickListener {
            val intents = Intent(activity, TaskHallActivity::class.java)
            // pcid is null when no profile has loaded yet, but the task hall still opens.
            intents.putExtra("pcid", personalBean?.pcid)
            startActivity(intents)
        }

        ll_me_light_turntable.setOnClickListener { startActivity(Intent(activity, TurntableActivity::class.java)) }

        ll_me_compile.setOnClickListener { startActivity(Intent(activity, CompileActivity::class.java)) }
    }


    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Events 16/17 and 18 act only while the fragment is attached. Event 2 casts its data to
     * ShareBean, and any other type of data throws ClassCastException.
     */
    override fun receiveEvent(event: EventBusEvent<*>?) {
        when (event?.code) {
            16, 17 -> if (isActive()) {
                mPresenter.loadUserInfo(activity)
                mPresenter.loadNaList(activity)
            }
            24 -> {
                // Kotlin's toBoolean is true only for "true" in any letter case, so for example
                // "1" gives false.
                onVipChanged(event.data.toString().toBoolean())
            }
            18 -> if (isActive()) {
                personalBean = null
                resetPersonalInfo()
            }
            21 -> {
                // For example, Int data 3 prints as "3" and enables the alert, while "2" or null
                // disables it.
                moneyAlertEnabled = event.data.toString() == "3"
            }
            2 -> {
                val shareBean = event.data as ShareBean
                showShareInfo(shareBean)
            }
        }
    }

    /**
     * When has_system is 1, the icon and content go through SystemShareUtils to the package and
     * activity named in the call. Otherwise the share uses the share SDK: has_image 1 sends the
     * icon image alone, and any other value wraps the url, title, icon and content into a web
     * link.
     */
    private fun showShareInfo(shareBean: ShareBean) {
        var media: SHARE_MEDIA? = null
        if (shareBean.has_system == 1) {
            val shareUtils = SystemShareUtils()
            shareUtils.shareinit(activity, shareBean.icon, shareBean.content)
            shareUtils.doshare("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        } else {
            var thumb: UMImage? = null
            var shareweb: UMWeb? = null
            if (shareBean.has_image == 1) {
                thumb = UMImage(activity, shareBean.icon)
            } else {
                thumb = UMImage(activity, shareBean.icon)
                shareweb = UMWeb(shareBean.url)
                shareweb.setTitle(shareBean.title)
                shareweb.setThumb(thumb)
                shareweb.setDescription(shareBean.content)
            }
            // A shareType outside 1..4 leaves media null.
            when (shareBean.shareType) {
                1 -> media = SHARE_MEDIA.WEIXIN_CIRCLE
                2 -> media = SHARE_MEDIA.WEIXIN
                3 -> media = SHARE_MEDIA.QQ
                4 -> media = SHARE_MEDIA.QZONE
            }
            // The image-only share goes out only when no web link was built and a platform was
            // chosen. Every other case shares the web link.
            if (shareweb == null && media != null) {
                ShareAction(activity).setPlatform(media)
                        .withMedia(thumb)
                        .setCallback(shareListener)
                        .share()
            } else {
                ShareAction(activity).setPlatform(media)
                        .withMedia(shareweb)
                        .setCallback(shareListener)
                        .share()
            }
        }


    }

    /**
     * Both the activity's actived() check and isAdded must hold before callbacks touch views or
     * reload.
     */
    override fun isActive(): Boolean {
        return activity.actived() && isAdded
    }

    override fun loadDataSuccess(info: Any?) {
        // The presenter's result is cast to UserInfo?, so a non-null value of another type throws
        // here.
        showPersonalInfo(info as UserInfo?)
    }

    fun showPersonalInfo(info: UserInfo?) {
        if (isActive()) {
            // The profile is cached before any view is filled, so click handlers and
            // checkMoneyAlert below see the new data.
            personalBean = info
            sub_share_invitation_code.text = info?.pcid.toString()
            user_nick?.text = info?.nick
            loadLogo(image_header, info?.has_image)
            tv_Money.text = info?.money.toString()
            tv_glod.text = info?.gold.toString()
            tv_income.text = info?.gmoney.toString()

            // A null or non-positive times value hides the turntable badge. For example, times 3
            // shows a badge reading "3".
            if ((info?.times ?: 0) <= 0) {
                me_turntable_msg_num.visibility = View.GONE
            } else {
                me_turntable_msg_num.visibility = View.VISIBLE
            }
            me_turntable_msg_num.text = info?.times.toString()
            tv_kit.text = info?.tips.toString()
            // The invite-code line is shown and formatted only when a profile exists.
            user_invite_code.visibility = if (info == null) View.GONE else View.VISIBLE
            if (info != null) {
                user_invite_code.text = resources.getString(R.string.format_user_invite_code, info.pcid)
            }
            onVipChanged(info?.isIsvip)
            // The task hall entry is visible only for a loaded profile whose gameStatus is 0.
            if (info != null && info.gameStatus == 0) {
                ll_me_task_hall.visibility = View.VISIBLE
            } else {
                ll_me_task_hall.visibility = View.GONE
            }
            // The current money is broadcast under code 23, with 0.0 when there is no profile.
            EventMassage.sendEvent(EventBusEvent<Double>(23, info?.money ?: 0.toDouble()))
            // This runs after personalBean is set because checkMoneyAlert does nothing while it is
            // null.
            checkMoneyAlert(20.0)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("开始1onResume")
        // Resume runs the same check, so coming back to the screen can show the dialog without a
        // reload.
        checkMoneyAlert(20.0)
    }

    private fun onVipChanged(isVip: Boolean?) {
    }

    /**
     * The section is hidden first and shown only for a non-empty list, while lightApps keeps the
     * list even when it is empty. With 5 apps only the first 3 icons are shown; with 2, both are
     * shown.
     */
    override fun showItems(apps: ArrayList<LightAppBean>?) {
        if (isActive()) {
            lightApps = apps
            ll_me_light_app.visibility = View.GONE
            if (apps == null || apps.isEmpty()) return
            ll_me_light_app.visibility = View.VISIBLE
            val list = ArrayList<String?>()
            if (apps.size > 3) {
                apps.subList(0, 3).mapTo(list) { it.icon }
            } else {
                apps.mapTo(list) { it.icon }
            }
            light_app_top3.urls = list
        }
    }

    /**
     * Clears the balance and nickname texts and puts the app logo back as the avatar. The invite
     * code, badge and task-hall views keep their last state.
     */
    private fun resetPersonalInfo() {
        personalBean = null
        tv_Money.text = ""
        tv_glod.text = ""
        tv_income.text = ""
        user_nick.text = ""
        image_header.setImageResource(R.mipmap.ic_logo)
    }

    /**
     * Each finished, failed or cancelled share shows a toast, and onStart does nothing.
     */
    private val shareListener = object : UMShareListener {

        override fun onStart(share_media: SHARE_MEDIA) {}

        override fun onResult(share_media: SHARE_MEDIA) {
            ToastUtil.showShort(activity, "分享成功")
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtil.showShort(activity, "分享失败")
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtil.showShort(activity, "分享取消")
        }
    }

    /**
     * Reads the last-shown time, which is -1 if it was never stored, and stops unless
     * TimeUtils.isDifferentHalfDay returns true for it. The timestamp is written before returning
     * when a dialog is already visible, so the wait starts over either way.
     */
    private fun checkMoneyAlert(money: Double) {
        val lastTimesMoney = SPUtil.getInstance(context).getLong("PersonalMoney", -1)
        if (!TimeUtils.isDifferentHalfDay(lastTimesMoney)) {
            return
        }
        if (personalBean != null && moneyAlertEnabled) {
            if (moneyDialog != null && moneyDialog!!.isShowing) {
                SPUtil.getInstance(context).putLong("PersonalMoney", System.currentTimeMillis())
                return
            }
            SPUtil.getInstance(context).putLong("PersonalMoney", System.currentTimeMillis())
            val builder = AlertDialog.Builder(context)
            val v = LayoutInflater.from(context).inflate(R.layout.dialog_me_fragment, null)
            moneyDialog = builder.create()
            // The window background is made transparent so only the inflated layout shows. The
            // width, 280dp converted to pixels, and the content view are applied after show().
            moneyDialog!!.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            moneyDialog!!.show()
            moneyDialog!!.window.setLayout(DensityUtil.dp2px(context, 280f), ViewGroup.LayoutParams.WRAP_CONTENT)
            moneyDialog!!.window!!.setContentView(v)
            val closeImg = v.findViewById<View>(R.id.me_money_close) as ImageView
            val moneyImg = v.findViewById<View>(R.id.me_money_img) as ImageView
            // Tapping the money image opens the invitation screen and closes the dialog, but only
            // if the profile is still loaded. The close image always cancels.
            moneyImg.setOnClickListener {
                if (personalBean != null) {
                    startActivity(Invitation2Activity.intentFactory.createIntent(activity, personalBean!!.pcid, personalBean!!.shareGold))
                    moneyDialog!!.cancel()
                }
            }
            closeImg.setOnClickListener { moneyDialog!!.cancel() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
