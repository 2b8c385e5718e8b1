/*
 * Requests one ad from an ad server over HTTP and turns the reply into an ApiAdEntity for the
 * caller. loadAd copies the server address and IDs from ConfigInfo into the companion fields. It
 * builds an AdRequest whose device block is filled from the running device, posts it as JSON, and
 * hands the reply to ResponseHandler. ResponseHandler parses the reply into AdResponse, takes the
 * first bid item, and reports either onAdLoaded or onAdFailed to the AdCallback. The companion
 * fields are shared by every instance, so the values from the latest loadAd call are the ones
 * kept.
 */
package com.dalmetix.silent.support.ad

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.dalmetix.silent.support.ad.AdCallback
import com.dalmetix.silent.support.ad2.AdDoType
import com.dalmetix.silent.support.ad2.ApiAdEntity
import com.dalmetix.silent.support.ad2.ConfigInfo
import com.dalmetix.silent.support.SilentSupport.ApplicationHolder
import com.quadario.common.utils.OperatorType as CarrierType
import com.dalmetix.silent.support.device.DeviceInfoUtil
import com.dalmetix.silent.support.device.JsonUtil
import com.quadario.common.utils.NetType as NetworkType
import com.quadario.common.utils.NetworkUtil as NetworkUtil2
import com.dalmetix.silent.support.net.HttpClient
import java.io.Serializable

class YinMiAdProvider : AdProvider() {

    /**
     * Overwrites the shared companion fields before building the request, so the request uses this
     * configInfo's server, slot and media values. appName and packageName are stored but do not go
     * into the request.
     */
    override fun loadAd(context: Context, callback: AdCallback, configInfo: ConfigInfo) {
        adServerUrl = configInfo.AD_SERVER
        slotId = configInfo.AD_SLOT_ID
        mediaId = configInfo.AD_MEDIA_ID
        appName = configInfo.AD_APP_NAME
        packageName = configInfo.AD_PACKAGE_NAME

        // IDs that are not numbers fall back to 0. For example, a media ID of "abc" sends app_id 0
        // instead of throwing.
        val ad = AdRequest(app_id = mediaId.toIntOrNull() ?: 0, imp = arrayListOf(AdRequest.Imp(posid = slotId.toIntOrNull() ?: 0)))

        // The reply is handled by ResponseHandler, which receives the same callback and configInfo
        // so it can pass configInfo back on success.
        HttpClient.ClientFactory.create().post(adServerUrl, JsonUtil.toJson(ad), callback = ResponseHandler(callback, configInfo))
    }

    override fun isAutoRefresh(): Boolean {
        return false
    }

    /**
     * Default values are evaluated when each request object is built, so bid, the device fields
     * and the Imp ID reflect the moment of the request.
     */
    data class AdRequest(
            val bid: Long = System.currentTimeMillis(),
            val app_id: Int,
            val cost_type: Int = 2,
            val device: Device = Device(),
            val imp: ArrayList<Imp>
    ) : Serializable {

        /**
         * 设备信息
         */
        data class Device(
                val imei: String = DeviceInfoUtil.getImei(ApplicationHolder.get()) ?: "",
                val imsi: String = DeviceInfoUtil.getImsi(ApplicationHolder.get()) ?: "",
                val make: String = android.os.Build.BRAND,
                val model: String = android.os.Build.MODEL,
                val os: Int = 2,
                val os_version: String = android.os.Build.VERSION.RELEASE,
                val connection_type: Int = NetworkUtil2.getNetworkType(ApplicationHolder.get())?.let {
                    /**
                     * Maps the network type to the request's code. A null network type also yields
                     * 999, the same as an unlisted type.
                     */
                    when (it) {
                        NetworkType.G2 -> 2
                        NetworkType.G3 -> 3
                        NetworkType.G4 -> 4
                        NetworkType.WIFI -> 100
                        NetworkType.ETHERNET -> 101
                        NetworkType.UNKNOWN -> 0
                        else -> 999
                    }
                } ?: 999,
                val device_type: Int = 1,
                val operator_type: Int = NetworkUtil2.getOperatorType(ApplicationHolder.get())?.let {
                    // The three recognised carriers map to codes 1 to 3. An unlisted or null
                    // carrier becomes 0.
                    when (it) {
                        CarrierType.ChinaMobile -> 1
                        CarrierType.ChinaUnicom -> 2
                        CarrierType.ChinaTelecom -> 3
                        else -> 0
                    }
                } ?: 0,
                val screen_width: Int = Resources.getSystem().displayMetrics.widthPixels,
                val screen_height: Int = Resources.getSystem().displayMetrics.heightPixels,
                val cori: Int = 0,
                val mac: String = DeviceInfoUtil.getMacAddress(ApplicationHolder.get()) ?: "00:00:00:00:00:00",
                val density: String = Resources.getSystem().displayMetrics.density.toString()) : Serializable

        /**
         * 广告单元
         */
        data class Imp(
                val imp_id: String = "imp_${System.currentTimeMillis()}",
                val posid: Int,
                val type_id: Int = 4,
                val ad_width: Int = 226,
                val ad_height: Int = 140
        ) : Serializable
    }

