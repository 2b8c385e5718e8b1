/*
 * Builds a protobuf MobadsRequest describing the ad slot, app version, device, network, location
 * and IP, then sends it through XsCall's API service. An AdResponseCallback turns the reply into
 * the caller's AdCallback result. loadAd first copies the chosen AdConfigManager entry into the
 * companion fields, so those values persist across calls and are shared by all instances. When no
 * entry is found, the last stored values or the initializers are used. Version strings are split
 * on dots, and each of the first three parts is parsed separately, defaulting to 0. isEnabled
 * always reports false.
 */
package toutiao.yiimuu.appone.ad2

import android.content.Context
import android.os.Build
import com.ad.yingcheng.YcAdProtos
import com.google.protobuf.ByteString
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.NetType
import com.quadario.common.utils.NetworkUtil
import com.quadario.common.utils.OperatorType
import toutiao.yiimuu.appone.ad.AdCallback
import toutiao.yiimuu.appone.ad.AdConfigManager
import toutiao.yiimuu.appone.ad.AdProvider
import toutiao.yiimuu.appone.ad.AdTracker
import toutiao.yiimuu.appone.base.TopNewApplication
import toutiao.yiimuu.appone.net.XsCall

class AdRequestLoader(private val useAlternateChannel: Boolean = false) : AdProvider() {

    override fun isEnabled(): Boolean {
        return false
    }

