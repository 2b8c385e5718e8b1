/*
 * Runs a home screen that switches between two child tabs and shows a circular progress ring
 * counting down to a timed reward. HomeInfo comes from HomeActivity on attach, or later from an
 * event with code 20, and feeds updateProgress. updateProgress paints the ring and starts a
 * CountDownTimer that advances it each second and stores the remaining time back into redTimeBean.
 * Tapping the ring or the right side of the title bar opens showRedTimeDialog with state 1. When
 * the timer ends it calls the dialog with state 2, which switches an open dialog to its finished
 * form; onDestroyView releases both the timer and the dialog.
 */
package toutiao.yiimuu.appone.main.home.third

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDialog
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.extension.actived
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.ad3.ChannelEntity
import toutiao.yiimuu.appone.base.BaseFragment2
import toutiao.yiimuu.appone.main.HomeActivity
import toutiao.yiimuu.appone.main.home.HomeInfo
import toutiao.yiimuu.appone.main.home.video.HomeVideoFragment
import toutiao.yiimuu.appone.main.personal.gold.MeGoldActivity
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar
import toutiao.yiimuu.appone.wieght.circularprogress.CircularProgressListener

class HomeGoldFragment : BaseFragment2<HomeChannelContract.ChannelPresenter>(), HomeChannelContract.ChannelView, CircularProgressListener {
    override fun loadDataSuccess(list: List<ChannelEntity>?) {
        bindItems(list as List<ChannelEntity>?)
    }


