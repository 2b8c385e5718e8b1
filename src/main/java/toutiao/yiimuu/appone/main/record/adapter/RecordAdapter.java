/*
 * Feeds a refresh-view list from the one ArrayList it owns: callers change that list through
 * getItems and then notify, and the adapter reads it by position on every bind and count. Rows are
 * inflated from item_kit_record, and each bind looks up its three text views by id and fills the
 * title, the reward text and a time formatted by TimeUtils.
 */
package toutiao.yiimuu.appone.main.record.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.kit.record.KitRecordResponse;
import toutiao.yiimuu.appone.util.TimeUtils;

/**
 * Rows of the lucky-pouch records: what gave or took the pouches, how many, and when. The screen
 * fills getItems() itself.
 */
public final class RecordAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<RecordAdapter.RecordHolder> {
    private final ArrayList<KitRecordResponse.RecordItem> items = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made through it show up once the caller
     * notifies the adapter.
     */
    public ArrayList<KitRecordResponse.RecordItem> getItems() {
        return items;
    }

    @Override
    public RecordHolder getViewHolder(View view) {
        // Wraps a view that already exists; unlike onCreateViewHolder it inflates nothing.
        return new RecordHolder(view);
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kit_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position, boolean isItem) {
        KitRecordResponse.RecordItem record = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.kit_record_title)).setText(record.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.kit_record_reward)).setText(record.getTaskReward());
        ((TextView) holder.itemView.findViewById(R.id.kit_record_time)).setText(TimeUtils.formatDateTime(record.getDate_time()));
    }

    @Override
    public int getAdapterItemCount() {
        // The count is the list size, so an empty list shows no rows.
        return items.size();
    }

    /**
     * Keeps no view references; each bind looks the text views up again.
     */
    public static final class RecordHolder extends RecyclerView.ViewHolder {
        RecordHolder(View itemView) {
            super(itemView);
        }
    }
}
