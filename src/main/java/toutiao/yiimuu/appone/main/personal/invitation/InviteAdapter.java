/*
 * Shows one of two ranking lists at a time, either apprentice ranking items or profit items. Each
 * list is drawn with a header row at position 0 followed by one row per item. View types 3 and 4
 * are the apprentice header and row, and 1 and 2 are the profit header and row. getItemViewType
 * picks the type, createHolder inflates the matching layout, InviteViewHolder looks up child views
 * only for the row types, and bindItem fills a row from list index position - 1. The first three
 * rows show a medal icon; later rows show their rank number instead.
 */
package toutiao.yiimuu.appone.main.personal.invitation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendListResponse;
import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendRankingData;

public class InviteAdapter extends RecyclerView.Adapter {

    /**
     * Feeds view types 3 and 4. When it is non-empty it takes priority over profitItems in both
     * getItemViewType and getItemCount.
     */
    private List<FriendRankingData.RankingItem> apprenticeItems = new ArrayList<>();
    /**
     * Feeds view types 1 and 2. It is only shown when apprenticeItems is empty.
     */
    private List<FriendListResponse.ApprenticeItem> profitItems = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((InviteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Clears both lists before copying, so exactly one list is displayed. Passing an empty list
     * leaves the adapter with 0 rows, and a null list fails in addAll.
     */
    public void setApprentices(List<FriendRankingData.RankingItem> items) {
        // 清空另一个列表, 只显示当前页
        profitItems.clear();
        apprenticeItems.clear();

        apprenticeItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setProfits(List<FriendListResponse.ApprenticeItem> items) {
        // 清空另一个列表, 只显示当前页
        apprenticeItems.clear();
        profitItems.clear();

        profitItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only types 1 to 4 inflate a layout. Type 0 is returned by getItemViewType only when both
     * lists are empty, and then getItemCount is 0, so no holder is requested for it.
     */
    public InviteViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profit_head, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profit_old, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_apprentice_head, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_apprentice_old, parent, false);
                break;
        }
        return new InviteViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The apprentice list is checked first, so it wins if both lists hold data.
        if (apprenticeItems.size() > 0) {
            return position == 0 ? 3 : 4;
        } else if (profitItems.size() > 0) {
            return position == 0 ? 1 : 2;
        }

        return super.getItemViewType(position);
    }

    public void bindItem(InviteViewHolder inviteViewHolder, int position) {
        // Header rows (types 1 and 3) have no child views looked up in the holder, so they are
        // left as inflated.
        if (position <= 0) {
            return;
        }
        // 排名布局
        if (position == 1) {
            inviteViewHolder.rankView.setVisibility(View.GONE);
            inviteViewHolder.icon.setVisibility(View.VISIBLE);
            inviteViewHolder.icon.setImageResource(R.drawable.me_prentice_one);
        } else if (position == 2) {
            inviteViewHolder.rankView.setVisibility(View.GONE);
            inviteViewHolder.icon.setVisibility(View.VISIBLE);
            inviteViewHolder.icon.setImageResource(R.drawable.me_prentice_two);
        } else if (position == 3) {
            inviteViewHolder.rankView.setVisibility(View.GONE);
            inviteViewHolder.icon.setVisibility(View.VISIBLE);
            inviteViewHolder.icon.setImageResource(R.drawable.me_prentice_three);
        } else {
            // Holders are recycled between rows, so every branch sets the visibility of both the
            // icon and the rank text. For example, position 5 shows the text "5" with the icon
            // hidden.
            inviteViewHolder.rankView.setVisibility(View.VISIBLE);
            inviteViewHolder.icon.setVisibility(View.GONE);
            inviteViewHolder.rankView.setText("" + position);
        }

        // Data rows are offset by the header: position 1 reads index 0, and position 4 reads index
        // 3.
        switch (getItemViewType(position)) {
            case 2:
                FriendListResponse.ApprenticeItem item = profitItems.get(position - 1);
                inviteViewHolder.tpointsView.setText(item.getTpoints() + "");
                inviteViewHolder.pcidView.setText(item.getPcid() + "");
                inviteViewHolder.discipleView.setText(item.getDiscipleNum() + "");
                break;
            case 4:
                FriendRankingData.RankingItem rankingItem = apprenticeItems.get(position - 1);
                inviteViewHolder.nickView.setText(rankingItem.getNick());
                inviteViewHolder.goldView.setText(rankingItem.getGold());
                break;
        }

    }

    @Override
    public int getItemCount() {
        // For example, 5 apprentices give 6 rows: one header and five items.
        if (apprenticeItems.size() > 0) {
            return apprenticeItems.size() + 1;
        } else if (profitItems.size() > 0) {
            return profitItems.size() + 1;
        } else {
            return 0;
        }
    }

    public class InviteViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView rankView;

        TextView nickView; // 昵称
        TextView goldView;

        TextView pcidView;
        TextView discipleView;
        TextView tpointsView;

        /**
         * Child views are looked up only for row types 2 and 4, so for header types 1 and 3 every
         * field stays null.
         */
        public InviteViewHolder(View view, int itemType) {
            super(view);
            switch (itemType) {
                case 2:
                    icon = view.findViewById(R.id.icon);
                    rankView = view.findViewById(R.id.tv_rank);
                    pcidView = view.findViewById(R.id.tv_pcid);
                    discipleView = view.findViewById(R.id.tv_disciple);
                    tpointsView = view.findViewById(R.id.tv_tpoints);
                    break;
                case 4:
                    icon = view.findViewById(R.id.icon);
                    rankView = view.findViewById(R.id.tv_apprentice_rank);
                    nickView = view.findViewById(R.id.tv_nick);
                    goldView = view.findViewById(R.id.tv_gold);
                    break;

            }

        }
    }


}
