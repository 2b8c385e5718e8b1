/*
 * Click listener that ignores every click. Its single shared INSTANCE is attached to the "more"
 * button in MeKitActivity.
 */
package toutiao.yiimuu.appone.main.personal.kit;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View it) {
    }
}
