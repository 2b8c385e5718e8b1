/*
 * Shows a dialog with a title, an HTML-rendered description and a close button that dismisses it;
 * the content view is set once in the constructor and showInfo fills both texts before each show.
 */
package toutiao.yiimuu.appone.main.personal.vip;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import toutiao.yiimuu.appone.R;

/**
 * 会员说明弹窗：标题、说明文字（HTML）与一个关闭按钮。
 */
public class VipDialog extends Dialog {

    public VipDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_vip);
        findViewById(R.id.vip_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** type 1：只看说明 */
    public void showInfo(String title, String desc, int type) {
        ((TextView) findViewById(R.id.vip_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.vip_dialog_desc)).setText(desc == null ? "" : Html.fromHtml(desc));
        // A null desc is shown as empty text instead of being passed to Html.fromHtml.
        show();
    }
}
