/*
 * Requests one ad from a remote server and turns the reply into an ApiAdEntity for the caller.
 * loadAd copies the server address, slot, media, app name and package from a ConfigInfo into the
 * companion fields. It then builds an AdRequest whose device and media data come from the running
 * application, serializes it to JSON and posts it. AdLoadCallback parses the HTTP reply as an
 * AdResponse and calls either onAdLoaded with the first ad or onAdFailed. The companion fields are
 * shared by every instance, so they hold the values from the latest loadAd call, or their initial
 * values before any call.
 */
package com.dalmetix.silent.support.ad

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dalmetix.silent.support.R
import com.dalmetix.silent.support.SilentSupport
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
import java.io.Serializable

class AdLoader2 : AdProvider() {

    companion object {
        @JvmField
        var adServer = "http://adserver.example/postv"

        @JvmField
        var slotId = "YOUR_SLOT_ID"

        @JvmField
        var mediaId = "YOUR_MEDIA_ID"

        @JvmField
        var appName = "Sample App"

        @JvmField
        var packageName = SilentSupport.ApplicationHolder.get().packageName
    }

    /**
     * The provider reports itself enabled unconditionally.
     */
    override fun isEnabled(): Boolean = true

    override fun loadAd(context: Context, callback: AdCallback, configInfo: ConfigInfo) {
        // The config values must be written to the shared fields first, because the request built
        // below reads packageName and slotId from them.
        adServer = configInfo.AD_SERVER
        slotId = configInfo.AD_SLOT_ID
        mediaId = configInfo.AD_MEDIA_ID
        appName = configInfo.AD_APP_NAME
        packageName = configInfo.AD_PACKAGE_NAME
        // Only the package and slot id are passed in. device, apiType and apiver take their
        // defaults, so a new Device() gathers hardware and network data for every request.
        val adRequest = AdRequest(
                AdRequest.Media(pkg = packageName),
                adSlot = AdRequest.AdSlot(id = slotId),
        )
        // The reply or error goes to an AdLoadCallback that wraps the caller's callback and the
        // same configInfo.
        HttpClient.ClientFactory.create().post(adServer, JsonUtil.toJson(adRequest), callback = AdLoadCallback(callback, configInfo))
    }


    data class AdRequest(
            val media: Media,
            val device: Device = Device(),
            @SerializedName("adslot")
            val adSlot: AdSlot,
            val apiType: Int = 4,
            val apiver: String = "1.3.1",
    ) : Serializable {

        /**
         * appVersion is read from the application's version name each time a Media is built.
         */
        data class Media(
                val type: Int = 1,
                val pkg: String,
                @SerializedName("appv")
                val appVersion: String = AndroidUtil.getVersionName(SilentSupport.ApplicationHolder.get())
        ) : Serializable

        /**
         * Every default is evaluated when a Device is constructed. Screen size, user agent, IP and
         * identifiers therefore reflect the moment of the request, and identifiers returned as
         * null are sent as empty strings.
         */
        data class Device(
                val type: Int = 1,
                val ost: Int = 1,
                val osv: String = Build.VERSION.RELEASE,
                val brand: String = Build.BRAND,
                val model: String = Build.MODEL,
                val manf: String = Build.MANUFACTURER,
                val board: String = Build.BOARD,
                val swidth: Int = SilentSupport.ApplicationHolder.get().resources.displayMetrics.widthPixels,
                val sheight: Int = SilentSupport.ApplicationHolder.get().resources.displayMetrics.heightPixels,
                val density: Float = SilentSupport.ApplicationHolder.get().resources.displayMetrics.density,
                val ua: String = AndroidUtil.getUserAgent(SilentSupport.ApplicationHolder.get()),
                val ip: String = NetworkUtil2.getNetIp(),
                val imei: String = DeviceInfoUtil.getImei(SilentSupport.ApplicationHolder.get()) ?: "",
                val aid: String = DeviceInfoUtil.getAndroidId(SilentSupport.ApplicationHolder.get()) ?: "",
                val imsi: String = DeviceInfoUtil.getImsi(SilentSupport.ApplicationHolder.get()) ?: "",

                @SerializedName("conn_type")
                val connType: Int = run {
                    /**
                     * WIFI, G2, G3 and G4 map to 1 through 4. Any other network type, including an
                     * unrecognized one, sends conn_type 0.
                     */
                    return@run when (NetworkUtil2.getNetworkType(SilentSupport.ApplicationHolder.get())) {
                        NetworkType.WIFI -> 1
                        NetworkType.G2 -> 2
                        NetworkType.G3 -> 3
                        NetworkType.G4 -> 4
                        else -> 0
                    }
                },
                // Mobile operator as its numeric operator code
                @SerializedName("op_type")
                val opType: Int = run {
                    // An operator matching no branch falls back to 46000, the same value as the
                    // first branch.
                    return@run when (NetworkUtil2.getOperatorType(SilentSupport.ApplicationHolder.get())) {
                        CarrierType.ChinaMobile -> 46000
                        CarrierType.ChinaUnicom -> 46001
                        CarrierType.ChinaTelecom -> 46003
                        else -> 46000
                    }
                }
        ) : Serializable

        /**
         * Width and height come from dimension resources in pixels, so they scale with screen
         * density.
         */
        data class AdSlot(
                val id: String,
                val width: Int = SilentSupport.ApplicationHolder.get().resources.getDimensionPixelSize(R.dimen.ym_api_ad_width),
                val height: Int = SilentSupport.ApplicationHolder.get().resources.getDimensionPixelSize(R.dimen.ym_small_ad_height)
        ) : Serializable
    }

