/*
 * Re-enables the view it was built with; the listener attached when an ItemViewHolder countdown
 * finishes posts it 800 ms after a tap.
 */
package toutiao.yiimuu.appone.main.money2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class DelayedEnableRunnable implements Runnable {

    DelayedEnableRunnable(View view) {
        this.target = view;
    }

    @Override
    public final void run() {

        View it = this.target;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        it.setEnabled(true);
    }

    final View target;
}
