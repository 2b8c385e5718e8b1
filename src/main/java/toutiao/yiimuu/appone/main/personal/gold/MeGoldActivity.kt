/*
 * Shows the user's gold balance, lets them convert gold through a seek-bar dialog, and draws a
 * trend line chart. GoldPresenter is created in createPresenter and asked in initView for the
 * currency data and the trend of the selected period. Incoming JSON arrives in showData and is
 * routed by position to bindGoldInfo, drawHistoryChart or applyExchangeResult. goldInfo is the
 * state they share: bindGoldInfo stores it, and the exchange dialog and applyExchangeResult read
 * it. Until it is set, the dialog's confirm button has no listener.
 */
package toutiao.yiimuu.appone.main.personal.gold

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.google.gson.JsonObject
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.ThreePkg.event.EventMassage
import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.ToastUtil
import com.quadario.common.utils.UIHandler

import kotlinx.android.synthetic.main.activity_me_gold.*

import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.util.DensityUtil
import toutiao.yiimuu.appone.main.HomeActivity
import toutiao.yiimuu.appone.main.personal.detail.MeMoneyDetailActivity
import toutiao.yiimuu.appone.wieght.brokenline.BrokenLineData
import toutiao.yiimuu.appone.wieght.brokenline.BrokenLineSeries
import toutiao.yiimuu.appone.wieght.brokenline.BrokenLineTrendView
import java.util.Locale

/**
 * 个人中心-金币
 */
class MeGoldActivity : TopNewActivity<BasePresenter<*, *>>(), GoldView {

    override fun createPresenter(): BasePresenter<*, *> {
        return newPresenter()
    }

    override fun isActive(): Boolean {
        return this@MeGoldActivity.actived()
    }

    override fun loadDataSuccess(data: Any?) {

    }

    /**
     * Position selects the payload: 1 is a full GoldInfo object, 2 carries a record array under
     * the "ja" key, and 3 is an exchange result. Any other position is ignored.
     */
    override fun showData(data: JsonObject, position: Int) {
        if (position == 1) {
            bindGoldInfo(GsonUtil.GsonToBean(data.toString(), GoldInfo::class.java))
        } else if (position == 2) {
            val array = data["ja"].toString()
            val gList = GsonUtil.jsonToList(array, GoldRecord::class.java)
            drawHistoryChart(gList)
        } else if (position == 3) {
            if (!TextUtils.isEmpty(data.toString())) {
                applyExchangeResult(data)
            }
        }
    }

    /**
     * Holds the most recent exchange dialog so its confirm click can cancel it; each call to
     * showExchangeDialog replaces it.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Used by drawRatioChart as the x-axis texts, paired index by index with yAxisValues, so both
     * arrays must keep the same length.
     */
    private val yAxisLabels = arrayOf("0.1", "0.2", "0.3", "0.4", "0.5", "0.6")
    private val yAxisValues = arrayOf(0.0, 20.0, 40.0, 60.0, 80.0, 100.0)
    /**
     * Null until the first position-1 payload is bound; the dialog and the exchange result both
     * read it through a null check.
     */
    var goldInfo: GoldInfo? = null
    private var selectedType = ""


    protected fun newPresenter(): GoldPresenter {
        return GoldPresenter(this)
    }

    override fun getlayoutXml(): Int {
        return R.layout.activity_me_gold
    }

