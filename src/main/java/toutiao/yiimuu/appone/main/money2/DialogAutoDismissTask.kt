/*
 * Runnable for delayed posting that dismisses the dialog only while it is still showing, via
 * dismissSafely.
 */
package toutiao.yiimuu.appone.main.money2

import android.app.Dialog
import toutiao.yiimuu.appone.extension.dismissSafely

internal class DialogAutoDismissTask(private val dialog: Dialog) : Runnable{
    override fun run() {
        if (this.dialog.isShowing) {
            dismissSafely(dialog)
        }
    }
}
