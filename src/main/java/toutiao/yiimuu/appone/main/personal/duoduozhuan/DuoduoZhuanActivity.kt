/*
 * Shows two reward tasks, kggJo and krwJo, each with its progress, total reward and a countdown on
 * its button, above a two-tab pager of fragments. initView covers the scroll view with a skeleton
 * placeholder and asks the presenter for a DdkConfig, and onResume asks again. The presenter
 * answers through showConfig, which hides the skeleton, binds the task views and builds the pager.
 * The pager is built only on the first answer; later answers just refresh the fragments' items.
 * The two CountDownTimer fields are shared between the bind step and their own callbacks, and
 * onDestroy cancels both.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.UIHandler

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.main.personal.adapter.TabPagerAdapter
import toutiao.yiimuu.appone.main.personal.duoduozhuan.duoduoweb.DuoduoZhuanGunaggaoWebActivity
import toutiao.yiimuu.appone.main.personal.duoduozhuan.duoduoweb.DuoduoZhuanRewenWebActivity
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.MyViewPager

/**
 * Implements DuoDuoZhuanView so the presenter can deliver config through showConfig and check
 * isActive before calling back.
 */
class DuoduoZhuanActivity : TopNewActivity<DuoDuoZhuanPresenter>(), DuoDuoZhuanView {
    /**
     * Stays null until the first showConfig, so it marks whether the pager exists. Index 0 holds
     * the Guanggao fragment and index 1 the Rewen fragment, and the casts in showConfig's else
     * branch depend on that order.
     */
    private var fragments: MutableList<Fragment>? = null
    private var adTimer: CountDownTimer? = null
    private var taskTimer: CountDownTimer? = null
    private var skeletonScreen: SkeletonScreen? = null
    private val tabTitles = arrayOf("每日任务", "计时任务")
    /**
     * Holds milliseconds, not seconds: it is compared against 1000 and passed to CountDownTimer.
     * Each tick overwrites it, and a finished countdown sets it to 0.
     */
    private var adRemainTime: Long? = 0
    private var taskRemainTime: Long? = 0


    companion object {
        /**
         * Builds an explicit intent for this activity; the caller still has to start it.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent()
            intent.setClass(context, DuoduoZhuanActivity::class.java)
            return intent
        }
    }

    override fun getlayoutXml(): Int {
        return R.layout.activity_duoduozhuan
    }

    /**
     * The skeleton stays over the content until the first showConfig hides it.
     */
    override fun initView(bundle: Bundle?) {
        val keywords = window.decorView.findViewById<TextView>(R.id.title)
        keywords.text = "多多赚"
        skeletonScreen = Skeleton.bind(findViewById<NestedScrollView>(R.id.ddz_scrollview))
            .load(R.layout.skeleton_duoduozhuan)//加载骨架屏
            .shimmer(false)
            .show() //开始loading

        (mPresenter as DuoDuoZhuanPresenter).fetchConfig(this)
    }

    override fun createPresenter(): DuoDuoZhuanPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): DuoDuoZhuanPresenter {
        return DuoDuoZhuanPresenter(this)
    }

    /**
     * Fetching again here refreshes counts and timers whenever the activity returns to the
     * foreground. On first launch this follows the initView fetch, so showConfig must handle being
     * called more than once.
     */
    override fun onResume() {
        super.onResume()
        (mPresenter as DuoDuoZhuanPresenter).fetchConfig(this)
    }

    /**
     * The timers are cancelled before super so no tick runs against a destroyed activity.
     */
    override fun onDestroy() {
        adTimer?.cancel()
        taskTimer?.cancel()
        super.onDestroy()
    }

    override fun showError(error: String) {

    }

    override fun loadDataSuccess(obj: Any?) {

    }

    override fun isActive(): Boolean {
        return this.actived()
    }