    override fun loadAd(context: Context, position: AdTracker.AdPosition, callback: AdCallback) {
        // Config id 13 for the alternate channel, otherwise 10
        var adSetting = AdConfigManager.pickAd(if (useAlternateChannel) 13 else 10)
        // When pickAd returns null, the companion fields are left as an earlier call or their
        // initializers set them, and the request is still built and sent.
        adSetting?.let {
            adServerUrl = it.AD_SERVER
            adSlotId = it.AD_SLOT_ID
            detailSlotId = it.AD_DETAIL_SLOT_ID
            superSlotId = it.AD_SUPER_SLOT_ID
            adKey = it.AD_KEY

            AD_PACKAGE_NAME = it.AD_PACKAGE_NAME

        }

        // 创建请求
        val builder = YcAdProtos.MobadsRequest.newBuilder()
        // 系统平台
        val osVersion = Build.VERSION.RELEASE
        // Each part is parsed in its own try, so a missing or non-numeric part only zeroes that
        // part. For example, release "11" gives 11/0/0 because index 1 throws and is caught, while
        // "8.1.0" gives 8/1/0.
        val osVersions = osVersion.split(".")
        var yearOfEra = 0
        try {
            yearOfEra = Integer.parseInt(osVersions[0])
        } catch (e: Exception) {
        }

        var centuryOfEra = 0
        try {
            centuryOfEra = Integer.parseInt(osVersions[1])
        } catch (e: Exception) {
        }

        var dayOfMonth = 0
        try {
            dayOfMonth = Integer.parseInt(osVersions[2])
        } catch (e: Exception) {
        }

        // 应用
        val version = AppUtil.getVersionName(context)
        // The app version name is parsed the same way. For example, "2.3" gives 2/3/0, and
        // "2.3.1-beta" also gives 2/3/0 because parseInt rejects "1-beta".
        val versions = version.split(".")
        var year = 0
        try {
            year = Integer.parseInt(versions[0])
        } catch (e: Exception) {
        }

        var centuryOfEras = 0
        try {
            centuryOfEras = Integer.parseInt(versions[1])
        } catch (e: Exception) {
        }

        var days = 0
        try {
            days = Integer.parseInt(versions[2])
        } catch (e: Exception) {
        }

        // 设备入网类型
        val operatorNum = NetworkUtil.getOperatorType(context)
        // Any carrier other than the three matched here is sent as UNKNOWN_OPERATOR.
        val operator = when (operatorNum) {
            OperatorType.ChinaMobile -> YcAdProtos.Network.Carrier.CHINA_MOBILE
            OperatorType.ChinaUnicom -> YcAdProtos.Network.Carrier.CHINA_UNICOM
            OperatorType.ChinaTelecom -> YcAdProtos.Network.Carrier.CHINA_TELECOM
            else -> YcAdProtos.Network.Carrier.UNKNOWN_OPERATOR
        }

        val connectType = NetworkUtil.getNetworkType(context)
        // Any network type not listed here is sent as CONNCTION_UNKNOWN.
        val connect = when (connectType) {
            NetType.ETHERNET -> YcAdProtos.Network.ConnectionType.ETHERNET
            NetType.WIFI -> YcAdProtos.Network.ConnectionType.WIFI
            NetType.G2 -> YcAdProtos.Network.ConnectionType.CELL_2G
            NetType.G3 -> YcAdProtos.Network.ConnectionType.CELL_3G
            NetType.G4 -> YcAdProtos.Network.ConnectionType.CELL_4G
            else -> YcAdProtos.Network.ConnectionType.CONNCTION_UNKNOWN
        }

        // Only the DETAIL position uses detailSlotId; every other position uses adSlotId.
        builder.setAdSlotId(if (position == AdTracker.AdPosition.DETAIL) detailSlotId else adSlotId)
        // Both the request version and the App version carry the app's parsed version. The OS
        // version goes only into the device block.
        builder.setVersion(
            YcAdProtos.Version.newBuilder()
                .setMajor(year)
                .setMinor(centuryOfEras)
                .setMicro(days)
                .build()
        )

        builder.setApp(
            YcAdProtos.App.newBuilder()
                .setVersion(
                    YcAdProtos.Version.newBuilder()
                        .setMajor(year)
                        .setMinor(centuryOfEras)
                        .setMicro(days)
                        .build()
                )
                .setAppKey(adKey)
                .setPackageName(AD_PACKAGE_NAME)
                .build()
        )

        // 设备汇总
        val device = YcAdProtos.Device.newBuilder()
            .setOrientation(YcAdProtos.Device.Orientation.PORT)
            .setDeviceType(YcAdProtos.Device.DeviceType.PHONE)
            .setModel(ByteString.copyFrom(Build.MODEL.toByteArray()))
            .setManufacturer(ByteString.copyFrom(Build.MANUFACTURER.toByteArray()))
            .setOsType(YcAdProtos.Device.OsType.ANDROID)
            .setOsVersion(
                YcAdProtos.Version.newBuilder()
                    .setMajor(yearOfEra)
                    .setMinor(centuryOfEra)
                    .setMicro(dayOfMonth)
                    .build()
            )
            .setUdid(
                YcAdProtos.UdId.newBuilder()
                    .setDeviceId(com.umeng.commonsdk.statistics.common.DeviceConfig.getImei(context) ?: "")
                    .setAndroidId(com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(context) ?: "")
                    .setMac(com.umeng.commonsdk.statistics.common.DeviceConfig.getMac(context) ?: "00:00:00:00:00:00")
                    .build()
            )
            .setScreenSize(
                YcAdProtos.Size.newBuilder()
                    .setWidth(context.resources.displayMetrics.widthPixels)
                    .setHeight(context.resources.displayMetrics.heightPixels)
            )
            .build()
        // The DeviceConfig lookups are null-coalesced before being set because protobuf setters
        // throw on null. Model and manufacturer are sent as the UTF-8 bytes of the Build strings.
        builder.setDevice(device)
        builder.setNetwork(
            YcAdProtos.Network.newBuilder()
                .setConnectionType(connect)
                .setCarrier(operator)
                .build()
        )
        // Coordinates are read from AdConfigManager at call time and labelled WGS84, whatever
        // produced them.
        builder.setGps(
            YcAdProtos.Gps.newBuilder()
                .setCoordinateType(YcAdProtos.Gps.CoordinateType.WGS84)
                .setLatitude(AdConfigManager.latitude)
                .setLongitude(AdConfigManager.longitude)
                .build()
        )
        builder.setIp(NetworkUtil.getNetIp())
        builder.setSource("bc")
        // One ad is requested for page 1, and AdResponseCallback reads only the first ad in the
        // reply.
        builder.setAdCount(1)
        builder.setPageIndex(1)
        // 生成请求
        val req = builder.build()

        // If apiService is null, nothing is sent and the callback is never invoked.
        XsCall.getInstant().apiService?.requestMobadsAd(req)
            ?.enqueue(AdResponseCallback(callback))
    }

    companion object {
        @JvmField
        var adServerUrl = "http://adx.bAcadx.com:6011/"
        @JvmField
        var adSlotId = "YOUR_AD_SLOT_ID"
        @JvmField
        var detailSlotId = "YOUR_AD_SLOT_ID"
        @JvmField
        var superSlotId = "YOUR_AD_SLOT_ID"
        @JvmField
        var adKey = "YOUR_AD_KEY"

        /**
         * This is evaluated when the companion is first initialized, so the application instance
         * must already exist by then.
         */
        @JvmField
        var AD_PACKAGE_NAME = TopNewApplication.getAppInstance().packageName
    }
}
