/*
 * A reusable dialog for one exchange record that shows a title, a reason text, a close or confirm
 * button and an optional action view that opens or copies a value. WithdrawalsLogActivity builds
 * it once and keeps it. Each showFailure call dismisses it, shows it again and rewrites its texts,
 * the action view's visibility and the action's click handler for the new record. The first show
 * runs onCreate, which loads the layout and makes the confirm view close the dialog. A value
 * starting with http opens in TBwebActivity through the host activity, and any other non-empty
 * value is copied to the clipboard.
 */
package toutiao.yiimuu.appone.main.withdraw.withdrawalsLog;

import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadario.common.utils.ToastUtil;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.extension.DialogExt;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;
import toutiao.yiimuu.appone.util.SystemUtils;

public final class FailedDialog extends AppCompatDialog {
   /**
    * Used as the context for TBwebActivity.openUrl when the action view opens a link.
    */
   private final WithdrawalsLogActivity activity;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.dialog_manage_failed);
      // Color 0 is fully transparent, so only the layout's own background is drawn behind the
      // content.
      this.getWindow().setBackgroundDrawable((Drawable)(new ColorDrawable(0)));
      TextView affirmView = (TextView)this.findViewById(R.id.dialog_failed_affirm);
      View.OnClickListener listener = (View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The confirm view only closes the dialog; showFailure sets its label for each type.
            DialogExt.dismissSafely((AppCompatDialog)FailedDialog.this);
         }
      });
      affirmView.setOnClickListener(listener);
   }

   public final void showFailure(int type, String content, final String invite) {
      DialogExt.dismissSafely((AppCompatDialog)this);
      super.show();
      TextView textView = (TextView)this.findViewById(R.id.dialog_failed_content);
      textView.setText((CharSequence)content);
      if(StringsKt.indexOf((CharSequence)invite, "http", 0, false) == 0) {
         textView = (TextView)this.findViewById(R.id.dialog_failed_copy);
         textView.setText("点击跳转");
      } else {
         textView = (TextView)this.findViewById(R.id.dialog_failed_copy);
         textView.setText("点击复制");
      }

      // Types 1 and 2 hide the action view and types 3 to 5 show it; type 5 also replaces the
      // content with a prefix plus invite. Any other type keeps the title, button text and action
      // visibility from the previous call, because the same dialog instance is reused.
      TextView view;
      switch(type) {
      case 1:
         view = (TextView)this.findViewById(R.id.dialog_failed_title);
         view.setText("提现失败");
         view = (TextView)this.findViewById(R.id.dialog_failed_affirm);
         view.setText("关闭");
         view = (TextView)this.findViewById(R.id.dialog_failed_copy);
         view.setVisibility(8);
         break;
      case 2:
         view = (TextView)this.findViewById(R.id.dialog_failed_title);
         view.setText("兑换失败");
         view = (TextView)this.findViewById(R.id.dialog_failed_affirm);
         view.setText("关闭");
         view = (TextView)this.findViewById(R.id.dialog_failed_copy);
         view.setVisibility(8);
         break;
      case 3:
         view = (TextView)this.findViewById(R.id.dialog_failed_title);
         view.setText("提取卡密");
         view = (TextView)this.findViewById(R.id.dialog_failed_affirm);
         view.setText("确认");
         view = (TextView)this.findViewById(R.id.dialog_failed_copy);
         view.setVisibility(0);
         break;
      case 4:
         view = (TextView)this.findViewById(R.id.dialog_failed_title);
         view.setText("提取优惠券");
         view = (TextView)this.findViewById(R.id.dialog_failed_affirm);
         view.setText("确认");
         view = (TextView)this.findViewById(R.id.dialog_failed_copy);
         view.setVisibility(0);
         break;
      case 5:
         view = (TextView)this.findViewById(R.id.dialog_failed_title);
         view.setText("提取卡密");
         view = (TextView)this.findViewById(R.id.dialog_failed_affirm);
         view.setText("确认");
         view = (TextView)this.findViewById(R.id.dialog_failed_copy);
         view.setVisibility(0);
         view = (TextView)this.findViewById(R.id.dialog_failed_content);
         view.setText((CharSequence)("卡密：" + invite));
      }

      // The listener is replaced on every call so it captures this call's invite value, not one
      // from an earlier record.
      view = (TextView)this.findViewById(R.id.dialog_failed_copy);
      View.OnClickListener copyListener = (View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            if(!TextUtils.isEmpty((CharSequence)invite)) {
               if(StringsKt.indexOf((CharSequence)invite, "http", 0, false) == 0) {
                  TBwebActivity.openUrl((Context)FailedDialog.this.getHostActivity(), invite);
               } else {
                  SystemUtils.copyToClipboard(FailedDialog.this.getContext(), invite);
                  ToastUtil.showShort(FailedDialog.this.getContext(), "已复制到粘贴板！");
               }
            } else {
               // With no value to open or copy, the action view just closes the dialog.
               DialogExt.dismissSafely((AppCompatDialog)FailedDialog.this);
            }

         }
      });
      view.setOnClickListener(copyListener);
   }

   public final WithdrawalsLogActivity getHostActivity() {
      return this.activity;
   }

   public FailedDialog(WithdrawalsLogActivity context) {
      super((Context)context);
      this.activity = context;
   }
}
