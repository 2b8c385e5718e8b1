/*
 * Answers questions about the device's network: whether it is connected, its local and public IP,
 * its connection and mobile generation type, its SIM operator, the joined Wi-Fi access point, and
 * the phone number. Most methods query Android system services on each call and fall back to "" or
 * UNKNOWN when data or permissions are missing. The public IP is the one piece of shared state.
 * NETWORK_IP caches it, fetchNetworkIP fills it on a background executor, getNetIp reads it,
 * setNetworkIp overwrites it and distory clears it.
 */
package com.quadario.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadario.common.mvpBase.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONObject;

public class NetworkUtil {
    /**
     * Cached public IP. It is volatile because the network executor writes it while other threads
     * read it; "" means not yet known.
     */
    private static volatile String NETWORK_IP="";
    public final static String DEFAULT_MAC = "00:00:00:00:00:00";

    public static void setNetworkIp(String networkIp)
    {
        // Null input throws NullPointerException. A changed value is stored and then a forced
        // fetch is queued, and that fetch replaces the value if its request succeeds.
        if(!networkIp.equals(NETWORK_IP))
        {
            NETWORK_IP=networkIp;
            forceReFreshNetIp();
        }
    }


    /**
     * 打开系统wifi设置
     */
    public static void openWirelessSettings(Context context) {
        if (context != null) {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // Needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A null context yields null, which isConnected and getNetworkType treat as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Unlike isConnected, this requires a non-null context. On mobile data it returns the first
     * non-loopback IPv4 address found across the interfaces in enumeration order. On Wi-Fi it
     * converts the address WifiManager reports. Other connection types, and no connection at all,
     * give "".
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    Enumeration en = NetworkInterface.getNetworkInterfaces();

                    while (en.hasMoreElements()) {
                        NetworkInterface intf = (NetworkInterface) en.nextElement();
                        Enumeration enumIpAddr = intf.getInetAddresses();

                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException ex) {
                    // Errors while listing interfaces are printed, and the method falls through to
                    // "".
                    ex.printStackTrace();
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                return intIP2StringIP(ipAddress);
            }
        }
        return "";
    }

    /**
     * The int holds the first octet in its low byte, so bytes are emitted from low to high.
     * Masking with 0xFF cancels the sign extension from >>. For example, 0x0100A8C0 gives
     * 192.168.0.1.
     */
    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * Does not block. When the cache is empty it only queues a fetch and returns "", so a first
     * call normally gets "" and a later call sees the fetched address.
     */
    public static String getNetIp() {
        String str="";
        if(TextUtils.isEmpty(NETWORK_IP))
        {
            fetchNetworkIP(false);
        }else
        {
           str=NETWORK_IP;
        }
        return str;
    }

    public static void forceReFreshNetIp() {
        fetchNetworkIP(true);
    }

