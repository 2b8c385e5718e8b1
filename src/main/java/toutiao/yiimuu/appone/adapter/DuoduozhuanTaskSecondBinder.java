/*
 * Binds the same task row layout as the Callback2 task binder, but reports button clicks to a
 * Callbacks.Notifier. Each bind loads the item's icon, shows the title and a "+gold" reward, and
 * sets the button so it passes the bound item to the listener. Status 1 disables the button and
 * gives it a fixed completion label. Any other status enables it again and restores the text the
 * button had when the holder was built. Every view is reset on each bind because holders are
 * recycled across items.
 */
package toutiao.yiimuu.appone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.duoduozhuan.DdkConfig;
import toutiao.yiimuu.appone.main.personal.duoduozhuan.callback.Callbacks;

public final class DuoduozhuanTaskSecondBinder extends ItemViewBinder<DdkConfig.DuoduoZhuanTaskItem, DuoduozhuanTaskSecondBinder.DuoduozhuanTaskSecondViewHolder> {
    @Override
    protected DuoduozhuanTaskSecondViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemview = inflater.inflate(R.layout.item_duoduozhuan_task, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemview, "inflater.inflate(R.layou…ozhuan_task,parent,false)");
        // All holders share the one Notifier given to the binder.
        return new DuoduozhuanTaskSecondViewHolder(itemview, this.listener);
    }

    @Override
    protected void onBindViewHolder(DuoduozhuanTaskSecondViewHolder holder, DdkConfig.DuoduoZhuanTaskItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The holder takes the whole item and sets every field itself; the binder keeps no per-row
        // state.
        holder.bind(item);
    }

    public DuoduozhuanTaskSecondBinder(Callbacks.Notifier listener) {
        super();
        this.listener = listener;
    }

    public static final class DuoduozhuanTaskSecondViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the binder's listener, checked for null in the holder constructor. It is exposed
         * through getListener.
         */
        private final Callbacks.Notifier listener;

        /**
         * Captured from the inflated layout before the first bind, so it always holds the layout's
         * original label and never the completion text.
         */
        private final CharSequence defaultButtonText;

        public final Callbacks.Notifier getListener() {
            return this.listener;
        }

        public final void bind(DdkConfig.DuoduoZhuanTaskItem itemInfo) {
            Intrinsics.checkParameterIsNotNull(itemInfo, "itemInfo");
            // The icon goes through GlideMassage's disk-cached loader into image_view.
            GlideMassage.loadImageViewDiskCache(itemView.getContext(), itemInfo.getIcon(), (ImageView) itemView.findViewById(R.id.image_view));
            TextView textView = (TextView) itemView.findViewById(R.id.title_guanggao);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.title_guanggao");
            textView.setText((CharSequence) itemInfo.getTitle());
            textView = (TextView) itemView.findViewById(R.id.glod_guanggao);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.glod_guanggao");
            // For example, a gold of 15 shows as "+15".
            textView.setText((CharSequence) ("+" + itemInfo.getGold()));
            ((Button) itemView.findViewById(R.id.button_guanggao)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The click handler is replaced on each bind and captures that bind's item. A
                    // reused row therefore reports the item it now shows.
                    listener.onResult(itemInfo);
                }
            }));
            // Only status 1 counts as finished. Every other value keeps the button active.
            if (itemInfo.getStatus() == 1) {
                Button button = (Button) itemView.findViewById(R.id.button_guanggao);
                Intrinsics.checkExpressionValueIsNotNull(button, "itemView.button_guanggao");
                button.setEnabled(false);
                button = (Button) itemView.findViewById(R.id.button_guanggao);
                Intrinsics.checkExpressionValueIsNotNull(button, "itemView.button_guanggao");
                button.setText("完成");
            } else {
                // This branch undoes both changes made for a finished item, so a row recycled from
                // status 1 becomes clickable again.
                Button button = (Button) itemView.findViewById(R.id.button_guanggao);
                button.setEnabled(true);
                button.setText(defaultButtonText);
            }
        }

        /**
         * Passing a null listener through the binder fails here, the first time a holder is
         * created.
         */
        public DuoduozhuanTaskSecondViewHolder(View itemView, Callbacks.Notifier listener) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.listener = listener;
            this.defaultButtonText = ((Button) itemView.findViewById(R.id.button_guanggao)).getText();
        }
    }

    /**
     * Not checked in the binder's constructor; the holder constructor checks it.
     */
    private final Callbacks.Notifier listener;
}
