/*
 * Shows a nickname dialog whose confirm button reads the typed text and accepts it only when it is
 * 2 to 12 characters long. Accepted text is passed to the registered listener and the dialog
 * closes. Shorter or longer input shows a toast and keeps the dialog open. showWithListener sets
 * the listener and an optional hint; a plain show leaves the listener null, so confirming valid
 * text only closes the dialog.
 */
package toutiao.yiimuu.appone.main.personal.compile.address;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadario.common.utils.ToastUtil;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.extension.DialogExt;

/**
 * 昵称更改的Dialog
 */
public final class NickDialog extends AppCompatDialog {
    private NickDialog.OnNickEditListener listener;

    public final void showWithListener(NickDialog.OnNickEditListener onEditNick, String hint) {
        Intrinsics.checkParameterIsNotNull(onEditNick, "onEditNick");
        // super.show() runs first so that onCreate has inflated the layout before the EditText is
        // looked up. A null or empty hint leaves the layout's own hint in place.
        super.show();
        this.listener = onEditNick;
        if(!TextUtils.isEmpty((CharSequence)hint)) {
            EditText editText = (EditText)this.findViewById(R.id.alter_nick_text);
            Intrinsics.checkExpressionValueIsNotNull(editText, "alter_nick_text");
            editText.setHint((CharSequence)hint);
        }

    }

    public NickDialog(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public static final OnNickEditListener getListener(NickDialog dialog) {
        return dialog.listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_alter_nick);
        this.getWindow().setBackgroundDrawableResource(17170445);
        TextView affirm_cancel = (TextView)this.findViewById(R.id.affirm_cancel);
        affirm_cancel.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NickDialog.this.dismiss();
            }
        }));
        TextView affirm_confirm = (TextView)this.findViewById(R.id.affirm_confirm);
        affirm_confirm.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText alterNickText = (EditText)findViewById(R.id.alter_nick_text);
                Intrinsics.checkExpressionValueIsNotNull(alterNickText, "alter_nick_text");
                // Length counts Java chars and the text is not trimmed. For example, "ab" passes,
                // while "a" or a 13-character name is rejected, and spaces count toward the
                // length.
                final String nick = alterNickText.getText().toString();
                if (!TextUtils.isEmpty((CharSequence)nick) && nick.length() >= 2 && nick.length() <= 12) {
                    OnNickEditListener editListener = getListener(NickDialog.this);
                    if (editListener != null) {
                        editListener.onNickChanged(nick);
                    }

                    // The dialog is closed only on valid input, after the listener has run.
                    DialogExt.dismissSafely((AppCompatDialog)NickDialog.this);
                } else {
                    ToastUtil.showShort(getContext(), "昵称必须在2~12个字符之间");
                }

            }
        }));
    }

    public interface OnNickEditListener {
        void onNickChanged(String nick);
    }
}
