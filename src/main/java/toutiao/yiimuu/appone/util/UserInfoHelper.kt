package toutiao.yiimuu.appone.util

import android.app.Activity
import com.quadario.common.utils.SPUtil
import com.quadario.common.utils.UIHandler
import org.json.JSONObject

/**
 * 当前用户信息：本机保存的用户 id、类型与设备 id 组成的 JSON，在主线程回调
 */
object UserInfoHelper {

    interface UserInfoCallback {
        fun onResult(result: String?)
    }

    fun requestUserInfo(activity: Activity, deviceId: String, callback: UserInfoCallback) {
        val sp = SPUtil.getInstance(activity)
        val json = JSONObject()
        json.put("userid", sp.getString("userid_newtop", ""))
        json.put("userid_type", sp.getInt("userid_type", 0))
        json.put("deviceId", deviceId)
        val result = json.toString()
        UIHandler.runOnUiThread(Runnable { callback.onResult(result) })
    }
}
