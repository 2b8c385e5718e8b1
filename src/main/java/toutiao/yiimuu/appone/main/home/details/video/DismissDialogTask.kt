/*
 * A Runnable that calls dismiss directly on the held dialog when run.
 */
package toutiao.yiimuu.appone.main.home.details.video

import android.app.Dialog

internal class DismissDialogTask(private val dialog: Dialog) : Runnable {
    override fun run() {
        dialog.dismiss()
    }
}
