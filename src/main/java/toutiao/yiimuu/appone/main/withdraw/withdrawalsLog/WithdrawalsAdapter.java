/*
 * Feeds exchange records into a refreshable recycler list. setData replaces the backing list,
 * addData appends a page, and both refresh the whole list. Each time a row is bound,
 * onBindViewHolder fills it from one record and sets a fresh click listener that reports that
 * record.
 */
package toutiao.yiimuu.appone.main.withdraw.withdrawalsLog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.util.TimeUtils;

/**
 * Rows of the exchange records: title, amount, date and order state (0 in review, 1 paid,
 * 2 failed). A tap hands the record and its type to the listener.
 */
public final class WithdrawalsAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<WithdrawalsAdapter.RecordHolder> {
    /**
     * The adapter owns this list; incoming records are copied in, so later changes to the caller's
     * list don't show up here.
     */
    private final List<WithdrawalsLogBean.JaBean> items = new ArrayList<>();
    /**
     * Read at tap time, so a listener set after binding still receives clicks.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(WithdrawalsLogBean.JaBean jaBean, int type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreView(View footer) {
        setCustomLoadMoreView(footer);
    }

    public void setData(List<WithdrawalsLogBean.JaBean> records) {
        items.clear();
        // An empty list clears every row.
        items.addAll(records);
        notifyDataSetChanged();
    }

    public void addData(List<WithdrawalsLogBean.JaBean> records) {
        // Appended pages are not deduplicated, so loading the same page twice shows its rows
        // twice.
        items.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public RecordHolder getViewHolder(View view) {
        return new RecordHolder(view);
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawals_log, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position, boolean isItem) {
        final WithdrawalsLogBean.JaBean record = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.withdrawals_log_title)).setText(record.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.withdrawals_log_money)).setText(record.getMoney());
        ((TextView) holder.itemView.findViewById(R.id.withdrawals_log_time)).setText(TimeUtils.formatDateTime(record.getDate_time()));
        String state;
        // Only 1 and 2 have their own labels; any other status, 0 and unknown codes alike, shows
        // the in-review label, so status 5 reads as in review.
        switch (record.getStatus()) {
            case 1:
                state = "已到账";
                break;
            case 2:
                state = "失败";
                break;
            default:
                state = "审核中";
                break;
        }
        ((TextView) holder.itemView.findViewById(R.id.withdrawals_log_status)).setText(state);
        // A new listener is attached on every bind, so each recycled row reports the record it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(record, record.getType());
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    public static final class RecordHolder extends RecyclerView.ViewHolder {
        RecordHolder(View itemView) {
            super(itemView);
        }
    }
}
