/*
 * A Runnable that closes the given dialog through dismissSafely when run.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.article

import android.app.Dialog
import toutiao.yiimuu.appone.extension.dismissSafely

internal class DismissDialogTask(private val dialog: Dialog) : Runnable {

    override fun run() {
        dialog.dismissSafely()
    }

}
