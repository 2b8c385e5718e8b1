// Stand-in for EasyProtector (com.lahm.library): tells from the build properties whether the app runs in an emulator.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

public class EasyProtectorLib {

    /**
     * The context is ignored and only Build fields are read. The library's check also looks at
     * device features such as sensors.
     */
    public static boolean checkIsRunningInEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || hardware.equals("vbox86")
                || product.equals("sdk")
                || product.equals("google_sdk")
                || product.startsWith("sdk_")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"));
    }
}
