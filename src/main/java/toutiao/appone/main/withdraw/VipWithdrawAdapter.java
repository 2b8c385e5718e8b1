/*
 * Lists VIP withdrawal amounts in a RecyclerView and tracks one selected position. The position
 * starts at 0, so the first item is selected as soon as a list is shown. A row click stores its
 * position and rebinds the old and new rows; bindItem then highlights the row whose item equals
 * the selected item and calls the OnItemSelectedListener for it. Because that call comes from
 * binding, the listener fires on the first bind of the first row and again whenever the selected
 * row is rebound. Each row shows a badge chosen by the item's pcid and the amount with a 元 suffix.
 */
package toutiao.appone.main.withdraw;

import android.content.Context;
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

public final class VipWithdrawAdapter extends RecyclerView.Adapter {
    private VipWithdrawAdapter.OnItemSelectedListener listener;
    private ArrayList<WithdrawalsItem> items = new ArrayList<>();
    /**
     * Starts at 0, not -1 as in the other withdraw adapters, so the first row is selected by
     * default. The value -1 appears only after clearSelection.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((VipWithdrawAdapter.VipHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) this.createHolder(parent, viewType);
    }

    public VipWithdrawAdapter.VipHolder createHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as WithdrawAdapter. attachToRoot is false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_withdraw, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…_withdraw, parent, false)");
        return new VipWithdrawAdapter.VipHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setListener(VipWithdrawAdapter.OnItemSelectedListener listener)
    {
        this.listener = listener;
    }

    public final void setItems(ArrayList<WithdrawalsItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // The list is kept by reference, not copied. A different list held before is emptied
        // first, which also empties it for anything else that still refers to it.
        if (this.items != list) {
            this.items.clear();
        }
        this.items = list;
        // A selection at or past the new size falls back to 0 rather than -1. For example,
        // selection 4 with a new size of 3 becomes 0, so the first item is selected. With an empty
        // list it stays 0, but no row is bound, so the value is not read.
        if (list.size() <= this.selectedPosition) {
            this.selectedPosition = 0;
        }

        this.notifyDataSetChanged();
    }

    public void bindItem(VipWithdrawAdapter.VipHolder holder, final int position) {
        WithdrawalsItem selected = (WithdrawalsItem) null;
        // After clearSelection the index is -1, and no row is highlighted or reported. Otherwise
        // the selected item is read here once for the comparison below.
        if (this.selectedPosition != -1) {
            selected = this.items.get(this.selectedPosition);
        }

        if (holder != null) {
            Object item = this.items.get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "list[position]");
            holder.bind((WithdrawalsItem) item, selected);
        }

        // Items are matched by equals, so equal items are all highlighted, and each one reports
        // itself to the listener when bound.
        if (Intrinsics.areEqual(this.items.get(position), selected)) {
            VipWithdrawAdapter.OnItemSelectedListener currentListener = this.listener;
            if (currentListener != null) {
                Object item = this.items.get(position);
                Intrinsics.checkExpressionValueIsNotNull(item, "list[position]");
                currentListener.onItemSelected(position, (WithdrawalsItem) item);
            }
        }

        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        int lastSelect = VipWithdrawAdapter.this.selectedPosition;
                        VipWithdrawAdapter.this.selectedPosition = position;
                        // Example: with row 0 selected by default, a click on row 3 sets the
                        // selection to 3 and rebinds rows 0 and 3. Row 0 goes back to the plain
                        // style, and row 3 is highlighted and reported to the listener.
                        if (lastSelect != -1) {
                            VipWithdrawAdapter.this.notifyItemChanged(lastSelect);
                        }

                        VipWithdrawAdapter.this.notifyItemChanged(position);
                    }
                }));
            }
        }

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

    public VipWithdrawAdapter(WithdrawActivity view) {
        super();
        // The activity is only checked for null; it is not stored.
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, WithdrawalsItem item);
    }

    public static final class VipHolder extends RecyclerView.ViewHolder {
        public final void bind(WithdrawalsItem money, WithdrawalsItem tag)
        {
            Context context = null ;
            Intrinsics.checkParameterIsNotNull(money, "money");
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            ImageView vipView = (ImageView) view.findViewById(R.id.tv_money_vip);
            Intrinsics.checkExpressionValueIsNotNull(vipView, "itemView.tv_money_vip");
            // The badge is made visible first because a reused holder may have had it hidden by
            // the default branch below.
            vipView.setVisibility(View.VISIBLE);
            // pcid 100 and 101 each get their own badge drawable. Any other pcid hides the badge.
            switch(money.getPcid())
            {
                case 100:
                    view = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                    vipView = (ImageView) view.findViewById(R.id.tv_money_vip);
                    view = this.itemView;
                    vipView.setImageDrawable(ContextCompat.getDrawable(view != null?view.getContext():context, R.drawable.me_money_default_new1));
                    view = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                    ((ImageView) view.findViewById(R.id.tv_money_vip)).invalidate();
                    break;
                case 101:
                    view = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                    vipView = (ImageView) view.findViewById(R.id.tv_money_vip);
                    view = this.itemView;
                    vipView.setImageDrawable(ContextCompat.getDrawable(view != null?view.getContext():context, R.drawable.me_money_default_new));
                    view = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                    ((ImageView) view.findViewById(R.id.tv_money_vip)).invalidate();


                    break;
                default:
                    view = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                    vipView = (ImageView) view.findViewById(R.id.tv_money_vip);
                    Intrinsics.checkExpressionValueIsNotNull(vipView, "itemView.tv_money_vip");
                    vipView.setVisibility(View.GONE);
            }

            // The amount starts with the unselected background and grey text, again because
            // holders are reused. It switches to the selected background and green text only when
            // money equals tag, the selected item.
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            ((TextView) view.findViewById(R.id.tv_money)).setBackgroundResource(R.drawable.shape_withdrawals_edit_b);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView moneyView = (TextView) view.findViewById(R.id.tv_money);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            moneyView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_666666));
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

            // "#0.##" keeps at most two decimals and drops trailing zeros: 10.5 shows "10.5元" and
            // 20.0 shows "20元". The decimal separator follows the default locale.
            String formatter = (new DecimalFormat("#0.##")).format(money.getMoney());
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            moneyView = (TextView) view.findViewById(R.id.tv_money);
            Intrinsics.checkExpressionValueIsNotNull(moneyView, "itemView.tv_money");
            StringBuilder text = new StringBuilder();
            moneyView.setText((CharSequence) text.append(formatter).append("元").toString());
        }

        public VipHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