    /**
     * 广告实体
     */
    data class AdResponse(
            val bid: Long,
            val seatbid: ArrayList<AdItem>?
    ) : Serializable {
        /**
         * One bid item. ResponseHandler reads only the first item in seatbid.
         */
        data class AdItem(
                val imp_id: String,
                val ad_id: Int,
                val ldp: String?,
                val image: ArrayList<String>?,
                val cm: ArrayList<String>,
                val pm: ArrayList<String>,
                val width: Int,
                val height: Int,
                val title: String,
                val feature_title: String?,
                val feature_intr: String?,
                val description: String?
        ) : Serializable
    }

    /**
     * Http回调
     */
    class ResponseHandler(val callback: AdCallback, val configInfo: ConfigInfo) : HttpClient.HttpCallback() {
        /**
         * An empty body and JSON that fails to parse both become a null response, which is then
         * handled as "no ad".
         */
        override fun onResponse(s: String?) {
            val response: AdResponse? =
                    if (TextUtils.isEmpty(s)) null else {
                        try {
                            JsonUtil.getGson().fromJson(s, AdResponse::class.java)
                        } catch (es: Exception) {
                            null
                        }
                    }
            //异常或数据为空直接空回结束
            if (response?.seatbid.isNullOrEmpty()) {
                callback.onAdFailed()
                return
            }

            val ad = response?.seatbid?.get(0)

            // The landing page ldp is used as both the click URL and the deep link URL. cm fills
            // both click-tracking lists.
            val entity = ApiAdEntity().apply {
                adDoType = AdDoType.URL
                adClickUrl = ad?.ldp
                adDeepLinkUrl = ad?.ldp
                // The feature title and feature intro take precedence. For example, an empty
                // feature_title falls back to title.
                adTitle = if (TextUtils.isEmpty(ad?.feature_title)) ad?.title else ad?.feature_title
                adDesc = if (TextUtils.isEmpty(ad?.feature_intr)) ad?.description else ad?.feature_intr
                adImages = ad?.image
                adClickTrackUrls = ad?.cm
                adDeepLickClickTrackUrls = ad?.cm
                adImpressionTrackUrls = ad?.pm
            }
            callback.onAdLoaded(entity, configInfo)
        }

        /**
         * Any HTTP error is reported as a plain failure, and the code and message are dropped.
         */
        override fun onError(code: Int, message: String?) {
            callback.onAdFailed()
        }
    }

    companion object {
        @JvmField
        var adServerUrl = "http://api.yinmiad.com/adx/ad"
        @JvmField
        var slotId = "YOUR_SLOT_ID" //广告位ID
        @JvmField
        var mediaId = "YOUR_MEDIA_ID" //媒体Id
        @JvmField
        var appName = "示例应用"
        /**
         * Read when the companion is first initialised, so ApplicationHolder must already hold the
         * application by then.
         */
        @JvmField
        var packageName = ApplicationHolder.get().packageName
    }
}
