package toutiao.yiimuu.appone.main.personal.compile;

import android.content.DialogInterface;

import com.yanzhenjie.permission.e_2;

/**
 * Wired to the "拒绝" button in RationaleDialog; forwards the click to executor.c().
 */
final class RejectListener implements DialogInterface.OnClickListener {

    final e_2 executor;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.executor.c();
    }

    RejectListener(e_2 executor) {
        this.executor = executor;
    }
}
