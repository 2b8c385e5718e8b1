/*
 * Click handler that cancels the AlertDialog passed to its constructor, used for the confirm
 * dialog's cancel button.
 */
package toutiao.yiimuu.appone.main.withdraw.manage;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class CancelListener implements View.OnClickListener {
    final AlertDialog dialog;

    @Override
    public final void onClick(View it) {
        this.dialog.cancel();
    }

    CancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
