package com.dalmetix.silent.support

import android.app.Application

/**
 * Shared state of the ad support package: the running application and the device position sent with
 * ad requests.
 */
object SilentSupport {
    @JvmField
    var latitude: Double = 0.0

    @JvmField
    var longitude: Double = 0.0

    /** The running application, taken from the process's activity thread. */
    object ApplicationHolder {
        @JvmStatic
        fun get(): Application {
            val activityThread = Class.forName("android.app.ActivityThread")
            return activityThread.getMethod("currentApplication").invoke(null) as Application
        }
    }
}
