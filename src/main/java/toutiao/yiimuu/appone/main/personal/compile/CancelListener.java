package toutiao.yiimuu.appone.main.personal.compile;

import android.content.DialogInterface;

import com.yanzhenjie.permission.e_2;

/**
 * Dismissing the rationale dialog calls the same c() as the "拒绝" button, so cancelling counts as
 * refusing.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    final e_2 executor;

    @Override
    public final void onCancel(DialogInterface dialog) {
       this.executor.c();
    }

    CancelListener(e_2 executor) {
        this.executor = executor;
    }
}