    /**
     * The callback decides between success and failure from success and meta alone.
     */
    data class AdResponse(
            val success: Boolean,
            val meta: List<Meta>,
            @SerializedName("err_code")
            val errCode: Int,
            val msg: String?,
    ) : Serializable {

        /**
         * One ad entry. Its nullable texts and lists are copied through unchanged, so consumers of
         * ApiAdEntity must accept nulls.
         */
        data class Meta(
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
                val downloadEndUrls: List<String>?,
        ) : Serializable
    }

    class AdLoadCallback(private val callback: AdCallback, private val configInfo: ConfigInfo) : HttpClient.HttpCallback() {
        override fun onResponse(body: String?) {
            // A null or empty body and any parse exception all become null, so malformed JSON is
            // reported as a failure instead of being thrown.
            val response: AdResponse? = if (TextUtils.isEmpty(body)) null else try {
                JsonUtil.getGson().fromJson(body, AdResponse::class.java)
            } catch (e: Exception) {
                null
            }
            // Three cases fail: nothing parsed, success false, or an empty meta list. For example,
            // {"success":true,"meta":[]} still calls onAdFailed.
            if (response == null || !response.success || response.meta.isEmpty()) {
                callback.onAdFailed()
            } else {
                // Only the first ad in meta is used, and any further entries are ignored.
                val firstMeta = response.meta[0]
                val adEntity = ApiAdEntity().apply {
                    // Target type 3 becomes DOWNLOAD, and every other value, e.g. 1, becomes URL.
                    adDoType = if (firstMeta.targetType == 3) AdDoType.DOWNLOAD else AdDoType.URL
                    adClickUrl = firstMeta.clickUrl
                    adDesc = firstMeta.description
                    adTitle = firstMeta.title
                    adImpressionTrackUrls = firstMeta.impressionUrls
                    adClickTrackUrls = firstMeta.clickMonitorUrls
                    adDownloadStartTrackUrls = firstMeta.downloadStartUrls
                    adDownloadSuccessTrackUrls = firstMeta.downloadEndUrls
                    adImages = firstMeta.imageUrls
                }
                // The configInfo given to loadAd is handed back with the loaded ad.
                callback.onAdLoaded(adEntity, configInfo)
            }
        }

        override fun onError(code: Int, message: String?) {
            // The HTTP error code and message are dropped, so a transport error looks the same to
            // the caller as an unusable reply.
            callback.onAdFailed()
        }
    }

}
