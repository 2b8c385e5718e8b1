/*
 * Drives the task screen: a daily sign-in strip, one time-limited chest task, and two task lists
 * (novice and daily), plus launching shares for tasks. User actions call TaskPresenter (sign,
 * loadTasks, receiveReward, loadShareBean, reportShare), and the presenter answers through the
 * TaskView callbacks below, which rebuild the matching views from scratch each time. Shared state
 * ties the calls together: signBean and signDate gate repeat sign-in requests, shareBean carries
 * the payload that later share reports use, shareState follows a system share across
 * onPause/onResume, and countDownTimer belongs to the chest. initView must run first, since it
 * creates shareHelper and loadingDialog and sends the first sign request.
 */
package toutiao.yiimuu.appone.main.task

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.ThreePkg.event.EventMassage
import com.quadario.common.extension.actived
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.SPUtil
import com.quadario.common.utils.ToastUtil
import com.quadario.common.utils.UIHandler

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_task.*

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.ad3.ShareBean
import toutiao.yiimuu.appone.base.BaseFragment2
import toutiao.yiimuu.appone.extension.dismissSafely
import toutiao.yiimuu.appone.main.HomeActivity
import toutiao.yiimuu.appone.main.ShareHelper
import toutiao.yiimuu.appone.main.money2.SignBean
import toutiao.yiimuu.appone.util.MediaFileUtil
import toutiao.yiimuu.appone.util.CountDownTimerHelper
import toutiao.yiimuu.appone.util.TimeUtils
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog

class TaskFragment : BaseFragment2<TaskPresenter>(), TaskView {
    /**
     * True only while the host activity passes actived() and the fragment is added; timer and
     * delayed-dialog callbacks check it before touching views or the presenter.
     */
    override fun isActive(): Boolean = activity.actived() && isAdded
    /**
     * At most one chest countdown is kept; bindCentreTask cancels the previous one before creating
     * another, and onDestroyView cancels it.
     */
    private var countDownTimer: CountDownTimerHelper? = null
    override fun getlayoutXml(): Int = R.layout.fragment_task
    /**
     * Last non-null TaskFragmentBean handed to onTaskLoaded.
     */
    private var task_info: TaskFragmentBean? = null
    override fun createPresenter() = TaskPresenter(this)

    /**
     * Created in initView and dismissed when a task load finishes with data or fails.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Last non-null sign data; together with signDate it decides whether a tap on the sign button
     * sends a new request.
     */
    var signBean: SignBean? = null
        private set
    /**
     * Share progress for the system-share path: 0 idle, 1 launched, 2 paused after launch. Only
     * shareTask sets 1, so the other share paths never pass through here. The onPause/onResume
     * pair below drives the rest.
     */
    private var shareState = 0
    /**
     * Set from onShareBeanLoaded before sharing starts; its shareType is what both shareListener
     * and onResume send to reportShare.
     */
    var shareBean: ShareBean? = null
        private set
    private var shareHelper: ShareHelper? = null
    /**
     * Callback for the SDK ShareAction path in shareTask only; a result reports the share only
     * when shareBean is set, while error and cancel just show a toast.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            if (shareBean != null) {
                (mPresenter as TaskPresenter).reportShare(context, shareBean?.shareType!!)
            }
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtil.showShort(context, "分享失败")
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtil.showShort(context, "分享取消")
        }

    }
    /**
     * Day of month ("dd", e.g. "07") stamped whenever a sign response arrives; only this two-digit
     * day is compared, not month or year.
     */
    var signDate = ""
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun loadDataSuccess(data: Any?) {

    }

