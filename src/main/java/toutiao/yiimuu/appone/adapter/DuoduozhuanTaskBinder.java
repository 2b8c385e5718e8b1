/*
 * Binds task rows: each row shows the item's icon, its title, a "+gold" reward and a button. The
 * button's click passes the bound item to the Callback2 listener given to the binder. Status
 * decides the button's state. A status of 1 disables it and sets a fixed completion label, and any
 * other status re-enables it and restores the label the layout had when the holder was built.
 * Holders are recycled, so bind sets every view it touches on each call.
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

public final class DuoduozhuanTaskBinder extends ItemViewBinder<DdkConfig.DuoduoZhuanTaskItem, DuoduozhuanTaskBinder.DuoduozhuanTaskViewHolder> {
    @Override
    protected DuoduozhuanTaskViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemview = inflater.inflate(R.layout.item_duoduozhuan_task, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemview, "inflater.inflate(R.layou…ozhuan_task,parent,false)");
        // Every holder shares the single listener passed to the binder's constructor.
        return new DuoduozhuanTaskViewHolder(itemview, this.listener);
    }

    @Override
    protected void onBindViewHolder(DuoduozhuanTaskViewHolder holder, DdkConfig.DuoduoZhuanTaskItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.bind(item);
    }

    public DuoduozhuanTaskBinder(Callbacks.Callback2 listener) {
        super();
        this.listener = listener;
    }

    public static final class DuoduozhuanTaskViewHolder extends RecyclerView.ViewHolder {
        private final Callbacks.Callback2 listener;
        /**
         * This is read from the freshly inflated button before any bind can change its text. That
         * lets the else branch undo the completion label when a finished row is reused for an
         * unfinished task.
         */
        private final CharSequence buttonLabel;

        public final Callbacks.Callback2 getListener() {
            return this.listener;
        }

        public final void bind(DdkConfig.DuoduoZhuanTaskItem itemInfo) {
            Intrinsics.checkParameterIsNotNull(itemInfo, "itemInfo");
            // The icon loads through GlideMassage's disk-cached path into image_view.
            GlideMassage.loadImageViewDiskCache(this.itemView.getContext(), itemInfo.getIcon(), (ImageView) this.itemView.findViewById(R.id.image_view));
            TextView textView = (TextView) this.itemView.findViewById(R.id.title_guanggao);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.title_guanggao");
            textView.setText((CharSequence) itemInfo.getTitle());
            textView = (TextView) this.itemView.findViewById(R.id.glod_guanggao);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.glod_guanggao");
            // String concatenation gives, for example, "+20" for a gold of 20.
            textView.setText((CharSequence) ("+" + itemInfo.getGold()));
            ((Button) this.itemView.findViewById(R.id.button_guanggao)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A new listener is set on every bind and captures that bind's item. A
                    // recycled row therefore reports the item it currently shows, not the first
                    // one it was bound to.
                    listener.onResult(itemInfo);
                }
            }));
            // Only status 1 takes this branch. Every other value, including 0, leaves the button
            // enabled.
            if (itemInfo.getStatus() == 1) {
                Button button = (Button) this.itemView.findViewById(R.id.button_guanggao);
                Intrinsics.checkExpressionValueIsNotNull(button, "itemView.button_guanggao");
                button.setEnabled(false);
                button = (Button) this.itemView.findViewById(R.id.button_guanggao);
                Intrinsics.checkExpressionValueIsNotNull(button, "itemView.button_guanggao");
                button.setText("完成");
            } else {
                Button button = (Button) this.itemView.findViewById(R.id.button_guanggao);
                Intrinsics.checkExpressionValueIsNotNull(button, "itemView.button_guanggao");
                // Enabling explicitly matters because a recycled holder may still have the button
                // disabled from an earlier completed item.
                button.setEnabled(true);
                button.setText(this.buttonLabel);
            }
        }

        /**
         * The holder rejects a null listener here, so a binder built with null fails on its first
         * onCreateViewHolder.
         */
        public DuoduozhuanTaskViewHolder(View itemView, Callbacks.Callback2 listener) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.listener = listener;
            this.buttonLabel = ((Button) itemView.findViewById(R.id.button_guanggao)).getText();
        }
    }

    /**
     * The binder's constructor does not check this for null; the holder constructor does.
     */
    private final Callbacks.Callback2 listener;
}
