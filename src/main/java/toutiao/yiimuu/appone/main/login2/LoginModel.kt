/*
 * Builds payloads for phone verification and registration, and sends each one to ApiClient as a
 * JSON string with the name of a remote handler method. Results come back through the caller's
 * NetCallBack. getVCodeNew and checkVCode send small maps keyed by unionid. doRegistNew puts
 * device identifiers, the network name, the app version and the channel into a Login2Bean.
 * registerByUnionId calls doRegistNew with empty profile fields. No state is kept between calls.
 */
package toutiao.yiimuu.appone.main.login2

import android.content.Context
import android.net.wifi.WifiManager
import com.google.gson.JsonObject
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.quadario.common.mvpBase.BaseModel
import com.quadario.common.net.NetCallBack
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.NetworkUtil
import toutiao.yiimuu.appone.net.ApiClient

/**
 * 账户认证
 */
class LoginModel : BaseModel() {

    /**
     * Asks the server for a verification code. The phone number goes under unionid, and the
     * caller's type is passed through unchanged.
     */
    fun getVCodeNew(context: Context, phone: String, type: Int, callBack: NetCallBack<JsonObject?>) {
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = type
        hashMap["unionid"] = phone
        // Wi-Fi SSID when on Wi-Fi, otherwise the network operator name
        val ssid = if (DeviceConfig.isWiFiAvailable(context)) {
            val wifiManager = context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            wifiInfo.ssid
        } else
            DeviceConfig.getNetworkOperatorName(context)

        hashMap["ssid"] = ssid
        // The map becomes a JSON object with the keys type, unionid and ssid.
        val json = GsonUtil.GsonString(hashMap)
        ApiClient.getInstance().requestData("news.UserBaseHandler.getVCodeNew", json, callBack)
    }

    /**
     * Registers or logs in by unionId, and type decides which profile fields are kept. For type 2
     * or 3, the caller's avatar, nick and gender are sent. For any other type, avatar is empty,
     * nick becomes the unionId and gender is 0.
     */
    fun doRegistNew(context: Context, unionId: String?, type: Int?, avatar: String?, nick: String?, gender: String?, callBack: NetCallBack<JsonObject?>) {

        // Wi-Fi SSID when on Wi-Fi, otherwise the network operator name
        val ssid: String? = if (DeviceConfig.isWiFiAvailable(context)) {
            val wifiManager = context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            wifiInfo.ssid
        } else
            DeviceConfig.getNetworkOperatorName(context)

        // Only imei falls back to an empty string when null, so the other device values may stay
        // null. For types 2 and 3, gender "男" maps to 1, and a string not contained in "男", such
        // as "女", maps to 2.
        val bean = Login2Bean(
                imsi = DeviceConfig.getImsi(context),
                imei = DeviceConfig.getImei(context)?:"",
                deviceId = DeviceConfig.getDeviceId(context),
                ssid = ssid,
                mac = DeviceConfig.getMac(context),
                deviceIp = NetworkUtil.getIPAddress(context),
                deviceInfo = android.os.Build.MODEL,
                type = type,
                unionId = unionId,
                avatar = if (type == 2 || type == 3) avatar else "",
                nick = if (type == 2 || type == 3) nick else unionId,
                gender = if (type == 2 || type == 3) (if ("男".contains(gender.orEmpty())) 1 else 2) else 0,
                version = AppUtil.getVersionCode(context),
                channel = AppUtil.getChannel(context)
        )
        val json = GsonUtil.GsonString(bean)
        ApiClient.getInstance().requestData("news.UserBaseHandler.doRegistNew", json, callBack)
    }

    /**
     * 检查 手机验证码
     */
    fun checkVCode(phone: String, code: String, callBack: NetCallBack<JsonObject?>) {
        // Type is fixed at 1 here, while getVCodeNew lets the caller choose it. The entered code
        // goes under checkcode.
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = 1
        hashMap["checkcode"] = code
        hashMap["unionid"] = phone
        val json = GsonUtil.GsonString(hashMap)
        ApiClient.getInstance().requestData("news.UserBaseHandler.checkVCode", json, callBack)
    }

    /**
     * 注册、登录（根据[unionId]）
     */
    fun registerByUnionId(context: Context, unionId: String,type:Int, callBack: NetCallBack<JsonObject?>) {
        // The profile fields are all empty, so type alone shapes the request. For types other than
        // 2 or 3, the nickname sent is the unionId itself.
        doRegistNew(context = context, unionId = unionId,type = type, avatar = "", nick = "", gender = "", callBack = callBack)
    }
}