    /**
     * The button disables itself before requesting, so repeated taps send nothing until
     * onSignLoaded or onSignError turns it back on.
     */
    override fun initView(savedInstanceState: Bundle?) {
        shareHelper = ShareHelper()
        loadingDialog = LoadingDialog(context)
        (mPresenter as TaskPresenter).sign(context)
        task_sign_click.setOnClickListener {
            val day = TimeUtils.turnCurrent(System.currentTimeMillis(), "dd")
            // Example: signDate "07" and today "08" sends a new request; the same day with
            // signBean already set ignores the tap.
            if (signBean == null || signDate != day) {
                task_sign_click.isEnabled = false
                (mPresenter as TaskPresenter).sign(context)
            }
        }

    }


    /**
     * Both arguments must be non-null or nothing happens. For types 1 the current time is saved
     * under "TaskFragment<task_id>", which addTaskItem reads to keep that row showing its action
     * button for one minute; the list is then reloaded.
     */
    override fun onShareResult(task_id: Int?, types: Int?) {
        if (task_id != null && types != null) {
            when (types) {
                1 -> SPUtil.getInstance(context).putLong("TaskFragment$task_id", System.currentTimeMillis())
                else -> {
                }
            }
            ToastUtil.showShort(context, "分享成功！")
            (mPresenter as TaskPresenter).loadTasks(context)
        }
    }


    override fun showMessage(msg: String) {
        ToastUtil.showShort(context, msg)
    }


    /**
     * A null bean is ignored; the bean is stored before shareTask so the listener and onResume can
     * report with its shareType.
     */
    override fun onShareBeanLoaded(shareData: ShareBean?) {
        if (shareData != null) {
            shareBean = shareData
            shareTask(shareData)
        }
    }


    override fun showToast(msg: String) {
        ToastUtil.showShort(context, msg)
    }


    /**
     * Re-enables the button and stamps signDate even when data is null; only non-null data updates
     * signBean, the label and the day strip.
     */
    override fun onSignLoaded(data: SignBean?) {
        task_sign_click.isEnabled = true
        signDate = TimeUtils.turnCurrent(System.currentTimeMillis(), "dd")
        if (data != null) {
            signBean = data
            task_sign_mark.text = "已签到"
            bindSignDays(data)
        }
    }


    /**
     * Leaves signDate and signBean unchanged, so the next tap can retry.
     */
    override fun onSignError(error: String) {
        task_sign_click.isEnabled = true
        ToastUtil.showShort(context, error)
    }


    /**
     * Tasks reload on every success; the reward dialog appears only for a non-empty amount string.
     */
    override fun onSignSuccess(bean: String?) {
        (mPresenter as TaskPresenter).loadTasks(context)
        if (!TextUtils.isEmpty(bean)) {
            showRewardDialog(bean!!)
        }
    }


    override fun showError(error: String) {
        ToastUtil.showShort(context, error)

    }


    /**
     * Null data changes nothing, including the loading dialog. Only the first limitJa entry drives
     * the chest. tiroJa and dailyJa must both be non-null here.
     */
    override fun onTaskLoaded(data: TaskFragmentBean?) {
        if (data != null) {
            task_info = data
            sub_share_invitation_code.text = data.inviteCode.toString()
            val limitJa = data.limitJa
            if (limitJa?.isNotEmpty() == true) {
                bindCentreTask(limitJa[0])

            }
            // Both lists are emptied before rows are re-added, so a reload replaces rows instead
            // of appending duplicates.
            task_bottom_new_list.removeAllViews()
            task_bottom_day_list.removeAllViews()
            val tiroJa = data.tiroJa
            if (tiroJa!!.isNotEmpty()) {
                task_item_new_layout.visibility = View.VISIBLE
                task_bottom_list_linear.visibility = View.VISIBLE
                task_bottom_new_list.visibility = View.VISIBLE
                data.tiroJa!!.forEach { item ->
                    addTaskItem(1, item)
                }
            } else {
                task_item_new_layout.visibility = View.GONE
                task_bottom_list_linear.visibility = View.GONE
                task_bottom_new_list.visibility = View.GONE
            }
            val dailyJa = data.dailyJa
            if (dailyJa!!.isNotEmpty()) {
                task_item_day_layout.visibility = View.VISIBLE
                // task_bottom_list_linear is shared by both lists, so it is hidden only when both
                // are empty.
                task_bottom_list_linear.visibility = View.VISIBLE
                task_bottom_day_list.visibility = View.VISIBLE
                dailyJa.forEach { item ->
                    addTaskItem(2, item)
                }
            } else {
                task_item_day_layout.visibility = View.GONE
                if (tiroJa.isEmpty()) {
                    task_bottom_list_linear.visibility = View.GONE
                }
                task_bottom_day_list.visibility = View.GONE
            }


            // Only reached with non-null data; onTaskError dismisses the dialog on the failure
            // path.
            loadingDialog?.let { loadingDialog!!.dismissSafely() }
        }
    }


