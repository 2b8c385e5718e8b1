/*
 * Draws grid dividers between RecyclerView items. getItemOffsets reserves one divider width to the
 * right of each cell and one divider height below it, and onDraw paints the same drawable into
 * that space for every attached child. Whether a cell is in the last column is worked out from its
 * adapter position and the span count taken from the layout manager.
 */
package toutiao.yiimuu.appone.wieght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个格子右侧和下方画一条 divider
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public GridDividerDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    /**
     * Falls back to a single span when the layout manager is not a GridLayoutManager; every item
     * then counts as last in its row and gets no right inset.
     */
    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        // Assumes every item takes exactly one span. For example, with 3 spans, positions 2, 5 and
        // 8 get no right inset. A child with no adapter position (-1) gives 0 % n == 0, so it also
        // counts as last column.
        boolean lastColumn = (position + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The horizontal bar runs one divider width past the child's right margin, so it also
            // fills the corner under the vertical bar.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(child.getLeft() - params.leftMargin, top,
                    child.getRight() + params.rightMargin + divider.getIntrinsicWidth(), top + divider.getIntrinsicHeight());
            divider.draw(c);
            // The vertical bar starts just past the right margin and is drawn for every child,
            // whatever its column.
            int left = child.getRight() + params.rightMargin;
            divider.setBounds(left, child.getTop() - params.topMargin, left + divider.getIntrinsicWidth(), child.getBottom() + params.bottomMargin);
            divider.draw(c);
        }
    }
}
