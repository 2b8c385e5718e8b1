/*
 * Defines the request and response payloads of an ad-fetch API as nested Serializable data
 * classes. A Request needs only a ReqInfo. Its other three sections fill themselves from the
 * device through default parameter values, which read the application instance, resources, Build
 * fields, network state and device identifiers. Defaults are evaluated on each construction, so
 * TopNewApplication's instance must exist before a Request is built, and every new Request samples
 * network type and IP again. Response mirrors the reply, with an error code, message, request id,
 * optional icon text and logo, and a nullable list of ad items.
 */
package toutiao.yiimuu.appone.ad3

import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.AppUtil2
import com.quadario.common.utils.NetType
import com.quadario.common.utils.NetworkUtil
import com.quadario.common.utils.OperatorType
import java.io.Serializable
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewApplication

/**
 * AdModels has no members of its own and serves only as an enclosing scope, so its classes are
 * referenced as AdModels.Request and AdModels.Response.
 */
class AdModels {
    /**
     * reqInfo has no default, so callers always supply it. Omitted sections take device values at
     * that moment, and passing them explicitly overrides those values.
     */
    data class Request(
        // 请求信息,必选
        val reqInfo: ReqInfo,

        //广告位信息,非必选
        val adSlotInfo: AdSlotInfo = AdSlotInfo(),

        //移动设备信息,非必选
        val mobileInfo: MobileInfo = MobileInfo(),

        //网络信息,非必选
        val networkInfo: NetworkInfo = NetworkInfo()

    ):Serializable {
        /**
         * Both fields are non-null Strings.
         */
        data class ReqInfo(
            // 接入方请求唯一标识
            val accessToken: String,
            // 广告位ID
            val adSlotId: String
        ):Serializable

        /**
         * Slot sizes come from dimension resources converted to pixels, so they scale with screen
         * density.
         */
        data class AdSlotInfo(
            //支持的广告类型
            val mimes:String = "txt/icon/c",

            //广告位宽度
            val slotWidth:Int = TopNewApplication.getAppInstance().resources.getDimensionPixelSize(R.dimen.api_ad_width),

            //广告位高度
            val slotHeight:Int = TopNewApplication.getAppInstance().resources.getDimensionPixelSize(R.dimen.small1ad_height),

        ):Serializable

        /**
         * Every identifier field falls back through the elvis operator when its lookup returns
         * null, so none of them is ever null. Screen width and height come from the current
         * displayMetrics, so they reflect the orientation at construction time.
         */
        data class MobileInfo(
            //操作系统版本
            val osVersion: String = android.os.Build.VERSION.RELEASE,

            //app版本号
            val appVersion: String = AppUtil.getVersionName(TopNewApplication.getAppInstance()),

            //设备型号
            val mobileModel: String = android.os.Build.MODEL,

            //设备制造商厂商，如华为、三星等
            val vendor: String = android.os.Build.BRAND,

            //网络连接方式
            val connectionType: Int = when(NetworkUtil.getNetworkType(TopNewApplication.getAppInstance())){
                /**
                 * Example: a WIFI reading yields 1 and a G4 reading yields 4. Any other NetType,
                 * including no connection, falls through to 100.
                 */
                NetType.WIFI -> 1
                NetType.G2 -> 2
                NetType.G3 -> 3
                NetType.G4 -> 4
                else -> 100
            },

            //运营商类型
            val operatorType: Int = when(NetworkUtil.getOperatorType(TopNewApplication.getAppInstance())){
                // The three listed OperatorType values map to 1, 2 and 3, and every other value
                // maps to 0.
                OperatorType.ChinaMobile -> 1
                OperatorType.ChinaUnicom -> 2
                OperatorType.ChinaTelecom -> 3
                else -> 0
            },

            //接入侧获取的设备号，获取不到时为空字符串
            val imei: String = com.umeng.commonsdk.statistics.common.DeviceConfig.getImei(TopNewApplication.getAppInstance())?:"",

            //国际移动用户识别码，获取不到时为空字符串
            val imsi: String = com.umeng.commonsdk.statistics.common.DeviceConfig.getImsi(TopNewApplication.getAppInstance())?:"",

            //android id
            val androidId: String = com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(TopNewApplication.getAppInstance())?:"",

            //mac地址，获取不到时为00:00:00:00:00:00
            val mac: String = com.umeng.commonsdk.statistics.common.DeviceConfig.getMac(TopNewApplication.getAppInstance())?:"00:00:00:00:00:00",

            //设备类型
            val deviceType: Int = 1,

            //操作系统类型
            val osType: Int = 0,

            //屏幕宽度（单位：像素），必须
            val screenWidth: Int = TopNewApplication.getAppInstance().resources.displayMetrics.widthPixels,

            //屏幕高度（单位：像素），必须
            val screenHeight: Int = TopNewApplication.getAppInstance().resources.displayMetrics.heightPixels,

            //屏幕密度
            val deny: Float = TopNewApplication.getAppInstance().resources.displayMetrics.density

        ):Serializable

        /**
         * Both values are computed on whatever thread constructs the Request, because they are
         * default arguments.
         */
        data class NetworkInfo (
            //设备user-agent
            val ua: String = AppUtil2.getUserAgent(),

            //设备ip
            val ip: String = NetworkUtil.getNetIp()
        ):Serializable

    }

    /**
     * Only errorCode, errMsg and requestId are non-null, so callers must null-check adtext, adlogo
     * and ads before use.
     */
    data class Response(
        //错误码
        val errorCode :Int,
        //错误信息
        val errMsg: String,
        //广告请求ID
        val requestId:String,
        //ICON文案
        val adtext: String?,
        //ICON的Logo
        val adlogo: String?,
        //广告素材列表
        val ads: List<MultiAdItem>?
    ):Serializable {
        /**
         * expireTime, materialMetas and adTracking are all nullable, so an item can carry an adKey
         * with no materials or tracking entries.
         */
        data class MultiAdItem(
            //广告位ID
            val adslotId: String,
            //广告展现内容
            val htmlSnippet: String?,

            //广告素材附加信息流水号
            val adKey: String,

            //广告素材过期时间
            val expireTime: Long?,

            //广告素材附加信息
            val materialMetas: List<AdMaterialMeta>?,

            //点击数据埋点
            val adTracking: List<AdTracking>?
        ):Serializable

        /**
         * landingUrl and phoneNum are non-null, unlike the other text fields. index and totalNum
         * give this material's position among its item's materials.
         */
        data class AdMaterialMeta (
            //广告素材主类型
            val creativeType: Int,

            //转化目的
            val interactionType: Int,

            //落地页链接
            val landingUrl: String,

            //deeplink链接
            val dpUrl: String?,

            //图片素材地址
            val imageSrcs: List<String>?,

            //图标地址
            val iconSrcs: List<String>?,

            //广告标题
            val title: String?,

            //详情描述
            val summary: String?,

            //简短描述
            val desc: String?,

            //视频URL地址
            val videoUrl: String?,

            //网站或应用名称
            val appName: String?,

            //应用包名
            val packageName: String?,

            //联系电话
            val phoneNum: String,

            //总素材索引数
            val totalNum: Int,

            //当前素材索引数
            val index: Int

        ):Serializable

        /**
         * trackingUrls is nullable, so an entry may carry a delay and event type with no URLs to
         * report to.
         */
        data class AdTracking (
            //上报延迟时间
            val delay:Int,

            //该条监控所属的广告素材索引。
            val materialMetaIndex:Int,

            //广告监测类型
            val trackingEventType:Int,

            //上报地址列表
            val trackingUrls: List<String>?
        ):Serializable


    }
}
