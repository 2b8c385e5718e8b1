/*
 * Shows a full-width, bottom-anchored dialog with a title, a body text and a cancel view that
 * closes it. onCreate inflates the layout and gives the window a transparent background. Each show
 * method calls show() before it fills the views, because the layout only exists once onCreate has
 * run. showMoneySign sets the body as plain text, while showMoneySignWithHint renders it as HTML
 * and can add an orange hint line. Both then stretch the window to match the parent in both
 * directions, with zero decor padding.
 */
package toutiao.appone.main.withdraw;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.extension.DialogExt;

public final class MoneySignDialog extends AppCompatDialog {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_money_sign);
        getWindow().setGravity(Gravity.BOTTOM);
        Window window = this.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        // android.R.color.transparent
        window.getDecorView().setBackgroundResource(17170445);
        ((TextView) this.findViewById(R.id.money_sign_canlean)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DialogExt.dismissSafely((AppCompatDialog) MoneySignDialog.this);
            }
        }));
    }

    public final void showMoneySignWithHint(String title, String content, String hint) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.show();
        // TextUtils.isEmpty accepts null, so a null or empty hint leaves content unchanged.
        // Otherwise content "Done" and hint "Arrives soon" become "Done<br/><font
        // color=\"#FF9933\">Arrives soon</font>", which shows the hint as a second line in orange.
        if (!TextUtils.isEmpty((CharSequence) hint)) {
            content = new StringBuilder().append(content).append("<br/><font color=\"#FF9933\">").append(hint).append("</font>").toString();
        }

        TextView textView = (TextView) this.findViewById(R.id.money_sign_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "money_sign_title");
        textView.setText((CharSequence) title);
        textView = (TextView) this.findViewById(R.id.money_sign_content);
        Intrinsics.checkExpressionValueIsNotNull(textView, "money_sign_content");
        // Only this method parses the content as HTML, so markup in both the content and the hint
        // is interpreted here.
        textView.setText((CharSequence) Html.fromHtml(content));
        Window window = this.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // -1 is MATCH_PARENT for both width and height. With the decor padding set to zero below,
        // the dialog spans the whole window area and keeps its gravity at the bottom.
        lp.width = -1;
        lp.height = -1;
        window = this.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        window.getDecorView().setPadding(0, 0, 0, 0);
        Window attributesWindow = this.getWindow();
        if (attributesWindow == null) {
            Intrinsics.throwNpe();
        }

        // The changed LayoutParams take effect only once they are passed back through
        // setAttributes.
        attributesWindow.setAttributes(lp);
    }

    public final void showMoneySign(String title, String content) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.show();
        TextView textView = (TextView) this.findViewById(R.id.money_sign_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "money_sign_title");
        textView.setText((CharSequence) title);
        textView = (TextView) this.findViewById(R.id.money_sign_content);
        Intrinsics.checkExpressionValueIsNotNull(textView, "money_sign_content");
        // The body is set as plain text, so any HTML in content shows literally, unlike in
        // showMoneySignWithHint.
        textView.setText((CharSequence) content);
        Window window = this.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = -1;
        lp.height = -1;
        window = this.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        window.getDecorView().setPadding(0, 0, 0, 0);
        Window attributesWindow = this.getWindow();
        if (attributesWindow == null) {
            Intrinsics.throwNpe();
        }

        attributesWindow.setAttributes(lp);
    }

    public MoneySignDialog(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
