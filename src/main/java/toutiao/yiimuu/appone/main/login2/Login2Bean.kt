/*
 * Holds the device and account fields of a registration request; LoginModel.doRegistNew fills one
 * and serializes it to JSON for the doRegistNew call.
 */
package toutiao.yiimuu.appone.main.login2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Annotated properties use lowercase JSON keys, and avatar and version go out as headimg and
 * and_version.
 */
data class Login2Bean(
        var imsi: String?,
        var imei: String?,
        @SerializedName(value = "deviceid")
        var deviceId: String?,
        var ssid: String?,
        var mac: String?,
        @SerializedName(value = "deviceip")
        var deviceIp: String?,
        @SerializedName(value = "deviceinfo")
        var deviceInfo: String?,
        var type: Int?,
        @SerializedName(value = "unionid")
        var unionId: String?,
        @SerializedName(value = "headimg")
        var avatar: String?,
        var nick: String?,
        var gender: Int?,
        @SerializedName(value = "and_version")
        var version: Int?,
        var channel: String?
) : Serializable
