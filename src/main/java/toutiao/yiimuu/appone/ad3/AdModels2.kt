/*
 * Gson-mapped data classes for an ad request and its response. On the request side, Device and App
 * fill their defaults from the application instance, Android Build fields and network helpers each
 * time one is built without arguments, so TopNewApplication must already exist. On the response
 * side, the JSON reply maps to a list of ads, each with tracking URLs, optional app info and
 * native text. Every class implements java.io.Serializable, so instances can go through Java
 * serialization.
 */
package toutiao.yiimuu.appone.ad3

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.NetType
import com.quadario.common.utils.NetworkUtil
import com.quadario.common.utils.OperatorType
import java.io.Serializable
import toutiao.yiimuu.appone.base.TopNewApplication

public class AdModels2{
    /**
     * Holds only the nested Device and App types; Kotlin nested classes are static, so neither
     * needs an AdRequest or AdModels2 instance.
     */
    class AdRequest {
        /**
         * Every default is evaluated per construction, not cached. DeviceConfig nulls fall back to
         * the literal defaults shown. identifyType and os are fixed unless passed. width and
         * height are the current display pixels, so rotation changes them.
         */
        data class Device(
            val udid: String = DeviceConfig.getDeviceIdForGeneral(TopNewApplication.getAppInstance()) ?: "",
            @SerializedName("identify_type")
            val identifyType: String = "imei",
            @SerializedName("android_id")
            val androidId: String = DeviceConfig.getAndroidId(TopNewApplication.getAppInstance()) ?: "",
            val mac: String = DeviceConfig.getMac(TopNewApplication.getAppInstance()) ?: "00:00:00:00:00:00",
            val vendor: String = Build.MANUFACTURER,
            val model: String = Build.MODEL,
            val os: Int = 1,
            @SerializedName("os_version")
            val osVersion: String = Build.VERSION.RELEASE,
            val network: Int = when (NetworkUtil.getNetworkType(TopNewApplication.getAppInstance())) {
                /**
                 * Wi-Fi maps to 1 and 2G, 3G and 4G map to 2, 3 and 4; any other type gives 0, so
                 * a 4G phone sends network=4.
                 */
                NetType.WIFI -> 1
                NetType.G2 -> 2
                NetType.G3 -> 3
                NetType.G4 -> 4
                else -> 0
            },
            val operator: Int = when (NetworkUtil.getOperatorType(TopNewApplication.getAppInstance())) {
                // The three listed carriers map to 1, 2 and 3, and any other operator maps to 0.
                OperatorType.ChinaMobile -> 1
                OperatorType.ChinaUnicom -> 2
                OperatorType.ChinaTelecom -> 3
                else -> 0
            },
            val width: Int = TopNewApplication.getAppInstance().resources.displayMetrics.widthPixels,
            val height: Int = TopNewApplication.getAppInstance().resources.displayMetrics.heightPixels
        ) : Serializable

        data class App(
            @SerializedName("app_version")
            val appVersion: String = AppUtil.getVersionName(TopNewApplication.getAppInstance())
        ) : Serializable
    }

    /**
     * Gson fills fields by reflection, so the Kotlin non-null types on reqId, version and ad are
     * not checked while parsing.
     */
    data class Response(

        val code: Int?,
        @SerializedName("error_message")
        val errorMsg: String?,
        @SerializedName("reqid")
        val reqId: String,
        val version: String,
        @SerializedName("process_time")
        val processTime: Long,
        val ad: List<Ad>
    ) : Serializable {

        /**
         * The SerializedName keys map the snake_case JSON to these properties. The tracking and
         * deep-link click lists are nullable.
         */
        data class Ad(
            val action: Int,
            @SerializedName("ad_id")
            val adId: String,
            val app: App?,
            val width: Int,
            val height: Int,
            @SerializedName("imp_tracking")
            val impTracking: List<String>?,
            @SerializedName("click_tracking")
            val clickTracking: List<String>?,
            val mime: String,
            @SerializedName("slot_id")
            val slotId: Int,
            val src: String?,
            @SerializedName("landing_url")
            val landingUrl: String,
            @SerializedName("dp_url")
            val dpUrl: String?,
            @SerializedName("dp_clk")
            val dpClk: List<String>?,
            @SerializedName("native_adm")
            val nativeAdm: NativeAdm?
        ) : Serializable {

            /**
             * Gson matches keys case-sensitively, so the JSON must use the exact key package_Name.
             */
            data class App(
                @SerializedName("icon_url")
                val iconUrl: String?,
                val name: String?,
                @SerializedName("package_Name")
                val packageName: String?
            ) : Serializable

            /**
             * Every field is nullable, so a native ad may arrive with any subset of title,
             * description, template id and extra URLs.
             */
            data class NativeAdm(
                val title: String?,
                val desc: String?,
                @SerializedName("template_id")
                val templateId: Long?,
                @SerializedName("ext_urls")
                val extUrls: List<String>?
            ) : Serializable
        }
    }
}
