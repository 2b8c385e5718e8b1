/*
 * A screen with no presenter. initView sets the title and back view, attaches RecordAdapter to the
 * list, and calls loadRecords once. loadRecords requests page 0 of the records. On success the
 * JSON is parsed into ReadEarningsBean and showRecords replaces the shared records list, refreshes
 * the adapter and toggles the empty view. RecordAdapter is an inner class that reads records
 * directly, so the activity and the adapter share that one list.
 */
package toutiao.yiimuu.appone.main.home.details.readEarnings

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.net.NetCallBack
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.SPUtil
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.net.ApiClient
import toutiao.yiimuu.appone.util.TimeUtils

/**
 * 阅读收益：the gold the user earned by reading and sharing (news.UserHandler.getReadRecord), total and records.
 * Opened from the detail screens' earnings button and the reward web pages.
 */
class ReadEarningsActivity : TopNewActivity<BasePresenter<*, *>>() {

    /**
     * Shared with RecordAdapter; only showRecords changes its contents.
     */
    private val records = ArrayList<ReadEarningsBean.Ja>()

    override fun getlayoutXml(): Int = R.layout.activity_read_earnings

    override fun createPresenter(): BasePresenter<*, *>? = null

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.title)!!.text = "阅读收益"
        findViewById<View>(R.id.back)!!.setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_read_earnings)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = RecordAdapter()
        loadRecords()
    }

    private fun loadRecords() {
        val params = HashMap<String, Any>()
        // Only page 0 is requested; this screen loads no further pages.
        params["cPage"] = 0
        params["userid"] = SPUtil.getInstance(this).getString("userid_newtop", "")
        ApiClient.getInstance().requestData("news.UserHandler.getReadRecord", GsonUtil.GsonString(params),
                object : NetCallBack<JsonObject>() {
                    override fun success(t: JsonObject) {
                        // Answers that arrive after the screen is no longer active are dropped.
                        if (!isActive()) {
                            return
                        }
                        // The JsonObject is turned back into a string and parsed again with Gson
                        // into the bean type.
                        val bean = GsonUtil.GsonToBean(t.toString(), ReadEarningsBean::class.java)
                        showRecords(bean)
                    }

                    override fun onfail(msg: String?, code: Int, e: Throwable?) {
                        loadDataFail(msg)
                    }
                })
    }

    private fun showRecords(bean: ReadEarningsBean) {
        findViewById<TextView>(R.id.tv_read_gold)!!.text = bean.gold
        // Clearing first means a repeated load replaces the rows instead of duplicating them.
        records.clear()
        records.addAll(bean.ja)
        // The safe call skips the refresh if no adapter is attached.
        findViewById<RecyclerView>(R.id.rv_read_earnings)!!.adapter?.notifyDataSetChanged()
        // The empty view shows exactly when the answer has zero records.
        findViewById<View>(R.id.emptyview)!!.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Declared inner so it can read the activity's records list without a copy.
     */
    private inner class RecordAdapter : RecyclerView.Adapter<RecordHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordHolder =
                RecordHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_read_earnings, parent, false))

        override fun getItemCount(): Int = records.size

        override fun onBindViewHolder(holder: RecordHolder, position: Int) {
            val record = records[position]
            holder.title.text = record.title
            holder.reward.text = record.taskReward
            holder.time.text = TimeUtils.formatDateTime(record.date_time)
        }
    }

    /**
     * Child views are looked up once per holder instead of on every bind.
     */
    private class RecordHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_record_title)!!
        val reward: TextView = view.findViewById(R.id.tv_record_reward)!!
        val time: TextView = view.findViewById(R.id.tv_record_time)!!
    }
}
