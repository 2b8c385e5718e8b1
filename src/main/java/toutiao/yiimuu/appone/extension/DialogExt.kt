/*
 * Closes dialogs only when it looks safe to do so, and prints any exception rather than letting it
 * propagate. When a dialog's base context is an Activity, it is dismissed only if actived()
 * returns true; any other base context is dismissed at once.
 */
package toutiao.yiimuu.appone.extension

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.support.v7.app.AppCompatDialog
import com.quadario.common.extension.actived

/**
 * 仅在所属 Activity 仍然有效时关闭对话框，异常会被捕获
 */
fun dismissSafely(dialog: Dialog?) {
    try {
        if (dialog != null && dialog.isShowing) {
            // Assumes the dialog context is a ContextWrapper; any other context throws
            // ClassCastException, which the catch below absorbs, leaving the dialog shown.
            val context = (dialog.context as ContextWrapper).baseContext
            if (context is Activity) {
                val activity = context
                if (activity.actived()) {
                    dialog.dismiss()
                }
            } else {
                dialog.dismiss()
            }
        }
    } catch (e: Exception) {

        e.printStackTrace()
    }

}

/**
 * Takes the same steps as the Dialog overload; Kotlin picks this one for arguments typed as
 * AppCompatDialog.
 */
fun dismissSafely(dialog: AppCompatDialog?) {
    try {
        if (dialog != null && dialog.isShowing) {
            val context = (dialog.context as ContextWrapper).baseContext
            if (context is Activity) {
                val activity = context
                if (activity.actived()) {
                    dialog.dismiss()
                }
            } else {
                dialog.dismiss()
            }
        }
    } catch (e: Exception) {

        e.printStackTrace()
    }

}

/**
 * Java facade name used by BaskIssueActivity: same rules as dismissSafely.
 */
fun safeDismiss(dialog: Dialog?) {
    // Delegates unchanged, so the null, showing and Activity checks are identical.
    dismissSafely(dialog)
}
