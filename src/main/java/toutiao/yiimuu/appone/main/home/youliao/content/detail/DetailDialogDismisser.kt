package toutiao.yiimuu.appone.main.home.youliao.content.detail

import android.app.Dialog
import toutiao.yiimuu.appone.extension.DialogExt

/**
 * Dismiss task for a dialog of the detail screen.
 */
internal class DetailDialogDismisser(private val dialog: Dialog) : Runnable {
    override fun run() {
        // As a Runnable, this dismissal can be posted to run later. The dialog stays referenced
        // until then.
        DialogExt.dismissSafely(dialog)
    }
}
