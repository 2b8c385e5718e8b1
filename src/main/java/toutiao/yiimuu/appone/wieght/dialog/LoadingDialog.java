/*
 * A title-less dialog showing the dialog_loading layout. The constructor does all setup. create
 * returns the dialog without showing it, while show and showLoading, which behave the same, show
 * it at once.
 */
package toutiao.yiimuu.appone.wieght.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;

import toutiao.yiimuu.appone.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /** 创建并立即显示 */
    public static LoadingDialog show(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoading(Context context) {
        return show(context);
    }
}
