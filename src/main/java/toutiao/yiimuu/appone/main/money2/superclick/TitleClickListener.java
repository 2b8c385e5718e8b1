/*
 * A single shared click handler that builds an intent with DuoduoZhuanActivity's companion
 * createIntent and starts it from the clicked view's context.
 */
package toutiao.yiimuu.appone.main.money2.superclick;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import toutiao.yiimuu.appone.main.personal.duoduozhuan.DuoduoZhuanActivity;

final class TitleClickListener implements View.OnClickListener {
   public static final TitleClickListener INSTANCE = new TitleClickListener();

   @Override
   public final void onClick(View it) {
      DuoduoZhuanActivity.Companion launcher = DuoduoZhuanActivity.Companion;
      Intrinsics.checkExpressionValueIsNotNull(it, "it");
      Context context = it.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
      Intent intent = launcher.createIntent(context);
      // Starting from the view's own context needs no reference to the hosting activity.
      it.getContext().startActivity(intent);
   }
}
