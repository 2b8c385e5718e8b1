package toutiao.yiimuu.appone.main.home.youliao.content.video

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Consumes every key event sent to the dialog.
 */
internal object VideoKeyBlocker : DialogInterface.OnKeyListener {
    /**
     * Consumes every key, including back, so back never cancels the dialog.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = true
}