    /**
     * Can be called many times. Only the first call creates fragments, the adapter and the tab
     * binding; later calls push the new lists into the existing fragments.
     */
    override fun showConfig(duoduozhuan: DdkConfig) {
        skeletonScreen?.hide()
        bindTaskViews(duoduozhuan)
        if (fragments == null) {
            fragments = mutableListOf<Fragment>()

            fragments?.add(DuoduoZhuanGuanggaoFragment.newInstance(duoduozhuan.dailyJa))
            fragments?.add(DuoduoZhuanRewenFragment.newInstance(duoduozhuan.limitJa))

            val adapter = TabPagerAdapter(supportFragmentManager, fragments, tabTitles)
            this.findViewById<MyViewPager>(R.id.duoViewPager)?.apply {
                this.adapter = adapter
            }

            // setupWithViewPager makes the tabs from the adapter's titles, and the first tab is
            // then selected explicitly.
            findViewById<TabLayout>(R.id.duo_tb_title).setupWithViewPager(this.findViewById<MyViewPager>(R.id.duoViewPager))
            // The !! throws if the TabLayout has no tab 0, for example if the adapter came up
            // empty.
            val selectTab = findViewById<TabLayout>(R.id.duo_tb_title).getTabAt(0)!!
            selectTab.select()
        } else {
            val frg1 = fragments!![0] as DuoduoZhuanGuanggaoFragment
            val frg2 = fragments!![1] as DuoduoZhuanRewenFragment


            frg1.setItems(duoduozhuan.dailyJa)
            frg2.setItems(duoduozhuan.limitJa)
        }


    }

    /**
     * Fills both task cards from config and arms or disarms each button. The reward shown is gold
     * times maxNum: gold 10 and maxNum 5 display "+50". Progress shows currNum out of maxNum, so 2
     * of 5 fills the bar to 40%.
     */
    private fun bindTaskViews(config: DdkConfig) {
        findViewById<TextView>(R.id.title_kanguanggao).setText(config.kggJo.title)
        findViewById<TextView>(R.id.text_kanguanggao).setText(config.kggJo.desc)
        findViewById<TextView>(R.id.rule_kanguanggao).setText(config.kggJo.ruleDesc)
        findViewById<TextView>(R.id.glod_kanguanggao).setText("+" + config.kggJo.gold * config.kggJo.maxNum)

        findViewById<TextView>(R.id.title_kanrewen).setText(config.krwJo.title)
        findViewById<TextView>(R.id.text_kanrewen).setText(config.krwJo.desc)
        findViewById<TextView>(R.id.rule_kanrewen).setText(config.krwJo.ruleDesc)
        findViewById<TextView>(R.id.glod_kanrewen).setText("+" + config.krwJo.gold * config.krwJo.maxNum)

        findViewById<ProgressBar>(R.id.progressBar_kanguanggao).max = config.kggJo.maxNum
        findViewById<ProgressBar>(R.id.progressBar_kanguanggao).progress = config.kggJo.currNum

        findViewById<ProgressBar>(R.id.progressBar_kanrewen).max = config.krwJo.maxNum
        findViewById<ProgressBar>(R.id.progressBar_kanrewen).progress = config.krwJo.currNum


        findViewById<TextView>(R.id.progressText_kanguanggao).text =
            "奖励" + config.kggJo.currNum + "/" + config.kggJo.maxNum
        findViewById<TextView>(R.id.progressText_kanrewen).text =
            "完成" + config.krwJo.currNum + "/" + config.krwJo.maxNum

        // Remaining times are kept so the countdown can start from them below.
        adRemainTime = config.kggJo.time
        taskRemainTime = config.krwJo.time

        // A finished task cancels any running countdown and locks its button. If the task is
        // unfinished with more than 1000 ms left, the button is locked until the countdown ends.
        // Otherwise the button's enabled state and text are left as they were.
        if (config.krwJo.currNum == config.krwJo.maxNum) {
            taskTimer?.cancel()
            findViewById<Button>(R.id.button_kanrewen).isEnabled = false
            findViewById<Button>(R.id.button_kanrewen).text = "已完成"
        } else if (config.krwJo.time > 1000) {
            findViewById<Button>(R.id.button_kanrewen).isEnabled = false
            startTaskTimer(taskRemainTime!!)
        }

        if (config.kggJo.currNum == config.kggJo.maxNum) {
            adTimer?.cancel()
            findViewById<Button>(R.id.button_kanguanggao).isEnabled = false
            findViewById<Button>(R.id.button_kanguanggao).text = "已完成"
        } else if (config.kggJo.time > 1000) {
            findViewById<Button>(R.id.button_kanguanggao).isEnabled = false

            startAdTimer(adRemainTime!!)
        }


        // A new listener replaces the old one on each bind, so a click uses the latest config.
        // Disabling the button for 800 ms absorbs a double tap while the web activity opens.
        findViewById<Button>(R.id.button_kanguanggao).setOnClickListener {
            it.isEnabled = false
            UIHandler.get().postDelayed(Runnable { it.isEnabled = true }, 800)
            DuoduoZhuanGunaggaoWebActivity.start(
                this,
                config.kggJo.url, config.kggJo.pcid, config.kggJo.trule, config.kggJo.type, config.kggJo.gold
            )

        }
        findViewById<Button>(R.id.button_kanrewen).setOnClickListener {
            it.isEnabled = false
            UIHandler.get().postDelayed(Runnable { it.isEnabled = true }, 800)
            DuoduoZhuanRewenWebActivity.start(
                this,
                config.krwJo.url, config.krwJo.pcid, config.krwJo.trule, config.krwJo.type, config.krwJo.gold
            )
        }
    }

