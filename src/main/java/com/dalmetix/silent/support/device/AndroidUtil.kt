/*
 * Reads the app's version name and the WebView user agent; both calls catch any exception and fall
 * back to a value instead of failing.
 */
package com.dalmetix.silent.support.device

import android.content.Context
import android.webkit.WebSettings

/**
 * App version and browser user agent sent with ad requests.
 */
object AndroidUtil {

    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getUserAgent(context: Context): String {
        return try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            // When the WebView call throws, the JVM's http.agent property is used, or an empty
            // string if that is unset.
            System.getProperty("http.agent") ?: ""
        }
    }
}