    @SuppressLint("WrongViewCast")
    override fun initView(savedInstanceState: Bundle?) {

        titleorimge_right.text = "明细"
        titleorimge_right.visibility = View.VISIBLE
        ll_title_right.setOnClickListener {
            val intent = Intent(this@MeGoldActivity,
                    MeMoneyDetailActivity::class.java)
            intent.putExtra("detailType", 1)
            startActivity(intent);
        }

        me_gold_but.setOnClickListener {
            showExchangeDialog()
        }


        // The back view is looked up on the decor view and force-unwrapped, so the layout must
        // contain R.id.back or this throws.
        window.decorView.findViewById<LinearLayout>(R.id.back)!!.setOnClickListener {
            finish()
        }

        (mPresenter as GoldPresenter).loadCurrency(this)


        // Marks the day tab as selected and requests its trend right away, so the screen opens on
        // period type "1".
        selectPeriod(broken_day, "1")
        // Draws an initial chart from the fixed arrays. Both chart methods write to mBrokenLine,
        // so a later history payload replaces it.
        drawRatioChart(yAxisValues, yAxisLabels)

        // HomeActivity.pageCount picks the price arrow: 0 shows none, 1 shows the fall icon, and
        // any other value shows the up icon.
        if (HomeActivity.pageCount == 0) {
            window.decorView.findViewById<TextView>(R.id.tv_current_price)!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (HomeActivity.pageCount == 1) {
            window.decorView.findViewById<TextView>(R.id.tv_current_price)!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_fall, 0);
        } else {
            window.decorView.findViewById<TextView>(R.id.tv_current_price)!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_up, 0);
        }


    }

    /**
     * 绘制汇率走势图
     */
    private fun drawRatioChart(yValues: Array<Double>, yTitles: Array<String>) {
        //折线图数据
        val data = BrokenLineData()

        //系列
        val seriesList = ArrayList<BrokenLineSeries>()

        /********* 创建折线系列 **********/
        val series1 = BrokenLineSeries()
        //折线的节点
        val yAxis1Values: List<Double> = yValues.toList()
        // The six fixed values become the line's points, one per label in yTitles.
        series1.values = yAxis1Values
        //折线颜色
        series1.lineColor = resources.getColor(R.color.color_01_line)
        //折线填充颜色
        series1.fillColor = resources.getColor(R.color.color_01_line)
        //折线节点填充颜色
        series1.pointInColor = resources.getColor(R.color.color_01_point_in)
        //折线节点线条颜色
        series1.pointOutColor = resources.getColor(R.color.color_01_point_out)
        //添加到列表
        seriesList.add(series1)
        //X轴文字 -- 左
        val strings: List<String> = yTitles.toList()!!
        data.xTexts = strings
        //系列 --里面才是绘制的折线
        data.seriesList = seriesList
        //背景色
        data.backgroundColor = resources.getColor(android.R.color.white)
        //Y轴文字 -- 右
        data.yStartText = "0.0"
        // The right-axis texts here are fixed strings and do not depend on yValues.
        data.yEndText = "1.0"
        mBrokenLine.setBrokenLineTrendData(data)
    }

    /**
     * 绘制历史纪录走势图
     */
    private fun drawHistoryChart(gRecords: List<GoldRecord>) {
        //数据源
        val data = BrokenLineData()
        //X轴 -- 日期
        val dates = ArrayList<String>(6)
        //折线节点 -- 金额
        val yAxis2Values = ArrayList<Double>(6)
        //Y轴 -- 金额
        val ratios = ArrayList<Double>(6)
        //拷贝记录
        val tempList = ArrayList<GoldRecord>(6)
        // Copied so the padding below never changes the caller's list.
        tempList.addAll(gRecords)
        //不足6个记录 补齐
        if (tempList.size < 6) {
            // Pads with empty GoldRecord objects until there are exactly six. A list of six or
            // more is left as it is, so there may be more than six points.
            while (true) {
                if (tempList.size != 6) {
                    tempList.add(GoldRecord()) //空记录填充
                } else {
                    break
                }
            }
        }
        //第一条和最后一条记录的金额
        val maxValue: String = tempList[0].money
        // Reads the last real record, not the last padded one. For example, with 3 records this is
        // index 2; with none, maxOf keeps the index at 0.
        val minValue: String = tempList[maxOf(gRecords.size - 1, 0)].money
        //x轴点的 坐标
        var index = 1
        //x,y轴数据
        tempList.forEach {
            //x轴 -- 日期
            dates.add(it.date_time)
            //折线节点 -- 金额
            yAxis2Values.add(it.money.toDouble())

            // Each record's money is added to both the line values and the y-value list, so both
            // lists have the same length as tempList.
            ratios.add(it.money.toDouble())
            index++
        }

        /********* 创建折线系列 **********/
        val seriesList = ArrayList<BrokenLineSeries>()
        val series2 = BrokenLineSeries()
        //折线的节点
        series2.values = yAxis2Values
        //折线颜色
        series2.lineColor = resources.getColor(R.color.color_01_line)
        //折线填充颜色
        series2.fillColor = resources.getColor(R.color.color_01_line)
        //折线节点填充颜色
        series2.pointInColor = resources.getColor(R.color.color_01_point_in)
        //折线节点线条颜色
        series2.pointOutColor = resources.getColor(R.color.color_01_point_out)
        //添加到列表
        seriesList.add(series2)

        /********************/
        //实际记录个数
        data.pointCount = gRecords.size
        //Y轴文字 右 -- 数值
        data.yValueList = ratios
        //X轴文字 左 -- 日期
        data.xTexts = dates
        //折线
        data.seriesList = seriesList
        //背景色
        data.backgroundColor = resources.getColor(android.R.color.white)
        //Y轴文字
        data.yStartText = maxValue
        // The start text comes from the first record and the end text from the last real record,
        // so they show the range as it arrives.
        data.yEndText = minValue
        mBrokenLine.setBrokenLineTrendData(data)
    }

    /**
     * 获取到当前的金币信息
     */
    private fun bindGoldInfo(goldInfo: GoldInfo) {
        this.goldInfo = goldInfo
        me_gold_balance.setText("" + goldInfo.gold)//可兑换数量
        me_gold_cash_balance.setText("≈" + goldInfo.money)//可兑换现金数量
        me_gold_residue.setText(String.format("今天剩余转换次数 %d", goldInfo.ccount))//今日剩余次数
        //折合现金规则
        val i_1 = goldInfo.trule.indexOf("\n")
        LogUtil.e("头条：" + i_1)

        gold_rule1.setText(goldInfo.trule.substring(0, i_1))
        gold_rule2.setText(goldInfo.trule.substring(i_1 + 1, goldInfo.trule.length))
        //折合规则
        val i_2 = goldInfo.tsuggest.indexOf("\n")
        gold_suggest1.setText(goldInfo.tsuggest.substring(0, i_2))
        gold_suggest2.setText(goldInfo.tsuggest.substring(i_2 + 1, goldInfo.tsuggest.length))
        window.decorView.findViewById<TextView>(R.id.tv_current_price)!!.setText(goldInfo.crate)

        // With no conversions left the button turns gray and stops taking clicks; otherwise the
        // normal selector and clickability are restored, since the same payload can arrive again.
        if (goldInfo.ccount <= 0) {//当可操作次数为0时，不可点击
            val drawable = resources.getDrawable(R.drawable.shape_click_but_gray)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            me_gold_but.background = drawable
            me_gold_but.isClickable = false
        } else {
            val drawable = resources.getDrawable(R.drawable.select_click_but)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            me_gold_but.background = drawable
            me_gold_but.isClickable = true
        }
    }

    /**
     * Maps each period tab to the type code sent with the trend request: day "1", week "2" and
     * month "3". Other ids do nothing.
     */
    fun calendarClick(view: View) { //日期选择切换回调
        when (view.id) {
            R.id.broken_day -> selectPeriod(broken_day, "1")
            R.id.broken_week -> selectPeriod(broken_week, "2")
            R.id.broken_month -> selectPeriod(broken_month, "3")
        }
    }

    /**
     * Clears all three tabs before selecting one, so exactly one tab stays highlighted.
     */
    fun selectPeriod(view: TextView, type: String) {
        broken_day.isSelected = false
        broken_week.isSelected = false
        broken_month.isSelected = false
        view.isSelected = true

        (mPresenter as GoldPresenter).loadTrend(this, type)
    }

    /**
     * 显示金币转换成功dialog
     */
    private fun applyExchangeResult(data: JsonObject) {

        val gold = data["gold"].toString()
        val cash = data["cmoney"].toString()
        goldInfo?.let {
            // Recomputes the local cash value as crate times the returned gold, rounded to four
            // places. For example, crate "0.002" with gold 500 gives "1.0000", which is stored as
            // 1.0.
            it.money = String.format(Locale.US, "%.4f", it.crate.toDouble() * gold.toInt()).toDouble()
            it.gold = gold.toInt()
            me_gold_cash_balance.setText("≈" + it.money)
            me_gold_balance.setText(gold)
            showRewardDialog(true, cash)//显示兑换成功dialog
            (mPresenter as GoldPresenter).loadCurrency(this)//重新访问该接口，更新兑换后信息
            val eventBusEvent = EventBusEvent<Any>()
            eventBusEvent.code = 16
            EventMassage.sendEvent(eventBusEvent)
        }
    }

    /**
     * 金币兑换弹出框
     */
    private fun showExchangeDialog() {
        val builder = AlertDialog.Builder(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_gold, null)
        // The dialog is shown before it is sized and given content, because the window's layout is
        // applied after show().
        alertDialog = builder.create()
        alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog!!.show()
        alertDialog!!.window!!.setLayout(DensityUtil.dp2px(this@MeGoldActivity, 280f), ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog!!.window!!.setContentView(inflate)
        //弹出框确认键,金币转换操作
        var maxNum = 0 //最多可转换的金币数
        var songNum = 0 //选中的金币数
        goldInfo?.let {
            maxNum = it.gold
            inflate.findViewById<TextView>(R.id.dialog_gold_btn)!!.setOnClickListener {
                // Blocks a conversion of zero, which happens while the bar is at its start or when
                // maxNum is 0.
                if (songNum <= 0) {
                    ToastUtil.showShort(this@MeGoldActivity, "需转换的头条币个数不能为0！")
                } else {
                    (mPresenter as GoldPresenter).convertGold(this@MeGoldActivity, songNum.toString())
                    alertDialog!!.cancel()
                }
            }
            //最多可转换的金币
            inflate.findViewById<TextView>(R.id.gold_max)!!.text = String.format("最多%s", maxNum.toString())
            //当前金币汇率
            inflate.findViewById<TextView>(R.id.dialog_gold_cost)!!.text = String.format("当前币值：%s", it.crate)
            //折合现金
            inflate.findViewById<TextView>(R.id.dialog_gold_parities)!!.text = buildHighlightText("折合现金：", String.format("%.4f元", 0.toFloat()))
        }

        val dialog = inflate.findViewById<SeekBar>(R.id.gold_seekbar)!!
        dialog.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                LogUtil.d("移动点数" + i)
                // Maps progress to a share of the maximum and truncates it. For example, i = 50
                // with maxNum 37 gives 18.5, shown as 18.
                songNum = (i / 100.0 * maxNum).toInt()
                // Sets the full balance at the end of the bar directly rather than relying on the
                // floating-point product.
                if (i == 100) songNum = maxNum
                //所选金币个数
                inflate.findViewById<TextView>(R.id.dialog_gold_num)!!.text = "所选个数：$songNum"
                //当前金币汇率
                val cost = (goldInfo?.crate ?: "0").toDouble()
                //折合现金
                val parities = songNum * cost
                inflate.findViewById<TextView>(R.id.dialog_gold_parities)!!.text = buildHighlightText("折合现金：", String.format("%.4f元", parities))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })
    }

    /**
     * 兑换分享提示dialog
     */
    private fun showRewardDialog(goldOrCash: Boolean, glod: String) {
        // The dialog cannot be dismissed by touch or the back key; only the delayed
        // DismissRunnable closes it, after 1500 ms.
        val clickDialog = Dialog(this@MeGoldActivity, R.style.customDialog)
        clickDialog.setCanceledOnTouchOutside(false)
        clickDialog.setCancelable(false)
        val view = LayoutInflater.from(this@MeGoldActivity).inflate(R.layout.dialog_reward, null, false)
        clickDialog.setContentView(view)
        // True uses the cash image and cash wording; false keeps the layout's default image and
        // uses the gold wording.
        if (goldOrCash) {
            view.findViewById<ImageView>(R.id.image_share)!!.setImageResource(R.drawable.details_money)
            view.findViewById<TextView>(R.id.tv_glod)!!.setText(String.format("现金+%s元", glod))
        } else {
            view.findViewById<TextView>(R.id.tv_glod)!!.setText(String.format("头条币+%s个", glod))
        }
        clickDialog.show()
        UIHandler.get().postDelayed(DismissRunnable(clickDialog), 1500)
    }

    /**
     * Returns the label as plain text followed by the value in orange (#FF9933), parsed by
     * Html.fromHtml.
     */
    private fun buildHighlightText(str_one: String, str_two: String): Spanned {
        val html = "<font color=#FF9933>$str_two</font>"
        val text = Html.fromHtml(str_one + html)
        return text
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Keeps a reference to the dialog until the delayed post runs, then dismisses it.
     */
    internal class DismissRunnable(clickDialog: Dialog) : Runnable {
        private var mClickDialog: Dialog = clickDialog

        override fun run() {
            mClickDialog.dismiss()
        }
    }
}