    override fun onTaskError(error: String) {
        ToastUtil.showShort(context, error)
        loadingDialog?.let { loadingDialog!!.dismissSafely() }
    }

    /**
     * Rebinds the chest card from one LimitJa; a null entry leaves the card untouched. Status 1
     * shows only the open view and hides image, time and info; every other status shows them.
     * Status values outside 0 to 4 get only the shared setup below.
     */
    private fun bindCentreTask(limitJa: TaskFragmentBean.LimitJa?) {
        if (limitJa != null) {
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            if (limitJa.status == 1) {
                task_centre_img.visibility = View.GONE
                task_centre_time.visibility = View.GONE
                task_centre_info.visibility = View.GONE
                task_centre_open.visibility = View.VISIBLE
            } else {
                task_centre_img.visibility = View.VISIBLE
                task_centre_time.visibility = View.VISIBLE
                task_centre_info.visibility = View.VISIBLE
                task_centre_open.visibility = View.GONE
            }
            task_centre_current.text = "当前任务：" + limitJa.taskName
            task_centre_done.text = "已完成：" + limitJa.currNum.toString() + "/" + limitJa.taskNum.toString()
            // The old listener is dropped and the card disabled first, so a click handler from an
            // earlier status 1 bind cannot survive a change to another status.
            task_centre_bg.setOnClickListener(null)
            task_centre_bg.isEnabled = false
            when (limitJa.status) {
                //待开宝箱
                0 -> {
                    task_centre_current.setTextColor(context.resources.getColor(R.color.color_000000))
                    task_centre_done.setTextColor(context.resources.getColor(R.color.color_000000))
                    task_centre_bg.setBackgroundResource(R.drawable.shape_fragment_task_centre)
                    task_centre_img.setImageResource(R.drawable.task_box1)
                    task_centre_time.setTextColor(context.resources.getColor(R.color.color_8A4A1D))
                    task_centre_info.text = context.resources.getString(R.string.fragment_task_chests)
                    // Example: timeLimited 90000 counts down in 1000 ms steps, writing
                    // TimeUtils.formatDuration of the remaining time into the label on each tick;
                    // on finish, loadTasks runs again and the new response rebinds the card with
                    // its next status.
                    countDownTimer = object : CountDownTimerHelper(limitJa.timeLimited, 1000) {
                        override fun onFinish() {
                            super.onFinish()
                            if (isActive) {
                                (mPresenter as TaskPresenter).loadTasks(context)
                            }

                        }

                        override fun onTick(millisUntilFinished: Long) {
                            if (isActive) {
                                val time = TimeUtils.formatDuration(millisUntilFinished)
                                task_centre_time.text = "限时宝箱 $time"
                            }
                        }
                    }.start()
                }
                //宝箱
                1 -> {
                    // Status 1 is the only case that enables the card and attaches a click, which
                    // claims the reward for this type and pcid.
                    task_centre_bg.isEnabled = true
                    task_centre_current.setTextColor(context.resources.getColor(R.color.color_00BB77))
                    task_centre_done.setTextColor(context.resources.getColor(R.color.color_00BB77))
                    task_centre_bg.setBackgroundResource(R.drawable.shape_fragment_task_centre)
                    task_centre_bg.setOnClickListener {
                        if (limitJa != null && limitJa.status == 1) {
                            (mPresenter as TaskPresenter).receiveReward(context, limitJa?.type, limitJa?.pcid)
                        }
                    }
                }
                //已开宝箱
                2 -> {
                    task_centre_current.setTextColor(context.resources.getColor(R.color.color_00BB77))
                    task_centre_done.setTextColor(context.resources.getColor(R.color.color_00BB77))
                    task_centre_bg.setBackgroundResource(R.drawable.shape_fragment_task_centre1)
                    task_centre_img.setImageResource(R.drawable.task_box2)
                    task_centre_time.setTextColor(context.resources.getColor(R.color.color_333))
                    task_centre_time.text =   "奖励已领取"
                    task_centre_info.text = context.resources.getString(R.string.fragment_task_yes)
                }
                //未完成任务
                3 -> {
                    task_centre_current.setTextColor(context.resources.getColor(R.color.color_000000))
                    task_centre_done.setTextColor(context.resources.getColor(R.color.color_000000))
                    task_centre_bg.setBackgroundResource(R.drawable.shape_fragment_task_centre1)
                    task_centre_img.setImageResource(R.drawable.task_box3)
                    task_centre_time.setTextColor(context.resources.getColor(R.color.color_333))
                    task_centre_time.text =   "未完成任务"
                    task_centre_info.text = context.resources.getString(R.string.fragment_task_no)
                }
                //今日任务未开启
                4 -> {
                    task_centre_current.setTextColor(context.resources.getColor(R.color.color_000000))
                    task_centre_done.setTextColor(context.resources.getColor(R.color.color_000000))
                    task_centre_bg.setBackgroundResource(R.drawable.shape_fragment_task_centre1)
                    task_centre_img.setImageResource(R.drawable.task_box3)
                    task_centre_time.setTextColor(context.resources.getColor(R.color.color_333))
                    task_centre_time.text =  "今日任务未开启"
                    task_centre_info.text = context.resources.getString(R.string.fragment_task_no_start)
                }

            }

        }
    }


