/*
 * Shows search keywords in a RecyclerView as one row per keyword plus one footer row at the end.
 * The constructor stores the caller's list by reference, so the caller and the adapter read and
 * change the same keywords. Rows do not change the data themselves. Taps on a row, its delete icon
 * or the footer go to an OnHistoryListener, and in SearchActivity that listener calls
 * removeHistory or clearHistory back.
 */
package toutiao.yiimuu.appone.main.home.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private List<String> history = new ArrayList<>();
    private OnHistoryListener listener;

    /**
     * Keeps the given reference rather than copying it, so keywords the owner adds to its list
     * appear here after a notify.
     */
    public HistoryAdapter(List<String> keywords) {
        history = keywords;
    }

    public void setListener(OnHistoryListener l) {
        listener = l;
    }

    /**
     * indexOf matches by equals and returns the first occurrence, so when a keyword appears twice
     * only the earlier row is removed. The index is taken before removal so that the list change
     * and the notification use the same position.
     */
    public void removeHistory(String keyword) {
        int index = history.indexOf(keyword);
        LogUtil.e("remove index is " + index);
        history.remove(index);
        notifyItemRemoved(index);
        // rebind every row from the removed one on, so click handlers get their new positions
        notifyItemRangeChanged(index, getItemCount() - index);
    }

    /**
     * The count is read before clear() because size is zero afterwards. Only keyword rows 0 to
     * count-1 are reported as removed, so the footer row remains.
     */
    public void clearHistory() {
        int count = history.size();
        history.clear();
        notifyItemRangeRemoved(0, count);
        notifyItemRangeChanged(0, count);
    }

    /**
     * The footer is type 1 and sits one position past the last keyword. For example, with 3
     * keywords, positions 0 to 2 are type 0 and position 3 is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return history.size() == position ? 1 : 0;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = 1 == viewType ? LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hist_foot, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.histor_search, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        // For a keyword row, each handler calls history.get(position) at click time with the
        // position captured at bind. That is why removals rebind the rows that shifted.
        if (getItemViewType(position) == 0) {
            holder.titleView.setText(history.get(position));
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onHistoryRemoved(history.get(position));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onHistoryClicked(history.get(position));
                    }
                }
            });
        } else {
            // The footer text depends on whether any keywords remain. With an empty list it only
            // shows its empty-state text and gets no new click listener here.
            if (history.size() > 0) {
                holder.footerView.setText("清空搜索记录");
                holder.footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onHistoryCleared();
                        }
                    }
                });
            } else {
                holder.footerView.setText("暂无历史数据");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so the count is at least 1 and an empty history still shows the
        // footer.
        return history.size() + 1;
    }

    public interface OnHistoryListener {
        void onHistoryRemoved(String keyword);

        void onHistoryCleared();

        void onHistoryClicked(String keyword);
    }

    /**
     * findViewById returns null for ids that are not in the inflated layout. onBindViewHolder only
     * touches footerView for type 1 rows, and only titleView and deleteIcon for type 0 rows.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView deleteIcon;
        TextView footerView;

        public HistoryViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            footerView = (TextView) view.findViewById(R.id.tv_foot_txt);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
