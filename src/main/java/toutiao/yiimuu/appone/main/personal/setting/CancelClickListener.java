/*
 * Click listener that cancels the AlertDialog given to its constructor; the settings confirm
 * dialog uses it on its cancel button.
 */
package toutiao.yiimuu.appone.main.personal.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {
    final AlertDialog dialog;

    @Override
    public final void onClick(View it) {
        this.dialog.cancel();
    }

    CancelClickListener( AlertDialog dialog) {
        this.dialog = dialog;
    }
}
