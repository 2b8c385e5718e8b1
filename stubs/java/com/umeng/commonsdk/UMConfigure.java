// Stand-in for the Umeng common SDK (com.umeng.commonsdk): init only remembers its arguments (no network).
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static boolean logEnabled;
    private static Context appContext;
    private static int deviceType;
    private static String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        // Unlike Umeng's SDK, init here reads no appkey or channel from the manifest.
        UMConfigure.appContext = context == null ? null : context.getApplicationContext();
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
        if (logEnabled) {
            Log.d("UMConfigure", "init deviceType=" + deviceType);
        }
    }
}
