/*
 * A RecyclerView adapter for XRefreshView's BaseRecyclerAdapter that renders lottery records from
 * its own list. The activity changes that list in place through getItems and then calls
 * notifyDataSetChanged itself. The library's create and bind hooks forward to createHolder,
 * inflateHolder and a. Binding fills in the title and the formatted time, and hides the divider on
 * the last row.
 */
package toutiao.yiimuu.appone.main.personal.turntable.record;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.util.TimeUtils;

/**
 * 大转盘抽奖记录
 */
public final class TurntableRecordAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter {

    /**
     * Backing list owned by the adapter but mutated directly by the activity. Any change must be
     * followed by a notify call for rows to update.
     */
    private final ArrayList<RecordResult.RecordItem> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps an already inflated view without inflating a layout.
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        a((RecordViewHolder) holder, position, isItem);
    }

    public RecordViewHolder createHolder(View view) {
        return new RecordViewHolder(view);
    }

    public RecordViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : null);
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View view = inflater != null ? inflater.inflate(R.layout.item_turntable_record, parent, false) : null;
        return new RecordViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the records. bind compares against it to find the last row.
        return items.size();
    }

    /**
     * A null holder is skipped. The position indexes items directly, so it must fall within 0 to
     * size-1.
     */
    public void a(RecordViewHolder holder, int position, boolean isItem) {
        if (holder != null) {
            RecordResult.RecordItem recordBean = items.get(position);
            Intrinsics.checkExpressionValueIsNotNull(recordBean, "list[position]");
            holder.bind(recordBean, position);
        }
    }

    public final ArrayList<RecordResult.RecordItem> getItems() {
        return items;
    }

    public final class RecordViewHolder extends RecyclerView.ViewHolder {

        public RecordViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(RecordResult.RecordItem recordBean, int position) {
            Intrinsics.checkParameterIsNotNull(recordBean, "recordBean");
            TextView item_turn_record_name = itemView.findViewById(R.id.item_turn_record_name);
            Intrinsics.checkExpressionValueIsNotNull(item_turn_record_name, "itemView.item_turn_record_name");
            item_turn_record_name.setText(recordBean.getTitle());
            TextView item_turn_record_time = itemView.findViewById(R.id.item_turn_record_time);
            Intrinsics.checkExpressionValueIsNotNull(item_turn_record_time, "itemView.item_turn_record_time");
            // date_time is passed to TimeUtils.formatDateTime to produce the displayed text.
            item_turn_record_time.setText(TimeUtils.formatDateTime(recordBean.getDate_time()));
            //最后一条的分隔线隐藏
            if (position == getAdapterItemCount() - 1) {
                View item_turn_record_linear = itemView.findViewById(R.id.item_turn_record_linear);
                Intrinsics.checkExpressionValueIsNotNull(item_turn_record_linear, "itemView.item_turn_record_linear");
                item_turn_record_linear.setVisibility(View.GONE);
            } else {
                View item_turn_record_linear = itemView.findViewById(R.id.item_turn_record_linear);
                Intrinsics.checkExpressionValueIsNotNull(item_turn_record_linear, "itemView.item_turn_record_linear");
                item_turn_record_linear.setVisibility(View.VISIBLE);
            }
        }
    }

}
