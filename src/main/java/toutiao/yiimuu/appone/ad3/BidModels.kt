/*
 * Serializable data classes describe one ad bid exchange: Request is what the app sends and
 * Response is what the server returns. Request is a tree whose imp list, AppObject and
 * DeviceObject (with its Geo) fill themselves from default arguments. Those defaults read the
 * application instance, display metrics, Build, network state and device identifiers each time an
 * object is built. So a caller supplying only imp and time gets a snapshot of the device at that
 * moment.
 */
package toutiao.yiimuu.appone.ad3

import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.AppUtil2
import com.quadario.common.utils.NetType
import com.quadario.common.utils.NetworkUtil
import toutiao.yiimuu.appone.ad.AdConfigManager
import toutiao.yiimuu.appone.ad2.config.AdEndpoint
import toutiao.yiimuu.appone.base.TopNewApplication
import java.io.Serializable
import java.util.UUID

/** 广告请求与响应的参数 */
class BidModels {

    /**
     * id gets a new random UUID for every Request built without one, while imp and time have no
     * default and must come from the caller.
     */
    data class Request(
        val id: String = UUID.randomUUID().toString(),
        val imp: List<ImpObject>,
        val app: AppObject = AppObject(),
        val device: DeviceObject = DeviceObject(),
        val time: Long,
        val ssl: Int = 0
    ) : Serializable {

        data class AppObject(
            val pid: String = AdEndpoint.appId,
            val id: String = UUID.randomUUID().toString(),
            val bundle: String = AdEndpoint.packageName,
            // 名称与包名取同一个值
            val name: String = AdEndpoint.packageName,
            val paid: Int = 0,
            val storeurl: String = "",
            val appv: String = AppUtil.getVersionName(TopNewApplication.getAppInstance()),
            val clicktrack : Int = 1
        ) : Serializable

        /**
         * w and h convert a fixed size of 345 by 70 to pixels using display density, truncated by
         * toInt; at density 3.0 that gives w 1035 and h 210.
         */
        data class ImpObject(
            val positionid: String ,
            val adtype: Int = 21,
            val w: Int = (345 * TopNewApplication.getAppInstance().resources.displayMetrics.density ).toInt(),
            val h: Int = (70 * TopNewApplication.getAppInstance().resources.displayMetrics.density ).toInt(),
            val ctype: List<String> = listOf("1")
        ) : Serializable


        /**
         * mac is read twice: an empty or null value becomes twelve zeros, otherwise colons are
         * removed and letters lowercased, so "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff". rm is
         * stripped the same way but without the empty check, and kst records elapsedRealtime when
         * the object is built.
         */
        data class DeviceObject(
            val type: String = "4",
            val ip: String = NetworkUtil.getNetIp()?:"",
            val ua: String = AppUtil2.getUserAgent(),  //网络请求user agent
            val geo: Geo = Geo(),
            val imei: String = DeviceConfig.getImei(TopNewApplication.getAppInstance())?:"",
            val imsi: String = DeviceConfig.getImsi(TopNewApplication.getAppInstance())?:"",
            val anid: String = DeviceConfig.getAndroidId(TopNewApplication.getAppInstance())?:"",
            val mac: String = if( !TextUtils.isEmpty( DeviceConfig.getMac(TopNewApplication.getAppInstance()) ) )
                 DeviceConfig.getMac(TopNewApplication.getAppInstance()).replace(":","").toLowerCase()
                                    else "000000000000",
            val lang: String = "",
            val brand: String = Build.BRAND,
            val model: String = Build.MODEL,
            val dn: String = Build.PRODUCT,
            val os: String = "1" ,
            val osv: String = Build.VERSION.RELEASE,
            val conntype: String = when (NetworkUtil.getNetworkType(TopNewApplication.getAppInstance())) {
                /**
                 * WIFI, G2, G3 and G4 map to "1" through "4"; every other network type falls
                 * through to "6".
                 */
                NetType.WIFI -> "1"
                NetType.G2 -> "2"
                NetType.G3 -> "3"
                NetType.G4 -> "4"
                else -> "6"
            },
            val sw: Int = TopNewApplication.getAppInstance().resources.displayMetrics.widthPixels,
            val sh: Int = TopNewApplication.getAppInstance().resources.displayMetrics.heightPixels,
            val den: Int = TopNewApplication.getAppInstance().resources.displayMetrics.densityDpi,
            val jb: Int = 0 ,
            val ori: Int = 1 ,
            val kst: Long = SystemClock.elapsedRealtime(),
            val rm: String = NetworkUtil.getConnectedWifiMacAddress(TopNewApplication.getAppInstance()).replace(":","").toLowerCase(),
            val rs: String = NetworkUtil.getConnectedWifiSSID(TopNewApplication.getAppInstance())
        ) : Serializable {

            // lat and lon are converted to Float when Geo is built, so they keep only single
            // precision, and cc is fixed to "CN".
            data class Geo(
                val lat: Float = AdConfigManager.latitude.toFloat(),
                val lon: Float = AdConfigManager.longitude.toFloat(),
                val cc: String = "CN"
                ) : Serializable
        }
    }


    /**
     * adnum, gimpmonul and ads may be null, so readers must handle a response with no ad list.
     */
    data class Response(
        val result: Boolean,
        val err: Int,
        val ver: String,
        val sid: String,
        val adnum: Int?,
        val gimpmonul: List<String>?,
        val ads: List<AdObject>?
    ) : Serializable {

        /**
         * type, adid, curl and clickeffect are non-null, while text, image, tracking-URL and
         * package fields may each be null.
         */
        data class AdObject(
            val type: String,
            val adid: String,
            val curl: String,
            val ctype: Int?,
            val clickeffect: Int,
            val title: String?,
            val desc: String?,
            val stuffurls: List<String>?,
            val icon: String?,
            val targettype: String?,
            val impmonurl: List<String>?,
            val clkmonurl: List<String>?,
            val pkg: String?
        ) : Serializable
    }
}
