/*
 * Lists withdrawal amounts in a RecyclerView with at most one selected position, starting with
 * none selected. A row click stores its position and rebinds the old and new rows. bindItem then
 * highlights the row whose item equals the selected item and calls the OnItemSelectedListener for
 * it, so the listener fires from binding and again whenever that row is rebound. Every row shows
 * the same badge. An item whose amount is exactly 0 shows a fixed label instead of an amount and
 * is never highlighted.
 */
package toutiao.appone.main.withdraw;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.withdrawals.WithdrawalInfo.WithdrawalsItem;

public final class WithdrawAdapter extends RecyclerView.Adapter {
    private OnItemSelectedListener listener;
    private ArrayList<WithdrawalsItem> items = new ArrayList<>();
    /**
     * -1 means nothing is selected. Only a click sets a real index; setItems and clearSelection
     * only ever set it back to -1.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) this.createHolder(parent, viewType);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed so
        // the layout params resolve against it.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_withdraw, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…_withdraw, parent, false)");
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setListener(WithdrawAdapter.OnItemSelectedListener listener) {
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
        // Rebinds only the previously selected row so it loses its highlight. Nothing happens when
        // nothing is selected or the list is empty.
        if (this.selectedPosition != -1 && this.items.size() >= 1) {
            int lastSelect = this.selectedPosition;
            this.selectedPosition = -1;
            this.notifyItemChanged(lastSelect);
        }
    }

    public void bindItem(ItemHolder holder, final int position) {
        WithdrawalsItem selected = (WithdrawalsItem) null;
        // The selected item is read once per bind for the comparison below. With -1 it stays null,
        // and no row matches.
        if (this.selectedPosition != -1) {
            selected = this.items.get(this.selectedPosition);
        }

        if (holder != null) {
            Object item = this.items.get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "list[position]");
            holder.bind((WithdrawalsItem) item, selected);
        }

        // Items are matched by equals rather than by position. A zero-amount item can still match
        // here and be reported to the listener, even though its row is not highlighted.
        if (Intrinsics.areEqual(this.items.get(position), selected)) {
            WithdrawAdapter.OnItemSelectedListener currentListener = this.listener;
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
                // positions are refreshed when the list changes.
                itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        int lastSelect = WithdrawAdapter.this.selectedPosition;
                        WithdrawAdapter.this.selectedPosition = position;
                        // Example: from no selection (-1), a click on row 1 rebinds only row 1. A
                        // later click on row 4 rebinds rows 1 and 4, which moves the highlight and
                        // reports row 4 to the listener.
                        if (lastSelect != -1) {
                            WithdrawAdapter.this.notifyItemChanged(lastSelect);
                        }

                        WithdrawAdapter.this.notifyItemChanged(position);
                    }
                }));
            }
        }

    }

    public WithdrawAdapter(WithdrawActivity view) {
        super();
        // The activity is only checked for null; it is not stored.
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, WithdrawalsItem item);
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final void bind(WithdrawalsItem money, WithdrawalsItem tag) {
            Intrinsics.checkParameterIsNotNull(money, "money");
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            ImageView vipView = (ImageView) view.findViewById(R.id.tv_money_vip);
            Intrinsics.checkExpressionValueIsNotNull(vipView, "itemView.tv_money_vip");
            // Visibility is restored because holders are reused. Unlike VipWithdrawAdapter, every
            // item here gets the same badge drawable whatever its fields are.
            vipView.setVisibility(View.VISIBLE);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            vipView = (ImageView) view.findViewById(R.id.tv_money_vip);
            view = this.itemView;
            vipView.setImageDrawable(ContextCompat.getDrawable(view != null ? view.getContext() : null, R.drawable.me_money_default_new3));
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            ((ImageView) view.findViewById(R.id.tv_money_vip)).invalidate();
            // This is an exact float comparison, so only an amount of exactly 0 takes this branch.
            // An amount of 0.001 goes to the other branch, where "#0.##" shows it as "0元".
            if (money.getMoney() == 0.0F) {
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ((TextView) view.findViewById(R.id.tv_money)).setBackgroundResource(R.drawable.shape_withdrawals_edit_b);
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                TextView moneyView = (TextView) view.findViewById(R.id.tv_money);
                View contextView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                moneyView.setTextColor(ContextCompat.getColor(contextView.getContext(), R.color.color_666666));
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                moneyView = (TextView) view.findViewById(R.id.tv_money);
                Intrinsics.checkExpressionValueIsNotNull(moneyView, "itemView.tv_money");
                // This row keeps the unselected style even when it is the selected item, because
                // the comparison with tag happens only in the other branch.
                moneyView.setText("暂无特权");
            } else {
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ((TextView) view.findViewById(R.id.tv_money)).setBackgroundResource(R.drawable.shape_withdrawals_edit_b);
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                TextView moneyView = (TextView) view.findViewById(R.id.tv_money);
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                moneyView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_666666));
                // Background and text colour were first reset to the unselected look because
                // holders are reused. The selected look overrides them only when money equals tag.
                if (Intrinsics.areEqual(money, tag)) {
                    view = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                    ((TextView) view.findViewById(R.id.tv_money)).setBackgroundResource(R.drawable.me_money_select);
                    view = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                    moneyView = (TextView) view.findViewById(R.id.tv_money);
                    view = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                    moneyView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_00BB77));
                }

                // "#0.##" keeps at most two decimals and drops trailing zeros: 10.5 shows "10.5元"
                // and 20.0 shows "20元". The decimal separator follows the default locale.
                String formatter = (new DecimalFormat("#0.##")).format(money.getMoney());
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                moneyView = (TextView) view.findViewById(R.id.tv_money);
                Intrinsics.checkExpressionValueIsNotNull(moneyView, "itemView.tv_money");
                StringBuilder text = new StringBuilder();
                moneyView.setText((CharSequence) text.append(formatter).append("元").toString());
            }

        }

        public ItemHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
