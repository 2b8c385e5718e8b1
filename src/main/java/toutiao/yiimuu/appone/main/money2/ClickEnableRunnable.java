/*
 * Re-enables the view it was built with; the ad-row click handler in MoneyAdapter.bindItem posts
 * it 800 ms after a tap.
 */
package toutiao.yiimuu.appone.main.money2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class ClickEnableRunnable implements Runnable {

    ClickEnableRunnable(View view) {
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
