/*
 * Requests one ad from a remote ad server and turns the first returned ad into an ApiAdEntity for
 * the caller. loadAd first copies the server, slot, key, app name and package from ConfigInfo into
 * the shared companion fields. It then builds an Ad4Request whose defaults read app and device
 * details when the object is created, posts it as JSON, and parses the reply into Ad4Response.
 * Every failure path ends in callback.onAdFailed, while success calls onAdLoaded with the mapped
 * entity and the same ConfigInfo.
 */
package com.dalmetix.silent.support.ad

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dalmetix.silent.support.SilentSupport.ApplicationHolder
import com.dalmetix.silent.support.ad.AdCallback
import com.dalmetix.silent.support.ad2.AdDoType
import com.dalmetix.silent.support.ad2.ApiAdEntity
import com.dalmetix.silent.support.ad2.ConfigInfo
import com.dalmetix.silent.support.net.HttpClient
import com.dalmetix.silent.support.device.AndroidUtil
import com.quadario.common.utils.OperatorType as CarrierType
import com.dalmetix.silent.support.device.DeviceInfoUtil
import com.dalmetix.silent.support.device.JsonUtil
import com.quadario.common.utils.NetType as NetworkType
import com.quadario.common.utils.NetworkUtil as NetworkUtil2

class Ad4Provider : AdProvider() {

    /**
     * These fields are process-wide and mutable, and each loadAd call overwrites them, so
     * overlapping loads with different ConfigInfo all read whichever values were written last; the
     * initial values hold only until the first load.
     */
    companion object {
        @JvmField
        var apiUrl = "http://s.ad4.com.cn/ad/get"
        @JvmField
        var slotId = "YOUR_SLOT_ID"
        @JvmField
        var appName = "示例应用"
        @JvmField
        var appKey = "YOUR_APP_KEY"
        /**
         * This initializer runs when the companion is first touched, so ApplicationHolder must
         * already hold the application by then.
         */
        @JvmField
        var packageName = ApplicationHolder.get().packageName
    }