    /**
     * Any earlier countdown is cancelled first, so at most one runs per button. Values under 1000
     * ms start nothing. Ticks come every 1000 ms, so 5000 shows about 5, 4, 3, 2, 1 seconds before
     * onFinish.
     */
    private fun startAdTimer(readySeconds: Long) {
        if (isActive()) {
            adTimer?.cancel()
            if (readySeconds >= 1000) {
                adTimer = object : CountDownTimer(readySeconds, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Every callback checks isActive, since the timer can fire after the
                        // activity stops being active.
                        if (isActive()) {
                            adRemainTime = millisUntilFinished
                            if (findViewById<Button>(R.id.button_kanguanggao) != null) {
                                findViewById<Button>(R.id.button_kanguanggao).text =
                                    SystemUtils.formatMs(millisUntilFinished)
                            }
                        }
                    }

                    override fun onFinish() {
                        if (isActive()) {
                            adRemainTime = 0
                            // Calling with 0 cancels the finished timer and starts nothing,
                            // because 0 is below 1000. The button is then re-enabled with its
                            // start label.
                            startAdTimer(adRemainTime!!)
                            findViewById<Button>(R.id.button_kanguanggao).isEnabled = true
                            findViewById<Button>(R.id.button_kanguanggao).text = "开始"
                        }
                    }
                }
                adTimer?.start()
            }
        }
    }

    /**
     * Same pattern as startAdTimer, driving button_kanrewen and taskRemainTime.
     */
    private fun startTaskTimer(readySeconds: Long) {
        if (isActive()) {
            taskTimer?.cancel()
            if (readySeconds >= 1000) {
                taskTimer = object : CountDownTimer(readySeconds, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (isActive()) {
                            taskRemainTime = millisUntilFinished
                            if (findViewById<Button>(R.id.button_kanguanggao) != null) {
                                findViewById<Button>(R.id.button_kanrewen).text = SystemUtils.formatMs(millisUntilFinished)
                            }
                        }
                    }

                    override fun onFinish() {
                        if (isActive()) {
                            taskRemainTime = 0
                            // As with the other countdown, 0 only cancels; the button is
                            // re-enabled afterwards.
                            startTaskTimer(taskRemainTime!!)

                            findViewById<Button>(R.id.button_kanrewen).isEnabled = true
                            findViewById<Button>(R.id.button_kanrewen).text = "开始"
                        }
                    }
                }
                taskTimer?.start()
            }
        }
    }
}
