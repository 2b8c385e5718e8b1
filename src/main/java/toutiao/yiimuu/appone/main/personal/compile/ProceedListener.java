/*
 * Lets the rationale dialog's continue button resume the pending permission request by calling
 * execute on the held executor.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import android.content.DialogInterface;

import com.yanzhenjie.permission.RequestExecutor;

final class ProceedListener implements DialogInterface.OnClickListener {
    final RequestExecutor executor;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.executor.execute();
    }

    ProceedListener(RequestExecutor executor) {
        this.executor = executor;
    }
}