    /**
     * The emptiness check is repeated inside the task, so a non-forced fetch that waited behind
     * another one does nothing once the cache is filled. A forced fetch always sends a request.
     */
    private static void fetchNetworkIP(boolean isForce) {
        BaseApplication.APP_EXECUTORS.networkIO().execute(() -> {
            if(TextUtils.isEmpty(NETWORK_IP) || isForce) {
                HttpURLConnection conn = null;
                try {
                    conn = com.quadario.common.net.RetrofitFactory.openConnection("http://pv.sohu.com/cityjson");
                    // These timeouts limit how long a stalled endpoint can hold the executor
                    // thread on connect and on each read.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    // Only a 200 response is parsed; any other code leaves the cache unchanged.
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        BufferedReader rd = new BufferedReader(new InputStreamReader(in, "utf-8"));
                        StringBuilder stringBuilder = new StringBuilder();
                        String lineRet = "";
                        while ((lineRet = rd.readLine()) != null) {
                            stringBuilder.append(lineRet + "\n");
                        }
                        in.close();
                        String jsonStr = stringBuilder.toString();

                        // The object is cut from the first "{" to the first "}", which works only
                        // while it has no nested braces. A body with no braces makes substring
                        // throw, and the catch below absorbs it.
                        jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.indexOf("}") + 1);

                        JSONObject ipObj = new JSONObject(jsonStr);
                        NETWORK_IP = ipObj.getString("cip");
                    }
                } catch (Exception ex) {
                    // Network errors, parse errors and a missing "cip" field are only printed, and
                    // the cache keeps its previous value.
                    ex.printStackTrace();
                } finally {
                    if (conn != null) {
                        // Runs on every path, including after an exception.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Null info maps to UNKNOWN. Mobile subtypes are grouped into G2, G3 and G4. Subtypes not
     * listed, and connection types other than Wi-Fi, mobile and Ethernet, also give UNKNOWN.
     */
    public static NetType getNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return NetType.UNKNOWN;
        } else {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetType.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return NetType.G2;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return NetType.G2;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return NetType.G2;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return NetType.G2;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetType.G2;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return NetType.G3;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return NetType.G3;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return NetType.G3;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return NetType.G3;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return NetType.G3;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return NetType.G3;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return NetType.G3;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return NetType.G3;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NetType.G3;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetType.G4;
                    default:
                        return NetType.UNKNOWN;
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NetType.ETHERNET;
            }
        }
        return NetType.UNKNOWN;
    }

    /**
     * Returns UNKNOWN without READ_PHONE_STATE before touching the subscriber ID. Otherwise the
     * ID's leading digits are matched against fixed prefixes: two prefixes map to the first
     * constant and one each to the next two. Anything else, or a null ID, gives UNKNOWN.
     */
    public static OperatorType getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return OperatorType.UNKNOWN;
        }
        String providersName = null;
        try {
            providersName = tm != null ? tm.getSubscriberId() : null;
        } catch (Exception ex) {
            // Any exception from reading the ID is printed, and the ID stays null, so the result
            // is UNKNOWN.
            ex.printStackTrace();
        }
        if (providersName == null) {
            return OperatorType.UNKNOWN;
        } else if (providersName.startsWith("46000") || providersName.startsWith("46002")) {
            return OperatorType.ChinaMobile;
        } else if (providersName.startsWith("46001")) {
            return OperatorType.ChinaUnicom;
        } else if (providersName.startsWith("46003")) {
            return OperatorType.ChinaTelecom;
        }
        return OperatorType.UNKNOWN;
    }

    public static void distory()
    {
        // Clears the cached public IP, so the next getNetIp starts a fresh fetch.
        NETWORK_IP="";
    }

    /**
     * 获取已连接的wifi的mac地址
     */
    public static String getConnectedWifiMacAddress(Context context) {
        // Holds the BSSID, the MAC address of the joined access point rather than the device's
        // own. It stays "" when not on Wi-Fi or when no BSSID is reported.
        String macAddress = "";
        if (getNetworkType(context) == NetType.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    if (wifiInfo.getBSSID() != null) {
                        macAddress = wifiInfo.getBSSID();
                    }
                }
            }
        }
        return macAddress;
    }

    /**
     * 获取已连接的wifi的名称
     */
    public static String getConnectedWifiSSID(Context context) {
        String macAddress = "";
        if (getNetworkType(context) == NetType.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    // The system reports this placeholder when the SSID is unavailable, so it
                    // becomes "". Otherwise the SSID is returned exactly as WifiManager gives it.
                    return "<unknown ssid>".equals(wifiInfo.getSSID()) ? "" : wifiInfo.getSSID();
                }
            }
        }
        return macAddress;
    }

    @SuppressLint("HardwareIds")
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = "";
        // Any one of the three permissions is enough to try reading the number. Without any of
        // them, the result is "".
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                number = tm.getLine1Number();
            } catch (Exception ex) {
                ex.printStackTrace();
                number = "";
            }
        }
        // getLine1Number can return null, which becomes "", so callers always get a non-null
        // string.
        return number == null ? "" : number;
    }
}
