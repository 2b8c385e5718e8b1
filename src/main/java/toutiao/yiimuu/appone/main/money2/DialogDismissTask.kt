/*
 * Runnable that dismisses the wrapped dialog directly, without checking whether it is showing.
 */
package toutiao.yiimuu.appone.main.money2

import android.app.Dialog

internal class DialogDismissTask(private val dialog: Dialog) : Runnable{
    override fun run() {
        this.dialog.dismiss()
    }

}
