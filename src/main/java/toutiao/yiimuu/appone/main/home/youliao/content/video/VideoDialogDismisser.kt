package toutiao.yiimuu.appone.main.home.youliao.content.video

import android.app.Dialog
import toutiao.yiimuu.appone.extension.DialogExt

/**
 * Dismiss task for a dialog of the video screen.
 */
internal class VideoDialogDismisser(private val dialog: Dialog) : Runnable {
    override fun run() {
        // The dialog stays referenced until this task runs.
        DialogExt.dismissSafely(dialog)
    }
}
