/*
 * Re-enables the view it was built with; ButtonClickListener posts it 800 ms after disabling the
 * tapped button.
 */
package toutiao.yiimuu.appone.main.money2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class ButtonEnableRunnable implements Runnable {

    ButtonEnableRunnable(View view) {
        this.target = view;
    }



    @Override
    public final void run() {

        View view = this.target;
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        view.setEnabled(true);
    }

    final View target;
}
