/*
 * Requests one native feed ad over the app's shared Retrofit service and turns the reply into an
 * AdEntity for the caller. loadAd first lets AdConfigManager overwrite the companion-object
 * settings, then builds an Ad4Request whose device block is filled from system and network state,
 * serializes it to a JSON string with GsonUtil and enqueues it. Ad4ResponseCallback receives the
 * decoded Ad4Response, checks it, maps its first ad and reports onSuccess or onFail. The companion
 * fields are shared mutable state: a value set by one loadAd call stays in effect for later calls
 * until a config supplies another.
 */
package toutiao.yiimuu.appone.ad2

import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.google.gson.annotations.SerializedName
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.AppUtil2
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.NetType
import com.quadario.common.utils.NetworkUtil
import com.quadario.common.utils.OperatorType
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import toutiao.yiimuu.appone.ad.AdCallback
import toutiao.yiimuu.appone.ad.AdConfigManager
import toutiao.yiimuu.appone.ad.AdProvider
import toutiao.yiimuu.appone.ad.AdTracker
import toutiao.yiimuu.appone.ad3.AdDoType
import toutiao.yiimuu.appone.ad3.AdEntity
import toutiao.yiimuu.appone.ad3.AdType2
import toutiao.yiimuu.appone.base.TopNewApplication
import toutiao.yiimuu.appone.net.XsCall

/**
 * 依赖 network， common
 */
class AdFetcher : AdProvider() {
    companion object {
        @JvmField var serverUrl = "http://s.ad4.com.cn/"

        @JvmField var appKey = "YOUR_AD4_APP_KEY"
        @JvmField var slotId = "YOUR_AD4_SLOT_ID"
        @JvmField var detailSlotId = "YOUR_AD4_SLOT_ID"
        @JvmField var superSlotId = "YOUR_AD4_SLOT_ID"

        @JvmField var appName = "头条来了"

        /**
         * This is read from the application instance when the companion is first initialised, so
         * TopNewApplication must already be set up before AdFetcher is first touched.
         */
        @JvmField var packageName = TopNewApplication.getAppInstance().packageName
    }

    /**
     * This always returns true, so callers that check it never skip this provider.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Every default argument is evaluated at construction, so each request carries the time,
     * version and device readings of that moment. loadAd passes only the key and the slot id.
     */
    data class Ad4Request(val appkey: String, val pid: String, val timestamp: Long = System.currentTimeMillis(),
                          val appver: String = AppUtil.getVersionName(TopNewApplication.getAppInstance()),
                          val device: Device = Device()) : Serializable {
        /**
         * Nullable identifiers are sent as whatever the device lookup returns, but a missing MAC
         * falls back to a fixed string, so mac is never null. Screen width and height are taken in
         * pixels from the system display metrics.
         */
        data class Device(val anid: String? = com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(TopNewApplication.getAppInstance()),
                          val imei: String? = com.umeng.commonsdk.statistics.common.DeviceConfig.getDeviceIdForGeneral(TopNewApplication.getAppInstance()),
                          val imsi: String? = com.umeng.commonsdk.statistics.common.DeviceConfig.getImsi(TopNewApplication.getAppInstance()),
                          val mac: String = com.umeng.commonsdk.statistics.common.DeviceConfig.getMac(TopNewApplication.getAppInstance()) ?: "02:00:00:00:00:00",
                          val ua: String = AppUtil2.getUserAgent(),
                          val type: Int = 0,
                          val os: Int = 1,
                          val osv: String = Build.VERSION.RELEASE,
                          val brand: String = Build.BRAND,
                          val model: String = Build.MODEL,
                          val sw: Int = Resources.getSystem().displayMetrics.widthPixels,
                          val sh: Int = Resources.getSystem().displayMetrics.heightPixels,
                          val lat: Double = AdConfigManager.latitude,
                          val lon: Double = AdConfigManager.longitude,
                          val orientation: String = "0",
                          val mcc: String = "460", //     460中国
                          val mnc: String =
                              when (NetworkUtil.getOperatorType(TopNewApplication.getAppInstance())) {
                                  //  运营商代码
                                  OperatorType.ChinaMobile -> "00"
                                  // Any operator not listed falls to the else branch and sends an
                                  // empty mnc.
                                  OperatorType.ChinaUnicom -> "01"
                                  OperatorType.ChinaTelecom -> "03"
                                  else -> ""
                              },
                          //  网络类型
                          val connection: Int =
                              when (NetworkUtil.getNetworkType(TopNewApplication.getAppInstance())) {
                                  // For example, Wi-Fi gives 1 and a 4G network gives 4. Any
                                  // network type not listed gives 0.
                                  NetType.WIFI -> 1
                                  NetType.G2 -> 2
                                  NetType.G3 -> 3
                                  NetType.G4 -> 4
                                  else -> 0
                              }) : Serializable
    }

