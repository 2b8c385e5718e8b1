/*
 * Lists apprentice ranking entries in a RecyclerView behind one header row. Position 0 maps to the
 * header type and every later position maps to the apprentice type, so an item's adapter position
 * is its index plus one. onBindViewHolder undoes that offset before calling bind. Items live in a
 * private list that replaceItems rebuilds wholesale and appendItems extends with a range insert.
 * Each row shows rank, nick and gold, with medals for the top three.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.ranking;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendRankingData.RankingItem;

public final class ApprenticeAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: apprenticeType is 1, and headType is never assigned, so it keeps the int
     * default 0. The two must differ, or getAdapterItemViewType could not tell the header from the
     * rows.
     */
    private final int apprenticeType;
    private int headType;
    /**
     * Backing data, one entry per ranked row; the header has no entry here, so items.get(i) is
     * shown at adapter position i + 1.
     */
    private final ArrayList<RankingItem> items;

    public final class ApprenticeViewHolder extends RecyclerView.ViewHolder {

        public ApprenticeViewHolder(View view) {
            super(view);
        }

        /**
         * Fills a row; position is the zero-based rank index, not the adapter position. Both the
         * rank number and the medal image have their visibility set in every branch because
         * holders are recycled. A holder that showed a medal for rank 1 may later display rank 5,
         * and without the reset the old medal would stay visible.
         */
        public final void bind(RankingItem info, int position) {
            Intrinsics.checkParameterIsNotNull(info, "info");
            // The first three ranks show a medal image, the rest show their number
            switch (position) {
                case 0:
                    View itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    TextView textView = (TextView) itemView.findViewById(R.id.apprentice_p);
                    Intrinsics.checkExpressionValueIsNotNull((Object) textView, "itemView.apprentice_p");
                    textView.setVisibility(8);
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.image_c);
                    Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "itemView.image_c");
                    imageView.setVisibility(0);
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((ImageView) itemView.findViewById(R.id.image_c)).setImageResource(R.drawable.me_prentice_one);
                    break;
                case 1:
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    textView = (TextView) itemView.findViewById(R.id.apprentice_p);
                    Intrinsics.checkExpressionValueIsNotNull((Object) textView, "itemView.apprentice_p");
                    textView.setVisibility(8);
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    imageView = (ImageView) itemView.findViewById(R.id.image_c);
                    Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "itemView.image_c");
                    imageView.setVisibility(0);
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((ImageView) itemView.findViewById(R.id.image_c)).setImageResource(R.drawable.me_prentice_two);
                    break;
                case 2:
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    textView = (TextView) itemView.findViewById(R.id.apprentice_p);
                    Intrinsics.checkExpressionValueIsNotNull((Object) textView, "itemView.apprentice_p");
                    textView.setVisibility(8);
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    imageView = (ImageView) itemView.findViewById(R.id.image_c);
                    Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "itemView.image_c");
                    imageView.setVisibility(0);
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((ImageView) itemView.findViewById(R.id.image_c)).setImageResource(R.drawable.me_prentice_three);
                    break;
                default:
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    textView = (TextView) itemView.findViewById(R.id.apprentice_p);
                    Intrinsics.checkExpressionValueIsNotNull((Object) textView, "itemView.apprentice_p");
                    textView.setVisibility(0);
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    imageView = (ImageView) itemView.findViewById(R.id.image_c);
                    Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "itemView.image_c");
                    imageView.setVisibility(8);
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    textView = (TextView) itemView.findViewById(R.id.apprentice_p);
                    Intrinsics.checkExpressionValueIsNotNull((Object) textView, "itemView.apprentice_p");
                    // Numbered ranks start at 4: index 3 shows "4", and index 9 shows "10".
                    textView.setText((CharSequence) String.valueOf(position + 1));
                    break;
            }
            // Nick and gold are written after the switch for every row, medal ranks included.
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView textView2 = (TextView) itemView.findViewById(R.id.tv_nick);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "itemView.tv_nick");
            textView2.setText((CharSequence) info.getNick());
            itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            textView2 = (TextView) itemView.findViewById(R.id.tv_glod);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "itemView.tv_glod");
            textView2.setText((CharSequence) info.getGold());
        }
    }

    /**
     * The header holder carries no binding; its layout is shown as inflated.
     */
    public final class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Replaces all rows, for example on a first page or refresh; notifyDataSetChanged redraws the
     * whole list, header included.
     */
    public final void replaceItems(List<RankingItem> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public final void appendItems(List<RankingItem> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // This is read before the add. With 10 items, getAdapterItemCount() is 11, the adapter position of the first
        // new row, since the header occupies 0. Reading it after addAll would point past the new
        // rows.
        int startPosition = getAdapterItemCount();
        this.items.addAll(data);
        notifyItemRangeInserted(startPosition, data.size());
    }

    // One extra slot for the header at position 0
    public int getAdapterItemCount() {
        return this.items.size() + 1;
    }

    /**
     * Example: with 3 items the adapter reports 4 positions; i = 0 yields type 0 for the header,
     * and i = 1..3 yield type 1.
     */
    public int getAdapterItemViewType(int i) {
        return i == 0 ? this.headType : this.apprenticeType;
    }

    /**
     * The inflater comes from the parent's context. Any type other than headType, including
     * unknown ones, inflates the apprentice row layout, so every non-header holder is an
     * ApprenticeViewHolder.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeaderFooter) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : null);
        if (viewType == this.headType) {
            if (inflater != null) {
                view = inflater.inflate(R.layout.layout_apprentice_head, parent, false);
            }
            return new HeadViewHolder(view);
        } else if (viewType == this.apprenticeType) {
            if (inflater != null) {
                view = inflater.inflate(R.layout.layout_apprentice, parent, false);
            }
            return new ApprenticeViewHolder(view);
        } else {
            if (inflater != null) {
                view = inflater.inflate(R.layout.layout_apprentice, parent, false);
            }
            return new ApprenticeViewHolder(view);
        }
    }

    /**
     * Only apprentice holders are bound, and the header holder is skipped. Position 1 reads
     * items[0] and passes rank index 0 to bind, so the first data row gets the first-place medal.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isHeaderFooter) {
        if (holder instanceof ApprenticeViewHolder) {
            RankingItem item = (RankingItem) this.items.get(position - 1);
            Intrinsics.checkExpressionValueIsNotNull((Object) item, "list[position - 1]");
            ((ApprenticeViewHolder) holder).bind(item, position - 1);
        }
    }

    /**
     * Views handed in through this hook are wrapped as HeadViewHolder, so onBindViewHolder leaves
     * them unbound.
     */
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    /**
     * headType is left at 0 here; the list starts empty, so a new adapter reports only the header
     * slot.
     */
    public ApprenticeAdapter() {
        this.apprenticeType = 1;
        this.items = new ArrayList();
    }
}
