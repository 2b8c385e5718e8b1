/*
 * Adds empty space after each RecyclerView item without drawing anything: space pixels to the
 * right when orientation is 0, below otherwise. Every item gets the gap, the last one included,
 * and any orientation other than 0 counts as vertical.
 */
package toutiao.yiimuu.appone.wieght.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目间距：orientation 0 横向列表在条目右侧留白，其他值纵向列表在条目下方留白
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int orientation;

    public SpaceItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            outRect.set(0, 0, space, 0);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
