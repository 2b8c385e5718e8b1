/*
 * Reads device facts from Build; the manufacturer comparison ignores letter case, so any
 * capitalisation matches.
 */
package toutiao.yiimuu.appone.util;

import android.os.Build;

/**
 * 机型判断
 */
public class Androidutils {

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getPhone_model() {
        return Build.MODEL;
    }
}
