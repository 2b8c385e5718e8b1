/*
 * Feeds a RecyclerView list of ApprenticeItem rows behind one fixed header row, on top of the
 * refresh library's BaseRecyclerAdapter. setItems replaces the list and appendItems adds a page at
 * the end, and each reports its change through the inherited notify calls. Adapter position 0 is
 * always the header, so item rows map to list index position - 1 both when counting and when
 * binding. ItemViewHolder.bindInfo fills one row: the first three list entries get a ranking image
 * and the rest get a numeric rank.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.friends;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendListResponse.ApprenticeItem;

public final class ProfitAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * Left at 0, this is the type returned for position 0. It must stay different from
     * itemViewType, because onCreateViewHolder checks the header type first and equal values would
     * inflate every row with the header layout.
     */
    private int headViewType;
    private final int itemViewType = 1;
    /**
     * Backing list owned by the adapter. Callers' lists are added into it, so later changes to a
     * caller's list are not shown until setItems or appendItems is called again.
     */
    private final ArrayList<ApprenticeItem> items = new ArrayList();

    public ProfitAdapter() {
    }

    public final void setItems(List<ApprenticeItem> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Clearing before addAll makes this a full replacement, so a refresh keeps no rows from
        // earlier pages; notifyDataSetChanged then redraws every row, header included.
        this.items.clear();
        this.items.addAll(data);
        this.notifyDataSetChanged();
    }

    public final void appendItems(List<ApprenticeItem> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // getAdapterItemCount() counts the header, so new rows start at the old item count + 1. With 5 items the
        // count is 6, and the new rows insert from position 6.
        int start = this.getAdapterItemCount();
        this.items.addAll(data);
        this.notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getAdapterItemCount() {
        // The extra 1 is the header, so an empty list still reports one row: with 0 items the
        // count is 1 and only the header shows.
        return this.items.size() + 1;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only position 0 gets the header type; every later position is an item row.
        return position == 0 ? this.headViewType : this.itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder viewHolder;
        // Views are inflated against parent with attachToRoot false, so their layout params come
        // from the parent while the RecyclerView attaches them itself.
        LayoutInflater holder = LayoutInflater.from(parent != null ? parent.getContext() : null);
        // The header type is checked first, and any type other than the two known ones falls back
        // to an item row.
        if (viewType == this.headViewType) {
            viewHolder = (RecyclerView.ViewHolder)(new HeaderViewHolder(holder != null ? holder.inflate(R.layout.layout_profit_head, parent, false) : null));
        } else if (viewType == this.itemViewType) {
            viewHolder = (RecyclerView.ViewHolder)(new ItemViewHolder(holder != null ? holder.inflate(R.layout.layout_profit, parent, false) : null));
        } else {
            viewHolder = (RecyclerView.ViewHolder)(new ItemViewHolder(holder != null ? holder.inflate(R.layout.layout_profit, parent, false) : null));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // Header holders carry no data, so only item rows are bound.
        if (holder instanceof ItemViewHolder) {
            // Position 1 reads items[0], and the same index minus one goes to bindInfo as the
            // rank, so the first list entry gets rank 0 and the first ranking image.
            Object item = this.items.get(position - 1);
            Intrinsics.checkExpressionValueIsNotNull(item, "list[position - 1]");
            ApprenticeItem info = (ApprenticeItem)item;
            ((ItemViewHolder)holder).bindInfo(info, position - 1);
        }

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Any view passed to this factory is wrapped as a HeaderViewHolder, which onBindViewHolder
        // never fills.
        return (RecyclerView.ViewHolder)(new HeaderViewHolder(view));
    }

    /**
     * 头部
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder( View itemView) {
            super(itemView);

        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public   ItemViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * Takes the zero-based list index as position, sets the rank area, then sets the three
         * value fields. Row views are reused, so each branch sets the visibility of both the rank
         * text and the rank image; leaving either one out would let a reused row keep the state of
         * the row it showed before.
         */
        public final void bindInfo(ApprenticeItem info, int position) {
            Intrinsics.checkParameterIsNotNull(info, "info");
            View root;
            // Indexes 0, 1 and 2 hide the text (8 is GONE) and show the image (0 is VISIBLE) with
            // one of three drawables; every other index shows the text and hides the image.
            switch(position) {
                case 0:
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    TextView rankText = (TextView)root.findViewById(R.id.profit_p);
                    Intrinsics.checkExpressionValueIsNotNull(rankText, "itemView.profit_p");
                    rankText.setVisibility(8);
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    ImageView rankImage = (ImageView)root.findViewById(R.id.image_c);
                    Intrinsics.checkExpressionValueIsNotNull(rankImage, "itemView.image_c");
                    rankImage.setVisibility(0);
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    ((ImageView)root.findViewById(R.id.image_c)).setImageResource(R.drawable.me_prentice_one);
                    break;
                case 1:
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    rankText = (TextView)root.findViewById(R.id.profit_p);
                    Intrinsics.checkExpressionValueIsNotNull(rankText, "itemView.profit_p");
                    rankText.setVisibility(8);
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    rankImage = (ImageView)root.findViewById(R.id.image_c);
                    Intrinsics.checkExpressionValueIsNotNull(rankImage, "itemView.image_c");
                    rankImage.setVisibility(0);
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    ((ImageView)root.findViewById(R.id.image_c)).setImageResource(R.drawable.me_prentice_two);
                    break;
                case 2:
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    rankText = (TextView)root.findViewById(R.id.profit_p);
                    Intrinsics.checkExpressionValueIsNotNull(rankText, "itemView.profit_p");
                    rankText.setVisibility(8);
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    rankImage = (ImageView)root.findViewById(R.id.image_c);
                    Intrinsics.checkExpressionValueIsNotNull(rankImage, "itemView.image_c");
                    rankImage.setVisibility(0);
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    ((ImageView)root.findViewById(R.id.image_c)).setImageResource(R.drawable.me_prentice_three);
                    break;
                default:
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    rankText = (TextView)root.findViewById(R.id.profit_p);
                    Intrinsics.checkExpressionValueIsNotNull(rankText, "itemView.profit_p");
                    rankText.setVisibility(0);
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    rankImage = (ImageView)root.findViewById(R.id.image_c);
                    Intrinsics.checkExpressionValueIsNotNull(rankImage, "itemView.image_c");
                    rankImage.setVisibility(8);
                    root = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
                    rankText = (TextView)root.findViewById(R.id.profit_p);
                    Intrinsics.checkExpressionValueIsNotNull(rankText, "itemView.profit_p");
                    // The shown rank is one-based: index 3 shows 4, which follows the three image
                    // ranks.
                    rankText.setText((CharSequence)String.valueOf(position + 1));
            }

            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            TextView textView = (TextView)root.findViewById(R.id.tv_blance);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_blance");
            // The three fields show tpoints, pcid and discipleNum from the item, each turned into
            // text with String.valueOf.
            textView.setText((CharSequence)String.valueOf(info.getTpoints()));
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            textView = (TextView)root.findViewById(R.id.tv_userid);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_userid");
            textView.setText((CharSequence)String.valueOf(info.getPcid()));
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            textView = (TextView)root.findViewById(R.id.tv_countprofit);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_countprofit");
            textView.setText((CharSequence)String.valueOf(info.getDiscipleNum()));
        }
    }
}
