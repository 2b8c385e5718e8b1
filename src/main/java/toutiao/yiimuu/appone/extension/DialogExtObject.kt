package toutiao.yiimuu.appone.extension

import android.app.Dialog
import android.support.v7.app.AppCompatDialog

/**
 * Object form of the dialog helpers, for callers that write DialogExt.dismissSafely(dialog)
 * (Kotlin cannot name a file facade).
 */
object DialogExt {

    @JvmStatic
    fun dismissSafely(dialog: Dialog?) {
        dialog.dismissSafely()
    }

    @JvmStatic
    fun dismissSafely(dialog: AppCompatDialog?) {
        dialog.dismissSafely()
    }
}
