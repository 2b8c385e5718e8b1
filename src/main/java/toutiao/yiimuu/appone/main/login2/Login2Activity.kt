/*
 * Runs the login screen: phone plus SMS code, or WeChat or QQ authorization, with each path gated
 * by the agreement checkbox. The work is handed to a LoginPresenter, which answers through
 * LoginView. Sending a code needs a passed slider captcha first, and the countdown that follows
 * lives in VerifyCodeTimer and drives the send button's state. The countdown outlives the screen:
 * finish and onDestroy store a stop timestamp and the remaining millis in SPUtil, and initView
 * resumes from them. A successful login arrives in loadDataSuccess, which records user data,
 * registers a push alias and finishes, and finish then decides whether to notify HomeActivity or
 * start it.
 */
package toutiao.yiimuu.appone.main.login2

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.luozm.captcha.Captcha
import com.umeng.message.PushAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.ThreePkg.event.EventMassage
import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.ActivityCollector
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.SPUtil
import com.quadario.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_login2.*
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.KsWebActivity
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.main.HomeActivity
import toutiao.yiimuu.appone.main.login2.captcha.CaptchaDialog
import toutiao.yiimuu.appone.main.personal.invitation.code.InvitationCodeActivity

class Login2Activity : TopNewActivity<BasePresenter<*, *>>(), LoginView {

    /**
     * Replaced on each resume or send. finish and onDestroy read the time left from it, and it is
     * null only before initView runs.
     */
    private var countDownTimer: VerifyCodeTimer? = null

    /**
     * Keys pairing a stop timestamp with the countdown left at that moment. Both are written
     * together and read together in initView.
     */
    private val spKeyStopTime = "last_stop_login2activity_timestamp"
    private val spKeyVerifyMillis = "last_verify_millis"

    override fun createPresenter(): BasePresenter<*, *> = newPresenter()
    override fun loadDataSuccess(data: Any?) {
        // Any non-null result that is not a User2Bean throws ClassCastException here. A null
        // result reaches handleLoginResult and is ignored.
        handleLoginResult(data as User2Bean?);
    }

    /**
     * Receives the platform profile after the user authorizes in WeChat or QQ.
     */
    private val authListener = object : UMAuthListener {
        override fun onStart(shareMedia: SHARE_MEDIA?) {

        }

        override fun onComplete(shareMedia: SHARE_MEDIA?, status: Int, map: Map<String, String>?) {
            val unionid = map?.get("unionid")
            val openid = map?.get("openid")
            val headimgurl = map?.get("iconurl")
            val nickName = map?.get("screen_name")
            val gender = map?.get("gender")
            // WeChat logs in by unionid, while QQ binds by openid. Either id is null if the map
            // lacks the key, and other platforms are ignored.
            when (shareMedia) {
                SHARE_MEDIA.WEIXIN -> getPresenter(this@Login2Activity).loginWithThirdParty(this@Login2Activity, unionid,
                    nickName, headimgurl, gender)
                SHARE_MEDIA.QQ -> getPresenter(this@Login2Activity).bindThirdParty(this@Login2Activity, openid,
                    nickName, headimgurl, gender)
                else -> {
                    // No-op
                }
            }
        }

        override fun onError(shareMedia: SHARE_MEDIA?, status: Int, throwable: Throwable?) {
            ToastUtil.showShort(this@Login2Activity, "授权失败")
        }

        override fun onCancel(shareMedia: SHARE_MEDIA?, status: Int) {
            ToastUtil.showShort(this@Login2Activity, "授权取消")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        statusBarColor(ContextCompat.getColor(this, R.color.color_30C7C9))
        super.onCreate(savedInstanceState)
    }

    override fun getlayoutXml(): Int {
        return R.layout.activity_login2;
    }

    override fun initView(savedInstanceState: Bundle?) {


        val lastStopTime = SPUtil.getInstance(this).getLong(spKeyStopTime, 0)
        val lastVerifyMillis = SPUtil.getInstance(this).getLong(spKeyVerifyMillis, 0)
        LogUtil.e("initView SP_NAME_LAST_STOP_LOGIN_TIMESTAMP : $lastStopTime  currentTime: ${System.currentTimeMillis()}")
        LogUtil.e("initView SP_NAME_LAST_VERIFY_MILLIS : $lastVerifyMillis")

        // Resumes a countdown left from last time. Example: stopped 20000 ms ago with 45000 ms
        // left gives 25000 ms, so the button counts down from 25 s again. With nothing stored,
        // both values are 0 and any elapsed time exceeds 0, so a fresh timer is made.
        if ((System.currentTimeMillis() - lastStopTime) > lastVerifyMillis) {
            // Created but not started, so the send button stays usable, and its remaining millis
            // stay 0 until it ticks.
            countDownTimer = VerifyCodeTimer(60000, 1000)
        } else {
            val remainingMillis = lastVerifyMillis - (System.currentTimeMillis() - lastStopTime)
            countDownTimer = VerifyCodeTimer(remainingMillis, 1000)
            countDownTimer?.start()
        }

        // Cleared on open, so handleLoginResult only sees a phone_isNew value written after this
        // screen started.
        SPUtil.getInstance(this).remove("phone_isNew")
        // Each clear button is shown only while its field has text, as kept by the watchers below.
        edit_y_clear.setOnClickListener {
            edt_psw.setText("")
            edit_y_clear.visibility = View.GONE
        }
        edt_psw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    edit_y_clear.visibility = View.GONE
                } else {
                    edit_y_clear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        edit_p_clear.setOnClickListener {
            login_mobile.setText("")
            edit_p_clear.visibility = View.GONE
        }

        login_mobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    edit_p_clear.visibility = View.GONE
                } else {
                    edit_p_clear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        bindClickListeners()

    }

    /**
     * Shows a toast when the box is unchecked. Every login path calls this first through
     * isAgreementChecked.
     */
    private fun checkAgreement(): Boolean {
        val checked = ck_click.isChecked
        if (!checked) {
            ToastUtil.showShort(this, "请勾选用户协议")
        }
        return checked
    }

    private fun bindClickListeners() {
        // Checks run in order (agreement, phone format with the presenter reporting its own
        // errors, then a non-empty code) and stop at the first failure.
        tv_login.setOnClickListener {
            if (isAgreementChecked(this)) {
                if (getPresenter(this).isValidPhone(this, login_mobile.text.toString().trim())) {
                    if (TextUtils.isEmpty(edt_psw.text.toString().trim())) {
                        ToastUtil.showShort(this, "请输入验证码")
                    } else {
                        getPresenter(this)
                                .verifyLoginCode(this,
                                        login_mobile.text.toString().trim(),
                                        edt_psw.text.toString().trim(), 1)
                    }
                }
            }
        }

        tv_wechat_login.setOnClickListener {
            if (isAgreementChecked(this)) {
                // The result arrives in authListener, which depends on onActivityResult below to
                // forward the platform's response.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN,
                        getAuthListener(this))
            }
        }

        tv_qq_login.setOnClickListener {
            if (isAgreementChecked(this)) {
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ,
                        getAuthListener(this))
            }
        }

