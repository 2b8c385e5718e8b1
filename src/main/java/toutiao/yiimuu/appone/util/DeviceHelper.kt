/*
 * Reads the Android ID and builds a JSON string with it, plus model, brand and OS release from
 * Build.
 */
package toutiao.yiimuu.appone.util

import android.app.Activity
import android.os.Build
import android.provider.Settings
import org.json.JSONObject

/**
 * 设备标识与设备信息
 */
object DeviceHelper {

    /** Android ID，取不到时为空串 */
    fun getDeviceId(activity: Activity): String {
        return Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** 设备信息 JSON：device_id、model、brand、os_version */
    fun getDeviceInfo(activity: Activity): String {
        val json = JSONObject()
        json.put("device_id", getDeviceId(activity))
        // If a Build value is null, put removes that key, so the field is absent rather than null.
        json.put("model", Build.MODEL)
        json.put("brand", Build.BRAND)
        json.put("os_version", Build.VERSION.RELEASE)
        return json.toString()
    }
}
