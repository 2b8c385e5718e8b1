/*
 * Cancels the pending permission request when the rationale dialog's reject button is pressed,
 * using the executor passed in.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import android.content.DialogInterface;

import com.yanzhenjie.permission.RequestExecutor;

final class RejectListener implements DialogInterface.OnClickListener {

    final RequestExecutor executor;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.executor.cancel();
    }

    RejectListener(RequestExecutor executor) {
        this.executor = executor;
    }
}