    /**
     * ads is nullable, and the callback treats a null list and an empty list alike as a failure.
     */
    data class Ad4Response(val code: Int, val num: Int, val ads: ArrayList<Ad>?) : Serializable {
        data class Ad(
                val source: String?,
                @SerializedName("action_type") val actionType: Int,
                val adw: Int,
                val adh: Int,
                val html: String?,
                @SerializedName("image_url") val imageUrls: ArrayList<String>?,
                // 着陆页地址
                @SerializedName("landing_url") val landingUrl: String?,
                @SerializedName("req_download_url") val reqDownloadUrl: String?,
                @SerializedName("deeplink_url") val deeplinkUrl: String?,
                @SerializedName("video_url") val videoUrl: String?,
                @SerializedName("duration") val duration: String?,

                // 曝光数据
                @SerializedName("show_report") val showReportUrls: ArrayList<String>?,
                // 点击广告时的上报地址
                @SerializedName("click_report") val clickReportUrls: ArrayList<String>?,
                // 深度链接上报链接
                @SerializedName("deeplink_report") val deepLinkReportUrls: ArrayList<String>?,
                @SerializedName("load_report") val loadReportUrls: ArrayList<String>?,
                @SerializedName("app_downstart_report") val appDownloadStartReportUrls: ArrayList<String>?,
                @SerializedName("app_downend_report") val appDownloadEndReportUrls: ArrayList<String>?,
                @SerializedName("app_installstart_report") val appInstallStartReportUrls: ArrayList<String>?,
                @SerializedName("app_installend_report") val appInstallEndReportUrls: ArrayList<String>?,
                // 在线打开 激活 当前未实现
                @SerializedName("app_open_report") val appOpenReportUrls: ArrayList<String>?,
                @SerializedName("package_name") val packageName: String?,
                val icon: String?,
                val title: String?,
                val adlogo: String?,
                val adtext: String?,
                val desc: String?
        ) : Serializable
    }

    /**
     * The config refresh must run before the request is built, because Ad4Request reads appKey and
     * the slot ids when it is constructed. The DETAIL position uses detailSlotId, and every other
     * position uses slotId.
     */
    override fun loadAd(context: Context, type: AdTracker.AdPosition, callback: AdCallback) {
        val adInfo = AdConfigManager.pickAd(28)
        if (adInfo != null) {
            serverUrl = adInfo.AD_SERVER
            slotId = adInfo.AD_SLOT_ID
            detailSlotId = adInfo.AD_DETAIL_SLOT_ID
            superSlotId = adInfo.AD_SUPER_SLOT_ID
            appKey = adInfo.AD_KEY
            appName = adInfo.AD_APP_NAME
            packageName = adInfo.AD_PACKAGE_NAME
        }

        val adRequest = Ad4Request(appKey, if (type == AdTracker.AdPosition.DETAIL) detailSlotId else slotId)
        val apiService = XsCall.getInstant().apiService
        var call: Call<Ad4Response>? = null
        if (apiService != null) {
            // The whole request goes out as a single JSON string argument produced by GsonUtil.
            call = apiService.requestAdGet(GsonUtil.GsonString(adRequest))
        }
        // The call runs asynchronously, so the result arrives through Ad4ResponseCallback after
        // loadAd has returned.
        call?.enqueue(Ad4ResponseCallback(callback))
    }

    /**
     * This adapts Retrofit's callback to AdCallback, so each completed call ends in exactly one
     * onSuccess or onFail.
     */
    class Ad4ResponseCallback(private val callback: AdCallback) : Callback<Ad4Response> {
        override fun onResponse(call: Call<Ad4Response>, response: Response<Ad4Response>?) {
            val adResponse = response?.body()
            // A failure is reported when there is no body, when code is anything but 200, or when
            // ads is null or empty. An HTTP error status leaves body() null, so it also ends here.
            if (adResponse == null || adResponse.code != 200 || adResponse.ads == null || adResponse.ads!!.isEmpty()) {
                callback.onFail()
            } else { // 说明返回成功了
                // Only the first ad is used, even when num or the list holds more.
                val ad = adResponse.ads!![0]
                val adEntity = AdEntity()
                // The type is always FLOW, whichever position was requested.
                adEntity.adType = AdType2.FLOW
                // An actionType of 0 opens a URL, and any other value, such as 1 or 2, is treated
                // as a download.
                adEntity.adDoType = if (ad.actionType == 0) AdDoType.URL else AdDoType.DOWNLOAD
                adEntity.adClickUrl = ad.landingUrl
                adEntity.adDeepLinkUrl = ad.deeplinkUrl
                adEntity.adDeepLickClickTrackUrls = ad.deepLinkReportUrls
                adEntity.adClickTrackUrls = ad.clickReportUrls
                adEntity.adImpressionTrackUrls = ad.showReportUrls
                adEntity.adDownloadStartTrackUrls = ad.appDownloadStartReportUrls
                adEntity.adDownloadSuccessTrackUrls = ad.appDownloadEndReportUrls
                adEntity.adInstallStartTrackUrls = ad.appInstallStartReportUrls
                adEntity.adInstallSuccessTrackUrls = ad.appInstallEndReportUrls
                adEntity.adTitle = ad.title
                adEntity.adDesc = ad.desc
                adEntity.adImages = ad.imageUrls
                callback.onSuccess(adEntity)
            }
        }

        /**
         * Network errors and conversion errors both end here, and they are reported as a plain
         * failure without the Throwable.
         */
        override fun onFailure(call: Call<Ad4Response>, t: Throwable) {
            callback.onFail()
        }
    }
}
