/*
 * Reads device and subscriber identifiers (Android ID, IMEI, IMSI, network hardware address and
 * country/network code), each from a Context. Missing contexts, services, permissions or failed
 * reads give null, or an empty string in the Wi‑Fi path, rather than an exception. The telephony
 * and Wi‑Fi readers gate on hasPermission, which picks a runtime or package-manager check by API
 * level. getMacAddress tries the network interface list first from API 23 up and falls back to
 * WifiManager, while getMccMnc needs a readable IMSI before it reads the resource configuration.
 * The object keeps no state, so calls may come in any order.
 */
package com.dalmetix.silent.support.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.util.Locale

object DeviceInfoUtil{
    /**
     * 获取AndroidId
     */
    @SuppressLint("HardwareIds")
    fun  getAndroidId(context:Context?):String?{
        // Stays null when context is null or the settings lookup throws; the exception is printed,
        // not rethrown.
        var androidId:String? = null
        if (null != context){
            try {
                androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e:Exception){
                e.printStackTrace()
            }
        }
        return  androidId
    }

    /**
     * 获取Imei
     */
    @SuppressLint("HardwareIds")
    fun getImei(context: Context?) :String?{
        var imei :String? = null
        if (null != context){
            try {
                val telephonyManager : TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                if (telephonyManager == null || !hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    return null
                }else{
                    // Below API 26 only the deviceId property is read.
                    if (Build.VERSION.SDK_INT < 26) { //Build.VERSION_CODES.O
                        return telephonyManager.deviceId // android 8.0以下兼容过时api
                    } else {//android 8.0以上
                        try {
                            // From API 26 getImei is looked up by name and invoked at runtime; any
                            // failure, including a null result failing the String cast, is
                            // swallowed and leaves imei null.
                            val clazz: Class<*> = telephonyManager.javaClass
                            val getImeiMethod = clazz.getMethod("getImei")
                            getImeiMethod.isAccessible = true
                            val result: Any? = getImeiMethod.invoke(telephonyManager)
                            imei = result as String
                        } catch (th: Exception) {
                        }
                        try { //为空时，兼容getDeviceId()
                            // When the runtime call gave null or an empty string, deviceId is read
                            // as a fallback.
                            if (TextUtils.isEmpty(imei)) {
                                imei = telephonyManager.deviceId
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()

            }

        }
        return imei
    }

    /**
     * 获取Imsi
     */
    @SuppressLint("HardwareIds")
    fun getImsi(context: Context?) : String? {
        var imsi: String? = null
        if (null != context) {
            val telephonyManager : TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")){
                telephonyManager?.run {
                    try {
                        imsi = telephonyManager.subscriberId
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return imsi
    }

    /**
     * 获取Mac Address
     */
    fun getMacAddress(context: Context?) :String?{
        var macAddress : String? = null
        context?.run {
            // Below API 23 only WifiManager is asked; from 23 on the interface list is read first
            // and WifiManager is used when that gives null or empty.
            if (Build.VERSION.SDK_INT < 23) {// 1、android 6.0以下的处理方案
                macAddress = getWifiMacAddress(context);
            } else if (Build.VERSION.SDK_INT == 23) {// 2、android 6.0的处理方案
                macAddress = getInterfaceMacAddress();
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = getWifiMacAddress(context);
                }
            } else {// 3、android 6.0以上的处理方案
                macAddress = getInterfaceMacAddress();
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = getWifiMacAddress(context);
                }
            }
        }

        return macAddress
    }

    @SuppressLint("HardwareIds")
    private fun getWifiMacAddress(context: Context?): String? {
        // Gives an empty string, never null, on a null context, missing ACCESS_WIFI_STATE, or any
        // Throwable.
        if (null == context) {
            return ""
        }
        try {
            val wifiManager : WifiManager? = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                val wifiInfo : WifiInfo? = wifiManager?.connectionInfo
                val macAddress = wifiInfo?.macAddress
                return macAddress ?: ""
            }
        } catch (e : Throwable) {
        }
        return ""
    }

    /**
     * 读取 wlan0 或 eth0 的mac地址
     */
    private fun getInterfaceMacAddress(): String? {
        var macAddress : String? = null
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val netInterface = interfaces.nextElement()
                // The first interface named wlan0 or eth0 decides the result; if it has no
                // hardware address, null is returned without looking at later interfaces.
                if ("wlan0" == netInterface?.name || "eth0" == netInterface?.name) {
                    val addr = netInterface.hardwareAddress
                    if (addr == null || addr.isEmpty()) {
                        return null
                    }
                    val builder = StringBuilder()
                    for (b in addr) {
                        // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A
                        // and 0xFF give "0A:FF:", then the trailing colon is dropped and the text
                        // lowercased to "0a:ff".
                        builder.append(String.format("%02X:", b))
                    }
                    if (builder.isNotEmpty()) {
                        builder.deleteCharAt(builder.length - 1)
                    }
                    macAddress = builder.toString().toLowerCase(Locale.getDefault())
                    break
                }
            }
        } catch (e: Throwable) {
        }

        return macAddress
    }

    /**
     * 获取Mcc，Mnc信息
     *
     * 其中MCC是移动国家码（Mobile Country Code）的缩写,
     * MNC是移动网络号码（Mobile Network Code）的缩写。
     */
    fun getMccMnc(context: Context?) : String?{
        var mccMnc : String? = null
        context?.run{
            val subscriberId = getImsi(context)
            // Without an IMSI (no permission, no service, or a failed read) null is returned
            // before the configuration is consulted.
            if (subscriberId == null) {
                return null
            }
            else{
                val mcc = context.resources.configuration.mcc
                val mnc = context.resources.configuration.mnc
                // A zero MCC leaves the result null.
                if (mcc!= 0) {
                    // An MNC below 10 is zero-padded to two digits: MCC 460 with MNC 1 gives
                    // "46001", while MCC 310 with MNC 260 gives "310260".
                    val mncStr = when (mnc < 10) {
                        true -> String.format("%02d", mnc)
                        else -> mnc.toString() + ""
                    }
                    mccMnc = mcc.toString() + mncStr
                }
            }
        }
        return mccMnc
    }

    /**
     * 判断是否存在某个权限
     */
    @JvmStatic
    fun hasPermission(context: Context?, permission: String):Boolean{
        var hasPermission = false
        context?.run{
            // From API 23 Context.checkSelfPermission is invoked by reflection and any failure
            // leaves false; below 23 the package manager checks the permission for this app's
            // package. A null context returns false.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    val cls: Class<*> = Class.forName("android.content.Context")
                    val method: Method = cls.getMethod("checkSelfPermission", String::class.java)
                    val result: Any? = method.invoke(context, permission)
                    hasPermission = (result as Int)  == PackageManager.PERMISSION_GRANTED
                } catch (e: Throwable) {
                }
            } else {
                hasPermission = context.packageManager.checkPermission(permission, context.packageName) == PackageManager.PERMISSION_GRANTED
            }
        }
        return hasPermission
    }


}
