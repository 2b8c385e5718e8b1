/*
 * Supplies ItemTouchHelper's drag rules for the channel grid: dragging in all four directions on
 * grid layouts, vertical only otherwise, and no swiping. onMove forwards each step to the
 * adapter's onItemMove. onSelectedChanged and clearView tell an ItemDragHolder when it is picked
 * up and released. Long-press dragging is off, so drags begin only when the adapter calls
 * startDrag.
 */
package toutiao.yiimuu.appone.main.home.moreChannel;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import toutiao.yiimuu.appone.main.helper.ItemDragAdapter;
import toutiao.yiimuu.appone.main.helper.ItemDragHolder;

public class ChannelTouchCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {


        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int dragFlags = 0;
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {

           dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {

             dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refuses moves onto a different view type, so a chosen channel never lands on a header or
        // on an other channel.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof ItemDragAdapter) {
            ((ItemDragAdapter) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true tells the helper that the move happened.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {

        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {

        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // A non-idle state means a drag or swipe has just started on this holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemDragHolder) {
                ((ItemDragHolder) viewHolder).onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        if (viewHolder instanceof ItemDragHolder) {
            ((ItemDragHolder) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