        image_close.setOnClickListener {
            onBackPressed()
        }

        tv_xy.setOnClickListener {
            KsWebActivity.start(this, "file:///android_asset/html/app.html")
        }

        tv_vCode.setOnClickListener {
            val presenter = getPresenter(this)
            if (presenter.isValidPhone(this, login_mobile.text.toString().trim())) {
                // Skips the captcha while the countdown or a pending send has disabled the button.
                if (tv_vCode.isEnabled && tv_vCode.isClickable) {
                    val dialog = CaptchaDialog(this)
                    dialog.setCaptchaListener2(object : Captcha.CaptchaListener {
                        override fun onMaxFailed(): String {
                            dialog.refreshCaptcha(true)
                            return "验证失败,帐号已封锁"
                        }

                        override fun onFailed(count: Int): String {
                            dialog.refreshCaptcha(true)
                            return "验证失败,已失败${count}次"
                        }

                        override fun onAccess(time: Long): String {
                            // Disabled before sending, so a second tap cannot send again before
                            // onCodeSent starts the countdown. onCodeFailed and loadDataFail
                            // re-enable it.
                            tv_vCode.isEnabled = false
                            tv_vCode.isClickable = false

                            presenter.sendSmsCode(this@Login2Activity, login_mobile.text.toString().trim(), 1)
                            dialog.dismiss()
                            return "验证通过,耗时${time}毫秒"
                        }
                    })

                    dialog.show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forward, the WeChat and QQ authorization results never reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * getPresenter casts mPresenter to LoginPresenter, and the cast holds because createPresenter
     * returns this.
     */
    protected fun newPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun onCodeSent() {
        if(!isActive())
            return
        val remaining = 60000L
        // The old timer is cancelled first so two timers never tick the same button.
        countDownTimer?.cancel()
        countDownTimer = VerifyCodeTimer(remaining, 1000)
        countDownTimer?.start()
    }

    override fun onCodeFailed(msg: String?) {
        if(!isActive())
            return
        // Re-enables only when both flags are off, which is the state onAccess and each tick leave
        // it in.
        if(tv_vCode.isEnabled.not() && tv_vCode.isClickable.not()){
            tv_vCode.isEnabled = true
            tv_vCode.isClickable = true
        }
        ToastUtil.showShort(this, msg)
    }

    override fun isActive(): Boolean = actived()

    override fun loadDataFail(msg: String?) {
        // Applies the same re-enable as onCodeFailed, then the base class handles the message.
        if(tv_vCode.isEnabled.not() && tv_vCode.isClickable.not()){
            tv_vCode.isEnabled = true
            tv_vCode.isClickable = true
        }
        super.loadDataFail(msg)
    }

    fun handleLoginResult(data: User2Bean?): Unit {

        // Null data does nothing, and every non-null path ends in finish.
        data?.let {
            PushAgent.getInstance(this).addAlias(data.userId, "android",AliasCallback)//添加推送别名

            //记录当前的userId
            SPUtil.getInstance(this).putString("userid_newtop", data.userId)
            //记录登录用户类型
            SPUtil.getInstance(this).putInt("userid_type", data.userType)
            //是否输入了邀请码
            SPUtil.getInstance(this).putBoolean("user_input_invite", data.inviteCode == 1)
            EventMassage.sendEvent(EventBusEvent<Any>(17))
            // An isNew of "0" finishes straight away. Otherwise a stored phone_isNew of "0" opens
            // InvitationCodeActivity, and any other value stores the user type under
            // userType_kktt.
            if ("0" == data.isNew) {
                finish()
            } else {
                val isNew = SPUtil.getInstance(this).getString("phone_isNew", "")
                if (!TextUtils.isEmpty(isNew) && "0" == isNew) {
                    this.startActivity(InvitationCodeActivity.newIntent(this, data.userType))
                    finish()
                } else {
                    SPUtil.getInstance(this).putInt("userType_kktt", data.userType)
                    finish()
                }
            }
        }


    }

    override fun finish() {

        // Saved before super.finish so the next initView can resume the countdown. A timer that
        // never ticked stores 0, which gives a fresh timer next time.
        SPUtil.getInstance(this).putLong(spKeyStopTime, System.currentTimeMillis())
        SPUtil.getInstance(this).putLong(spKeyVerifyMillis, countDownTimer?.getRemainingMillis() ?: 0L)
        countDownTimer?.cancel()

        super.finish()
        // With HomeActivity open and user type 0, an event is posted. If HomeActivity is not open,
        // it is started with the stored type. If it is open with a non-zero type, nothing happens.
        if (ActivityCollector.isActivityExist(HomeActivity::class.java)
                && SPUtil.getInstance(this).getInt("userid_type", 0) == 0) {
            EventMassage.sendEvent(EventBusEvent<Any>(18))
        } else if (!ActivityCollector.isActivityExist(HomeActivity::class.java)
                || SPUtil.getInstance(this).getInt("userid_type", 0) == 0) {
            HomeActivity.start2(this, SPUtil.getInstance(this).getInt("userid_type", 0))
        }
    }

    override fun onDestroy() {
        // A destroy without finish (e.g. rotation) stores the countdown the same way finish()
        // does, so the new instance can resume it.
        if (!isFinishing) {
            SPUtil.getInstance(this).putLong(spKeyStopTime, System.currentTimeMillis())
            SPUtil.getInstance(this).putLong(spKeyVerifyMillis, countDownTimer?.getRemainingMillis() ?: 0L)
        }
        // Cancelled on every destroy so no tick reaches the views of a destroyed activity.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Drives tv_vCode: each tick disables and dims it and shows whole seconds, so 25999 ms shows
     * "25 秒". onFinish restores the text, background, enabled state and full opacity.
     */
    inner class VerifyCodeTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Holds the last value passed to onTick, kept for finish and onDestroy to store.
         */
        private var remainingMillis = 0L

        fun getRemainingMillis(): Long = remainingMillis

        override fun onTick(millisUntilFinished: Long) {
            remainingMillis = millisUntilFinished
            // tv_vCode is reached with ?. because the synthetic view lookup can return null.
            tv_vCode?.setText("${millisUntilFinished / 1000} 秒")
            tv_vCode?.setBackgroundResource(R.drawable.shape_login_edit_idcode)
            tv_vCode?.setEnabled(false)
            tv_vCode?.setClickable(false)
            tv_vCode?.setAlpha(0.4f)
        }

        override fun onFinish() {
            tv_vCode?.setText("发送验证码")
            tv_vCode?.setBackgroundResource(R.drawable.shape_login_edit_idcode_b)
            tv_vCode?.setEnabled(true)
            tv_vCode?.setClickable(true)

            tv_vCode?.setAlpha(1.0f)
        }
    }


    /**
     * Wraps access to the activity's listener, presenter and agreement check for the click
     * handlers and the auth flow.
     */
    companion object {

        private fun getAuthListener(activity: Login2Activity): UMAuthListener {
            return activity.authListener
        }

        private fun getPresenter(activity: Login2Activity): LoginPresenter {
            return activity.mPresenter as LoginPresenter
        }

        private fun isAgreementChecked(activity: Login2Activity): Boolean {
            return activity.checkAgreement()
        }
    }
}