    /**
     * Timing data shared by the ring, the timer callbacks and the dialog; onTick and onFinish
     * write its secondtime while the fragment is active.
     */
    private var redTimeBean: HomeInfo? = null
    /**
     * Every place that starts a timer cancels this one first, so at most one countdown runs.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The dialog currently open, if any: state 1 replaces it, state 2 edits it in place, and
     * onTick writes the countdown text into it.
     */
    private var progressDialog: AppCompatDialog? = null
    override fun getlayoutXml(): Int = R.layout.fragment_home


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Timing data is taken only when the host is HomeActivity; any other host leaves
        // redTimeBean null until an event with code 20 supplies it.
        if (context is HomeActivity) {
            redTimeBean = context.homeInfo

        }
    }

    override fun createPresenter() = newPresenter()
    private var  indexFragment: HomeSubFragment? =null
    private var videoFragment: HomeVideoFragment? =null
    override fun initView(savedInstanceState: Bundle?) {
        if (!TextUtils.isEmpty(HomeActivity.currentUrl)) {
            view?.findViewById<TextView>(R.id.tv_current_price)?.text = HomeActivity.currentUrl
        }
        view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.setOnCircularBarChangeListener(this)
        updateProgress(redTimeBean)
        view?.findViewById<View>(R.id.home_title_left)?.setOnClickListener {
            if (checkLogin()) {
                val intent = Intent(activity, MeGoldActivity::class.java)
                activity!!.startActivity(intent)

            }
        }
        // The right side of the title bar behaves like a touch on the ring and opens the dialog in
        // state 1.
        view?.findViewById<LinearLayout>(R.id.title_bar_right_layout)?.setOnClickListener {
            view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.let {
                onStartTrackingTouch(it)
            }
        }

        // Both tabs stay at 18sp and only their colours swap. The !! on the child fragments holds
        // because they are assigned further down in this same initView, before any click can
        // arrive.
        view?.findViewById<TextView>(R.id.home_index)?.setOnClickListener {
            view?.findViewById<TextView>(R.id.home_index)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            view?.findViewById<TextView>(R.id.home_index)?.setTextColor(ContextCompat.getColor(activity!!, R.color.color_00BB77))

            view?.findViewById<TextView>(R.id.home_video)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            view?.findViewById<TextView>(R.id.home_video)?.setTextColor(ContextCompat.getColor(activity!!, R.color.color_666666))
            childFragmentManager.beginTransaction().hide(videoFragment!!).show(indexFragment!!).commitAllowingStateLoss()
            // Only the index tab gets a reload call when it is shown; the video tab gets none.
            indexFragment?.reloadIfEmpty()
        }
        view?.findViewById<TextView>(R.id.home_video)?.setOnClickListener {

            view?.findViewById<TextView>(R.id.home_index)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            view?.findViewById<TextView>(R.id.home_index)?.setTextColor(ContextCompat.getColor(activity!!, R.color.color_666666))
            view?.findViewById<TextView>(R.id.home_video)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            view?.findViewById<TextView>(R.id.home_video)?.setTextColor(ContextCompat.getColor(activity!!, R.color.color_00BB77))
            childFragmentManager.beginTransaction().hide(indexFragment!!).show(videoFragment!!).commitAllowingStateLoss()

        }

        // Fragments are looked up by tag first, so instances that the fragment manager restored
        // are reused instead of a second copy being added to the same container.
        if (indexFragment == null) {
            indexFragment = childFragmentManager.findFragmentByTag("home_index") as? HomeSubFragment ?: HomeSubFragment()
        }
        if (videoFragment == null) {
            videoFragment = childFragmentManager.findFragmentByTag("home_video") as? HomeVideoFragment ?: HomeVideoFragment()
        }
        // Adds whichever fragment is not attached yet, then starts with the index tab shown;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        val transaction = childFragmentManager.beginTransaction()
        if (!indexFragment!!.isAdded) {
            transaction.add(R.id.fragment_container, indexFragment!!, "home_index")
        }
        if (!videoFragment!!.isAdded) {
            transaction.add(R.id.fragment_container, videoFragment!!, "home_video")
        }
        transaction.hide(videoFragment!!).show(indexFragment!!).commitAllowingStateLoss()
    }


    protected fun newPresenter() = HomeChannelContract.ChannelPresenter(this)


    /**
     * updateProgress and both timer callbacks test this before touching views.
     */
    override fun isActive(): Boolean = activity.actived() && this.isAdded




    fun bindItems(channels: List<ChannelEntity>?) {

    }


    override fun onProgressChanged(circularBar: CircularMusicProgressBar, progress: Int, fromUser: Boolean) {

    }

    /**
     * Opens the dialog in state 1 only when timing data exists; otherwise the touch does nothing.
     */
    override fun onStartTrackingTouch(circularBar: CircularMusicProgressBar?) {
        if (redTimeBean != null) {
            showRedTimeDialog(redTimeBean, 1)
        }
    }

    override fun onStopTrackingTouch(circularBar: CircularMusicProgressBar?) {

    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun receiveEvent(event: EventBusEvent<*>?) {
        when (event?.code) {
            // The old timer is cancelled before the swap because its onTick writes into whatever
            // redTimeBean is current and would otherwise overwrite the new secondtime.
            20 -> {
                if (null != countDownTimer) {
                    countDownTimer?.cancel()
                }
                redTimeBean = event.data as HomeInfo
                updateProgress(redTimeBean)
            }
            9 -> {
                // pageCount 0 shows no arrow, 1 shows ic_price_fall and any other value shows
                // ic_price_up; the text is then refreshed from currentUrl.
                if (HomeActivity.pageCount == 0) {
                    view?.findViewById<TextView>(R.id.tv_current_price)!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else if (HomeActivity.pageCount == 1) {
                    view?.findViewById<TextView>(R.id.tv_current_price)!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_fall, 0)
                } else {
                    view?.findViewById<TextView>(R.id.tv_current_price)!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_up, 0)
                }
                view?.findViewById<TextView>(R.id.tv_current_price)!!.text = HomeActivity.currentUrl
            }

        }
    }

    /**
     * Returns early while the fragment is inactive, when there is no ring, or when there is no
     * data. A maxtime of 0 shows the gray icon at value 0 and starts no timer. Otherwise the icon
     * turns green and a secondtime of 0 fills the ring to 100. A countdown starts only with at
     * least 1000 ms left, so with 1 to 999 ms left the ring value is not set.
     */
    private fun updateProgress(b: HomeInfo?) {
        if (isActive) {
            if (view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar) == null) {
                return
            }
            if (b === null) {
                return
            }
            var ms: Long
            if (b.maxtime == 0L) {
                val drawable = resources.getDrawable(R.drawable.home_gold_gray)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.setImageDrawable(drawable)
                ms = 0
                view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.setValue(ms.toFloat())
            } else {
                val drawable = resources.getDrawable(R.drawable.home_gold_green)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.setImageDrawable(drawable)
                if (b.maxtime > 0 && b.secondtime == 0L) {
                    view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.setValue(100f)
                    view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.clearAnimation()
                }
                if (countDownTimer != null) {
                    countDownTimer?.cancel()
                }
                if (b.secondtime >= 1000) {
                    // 每隔 1000ms 回调一次 onTick 方法
                    countDownTimer = object : CountDownTimer(b.secondtime, 1000) { // 剩余时间
                        // Marks the time as spent and re-runs updateProgress, which now fills the
                        // ring to 100 and, with secondtime 0, starts no new timer. It then calls
                        // the dialog with state 2 so an open dialog switches to its finished form.
                        override fun onFinish() {

                            if (isActive) {
                                if (redTimeBean != null) {
                                    redTimeBean!!.secondtime = 0
                                    updateProgress(redTimeBean)
                                    showRedTimeDialog(redTimeBean!!, 2)
                                }
                            }


                        }

                        override fun onTick(millisUntilFinished: Long) { // 倒计时
                            var millisUntilFinished = millisUntilFinished
                            if (isActive) {
                                // This is the elapsed share of maxtime in percent. With maxtime
                                // 60000 and 30000 ms left, 60000 / 100 = 600 and 30000 / 600 = 50,
                                // so pro = 50. Integer division rounds the remaining share down,
                                // so pro rounds up, and the cap keeps it at 100 at most.
                                var pro = (100 - millisUntilFinished / (b.maxtime / 100)).toLong()
                                if (pro > 100) {
                                    pro = 100
                                }
                                // With under a second left, 0 is stored and shown so that the
                                // saved time and the dialog text read zero rather than a fraction.
                                if (millisUntilFinished < 1000) {
                                    millisUntilFinished = 0
                                }
                                redTimeBean?.let {
                                    it.secondtime = millisUntilFinished
                                }
                                view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.let {
                                    it.setValue(pro.toFloat())
                                }
                                // 更新红包倒计时
                                progressDialog?.let {
                                    it.findViewById<TextView>(R.id.time_prog)?.let {
                                        it.text = SystemUtils.formatHms(millisUntilFinished)
                                    }
                                }
                            }
                        }

                    }
                    countDownTimer?.start() // 开始倒计时
                }
            }
        }
    }

    /**
     * With state 2 and the time used up (maxtime > 0, secondtime 0), an existing dialog is edited
     * in place: confirm and content are shown and the countdown and hint are hidden. If no dialog
     * is open, nothing appears. Every other call cancels any open dialog and builds a new one.
     */
    fun showRedTimeDialog(b: HomeInfo?, state: Int) {
        if (b === null) {
            return
        }

        if (state == 2 && b.maxtime > 0 && 0L == b.secondtime) {
            progressDialog?.let {
                it.findViewById<TextView>(R.id.tv_confirm)?.let {
                    it.setOnClickListener {
                        progressDialog?.let { it.cancel() }
                    }
                    it.visibility = View.VISIBLE
                }
            }
            progressDialog?.let {
                it.findViewById<TextView>(R.id.content_prog)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            progressDialog?.let {
                it.findViewById<TextView>(R.id.time_prog)?.let {
                    it.visibility = View.GONE
                }
            }
            progressDialog?.let {
                it.findViewById<TextView>(R.id.text_hint_content_prog)?.let {
                    it.visibility = View.GONE
                }
            }
        } else {
            progressDialog?.let {
                it.cancel()
            }
            // A fresh untitled, cancelable dialog on a transparent window; all four text views
            // start visible and are then trimmed by the time state.
            progressDialog = AppCompatDialog(context!!)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.setContentView(R.layout.dialog_prog_packet)
            progressDialog!!.setCancelable(true)
            progressDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT) as Drawable?)


            progressDialog!!.findViewById<ImageView>(R.id.reading_close)?.setOnClickListener {
                progressDialog?.cancel()
            }
            progressDialog?.let {
                it.findViewById<TextView>(R.id.time_prog)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            progressDialog?.let {
                it.findViewById<TextView>(R.id.text_hint_content_prog)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            progressDialog?.let {
                it.findViewById<TextView>(R.id.tv_confirm)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            progressDialog?.let {
                it.findViewById<TextView>(R.id.content_prog)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            // With the time used up, the countdown and hint are hidden and confirm closes the
            // dialog. While the timer is still counting, confirm and content are hidden, leaving
            // the countdown that onTick updates.
            if (b.maxtime > 0 && 0L == b.secondtime) {
                progressDialog?.let {
                    it.findViewById<TextView>(R.id.time_prog)?.let {
                        it.visibility = View.GONE
                    }
                }
                progressDialog?.let {
                    it.findViewById<TextView>(R.id.text_hint_content_prog)?.let {
                        it.visibility = View.GONE
                    }
                }
                progressDialog?.let {
                    it.findViewById<TextView>(R.id.tv_confirm)?.let {
                        it.setOnClickListener {
                            progressDialog?.let { it.cancel() }
                        }
                    }
                }
            } else {
                progressDialog?.let {
                    it.findViewById<TextView>(R.id.tv_confirm)?.let {
                        it.visibility = View.GONE
                    }
                }
                progressDialog?.let {
                    it.findViewById<TextView>(R.id.content_prog)?.let {
                        it.visibility = View.GONE
                    }
                }
            }
            progressDialog?.let {
                it.show()
            }

        }
    }

    override fun onResetState() {
        super.onResetState()

    }

    /**
     * Stops the timer and closes the dialog before the view goes, so no further ticks run and no
     * dialog window outlives the view.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        progressDialog?.dismiss()
        super.onDestroyView()
    }
}
