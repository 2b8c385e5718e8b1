/*
 * Adapter base that holds the rows as plain Objects plus a click listener. setData and addData are
 * the only writers here, and each sends the matching change notice. View types and holders are
 * left to subclasses.
 */
package toutiao.yiimuu.appone.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表适配器基类：持有列表数据和条目点击监听
 */
public abstract class BaseNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    /** 未知类型条目使用的占位 ViewHolder */
    public static class ZeroHeightViewHolder extends RecyclerView.ViewHolder {
        public ZeroHeightViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Owned list. setData copies the given elements in, so later changes to the caller's list do
     * not show up here.
     */
    private final List<Object> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public List<Object> getItems() {
        return items;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** 替换全部数据 */
    public void setData(List<?> data) {
        items.clear();
        // A null list just clears the rows.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** 追加一页数据 */
    public void addData(List<?> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Sends a range notice instead of a full refresh. For example, 10 rows plus a page of 5
        // inserts positions 10 to 14.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0 here; subclasses with several row kinds override this.
        return 0;
    }
}
