/*
 * Dialog key listener that returns true for every key, consuming each key event, Back included, so
 * the dialog never acts on a key press.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.video;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截弹窗的所有按键事件
 */
final class VideoKeyBlocker implements DialogInterface.OnKeyListener {
    public final static VideoKeyBlocker INSTANCE = new VideoKeyBlocker();

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
