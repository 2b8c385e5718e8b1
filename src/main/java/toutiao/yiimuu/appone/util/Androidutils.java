package toutiao.yiimuu.appone.util;

import android.os.Build;

/**
 * Device checks used by the ad setup.
 */
public final class Androidutils {

    /** True on a phone made by Xiaomi, where the Mimo ad SDK is set up. */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
