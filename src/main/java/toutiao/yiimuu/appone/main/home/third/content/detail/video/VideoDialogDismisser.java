/*
 * Wraps one Dialog, fixed at construction, in a Runnable so that its dismissal can be queued and
 * run later like any other task.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.video;

import android.app.Dialog;

import toutiao.yiimuu.appone.extension.DialogExt;

/**
 * 关闭弹窗
 */
final class VideoDialogDismisser
        implements Runnable {
    
    /**
     * Dismisses the dialog captured at construction, through DialogExt.dismissSafely.
     */
    @Override
    public final void run() {
        DialogExt.dismissSafely(dialog);
    }
    
    VideoDialogDismisser(Dialog dialog) {
        this.dialog = dialog;
    }
    
    final Dialog dialog;
}
