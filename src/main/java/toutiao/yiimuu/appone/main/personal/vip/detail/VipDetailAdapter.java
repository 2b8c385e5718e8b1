/*
 * RecyclerView adapter, built on XRefreshView's base adapter, that renders tribute rows from its
 * own items list. The activity edits that list through getItems and then calls
 * notifyDataSetChanged itself. Row count comes from the list size, and ItemViewHolder.bind fills
 * each row's avatar, name, reward text and time.
 */
package toutiao.yiimuu.appone.main.personal.vip.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.weight.CircleImageView;

import java.util.ArrayList;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.util.TimeUtils;
import toutiao.yiimuu.appone.extension.ImageViewExtensionsKt;

public final class VipDetailAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter {

    /**
     * Final and returned directly by getItems, so callers change the live data and must notify
     * afterwards.
     */
    private final ArrayList<VipDetail.DiscipleReward> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps a view built elsewhere in the same holder type without inflating anything.
        return wrapViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType, boolean header) {
        return inflateViewHolder(parent, itemType, header);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // Every holder is assumed to be an ItemViewHolder, since all creation paths here return
        // one.
        bindItem((ItemViewHolder) holder, position, isItem);
    }

    public final ArrayList<VipDetail.DiscipleReward> getItems() {
        return items;
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int itemType, boolean header) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        return new ItemViewHolder(LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.item_vip_detail, parent, false));
    }

    public void bindItem(ItemViewHolder holder, int position, boolean isItem) {
        if (holder == null) {
            return;
        }
        // position indexes items directly, so it must be below items.size().
        holder.bind(items.get(position), position);
    }

    public ItemViewHolder wrapViewHolder(View footView) {
        return new ItemViewHolder(footView);
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder( View itemView) {
            super(itemView);
        }

        public final void bind(VipDetail.DiscipleReward ja, int pos) {
            ImageViewExtensionsKt.loadLogo((CircleImageView) itemView.findViewById(R.id.item_vip_icon), ja.getHeadimg());
            ((TextView) itemView.findViewById(R.id.item_vip_name)).setText(ja.getNick());
            ((TextView) itemView.findViewById(R.id.item_vip_headline)).setText(ja.getTaskReward());
            ((TextView) itemView.findViewById(R.id.item_vip_time)).setText(TimeUtils.formatDate(ja.getDate_time(), "MM/dd HH:mm"));
        }
    }
}
