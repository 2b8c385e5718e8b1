/*
 * Models the request sent to an ad API and the response it returns, as Serializable data classes
 * nested inside a holder class. The request's device, network, location and app parts fill their
 * default values when each object is built, by querying the running device, the application
 * instance and AdConfigManager, so each new instance takes a fresh snapshot unless the caller
 * passes values. Default expressions can read earlier parameters: imeiMd5 and androidMd5 hash
 * whatever imei and androidId the object was built with, not always the device's own. Every
 * response field is nullable, so a partial or empty reply still fits the model, and callers must
 * check statusCode, ads and each nested field before use.
 */
package toutiao.yiimuu.appone.ad3

import android.content.res.Resources
import android.os.Build
import com.qq.e.comm.util.Md5Util
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.AppUtil2
import com.quadario.common.utils.NetType
import com.quadario.common.utils.NetworkUtil
import com.quadario.common.utils.OperatorType
import java.io.Serializable
import toutiao.yiimuu.appone.base.TopNewApplication
import toutiao.yiimuu.appone.ad.AdConfigManager

/**
 * 广告API请求/响应数据模型类
 *
 */
class AdApiModels {

    /**
     * 广告API请求类
     */
    data class Request(
        var requestId: String, //请求ID
        var apiVersion: String = "1.0", //默认的版本号码
        val channelId: String, //频道ID
        val positionId: String, //广告位ID
        var deviceInfo: DeviceInfo?, //设备信息
        var network: Network?,
        var location: Location?,
        var app: App?, //App信息
        var adCount: Int, //广告个数
        var mode: Short = 1,
    ) : Serializable {

        /**
         * 设备信息
         */
        data class DeviceInfo(
            val os: String = "Android",
            val osVersion: String = Build.VERSION.RELEASE,
            val imei: String = DeviceConfig.getDeviceIdForGeneral(TopNewApplication.appInstance) ?: "",
            val mac: String = DeviceConfig.getMac(TopNewApplication.appInstance) ?: "",
            val androidId: String = DeviceConfig.getAndroidId(TopNewApplication.appInstance) ?: "",
            val imeiMd5: String = Md5Util.encode(imei),
            val androidMd5: String = Md5Util.encode(androidId),
            val userAgent: String = AppUtil2.getUserAgent(),
            val deviceType: Int = if (AppUtil.isTablet(TopNewApplication.appInstance)) 1 else 0, //手机:0,平板:1
            val brand: String = Build.BRAND,
            val model: String = Build.MODEL,
            val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels,
            val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels,
            var extra: String? = null,
        ) : Serializable

        /**
         * 网络信息
         */
        data class Network(
            var ip: String = NetworkUtil.getNetIp(),
            val connectionType: Int = when (NetworkUtil.getNetworkType(TopNewApplication.appInstance)) {
                /**
                 * Connection type is sent as an integer code, and this lookup runs only when
                 * connectionType is not passed to the constructor. Wi-Fi gives 1, and any NetType
                 * value not listed in these branches falls to 0.
                 */
                NetType.WIFI -> 1
                /**
                 * The mobile generations map to their own number, so G2 gives 2, G3 gives 3 and G4
                 * gives 4. Changing these codes changes what every new request reports.
                 */
                NetType.G2 -> 2
                NetType.G3 -> 3
                NetType.G4 -> 4
                else -> 0
            },
            val operatorType: Int = when (NetworkUtil.getOperatorType(TopNewApplication.appInstance)) {
                // Carrier codes follow the same scheme as connectionType: the three OperatorType
                // values listed give 1, 2 and 3 in the order shown. Any other result from
                // NetworkUtil gives 0, and this lookup is skipped when operatorType is passed in.
                OperatorType.ChinaMobile -> 1
                OperatorType.ChinaUnicom -> 2
                OperatorType.ChinaTelecom -> 3
                else -> 0
            }
        ) : Serializable

        /**
         * 地理空间位置
         */
        data class Location(
            val logLongitude: Double = AdConfigManager.longitude,
            val logLatitude: Double = AdConfigManager.latitude
        ) : Serializable

        /**
         * APP的应用信息
         */
        data class App(
            val name: String,
            val packName: String,
            val version: String = AppUtil.getVersionName(TopNewApplication.appInstance),
            val dlinkSupport: Int = 0,
            val wechatShareSupport: Int = 0,
            val type: Int = 1,
        ) : Serializable
    }

    /**
     * 广告API响应实体类
     */
    data class Response(
        val statusCode: Int?, //API状态码
        val msg: String?, //错误信息
        val requestId: String?, //请求ID
        val positionId: String?, //广告位ID
        val ads: List<AdInfoVO>?,
    ) : Serializable {

        /**
         * 广告数据
         */
        data class AdInfoVO(
            val trackingId: String?, //广告跟踪id
            val clickUrl: String?, //点击地址
            val clickAction: Short?, //点击行为
            val wechatQrCodeUrl: String?, //微信二维码地址
            val adCreative: AdCreative?, //广告创意
            val eventTracking: Map<String, List<String>>?, //事件上报列表
            val price: Double?, //广告价格
            val deeplink: String?, //Deeplink
            val expirationTime: Int?, //过期时间
        ) : Serializable {

            /**
             * 广告创意类
             */
            data class AdCreative(
                val templateType: String?, //模板类型
                val title: String?, //标题
                val subTitle: String?, //副标题
                val description: String?, //描述
                val appName: String?, //应用名称
                val packageName: String?, //包名
                val category: String?, //分类
                val icon: String?, //图标
                val imgList: List<String>?, //组图图片列表
            ) : Serializable
        }
    }
}
