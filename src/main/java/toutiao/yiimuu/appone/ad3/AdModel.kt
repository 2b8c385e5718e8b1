/*
 * Defines the data shapes for an ad-fetch exchange. A Request bundles impression slots, a Device
 * snapshot and App info. A Response carries ad spaces whose creatives hold banner, native, app,
 * tracking and event data. Most Request defaults read live device, network and resource state
 * through the application instance when an object is built, so a Request built with defaults
 * reflects the moment it was made. Response fields map from snake_case JSON keys through
 * @SerializedName.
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
import toutiao.yiimuu.appone.ad.AdConfigManager

/**
 * Holds no state of its own and only namespaces the Request and Response types.
 */
class AdModel {

    /**
     * Property names here keep snake_case, such as extend_data, because they are also the
     * serialized key names. Only ts, impression and app must be supplied, and device defaults to a
     * fresh Device built at that moment.
     */
    data class Request(
        val version: Float = 1f,
        val ts: Int,
        val impression: List<Impression>,
        val device: Device = Device(),
        val app: App,
        val extend_data: String? = null
    ) : Serializable {
        /**
         * Width and height default to the pixel sizes of dimen resources, so they follow screen
         * density unless a caller passes explicit values.
         */
        data class Impression(
            val aid: Int,
            val width: Int = TopNewApplication.getAppInstance().resources.getDimensionPixelSize(R.dimen.api_ad_width),
            val height: Int = TopNewApplication.getAppInstance().resources.getDimensionPixelSize(R.dimen.small1ad_height)
        ) : Serializable

        /**
         * Each default is evaluated whenever Device() is called without that argument, so the
         * application instance must already exist. Nullable lookups fall back to empty strings, or
         * to a zeroed MAC text for the MAC address, rather than null. device_size puts height
         * first, so a 1080-wide, 2340-tall screen gives 2340*1080.
         */
        data class Device(
            val imeiori: String = DeviceConfig.getImei(TopNewApplication.getAppInstance()) ?: "",
            val macori: String = DeviceConfig.getMac(TopNewApplication.getAppInstance()) ?: "00:00:00:00:00:00",
            val anidori: String = DeviceConfig.getAndroidId(TopNewApplication.getAppInstance()) ?: "",
            val brand: String = Build.BRAND,
            val platform: String = Build.PRODUCT,
            val os: Int = 1,
            val os_version: String = Build.VERSION.RELEASE,
            val device_size: String = "${TopNewApplication.getAppInstance().resources.displayMetrics.heightPixels}*${TopNewApplication.getAppInstance().resources.displayMetrics.widthPixels}",
            val network: Int = when (NetworkUtil.getNetworkType(TopNewApplication.getAppInstance())) {
                /**
                 * Wi-Fi and 2G to 4G map to 1 through 4 in this order, and any other or unknown
                 * type becomes 0.
                 */
                NetType.WIFI -> 1
                NetType.G2 -> 2
                NetType.G3 -> 3
                NetType.G4 -> 4
                else -> 0
            },
            val operator: Int = when (NetworkUtil.getOperatorType(TopNewApplication.getAppInstance())) {
                // The three named operators map to 1 to 3, and any other carrier becomes 0.
                OperatorType.ChinaMobile -> 1
                OperatorType.ChinaUnicom -> 2
                OperatorType.ChinaTelecom -> 3
                else -> 0
            },
            val longitude: Float = AdConfigManager.longitude.toFloat(),
            val latitude: Float = AdConfigManager.latitude.toFloat(),
            val screen_orientation: Int = 1,
            val ip: String = NetworkUtil.getNetIp(),
            val ua: String = AppUtil2.getUserAgent(),
            val density: String = TopNewApplication.getAppInstance().resources.displayMetrics.density.toString(),
            val imsi: String = DeviceConfig.getImsi(TopNewApplication.getAppInstance()) ?: "",
            val phonenumber: String = NetworkUtil.getPhoneNumber(TopNewApplication.getAppInstance())
        ) : Serializable

        /**
         * appver defaults to the installed version name, while pkgname has no default and must
         * always be passed.
         */
        data class App(
            val appver: String = AppUtil.getVersionName(TopNewApplication.getAppInstance()),
            val pkgname: String
        ) : Serializable
    }

    /**
     * Every field but status is nullable, so callers must check data and its nested lists before
     * use.
     */
    data class Response(
        val status: Int,
        val version: Float?,
        val data: Data?,
        val extend_data: String?
    ) : Serializable {
        data class Data(
            @SerializedName("adspace")
            val adSpace: List<AdSpace>?
        ) : Serializable

        /**
         * aid and adFormat are non-null types, while the creative list may be absent.
         */
        data class AdSpace(
            val aid: Int,
            @SerializedName("adformat")
            val adFormat: Int,
            val creative: List<Creative>?
        ) : Serializable

        /**
         * Every field is nullable, so a creative can carry any mix of banner, native items, HTML
         * snippet, app details and URL lists.
         */
        data class Creative(
            val cid: Int?,
            @SerializedName("is_html")
            val isHtml: Boolean?,
            val index: Int?,
            val banner: Banner?,
            @SerializedName("ad_native")
            val adNative: List<AdNative>?,
            @SerializedName("html_snippet")
            val htmlSnippet: String?,
            val app: App?,
            val impression: List<String>?,
            val click: List<String>?,
            val tracking: List<Tracking>?,
            val event: List<Event>?,
            @SerializedName("admark")
            val adMark: String?,
            val source: Int?
        ) : Serializable

        data class Banner(
            val width: Int?,
            val height: Int?,
            val type: String?,
            @SerializedName("creative_url")
            val creativeUrl: String?
        ) : Serializable

        data class AdNative(
            @SerializedName("template_id")
            val templateId: Int?,
            val index: Int?,
            @SerializedName("index_value")
            val indexValue: String?,
            @SerializedName("required_field")
            val requiredField: Int?,
            @SerializedName("required_value")
            val requiredValue: String?,
            val type: String?
        ) : Serializable

        data class App(
            @SerializedName("app_name")
            val appName: String?,
            @SerializedName("app_package")
            val appPackage: String?,
            @SerializedName("app_category")
            val appCategory: String?,
            @SerializedName("app_size")
            val appSize: Int?,
            @SerializedName("app_icon")
            val appIcon: String?,
            @SerializedName("app_version")
            val appVersion: String?
        ) : Serializable

        /**
         * Each entry pairs one required integer key with a list of strings that may be null, so
         * one key can carry several values.
         */
        data class Tracking(
            @SerializedName("tracking_key")
            val trackingKey: Int,
            @SerializedName("tracking_value")
            val trackingValue: List<String>?
        ) : Serializable

        /**
         * Unlike Tracking, an Event pairs its key with a single string value.
         */
        data class Event(
            @SerializedName("event_key")
            val eventKey: Int,
            @SerializedName("event_value")
            val eventValue: String?
        ) : Serializable
    }

}
