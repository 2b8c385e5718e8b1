package toutiao.yiimuu.appone.main.home.details.news

import android.content.DialogInterface
import android.view.KeyEvent

// Consumes every key event, so keys such as back don't reach the dialog
internal object ConsumeKeyListener : DialogInterface.OnKeyListener{
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false instead would let the dialog handle back itself.
        return true
    }
}
