/*
 * Defines the JSON request and response bodies for an ad API, mapped by Gson through
 * SerializedName keys. AdDoType is the request. Its media, device and slot parts fill most fields
 * from default values taken from the application instance, Build constants and network helpers, so
 * callers must supply only the package name and slot id. AdItem is the reply: a success flag, an
 * error code, a message and a list of AdMeta creatives with their tracking URL lists. Defaults are
 * evaluated whenever an object is built without that argument.
 */
package toutiao.yiimuu.appone.ad3

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.AppUtil2
import com.quadario.common.utils.NetType
import com.quadario.common.utils.NetworkUtil
import com.quadario.common.utils.OperatorType
import java.io.Serializable
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewApplication

/**
 * Holds no state of its own; it only groups the request and response types.
 */
class PostAdResponse {
    /**
     * Because device, apiType 4 and apiver have defaults, callers normally pass only media and
     * adSlot. Gson writes adSlot under the key "adslot".
     */
    data class AdDoType(
        val media: AdType2,
        val device: AdDevice = AdDevice(),
        @SerializedName("adslot")
        val adSlot: AdSlot,
        val apiType: Int = 4,
        val apiver: String = "1.3.1"
    ) : Serializable {
        data class AdType2(
            val type: Int = 1,
            val pkg: String,
            @SerializedName("appv")
            val appVersion: String = AppUtil.getVersionName(TopNewApplication.getAppInstance())
        ) : Serializable

        /**
         * Each property is read when the instance is created, so a later change in network or IP
         * needs a new AdDevice. Only imsi has a fallback, to an empty string when DeviceConfig
         * returns null.
         */
        data class AdDevice(
            val type: Int = 1,
            val ost: Int = 1,
            val osv: String = Build.VERSION.RELEASE,
            val brand: String = Build.BRAND,
            val model: String = Build.MODEL,
            val manf: String = Build.MANUFACTURER,
            val board: String = Build.BOARD,
            val swidth: Int = TopNewApplication.getAppInstance().resources.displayMetrics.widthPixels,
            val sheight: Int =TopNewApplication.getAppInstance().resources.displayMetrics.heightPixels,
            val density: Float = TopNewApplication.getAppInstance().resources.displayMetrics.density,
            val ua: String = AppUtil2.getUserAgent(),
            val ip: String = NetworkUtil.getNetIp(),
            val imei: String = DeviceConfig.getImei(TopNewApplication.getAppInstance()),
            val aid: String = DeviceConfig.getAndroidId(TopNewApplication.getAppInstance()),
            val imsi: String = DeviceConfig.getImsi(TopNewApplication.getAppInstance()) ?: "",
            // Connection type code; unknown or no network maps to 0
            @SerializedName("conn_type")
            val connType: Int = when (NetworkUtil.getNetworkType(TopNewApplication.getAppInstance())) {
                /**
                 * For example, a 3G connection gives conn_type 3.
                 */
                NetType.WIFI -> 1
                NetType.G2 -> 2
                NetType.G3 -> 3
                NetType.G4 -> 4
                else -> 0
            },
            // Operator code (MCC + MNC); unknown operators fall back to 46000
            @SerializedName("op_type")
            val opType: Int = when (NetworkUtil.getOperatorType(TopNewApplication.getAppInstance())) {
                OperatorType.ChinaMobile -> 46000
                OperatorType.ChinaUnicom -> 46001
                OperatorType.ChinaTelecom -> 46003
                else -> 46000
            }
        )  : Serializable{}

        /**
         * Width and height default to pixel sizes of dimension resources, so they scale with
         * screen density; id has no default.
         */
        data class AdSlot(
            val id: String,
            val width: Int = TopNewApplication.getAppInstance().resources.getDimensionPixelSize(R.dimen.api_ad_width),
            val height:Int = TopNewApplication.getAppInstance().resources.getDimensionPixelSize(R.dimen.small1ad_height)
        ) : Serializable
    }

    /**
     * success and errCode report the outcome of the request, and msg is nullable.
     */
    data class AdItem(val success: Boolean,
                      val meta: List<AdMeta>,
                      @SerializedName("err_code")
                      val errCode: Int,
                      val msg: String?) : Serializable {

        /**
         * Title, description, icon and every URL list are nullable, so any of them may be missing
         * from a reply. adLogo and clickUrl are declared non-null.
         */
        data class AdMeta(
            @SerializedName("target_type")
            val targetType: Int,
            @SerializedName("src_type")
            val srcType: Int,
            @SerializedName("ad_logo")
            val adLogo: String,
            val title: String?,
            val description: String?,
            @SerializedName("image_urls")
            val imageUrls: List<String>?,
            @SerializedName("icon_url")
            val iconUrl: String?,
            @SerializedName("click_url")
            val clickUrl: String,
            @SerializedName("impression_urls")
            val impressionUrls: List<String>?,
            @SerializedName("click_monitor_urls")
            val clickMonitorUrls: List<String>?,
            @SerializedName("dstart_urls")
            val downloadStartUrls: List<String>?,
            @SerializedName("dend_urls")
            val downloadEndUrls: List<String>?
        ) : Serializable {}
    }

}
