package toutiao.yiimuu.appone.main.home.third.content.detail.article

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Stateless singleton, so one instance can be shared by any number of dialogs.
 */
internal object BackKeyBlocker : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Consume every key event so the dialog cannot be dismissed with a key.
        return true
    }
}
