/*
 * Lists shopping withdrawal options in a RecyclerView, each row showing an icon loaded with Glide
 * and an amount, and tracks at most one selected position. A row click stores its position as
 * selected and asks the old and new rows to rebind. bindItem then marks the row whose item equals
 * the selected item and calls the OnItemSelectedListener for that row. Because the listener is
 * called from binding, it fires again whenever the selected row is rebound, for example after
 * scrolling back to it. setItems replaces the list and clearSelection removes the mark.
 */
package toutiao.appone.main.withdraw;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quadario.common.ThreePkg.GlideApp;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.withdrawals.WithdrawalInfo.WithdrawalsItem;

public final class ShoppingWithdrawAdapter extends RecyclerView.Adapter {
    private ShoppingWithdrawAdapter.OnItemSelectedListener listener;
    private ArrayList<WithdrawalsItem> items = new ArrayList<>();
    /**
     * -1 means nothing is selected; otherwise it indexes items, and setItems keeps it below the
     * list size.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ShoppingWithdrawAdapter.ShoppingHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) this.createHolder(parent, viewType);
    }

    public ShoppingWithdrawAdapter.ShoppingHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_withdraw_shopping, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…_shopping, parent, false)");
        return new ShoppingWithdrawAdapter.ShoppingHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setListener(ShoppingWithdrawAdapter.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, not copied, and a different previously held list is emptied
     * first. A selection at or past the new size is dropped: selected 3 with a new size of 3
     * becomes -1.
     */
    public final void setItems(ArrayList<WithdrawalsItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        if (this.items != list) {
            this.items.clear();
        }
        this.items = list;
        if (list.size() <= this.selectedPosition) {
            this.selectedPosition = -1;
        }

        this.notifyDataSetChanged();
    }

    public final void clearSelection() {
        // Only the previously selected row is rebound, which hides its check mark. Nothing happens
        // when nothing is selected or the list is empty.
        if (this.selectedPosition != -1 && this.items.size() >= 1) {
            int lastSelect = this.selectedPosition;
            this.selectedPosition = -1;
            this.notifyItemChanged(lastSelect);
        }
    }

    public void bindItem(ShoppingWithdrawAdapter.ShoppingHolder holder, final int position) {
        // The selected item is looked up once per bind so that this row can compare its own item
        // against it.
        WithdrawalsItem selected = (WithdrawalsItem) null;
        if (this.selectedPosition != -1) {
            selected = this.items.get(this.selectedPosition);
        }

        if (holder != null) {
            Object item = this.items.get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "list[position]");
            holder.bind((WithdrawalsItem) item, selected);
        }

        // Rows are matched by equals, not by position. If two items compare equal, both show as
        // selected and both trigger the listener when bound.
        if (Intrinsics.areEqual(this.items.get(position), selected)) {
            ShoppingWithdrawAdapter.OnItemSelectedListener currentListener = this.listener;
            if (currentListener != null) {
                Object item = this.items.get(position);
                Intrinsics.checkExpressionValueIsNotNull(item, "list[position]");
                currentListener.onItemSelected(position, (WithdrawalsItem) item);
            }
        }

        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                // A new listener is set on every bind and captures the position of this bind.
                // setItems rebinds all rows through notifyDataSetChanged, so the captured
                // positions are refreshed whenever the list changes.
                itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        int lastSelect = ShoppingWithdrawAdapter.this.selectedPosition;
                        ShoppingWithdrawAdapter.this.selectedPosition = position;
                        // Example: with row 2 selected, a click on row 5 sets the selection to 5
                        // and rebinds rows 2 and 5, so row 2 loses its mark and row 5 gains it and
                        // is reported. From -1 only the clicked row is rebound. Clicking the
                        // selected row again just rebinds it and calls the listener once more.
                        if (lastSelect != -1) {
                            ShoppingWithdrawAdapter.this.notifyItemChanged(lastSelect);
                        }

                        ShoppingWithdrawAdapter.this.notifyItemChanged(position);
                    }
                }));
            }
        }

    }

    public ShoppingWithdrawAdapter(WithdrawActivity view) {
        super();
        // The activity is only checked for null; it is not stored or used.
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, WithdrawalsItem item);
    }

    public static final class ShoppingHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the pending or finished icon request so it can be cleared when this holder is
         * bound to another item.
         */
        private SimpleTarget<Drawable> iconTarget;
        public final void bind(WithdrawalsItem money, WithdrawalsItem selected) {
            Intrinsics.checkParameterIsNotNull(money, "money");
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            ImageView rightView = (ImageView) view.findViewById(R.id.tv_money_shopping_right);
            Intrinsics.checkExpressionValueIsNotNull(rightView, "itemView.tv_money_shopping_right");
            // The check mark is hidden first because holders are reused. It is shown again below
            // only when this item equals the selected one.
            rightView.setVisibility(8);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            // Clearing the previous target cancels any icon load still running for the item this
            // holder showed before, so a late result cannot overwrite the new item's icon.
            if (this.iconTarget != null) {
                GlideApp.with(view.getContext()).clear(this.iconTarget);
            }
            this.iconTarget = GlideApp.with(view.getContext()).load(money.getIcon()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    this.showResource(resource, transition);
                }

                public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                    Intrinsics.checkParameterIsNotNull(resource, "resource");
                    View itemView = ShoppingWithdrawAdapter.ShoppingHolder.this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ImageView shoppingView = (ImageView) itemView.findViewById(R.id.tv_money_shopping);
                    Intrinsics.checkExpressionValueIsNotNull(shoppingView, "itemView.tv_money_shopping");
                    // The loaded drawable becomes the view's background, not its image content.
                    shoppingView.setBackground(resource);
                }
            });

            // Same "#0.##" format as the other lists but without the 元 suffix: 10.5 shows "10.5"
            // and 20.0 shows "20".
            String formatter = (new DecimalFormat("#0.##")).format(money.getMoney());
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView moneyView = (TextView) view.findViewById(R.id.tv_money_shopping_money);
            Intrinsics.checkExpressionValueIsNotNull(moneyView, "itemView.tv_money_shopping_money");
            moneyView.setText((CharSequence) formatter);
            if (Intrinsics.areEqual(money, selected)) {
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                rightView = (ImageView) view.findViewById(R.id.tv_money_shopping_right);
                Intrinsics.checkExpressionValueIsNotNull(rightView, "itemView.tv_money_shopping_right");
                rightView.setVisibility(View.VISIBLE);
            }

        }

        public ShoppingHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
