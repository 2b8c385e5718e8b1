/*
 * Hosts two child fragments, a channel page and a video page, switched by two title tabs, and
 * drives a circular progress bar that counts down a reward timer described by a HomeInfo. The
 * HomeInfo comes from HomeActivity in onAttach and is replaced when event 20 arrives. getRedTime
 * paints the bar and starts a one-second CountDownTimer that writes the remaining time back into
 * redTime. When the timer finishes, the bar is repainted and the shared goldDialog switches to its
 * finished state; tapping the bar or the right title area opens that dialog.
 */
package toutiao.yiimuu.appone.main.home.youliao

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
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
import com.quadario.common.mvpBase.BasePresenter
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.BaseFragment2
import toutiao.yiimuu.appone.main.HomeActivity
import toutiao.yiimuu.appone.main.home.HomeInfo
import toutiao.yiimuu.appone.main.home.video.HomeVideoFragment
import toutiao.yiimuu.appone.main.personal.gold.MeGoldActivity
import toutiao.yiimuu.appone.news.NewsModels2
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar
import toutiao.yiimuu.appone.wieght.circularprogress.CircularProgressListener

class HomeGoldFragment : BaseFragment2<ChannelContract.ChannelPresenter>(), ChannelContract.ChannelView, CircularProgressListener {

    /**
     * Timer state shared by the bar, the countdown and the dialog; its secondtime is overwritten
     * on every tick, so later readers see the current remaining time.
     */
    private var redTime: HomeInfo? = null
    /**
     * The tab click handlers unwrap these with !!, which relies on initView assigning both before
     * any tab can be tapped.
     */
    private var detailFragment: ChannelFragment? = null
    private var goldFragment: HomeVideoFragment? = null
    /**
     * Only one countdown should run, so every restart cancels the previous timer first.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Kept across calls: showGoldDialog with type 2 edits this instance in place, while other
     * calls replace it.
     */
    private var goldDialog: AppCompatDialog? = null

