/*
 * Turns a cancelled permission dialog into a cancellation of the pending permission request held
 * in the executor.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import android.content.DialogInterface;

import com.yanzhenjie.permission.RequestExecutor;

final class CancelListener implements DialogInterface.OnCancelListener {
    final RequestExecutor executor;

    @Override
    public final void onCancel(DialogInterface dialog) {
       this.executor.cancel();
    }

    CancelListener(RequestExecutor executor) {
        this.executor = executor;
    }
}
