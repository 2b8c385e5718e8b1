package toutiao.yiimuu.appone.main.personal.compile;

import android.content.DialogInterface;

import com.yanzhenjie.permission.e_2;

/**
 * Wired to the "继续" button in RationaleDialog; forwards the click to executor.b().
 */
final class ProceedListener implements DialogInterface.OnClickListener {
    final e_2 executor;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.executor.b();
    }

    ProceedListener(e_2 executor) {
        this.executor = executor;
    }
}
