/*
 * Click handler for a row's tv_glod button, attached by MoneyAdapter.ItemViewHolder.bind. It keeps
 * the row's listener, position and item, and on a tap it disables the button and then hands the
 * position and item to the listener.
 */
package toutiao.yiimuu.appone.main.money2;

import android.view.View;

import com.quadario.common.utils.UIHandler;

import kotlin.jvm.internal.Intrinsics;

final class ButtonClickListener implements android.view.View.OnClickListener {

    ButtonClickListener(final MoneyAdapter.OnItemClickListener listener, final int position, Money2Bean.ItemInfo itemInfo) {
        this.listener = listener;
        this.position = position;
        this.itemInfo = itemInfo;
    }

    @Override
    public final void onClick(View it) {

        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        it.setEnabled(false);
        //点击后短暂禁用，800 毫秒后恢复
        UIHandler.get().postDelayed((new ButtonEnableRunnable(it)), 800L);

        MoneyAdapter.OnItemClickListener itemListener = this.listener;
        // The listener may be null when none was set on the adapter; the button is still disabled
        // for 800 ms in that case.
        if (itemListener != null) {
            itemListener.onItemClick(this.position, this.itemInfo);
        }
    }

    final MoneyAdapter.OnItemClickListener listener;
    final int position;
    final Money2Bean.ItemInfo itemInfo;
}
