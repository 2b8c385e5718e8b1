/*
 * Builds a bid request for the ad server, sends it as a JSON string through the shared XsCall API
 * service, and hands the reply to YinMiAdResponseHandler, which calls the AdCallback. The server
 * address and ids live in companion fields, so each loadAd can first overwrite them from the entry
 * AdConfigManager returns, and those values persist for later calls. The nested Request and
 * Response data classes mirror the JSON bodies. Request fills its device and impression fields
 * from defaults read when it is constructed.
 */
package toutiao.yiimuu.appone.ad2

import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.NetType
import com.quadario.common.utils.NetworkUtil
import com.quadario.common.utils.OperatorType
import java.io.Serializable
import toutiao.yiimuu.appone.ad.AdCallback
import toutiao.yiimuu.appone.ad.AdConfigManager
import toutiao.yiimuu.appone.ad.AdTracker.AdPosition
import toutiao.yiimuu.appone.ad.AdProvider
import toutiao.yiimuu.appone.base.TopNewApplication
import toutiao.yiimuu.appone.net.XsCall

class YinMiAdSource : AdProvider() {

    companion object {
        @JvmField
        var serverUrl = "http://api.yinmiad.com/"
        @JvmField
        var slotId = "YOUR_SLOT_ID"
        @JvmField
        var detailSlotId = "YOUR_DETAIL_SLOT_ID"
        @JvmField
        var superSlotId = "YOUR_SUPER_SLOT_ID"
        @JvmField
        var mediaId = "YOUR_MEDIA_ID"
        @JvmField
        var appName = "头条来了"
        @JvmField
        var packageName = TopNewApplication.getAppInstance().packageName
    }

    override fun loadAd(
        context: Context,
        type: AdPosition,
        callback: AdCallback
    ) {
        // When a config entry exists it replaces every companion field before the request is
        // built; with none, the previous values stay.
        val adE = AdConfigManager.pickAd(31)
        adE?.let {
            serverUrl = it.AD_SERVER
            slotId = it.AD_SLOT_ID
            detailSlotId = it.AD_DETAIL_SLOT_ID
            superSlotId = it.AD_SUPER_SLOT_ID
            mediaId = it.AD_MEDIA_ID
            appName = it.AD_APP_NAME
            packageName = it.AD_PACKAGE_NAME
        }
        // Ids that are not numbers become 0 instead of throwing; e.g. "abc".toIntOrNull() is null,
        // so app_id or posid is sent as 0. The DETAIL position uses detailSlotId and every other
        // position uses slotId.
        val bidRequest = Request(
            app_id = mediaId.toIntOrNull() ?: 0,
            imp = arrayListOf(
                Request.Imp(
                    posid = (if (type == AdPosition.DETAIL) detailSlotId else slotId).toIntOrNull() ?: 0
                )
            )
        )
        // If apiService is null, no request is sent and the callback is never called.
        val call = XsCall.getInstant().apiService?.requestAdx(GsonUtil.GsonString(bidRequest))
        call?.enqueue(YinMiAdResponseHandler(callback))
    }


    /**
     * Both bid and the impression's imp_id come from the current time in milliseconds, so two
     * requests built in the same millisecond share these values.
     */
    data class Request(
        val bid: Long = System.currentTimeMillis(),
        val app_id: Int,
        val cost_type: Int = 2,
        val device: Device = Device(),
        val imp: ArrayList<Imp>
    ) : Serializable {
        data class Imp(
            val imp_id: String = "imp_${System.currentTimeMillis()}",
            val posid: Int,
            val type_id: Int = 4,
            val ad_width: Int = 226,
            val ad_height: Int = 140
        ) : Serializable

        /**
         * Every default is evaluated each time a Device is built, so the fields reflect the
         * phone's state when the request is made.
         */
        data class Device(
            val imei: String = DeviceConfig.getDeviceIdForGeneral(TopNewApplication.getAppInstance()),
            val imsi: String = DeviceConfig.getImsi(TopNewApplication.getAppInstance()),
            val make: String = Build.BRAND,
            val model: String = Build.MODEL,
            val os: Int = 2,
            val os_version: String = Build.VERSION.RELEASE,
            val connection_type: Int = when (NetworkUtil.getNetworkType(TopNewApplication.getAppInstance())) {
                /**
                 * Network types map to the codes sent in the request: WIFI to 100, ETHERNET to
                 * 101, G2 to G4 to their generation number, UNKNOWN to 0 and any other type to
                 * 999.
                 */
                NetType.G2 -> 2
                NetType.G3 -> 3
                NetType.G4 -> 4
                NetType.ETHERNET -> 101
                NetType.UNKNOWN -> 0
                NetType.WIFI -> 100
                else -> 999
            },//链接类型
            val device_type: Int = 1,
            val operator_type: Int = when (NetworkUtil.getOperatorType(TopNewApplication.getAppInstance())) {
                // Operators outside the three listed are sent as 0.
                OperatorType.ChinaMobile -> 1
                OperatorType.ChinaUnicom -> 2
                OperatorType.ChinaTelecom -> 3
                else -> 0
            },
            val screen_width: Int = Resources.getSystem().displayMetrics.widthPixels,
            val screen_height: Int = Resources.getSystem().displayMetrics.heightPixels,
            val cori: Int = 0,
            val mac: String = if (android.text.TextUtils.isEmpty(DeviceConfig.getMac(TopNewApplication.getAppInstance()))) "00:00:00:00:00:00" else DeviceConfig.getMac(
                TopNewApplication.getAppInstance()
            ),
            val density: String = Resources.getSystem().displayMetrics.density.toString()
        ) : Serializable
    }

    /**
     * seatbid may be null; the handler treats null and empty alike as no ad.
     */
    data class Response(
        val bid: Long,
        val seatbid: ArrayList<YinMiAd>?
    ) : Serializable {
        data class YinMiAd(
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
     * Always reports false.
     */
    override fun isEnabled(): Boolean {
        return false;
    }
}
