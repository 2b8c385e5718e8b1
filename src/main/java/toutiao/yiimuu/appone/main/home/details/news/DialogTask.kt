/*
 * A Runnable that closes the held dialog through the dismissSafely extension whenever it runs.
 */
package toutiao.yiimuu.appone.main.home.details.news

import android.app.Dialog
import toutiao.yiimuu.appone.extension.dismissSafely

internal class DialogTask(private val dialog: Dialog) : Runnable {
    override fun run() {
        dialog.dismissSafely()
    }
}
