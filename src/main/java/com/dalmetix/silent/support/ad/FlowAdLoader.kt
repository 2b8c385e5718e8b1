/*
 * Builds a request for a single flow ad and posts it to the configured ad server. The request
 * carries the slot id, the app package and major version, OS and hardware details, device
 * identifiers, screen size, and numeric carrier and network codes. FlowAdCallback parses the reply
 * into the YingNaAD classes and reports the result to the caller. The server URL, slot id and
 * package name live in the companion object, so every loader instance shares them.
 */
package com.dalmetix.silent.support.ad

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dalmetix.silent.support.SilentSupport.ApplicationHolder
import com.dalmetix.silent.support.ad.AdCallback
import com.dalmetix.silent.support.ad2.ConfigInfo
import com.dalmetix.silent.support.net.HttpClient
import com.dalmetix.silent.support.device.AndroidUtil
import com.quadario.common.utils.OperatorType as CarrierType
import com.dalmetix.silent.support.device.DeviceInfoUtil
import com.quadario.common.utils.NetType as NetworkType
import com.quadario.common.utils.NetworkUtil as NetworkUtil2
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/** 引流广告加载器
 */
internal class FlowAdLoader : AdProvider() {

    override fun isSdkAd(): Boolean = false

    override fun loadAd(context: Context, callback: AdCallback, configInfo: ConfigInfo) {
        // These companion fields are overwritten on every call, so the most recent ConfigInfo
        // decides the values for all instances.
        serverUrl = configInfo.AD_SERVER
        slotId = configInfo.AD_SLOT_ID
        packageName = configInfo.AD_PACKAGE_NAME

        // Only the three listed carriers map to 1, 2 and 3; any other operator result becomes 0.
        val otCode = when (NetworkUtil2.getOperatorType(context)) {
            CarrierType.ChinaMobile -> 1
            CarrierType.ChinaUnicom -> 2
            CarrierType.ChinaTelecom -> 3
            else -> 0
        }

        // Wi-Fi and Ethernet map to 100 and 101, and 2G, 3G and 4G map to 2, 3 and 4; any other
        // type becomes 0.
        val networkCode = when (NetworkUtil2.getNetworkType(context)) {
            NetworkType.WIFI -> 100
            NetworkType.ETHERNET -> 101
            NetworkType.G2 -> 2
            NetworkType.G3 -> 3
            NetworkType.G4 -> 4
            else -> 0
        }

        // This keeps only the part before the first dot, so "3.12.1" is sent as "3". A name
        // without a dot is sent whole, and an empty name is sent unchanged.
        var version = AndroidUtil.getVersionName(ApplicationHolder.get())
        if (!TextUtils.isEmpty(version)) {
            val index = version.indexOf(".")
            if (index >= 0) {
                version = version.substring(0, index)
            }
        }

        // Each value is a String, so the numeric codes and pixel sizes below are converted with
        // toString.
        val params = HashMap<String, String>()
        params["code_id"] = slotId
        params["os_ver"] = Build.VERSION.RELEASE
        params["app_pkg"] = packageName
        params["app_ver"] = version
        params["device_type"] = "1"
        params["os_type"] = "1"
        params["vendor"] = Build.MANUFACTURER
        params["model"] = Build.MODEL
        // When an identifier lookup returns null, an empty string is sent instead, or an all-zero
        // address in the case of the MAC.
        params["imei"] = DeviceInfoUtil.getImei(context) ?: ""
        params["mac"] = DeviceInfoUtil.getMacAddress(context) ?: "00:00:00:00:00:00"
        params["android_id"] = DeviceInfoUtil.getAndroidId(context) ?: ""
        // The width and height come from the current display metrics, so the values reflect the
        // device's orientation at the time of the call.
        params["sw"] = context.resources.displayMetrics.widthPixels.toString()
        params["sh"] = context.resources.displayMetrics.heightPixels.toString()
        params["ot"] = otCode.toString()
        params["ct"] = networkCode.toString()

        val client = HttpClient.ClientFactory.create()
        // The loader does not call the AdCallback directly; FlowAdCallback reports either success
        // or failure to it.
        client.post(serverUrl, params, FlowAdCallback(callback, configInfo))
    }

    // Fields

    companion object AdLoaderCompanion {

        /**
         * These are defaults that apply only until the first loadAd call overwrites them.
         */
        var serverUrl = "http://app.adserver.example/v/v2.do"
        var slotId = "YOUR_SLOT_ID"
        /**
         * This is evaluated once, when the companion object is first initialised, so
         * ApplicationHolder must already hold the application at that point.
         */
        var packageName = ApplicationHolder.get().packageName
    }

    /**
     * 广告信息内容实体类
     */
    data class YingNaAD(@SerializedName("flowinfo") var flowInfo: FlowInfo?) : Serializable {

        /**
         * Gson fills these classes without regard to Kotlin's null checks, so a missing JSON field
         * can leave a non-null String or list as null at runtime.
         */
        data class FlowInfo(val adText: String,
                            val adLogo: String,
                            val ads: ArrayList<AdInfo>?) : Serializable {

            /**
             * Only some of these fields are copied into ApiAdEntity by FlowAdCallback; the sizes,
             * creativeType, pkgname and urls1 to urls5 are parsed but not read there.
             */
            data class AdInfo(val adw: Int,
                              val adh: Int,
                              val interaction: Int,
                              val creativeType: String,
                              val imgs: ArrayList<String>,
                              val clcUrl: String,
                              val title: String,
                              val desc: String,
                              val callbackNoticeUrls: ArrayList<String>,
                              val clickNoticeUrls: ArrayList<String>,
                              val pkgname: String,
                              // 监测链接
                              val downstart: ArrayList<String>,
                              val downsucc: ArrayList<String>,
                              val inststart: ArrayList<String>,
                              val instsucc: ArrayList<String>,
                              val active: ArrayList<String>,
                              val urls1: ArrayList<String>,
                              val urls2: ArrayList<String>,
                              val urls3: ArrayList<String>,
                              val urls4: ArrayList<String>,
                              val urls5: ArrayList<String>) : Serializable
        }
    }
}