    /**
     * Returns true unconditionally, without consulting any configuration.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * The call returns as soon as the post is issued; the outcome reaches the caller only through
     * the HttpCallback below.
     */
    override fun loadAd(context: Context, callback: AdCallback, configInfo: ConfigInfo) {
        apiUrl = configInfo.AD_SERVER
        slotId = configInfo.AD_SLOT_ID
        appKey = configInfo.AD_KEY
        appName = configInfo.AD_APP_NAME
        packageName = configInfo.AD_PACKAGE_NAME
        // The request is built after the fields are assigned, so it carries this config's key and
        // slot, and its timestamp and device details are read at this moment.
        val ad4Request = Ad4Request(appKey, slotId)
        HttpClient.ClientFactory.create().post(
            apiUrl,
            JsonUtil.toJson(ad4Request),
            callback = object : HttpClient.HttpCallback() {
                override fun onResponse(result: String?) {
                    var ad4Response: Ad4Response? = null
                    // A null or empty body, or JSON that fails to parse, leaves ad4Response null,
                    // and the check below turns that into a failure.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            ad4Response = JsonUtil.getGson().fromJson(result, Ad4Response::class.java)
                        } catch (ignored: Exception) {
                        }
                    }
                    // Success needs code 200 and at least one ad; for example, code 200 with an
                    // empty ads list still reports failure.
                    if (ad4Response == null || ad4Response.code != 200 || ad4Response.ads == null || ad4Response.ads!!.size < 1) {
                        callback.onAdFailed()
                        return
                    }
                    // Only the first ad is mapped, and any further ads in the list are dropped.
                    val ad = ad4Response.ads!![0]
                    val apiAdEntity = ApiAdEntity()
                    // An actionType of 0 selects URL, and every other value, such as 1 or 5,
                    // selects DOWNLOAD.
                    apiAdEntity.adDoType = if (ad.actionType == 0) AdDoType.URL else AdDoType.DOWNLOAD
                    apiAdEntity.adClickUrl = ad.landingUrl
                    apiAdEntity.adDeepLinkUrl = ad.deeplinkUrl

                    // A report list that is absent in the reply stays null on the entity rather
                    // than becoming empty.
                    apiAdEntity.adDeepLickClickTrackUrls = ad.deepLinkReportUrls
                    apiAdEntity.adClickTrackUrls = ad.clickReportUrls
                    apiAdEntity.adImpressionTrackUrls = ad.showReportUrls
                    apiAdEntity.adDownloadStartTrackUrls = ad.appDownloadStartReportUrls
                    apiAdEntity.adDownloadSuccessTrackUrls = ad.appDownloadEndReportUrls
                    apiAdEntity.adInstallStartTrackUrls = ad.appInstallStartReportUrls
                    apiAdEntity.adInstallSuccessTrackUrls = ad.appInstallEndReportUrls

                    apiAdEntity.adTitle = ad.title
                    apiAdEntity.adDesc = ad.desc
                    apiAdEntity.adImages = ad.imageUrls
                    callback.onAdLoaded(apiAdEntity, configInfo)
                }

                // Transport errors are reported exactly like a bad response, and the code and
                // message are not passed on.
                override fun onError(code: Int, err: String?) {
                    callback.onAdFailed()
                }
            })
    }

    /**
     * Default values are evaluated each time an instance is created, so every request gets a fresh
     * timestamp, the current version name and a new Device snapshot.
     */
    data class Ad4Request(
        val appkey: String,
        val pid: String,
        val timestamp: Long = System.currentTimeMillis(),
        val appver: String = AndroidUtil.getVersionName(ApplicationHolder.get()),
        val device: Device = Device()
    ) : java.io.Serializable {

        /**
         * The identifier fields are nullable because a lookup may return nothing; mac instead
         * falls back to a fixed placeholder string.
         */
        data class Device(
            val anid: String? = DeviceInfoUtil.getAndroidId(ApplicationHolder.get()),
            val imei: String? = DeviceInfoUtil.getImei(ApplicationHolder.get()),
            val imsi: String? = DeviceInfoUtil.getImsi(ApplicationHolder.get()),
            val mac: String = DeviceInfoUtil.getMacAddress(ApplicationHolder.get()) ?: "02:00:00:00:00:00",
            val ua: String = AndroidUtil.getUserAgent(ApplicationHolder.get()),
            val type: Int = 0,
            val os: Int = 1,
            val osv: String = Build.VERSION.RELEASE,
            val brand: String = Build.BRAND,
            val model: String = Build.MODEL,
            val sw: Int = Resources.getSystem().displayMetrics.widthPixels,
            val sh: Int = Resources.getSystem().displayMetrics.heightPixels,
            val orientation: String = "0",
            val mcc: String = "460",
            val mnc: String = NetworkUtil2.getOperatorType(ApplicationHolder.get())?.let {
                /**
                 * Known operator types map to two-character codes; any other type gives an empty
                 * string, and a null operator also ends as empty through orEmpty.
                 */
                when (it) {
                    CarrierType.ChinaMobile -> "00"
                    CarrierType.ChinaUnicom -> "01"
                    CarrierType.ChinaTelecom -> "03"
                    else -> ""
                }
            }.orEmpty(),
            val connection: Int = NetworkUtil2.getNetworkType(ApplicationHolder.get())?.let {
                // Known network types map to small integers; any other type gives 0, and a null
                // network type also gives 0 through the elvis operator.
                when (it) {
                    NetworkType.WIFI -> 1
                    NetworkType.G2 -> 2
                    NetworkType.G3 -> 3
                    NetworkType.G4 -> 4
                    else -> 0
                }
            } ?: 0
        ) : java.io.Serializable
    }

    /**
     * This is the parsed reply, and fields without SerializedName match JSON keys that have the
     * same name as the property.
     */
    data class Ad4Response(
        val code: Int,
        val num: Int,
        val ads: ArrayList<Ad>?
    ) : java.io.Serializable {
        /**
         * SerializedName ties the underscored reply keys to these camel-case properties, and
         * loadAd reads only the title, description, images, links, action type and report lists.
         */
        data class Ad(
            val source: String?,
            @SerializedName("action_type")
            val actionType: Int,
            val adw: Int,
            val adh: Int,
            val html: String?,
            @SerializedName("image_url")
            val imageUrls: ArrayList<String>?,
            @SerializedName("landing_url")
            val landingUrl: String?,
            @SerializedName("req_download_url")
            val reqDownloadUrl: String?,
            @SerializedName("deeplink_url")
            val deeplinkUrl: String?,
            @SerializedName("video_url")
            val videoUrl: String?,
            @SerializedName("duration")
            val duration: String?,
            @SerializedName("show_report")
            val showReportUrls: ArrayList<String>?,
            @SerializedName("click_report")
            val clickReportUrls: ArrayList<String>?,
            @SerializedName("deeplink_report")
            val deepLinkReportUrls: ArrayList<String>?,
            @SerializedName("load_report")
            val loadReportUrls: ArrayList<String>?,
            @SerializedName("app_downstart_report")
            val appDownloadStartReportUrls: ArrayList<String>?,
            @SerializedName("app_downend_report")
            val appDownloadEndReportUrls: ArrayList<String>?,
            @SerializedName("app_installstart_report")
            val appInstallStartReportUrls: ArrayList<String>?,
            @SerializedName("app_installend_report")
            val appInstallEndReportUrls: ArrayList<String>?,
            @SerializedName("app_open_report")
            val appOpenReportUrls: ArrayList<String>?,
            @SerializedName("package_name")
            val packageName: String?,
            val icon: String?,
            val title: String?,
            val adlogo: String?,
            val adtext: String?,
            val desc: String?
        ) : java.io.Serializable
    }
}