    //isDaily  1 新手任务  2   日常任务
    private fun addTaskItem(isDaily: Int, item: TaskFragmentBean.DailyJa?) {
        // Builds one task row: name, "+reward" text, description, and a tap on the row that
        // toggles its detail panel. buttonName holds a JSON array of labels; status 0, 1 and 2 use
        // indexes 0, 1 and 2, so a completed task needs at least three labels. Rows go to the
        // novice list when isDaily is 1 and to the daily list otherwise.
        val view = layoutInflater.inflate(R.layout.sub_fragment_task_bottom, null)
        view.findViewById<TextView>(R.id.task_bottom_name).text = item?.taskName
        view.findViewById<TextView>(R.id.task_bottom_money).text = "+${item?.reward}头条币"
        view.findViewById<TextView>(R.id.task_bottom_info).text = item?.desc
        view.findViewById<ImageView>(R.id.task_bottom_succeed).visibility = View.GONE
        view.findViewById<TextView>(R.id.task_bottom_money).visibility = View.VISIBLE
        view.findViewById<ConstraintLayout>(R.id.task_item_layout).setOnClickListener(ToggleInfoListener(view))
        // Each status branch below reads split as non-null, so buttonName must hold a JSON array
        // for any row that reaches them.
        var split: List<String>? = null
        if (!TextUtils.isEmpty(item?.buttonName)) {
            split = GsonUtil.jsonToList(item?.buttonName!!, String::class.java)
        }

        // Time saved by onShareResult for this pcid, or -1 when none was saved.
        val l = SPUtil.getInstance(context).getLong("TaskFragment${item?.pcid}", -1)
        val currentTimeMillis = System.currentTimeMillis() - l
        // 分享后一分钟内仍按未完成显示
        val b = l > 0 && currentTimeMillis >= 0 && currentTimeMillis < 60 * 1000
        if (!b && l > 0) {
            SPUtil.getInstance(context).remove("TaskFragment${item?.pcid}")
        }

        when {
            // b forces this branch whatever the status, so a just-shared task keeps its
            // first-label action button.
            b || item != null && item.status == 0 -> {
                if (split?.isNotEmpty()!!) {
                    view.findViewById<TextView>(R.id.task_bottom_affirm).text = split[0]
                    view.findViewById<TextView>(R.id.task_bottom_affirm).setBackgroundResource(R.drawable.select_click_but)
                    view.findViewById<TextView>(R.id.task_bottom_affirm).setOnClickListener {
                        // An empty jumpAddr only reloads the list. "0" and "1" post EventBusEvent
                        // code 22 with that number as the page; "2", "3", "4" and "5" request
                        // share beans of types 2, 3, 1 and 4; any other value is taken as an
                        // activity class name.
                        if (TextUtils.isEmpty(item?.jumpAddr)) {
                            (mPresenter as TaskPresenter).loadTasks(context)
                        } else {
                            when (item?.jumpAddr) {
                                "0" -> {
                                    val jumppage = Integer.parseInt(item.jumpAddr)
                                    EventMassage.sendEvent(EventBusEvent(22, jumppage))
                                }
                                "1" -> {
                                    val jumppage = Integer.parseInt(item.jumpAddr)
                                    EventMassage.sendEvent(EventBusEvent(22, jumppage))
                                }
                                "2" -> {
                                    (mPresenter as TaskPresenter).loadShareBean(context, 2)
                                }
                                "3" -> {
                                    (mPresenter as TaskPresenter).loadShareBean(context, 3)
                                }
                                "4" -> {
                                    (mPresenter as TaskPresenter).loadShareBean(context, 1)
                                }
                                "5" -> {
                                    (mPresenter as TaskPresenter).loadShareBean(context, 4)
                                }
                                else -> {
                                    // setClassName with a Context looks the class up in this app's
                                    // package; the item travels as Serializable under the extra
                                    // "DailyJa".
                                    val intent = Intent()
                                    intent.setClassName(context, item?.jumpAddr)
                                    intent.putExtra("DailyJa", item as Serializable)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }

            //领取奖励
            item != null && item.status == 1 -> {
                if (split?.isNotEmpty()!!) {
                    view.findViewById<TextView>(R.id.task_bottom_affirm).text = split[1]
                    view.findViewById<TextView>(R.id.task_bottom_affirm).setBackgroundResource(R.drawable.select_click_but)
                    view.findViewById<TextView>(R.id.task_bottom_affirm).setOnClickListener {
                        (mPresenter as TaskPresenter).receiveReward(context, item.type, item.pcid)

                    }
                }
            }


            //已完成
            item != null && item.status == 2 -> {
                // A completed row gets a grey button with no click handler, shows the success icon
                // and hides the reward text.
                if (split?.isNotEmpty()!!) {
                    view.findViewById<TextView>(R.id.task_bottom_affirm).text = split[2]
                    view.findViewById<TextView>(R.id.task_bottom_affirm).setBackgroundResource(R.drawable.shape_click_but_dedede)
                    view.findViewById<TextView>(R.id.task_bottom_affirm).setOnClickListener(null)
                    view.findViewById<ImageView>(R.id.task_bottom_succeed).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.task_bottom_money).visibility = View.GONE
                }
            }
        }
        if (isDaily == 1) {
            task_bottom_new_list.addView(view)
        } else {
            task_bottom_day_list.addView(view)
        }
    }

    /**
     * Rebuilds the strip only when ja has entries; an empty list leaves the previous strip in
     * place. Example with days=3 and five entries: indexes 0 and 1 get state 1, index 2 gets state
     * 2 and its title goes into task_sign_money, and indexes 3 and 4 get state 3. The first cell
     * hides its left connector and the last its right.
     */
    fun bindSignDays(signBean: SignBean) {
        if (signBean.ja.isNotEmpty()) {
            task_sign_top_layout.removeAllViews()
        }
        for (index in 0 until signBean.ja.size) {
            val view = layoutInflater.inflate(R.layout.item_task_top, null)
            val leftVisibility = if (index == 0) View.GONE else View.VISIBLE
            val rightVisibility = if (index == signBean.ja.size - 1) View.GONE else View.VISIBLE
            view.findViewById<View>(R.id.task_top_left_linear).visibility = leftVisibility
            view.findViewById<View>(R.id.task_top_right_linear).visibility = rightVisibility
            var dayState = 0
            if (signBean.days < index + 1) {
                dayState = 3
            } else if (signBean.days > index + 1) {
                dayState = 1
            } else if (signBean.days == index + 1) {
                task_sign_money.text = "+${signBean.ja[index].title}"
                dayState = 2
            }
            // Width 0 with weight 1 gives every day cell an equal share of the row.
            val p = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            p.weight = 1f
            view.layoutParams = p
            styleSignDay(view.findViewById(R.id.task_top_img),
                    view.findViewById(R.id.task_top_left_linear),
                    view.findViewById(R.id.task_top_right_linear),
                    view.findViewById(R.id.task_top_money),
                    view.findViewById(R.id.task_top_mark),
                    dayState,
                    signBean.ja[index])
            task_sign_top_layout.addView(view)

        }
    }


    //type  1 已签到  2 今天  3 未签到
    fun styleSignDay(view: ImageView, view1: View?, view2: View?, viewMoney: TextView, viewDay: TextView, type: Int, ja: SignBean.SignItem) {
        if (context != null) {
            viewMoney.text = ja.title
            when (type) {
                1 -> {
                    view.setBackgroundResource(R.drawable.task_choice1)
                    view1?.setBackgroundColor(context.resources.getColor(R.color.color_009559))
                    view2?.setBackgroundColor(context.resources.getColor(R.color.color_009559))
                    viewDay.setTextColor(context.resources.getColor(R.color.color_009559))
                    viewDay.text = "已领"
                }

                2 -> {
                    view.setBackgroundResource(R.drawable.task_choice1)
                    view1?.setBackgroundColor(context.resources.getColor(R.color.color_009559))
                    view2?.setBackgroundColor(context.resources.getColor(R.color.color_white))
                    viewDay.setTextColor(context.resources.getColor(R.color.color_009559))
                    viewDay.text = "今天"

                }

                3 -> {
                    view.setBackgroundResource(R.drawable.task_choice2)
                    view1?.setBackgroundColor(context.resources.getColor(R.color.color_white))
                    view2?.setBackgroundColor(context.resources.getColor(R.color.color_white))
                    viewDay.setTextColor(context.resources.getColor(R.color.color_white))
                    viewDay.text = ja.days.toString() + "天"
                }

            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The report fires on the first resume after the pause that followed a launch: pause
        // gives 2, and the next resume reports and resets to 0. With shareBean null, state 2
        // stays put.
        when (shareState) {
            2 -> if (shareBean != null) {
                shareState = 0
                (mPresenter as TaskPresenter).reportShare(context, shareBean?.shareType!!)
            }
        }
    }

    /**
     * Only a launched share (1) moves on to 2; a pause in any other state leaves shareState as it
     * is.
     */
    override fun onPause() {
        super.onPause()
        if (shareState == 1) {
            shareState = 2
        }
    }

    /**
     * Takes one of three paths. has_system 1 or shareType 1 or 2 goes through ShareHelper and sets
     * shareState 1, so the report comes from onPause/onResume. shareType 13 only copies content
     * and url to the clipboard and reports nothing. Everything else uses ShareAction with
     * shareListener, which reports on result. The host activity must be a HomeActivity for the
     * casts.
     */
    private fun shareTask(shareBean: ShareBean) {
        if (shareBean.has_system == 1 || shareBean.shareType == 1 || shareBean.shareType == 2) {
            shareState = 1
            // The bitmap is used only when shareType is 1 and the capture returned non-null;
            // otherwise the icon-based share runs.
            val bitmap = MediaFileUtil.captureView(share_img_layout)
            if (shareBean.shareType == 1 && bitmap != null) {
                // In this branch shareType is 1, so the conditional argument always evaluates to 1
                // here.
                shareHelper?.shareWithBitmap(context as HomeActivity, shareBean.title, shareBean.content, bitmap, shareBean.url, if (shareBean.shareType == 2) 0 else 1, 2)
            } else {
                shareHelper?.share(context as HomeActivity, shareBean.title, shareBean.content, shareBean.icon, shareBean.url, if (shareBean.shareType == 2) 0 else 1, 0)
            }
        } else if (shareBean.shareType == 13) {
            AppUtil.copyToClipboard(context, "${shareBean.content} \n${shareBean.url}")
            ToastUtil.showShort(context, "复制成功")

        } else {
            var image: UMImage? = null
            var ishareimage: UMWeb? = null
            // has_image 1 shares the icon as a plain image. Otherwise the icon becomes the
            // thumbnail of a web link with a title, and only types 2 and 3 also get the content as
            // description.
            if (shareBean.has_image == 1) {
                image = UMImage(context, shareBean.icon)
            } else {
                image = UMImage(context, shareBean.icon)
                ishareimage = UMWeb(shareBean.url)
                ishareimage.setTitle(shareBean.title)
                ishareimage.setThumb(image)
                if (shareBean.shareType == 2 || shareBean.shareType == 3) {
                    ishareimage.setDescription(shareBean.content)
                }
            }
            var shareMedia: SHARE_MEDIA? = null
            // Types 1 to 4 each map to one SHARE_MEDIA value; any other type leaves shareMedia
            // null.
            when (shareBean.shareType) {
                1 -> shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE
                2 -> shareMedia = SHARE_MEDIA.WEIXIN
                3 -> shareMedia = SHARE_MEDIA.QQ
                4 -> shareMedia = SHARE_MEDIA.QZONE
            }
            // The plain image is sent only when there is no web link and the platform is known;
            // every other case sends the web link with whatever shareMedia holds.
            if (ishareimage == null && shareMedia != null) {
                ShareAction(context as HomeActivity).setPlatform(shareMedia).withMedia(image).setCallback(shareListener).share()
            } else {
                ShareAction(context as HomeActivity).setPlatform(shareMedia).withMedia(ishareimage).setCallback(shareListener).share()
            }
        }
    }

    /**
     * Shows a non-cancellable dialog with the reward amount and cancels it after 1500 ms if the
     * fragment is still active; the dialog is also returned to the caller.
     */
    private fun showRewardDialog(bean: String): Dialog {
        val dialog = Dialog(context, R.style.customDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_reward, null, false)
        dialog.setContentView(view)
        view.findViewById<TextView>(R.id.tv_glod).text = "头条币+$bean"
        dialog.show()
        UIHandler.get().postDelayed({
            if (isActive) {
                dialog.cancel()
            }
        }, 1500)
        return dialog
    }

    /**
     * Reloads the task lists after the base refresh.
     */
    override fun refreshData() {
        super.refreshData()
        (mPresenter as TaskPresenter).loadTasks(context)
    }

    /**
     * Stops the chest countdown before the views go away, so it neither ticks nor reloads tasks
     * afterward.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        super.onDestroyView()

    }

    /**
     * Flips a row's detail panel between visible and gone on each tap; the arrow image is selected
     * exactly when the panel is visible.
     */
    private class ToggleInfoListener(val itemView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            val visibility = if (itemView.findViewById<ConstraintLayout>(R.id.task_bottom_info_layout).visibility == View.GONE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            itemView.findViewById<ImageView>(R.id.task_image_1).isSelected = visibility == View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.task_bottom_info_layout).visibility = visibility
        }

    }
}
