// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk): init remembers the keys; the SDK counts as
// ready once init was called with an app id (no network).
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

public class MimoSdk {
    private static Context appContext;
    private static String appId;
    private static String appKey;
    private static String appToken;
    private static boolean enableUpdate = true;

    public static void init(Context context, String appId, String appKey, String appToken) {
        MimoSdk.appContext = context != null ? context.getApplicationContext() : null;
        MimoSdk.appId = appId;
        MimoSdk.appKey = appKey;
        MimoSdk.appToken = appToken;
    }

    public static void setEnableUpdate(boolean enable) {
        enableUpdate = enable;
    }

    public static boolean isSdkReady() {
        return appContext != null && !TextUtils.isEmpty(appId);
    }
}
