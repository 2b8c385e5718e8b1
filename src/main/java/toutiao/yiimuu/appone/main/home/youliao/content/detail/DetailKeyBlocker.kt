package toutiao.yiimuu.appone.main.home.youliao.content.detail

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Consumes every key event sent to the dialog.
 */
internal object DetailKeyBlocker : DialogInterface.OnKeyListener {
    /**
     * Returning true consumes every key, the back key included, so the dialog's default back-key
     * cancel never runs.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = true
}
