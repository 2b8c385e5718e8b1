/*
 * A report screen with no presenter. initView reads the article id and wires the back and submit
 * views. submit requires a checked reason, builds a map of id, reason text, note and stored user
 * id, and sends it as JSON through ApiClient. A successful answer shows a toast and closes the
 * screen, but only while the activity is still active; a failure goes to loadDataFail.
 */
package toutiao.yiimuu.appone.main.home.complaint

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.net.NetCallBack
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.SPUtil
import com.quadario.common.utils.ToastUtil
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.net.ApiClient

/**
 * 举报 an article (extra "groupid" = newsId): a reason and an optional note, sent as news.NewsHandler.complaint.
 */
class ComplaintActivity : TopNewActivity<BasePresenter<*, *>>() {

    /**
     * Stays null when the "groupid" extra is missing; it is then put into the request map as null.
     */
    private var newsId: String? = null

    override fun getlayoutXml(): Int = R.layout.activity_complaint

    override fun createPresenter(): BasePresenter<*, *>? = null

    override fun initView(savedInstanceState: Bundle?) {
        newsId = intent.getStringExtra("groupid")
        findViewById<TextView>(R.id.title)!!.text = "举报"
        findViewById<View>(R.id.back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_complaint_submit)!!.setOnClickListener { submit() }
    }

    private fun submit() {
        val group = findViewById<RadioGroup>(R.id.rg_complaint_reason)!!
        // RadioGroup reports -1 when none of its buttons is checked.
        if (group.checkedRadioButtonId == -1) {
            ToastUtil.showShort(this, "请选择举报原因")
            return
        }
        val params = HashMap<String, Any?>()
        params["newsId"] = newsId
        // The reason sent is the checked button's visible label, not its view id.
        params["reason"] = findViewById<RadioButton>(group.checkedRadioButtonId)!!.text.toString()
        params["content"] = findViewById<EditText>(R.id.et_complaint_content)!!.text.toString()
        // Falls back to "" when no user id is stored under "userid_newtop".
        params["userid"] = SPUtil.getInstance(this).getString("userid_newtop", "")
        ApiClient.getInstance().requestData("news.NewsHandler.complaint", GsonUtil.GsonString(params),
                object : NetCallBack<JsonObject>() {
                    override fun success(t: JsonObject) {
                        // The answer can arrive after the screen has closed; the check keeps toast
                        // and finish from running on an inactive activity.
                        if (isActive()) {
                            ToastUtil.showShort(this@ComplaintActivity, "举报成功，我们会尽快处理")
                            finish()
                        }
                    }

                    override fun onfail(msg: String?, code: Int, e: Throwable?) {
                        loadDataFail(msg)
                    }
                })
    }
}