    /**
     * Builds a new presenter through createPresenter on every call.
     */
    fun getPresenter(): BasePresenter<*, *> = createPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a HomeActivity host supplies the first timer info; with any other host redTime
        // stays null until event 20 arrives.
        if (context is HomeActivity) {
            redTime = context.getHomeInfo()
        }
    }

    override fun getlayoutXml(): Int {
        return R.layout.fragment_home
    }

    override fun loadDataSuccess(data: List<NewsModels2.Channel>?) {
        @Suppress("UNCHECKED_CAST")
        renderItems(data as List<NewsModels2.Channel>?)
    }

    override fun createPresenter() = ChannelContract.ChannelPresenter(this)

    override fun initView(bundle: Bundle?) {
        // When HomeActivity.currentUrl is null or empty, the price label keeps the text from its
        // layout.
        if (!TextUtils.isEmpty(HomeActivity.currentUrl)) {
            view?.findViewById<TextView>(R.id.tv_current_price)?.text = HomeActivity.currentUrl
        }

        view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.setOnCircularBarChangeListener(this)
        // Paints the bar from the info captured in onAttach; this needs the view, so it runs here
        // and not in onAttach.
        getRedTime(redTime)

        view?.findViewById<View>(R.id.home_title_left)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (checkLogin()) {
                    val intent = Intent(requireActivity(), MeGoldActivity::class.java)
                    requireActivity().startActivity(intent)
                }
            }

        })

        // The right title area opens the same dialog as touching the progress bar.
        view?.findViewById<LinearLayout>(R.id.title_bar_right_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar) != null) {
                    onStartTrackingTouch(view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar))
                }
            }
        })


        view?.findViewById<TextView>(R.id.home_index)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both tabs keep 18sp; only the colour marks the selected tab, green for the one
                // tapped and grey for the other.
                view!!.findViewById<TextView>(R.id.home_index).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                view!!.findViewById<TextView>(R.id.home_index).setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_00BB77))
                view!!.findViewById<TextView>(R.id.home_video).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                view!!.findViewById<TextView>(R.id.home_video).setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_666666))
                childFragmentManager.beginTransaction().hide(goldFragment!!).show(detailFragment!!).commitAllowingStateLoss()
                detailFragment?.loadChannelsIfNeeded()
            }

        })

        view?.findViewById<TextView>(R.id.home_video)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                view!!.findViewById<TextView>(R.id.home_index).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                view!!.findViewById<TextView>(R.id.home_index).setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_666666))
                view!!.findViewById<TextView>(R.id.home_video).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                view!!.findViewById<TextView>(R.id.home_video).setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_00BB77))
                childFragmentManager.beginTransaction().hide(detailFragment!!).show(goldFragment!!).commitAllowingStateLoss()
            }

        })

        // After a configuration change the children are restored under these tags, so they are
        // looked up first to avoid adding duplicates; new instances are made only when none is
        // found.
        if (detailFragment == null) detailFragment = childFragmentManager.findFragmentByTag("home_channel") as? ChannelFragment ?: ChannelFragment()
        if (goldFragment == null) goldFragment = childFragmentManager.findFragmentByTag("home_video") as? HomeVideoFragment ?: HomeVideoFragment()
        // Adds both children once, with the channel page shown and the video page hidden; later
        // tab switches only hide and show them.
        if (!detailFragment!!.isAdded && !goldFragment!!.isAdded) {
            childFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, detailFragment!!, "home_channel")
                    .add(R.id.fragment_container, goldFragment!!, "home_video")
                    .hide(goldFragment!!)
                    .show(detailFragment!!)
                    .commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // Stops timer ticks from reaching a view that is going away, and closes the dialog so it
        // does not outlive the fragment's view.
        countDownTimer?.cancel()
        countDownTimer = null
        goldDialog?.dismiss()
        super.onDestroyView()
    }

    fun renderItems(items: List<NewsModels2.Channel>?) {

    }

    override fun isActive(): Boolean = activity.actived()

    override fun onProgressChanged(bar: CircularMusicProgressBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(bar: CircularMusicProgressBar?) {
        if (redTime != null) {
            showGoldDialog(redTime, 1)
        }
    }

    override fun onStopTrackingTouch(bar: CircularMusicProgressBar?) {

    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun receiveEvent(event: EventBusEvent<*>?) {
        when (event?.code) {
            // Event 20 brings new timer info: the running countdown is cancelled before getRedTime
            // starts a new one for the new data.
            20 -> {
                if (countDownTimer != null) {
                    countDownTimer?.cancel()
                }
                // Event 20 must carry a HomeInfo, or this cast throws.
                redTime = event?.data as HomeInfo
                getRedTime(redTime)
            }
            // Event 9 refreshes the price label: pageCount 0 shows no arrow, 1 shows the falling
            // icon, and any other value shows the rising icon; the text is then reset from
            // currentUrl.
            9 -> {
                if (HomeActivity.pageCount == 0)
                    view!!.findViewById<TextView>(R.id.tv_current_price).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                else if (HomeActivity.pageCount == 1)
                    view!!.findViewById<TextView>(R.id.tv_current_price).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_fall, 0)
                else
                    view!!.findViewById<TextView>(R.id.tv_current_price).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_up, 0)
                view!!.findViewById<TextView>(R.id.tv_current_price).text = HomeActivity.currentUrl
            }
        }
    }

    /**
     * Does nothing unless the host is active, the progress bar exists and info is non-null.
     */
    private fun getRedTime(info: HomeInfo?) {
        if (isActive() && view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar) != null && info != null) {
            // A maxtime of 0 means there is no reward timer: the icon is grey, the bar is empty
            // and no countdown starts.
            if (info.maxtime == 0L) {
                val drawable = resources.getDrawable(R.drawable.home_gold_gray)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view!!.findViewById<CircularMusicProgressBar>(R.id.myProgressBar).setImageDrawable(drawable)
                view!!.findViewById<CircularMusicProgressBar>(R.id.myProgressBar).setValue(0f)
            } else {
                val drawable = resources.getDrawable(R.drawable.home_gold_green)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view!!.findViewById<CircularMusicProgressBar>(R.id.myProgressBar).setImageDrawable(drawable)
                // The timer has already finished (positive maxtime, secondtime 0), so the bar
                // shows full.
                if (info.maxtime > 0 && info.secondtime == 0L) {
                    view!!.findViewById<CircularMusicProgressBar>(R.id.myProgressBar).setValue(100f)
                    view!!.findViewById<CircularMusicProgressBar>(R.id.myProgressBar).clearAnimation()
                }
                if (countDownTimer != null) {
                    countDownTimer?.cancel()
                }
                // When less than one second remains, no countdown starts and the bar keeps the
                // state just painted.
                if (info.secondtime >= 1000) {
                    countDownTimer = object : CountDownTimer(info.secondtime!!, 1000) {
                        override fun onTick(timer: Long) {
                            var millisUntilFinished = timer
                            if (isActive()) {
                                // Elapsed part of maxtime as a percentage
                                var pro = 100 - millisUntilFinished / (info.maxtime / 100)
                                if (pro > 100) pro = 100L
                                // The last tick can report less than a second left; it is stored
                                // as 0 so the saved state reads as finished.
                                if (millisUntilFinished < 1000) millisUntilFinished = 0L
                                redTime?.secondtime = millisUntilFinished
                                view?.findViewById<CircularMusicProgressBar>(R.id.myProgressBar)?.setValue("$pro".toFloat())

                                if (goldDialog != null)
                                    goldDialog?.findViewById<TextView>(R.id.time_prog)?.text = SystemUtils.formatHms(millisUntilFinished)
                            }
                        }

                        // Marks the timer done and repaints the bar as full through getRedTime,
                        // which starts no new timer because secondtime is now 0; it then switches
                        // the dialog to its finished state.
                        override fun onFinish() {
                            if (isActive() && redTime != null) {
                                redTime?.secondtime = 0L
                                getRedTime(redTime)
                                showGoldDialog(redTime, 2)
                            }
                        }
                    }
                    countDownTimer?.start()
                }
            }
        }
    }

    /**
     * Type 1 comes from a tap and type 2 from the finished countdown. Type 2 with a finished timer
     * only edits the existing dialog: it shows the confirm button and content, hides the countdown
     * and hint, and does not call show. Every other case cancels any existing dialog and builds a
     * new one.
     */
    fun showGoldDialog(info: HomeInfo?, type: Int) {
        if (info != null) {
            if (type == 2 && info!!.maxtime > 0 && 0L == info!!.secondtime) {
                goldDialog?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {
                        goldDialog?.cancel()
                    }
                })
                goldDialog?.findViewById<TextView>(R.id.tv_confirm)?.visibility = View.VISIBLE
                goldDialog?.findViewById<TextView>(R.id.content_prog)?.visibility = View.VISIBLE
                goldDialog?.findViewById<TextView>(R.id.time_prog)?.visibility = View.GONE
                goldDialog?.findViewById<TextView>(R.id.text_hint_content_prog)?.visibility = View.GONE
            } else {
                goldDialog?.cancel()
                goldDialog = AppCompatDialog(context)
                goldDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                goldDialog?.setContentView(R.layout.dialog_prog_packet)
                goldDialog?.setCancelable(true)
                // Gives the window a transparent background so only the layout's own shape is
                // visible.
                goldDialog?.window?.setBackgroundDrawable(ColorDrawable(0))

                goldDialog?.findViewById<ImageView>(R.id.reading_close)?.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {
                        goldDialog?.cancel()
                    }
                })

                // All four views start visible; the branch below hides the pair that does not fit
                // the timer state.
                goldDialog?.findViewById<TextView>(R.id.time_prog)?.visibility = View.VISIBLE

                goldDialog?.findViewById<TextView>(R.id.text_hint_content_prog)?.visibility = View.VISIBLE


                goldDialog?.findViewById<TextView>(R.id.tv_confirm)?.visibility = View.VISIBLE
                goldDialog?.findViewById<TextView>(R.id.content_prog)?.visibility = View.VISIBLE

                // A finished timer shows the confirm button and content and hides the countdown;
                // otherwise the running countdown shows, and onTick keeps updating it through
                // time_prog.
                if (info!!.maxtime > 0 && 0L == info!!.secondtime) {
                    goldDialog?.findViewById<TextView>(R.id.time_prog)?.visibility = View.GONE
                    goldDialog?.findViewById<TextView>(R.id.text_hint_content_prog)?.visibility = View.GONE

                    goldDialog?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : View.OnClickListener {

                        override fun onClick(v: View?) {
                            goldDialog?.cancel()
                        }
                    })
                } else {
                    goldDialog?.findViewById<TextView>(R.id.tv_confirm)?.visibility = View.GONE
                    goldDialog?.findViewById<TextView>(R.id.content_prog)?.visibility = View.GONE
                }
                goldDialog?.show()
            }
        }
    }
}
