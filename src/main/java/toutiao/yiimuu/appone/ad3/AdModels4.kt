/*
 * Defines the JSON shapes for one ad round trip. Request is built by the app and serialized with
 * Gson, whose SerializedName keys set wire names such as reqid and adspotid. Response and its
 * nested Imp, Image, Word and Ext classes receive the parsed reply. Most Request fields default to
 * values read at construction from the running application instance, Build and device helpers, so
 * a caller need pass only time, token, reqId, appId and adSpotId, and the application instance
 * must already be reachable when a Request is built. Each default is evaluated only when its
 * argument is omitted. Nearly every Response field is nullable, so readers must check for missing
 * lists and strings, while code, action and the Image and Word type fields are plain Ints. All of
 * these classes implement Serializable, so a Request or a parsed Response can be passed where Java
 * serialization is needed.
 */
package toutiao.yiimuu.appone.ad3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 广告数据模型
 */
class AdModels4 {
    
    /**
     * 广告请求模型
     */
    data class Request(
        @SerializedName("version") val version: String = "2.0",
        @SerializedName("time") val time: String,
        @SerializedName("token") val token: String,
        @SerializedName("reqid") val reqId: String,
        @SerializedName("appid") val appId: String,
        @SerializedName("appver") val appVersion: String = com.quadario.common.utils.AppUtil.getVersionName(toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance()),
        @SerializedName("adspotid") val adSpotId: String,
        @SerializedName("impsize") val impSize: Int = 1,
        @SerializedName("ip") val ip: String = com.quadario.common.utils.NetworkUtil.getNetIp(),
        @SerializedName("ua") val ua: String = com.quadario.common.utils.AppUtil2.getUserAgent(),
        @SerializedName("sw") val sw: Int = toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance().resources.displayMetrics.widthPixels,
        @SerializedName("sh") val sh: Int = toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance().resources.displayMetrics.heightPixels,
        @SerializedName("ppi") val ppi: Int = toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance().resources.displayMetrics.densityDpi,
        @SerializedName("make") val make: String = android.os.Build.BRAND,
        @SerializedName("model") val model: String = android.os.Build.MODEL,
        @SerializedName("os") val os: Int = 2,
        @SerializedName("osv") val osVersion: String = android.os.Build.VERSION.RELEASE,
        @SerializedName("imei") val imei: String = com.umeng.commonsdk.statistics.common.DeviceConfig.getImei(toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance()) ?: "",
        @SerializedName("mac") val mac: String = com.umeng.commonsdk.statistics.common.DeviceConfig.getMac(toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance()) ?: "",
        @SerializedName("androidid") val androidId: String = com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance()) ?: "",
        @SerializedName("carrier") val carrier: String = com.umeng.commonsdk.statistics.common.DeviceConfig.getOperator(toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance()) ?: "",
        @SerializedName("network") val network: Int = when (com.quadario.common.utils.NetworkUtil.getNetworkType(toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance())) {
            // Runs only when the caller omits network, and reads the network type anew at each
            // construction, so a Request made before a network switch keeps the old code. The
            // value sent is a fixed number, not the enum's ordinal, so reordering NetType leaves
            // it unchanged. Any type not matched below, including one added to NetType later,
            // sends 0 instead of failing.
            com.quadario.common.utils.NetType.WIFI -> 1
            // From 2G to 4G the code equals the generation number (G3 sends 3), so a newly matched
            // generation could follow the same pattern without clashing with 1 for WIFI or 0 for
            // unknown.
            com.quadario.common.utils.NetType.G2 -> 2
            // Each branch tests against a distinct enum constant, so the order of the branches
            // does not change any result. Moving G3 or G4 above WIFI would send the same codes.
            com.quadario.common.utils.NetType.G3 -> 3
            // G4 is the highest code mapped, so a defaulted network field only ever holds 0
            // through 4. A caller that passes network explicitly bypasses this mapping and can
            // send any Int.
            com.quadario.common.utils.NetType.G4 -> 4
            else -> 0
        },
        @SerializedName("devicetype") val deviceType: Int = if (com.quadario.common.utils.AppUtil.isTablet(toutiao.yiimuu.appone.base.TopNewApplication.getAppInstance())) 2 else 1
    ) : Serializable

    /**
     * 广告响应模型
     */
    data class Response(
        @SerializedName("code") val code: Int,
        @SerializedName("msg") val msg: String?,
        @SerializedName("imp") val imps: List<Imp>?
    ) : Serializable {

        /**
         * 广告展示模型
         */
        data class Imp(
            @SerializedName("impid") val impId: String?,
            @SerializedName("adsource") val adSource: String?,
            @SerializedName("logo") val logo: String?,
            @SerializedName("image") val images: List<Image>?,
            @SerializedName("word") val words: List<Word>?,
            @SerializedName("htmlstring") val html: String?,
            @SerializedName("action") val action: Int,
            @SerializedName("link") val link: String?,
            @SerializedName("imptk") val impTk: List<String>?,
            @SerializedName("clicktk") val clickTk: List<String>?,
            @SerializedName("ext") val ext: Ext?
        ) : Serializable {

            /**
             * 广告图片模型
             */
            data class Image(
                @SerializedName("type") val type: Int,
                @SerializedName("iurl") val url: String?
            ) : Serializable

            /**
             * 广告文字模型
             */
            data class Word(
                @SerializedName("type") val type: Int,
                @SerializedName("text") val text: String?
            ) : Serializable

            /**
             * 广告扩展模型
             */
            data class Ext(
                @SerializedName("ds") val downloadStart: List<String>?,
                @SerializedName("df") val downloadComplete: List<String>?,
                @SerializedName("is") val installStart: List<String>?,
                @SerializedName("inst") val installComplete: List<String>?,
                @SerializedName("open") val activeSuccess: List<String>?
            ) : Serializable
        }
    }
}
