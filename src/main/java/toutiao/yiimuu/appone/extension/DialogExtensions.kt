@file:JvmName("DialogExtensionsKt")

package toutiao.yiimuu.appone.extension

import android.app.Dialog

/**
 * Extension form of dismissSafely(dialog), for callers that write dialog.dismissSafely().
 */
fun Dialog?.dismissSafely() {
    dismissSafely(this)
}
