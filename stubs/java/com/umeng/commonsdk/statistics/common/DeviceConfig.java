// Stand-in for the Umeng common SDK (com.umeng.commonsdk): device identifiers read from the Android APIs.
// A value that cannot be read (no permission, no telephony, no Wi-Fi) is the empty string.
package com.umeng.commonsdk.statistics.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceConfig {

    /** IMEI (needs READ_PHONE_STATE). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context == null || !granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? "" : emptyIfNull(telephony.getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The IMEI, or the Android ID when there is none. */
    public static String getDeviceIdForGeneral(Context context) {
        String imei = getImei(context);
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    /** Settings.Secure.ANDROID_ID. */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return emptyIfNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The device id: the IMEI, or the Android ID, or the MAC address. */
    public static String getDeviceId(Context context) {
        String id = getDeviceIdForGeneral(context);
        return TextUtils.isEmpty(id) ? getMac(context) : id;
    }

    /** The SIM operator code (MCC+MNC, e.g. 46000). */
    public static String getOperator(Context context) {
        TelephonyManager telephony = telephony(context);
        return telephony == null ? "" : emptyIfNull(telephony.getSimOperator());
    }

    /** IMSI (needs READ_PHONE_STATE). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        if (context == null || !granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager telephony = telephony(context);
            return telephony == null ? "" : emptyIfNull(telephony.getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The name of the registered network operator. */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager telephony = telephony(context);
        return telephony == null ? "" : emptyIfNull(telephony.getNetworkOperatorName());
    }

    /** Whether the active network is a connected Wi-Fi network. */
    @SuppressLint("MissingPermission")
    public static boolean isWiFiAvailable(Context context) {
        if (context == null || !granted(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The Wi-Fi MAC address (needs ACCESS_WIFI_STATE). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMac(Context context) {
        if (context == null || !granted(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? "" : emptyIfNull(info.getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
