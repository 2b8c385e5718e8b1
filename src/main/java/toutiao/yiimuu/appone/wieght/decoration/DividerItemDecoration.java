/*
 * Draws solid dividers between RecyclerView items. getItemOffsets reserves size pixels after each
 * item, to its right for orientation 0 and below it otherwise, and onDraw fills exactly that strip
 * with a colour read once in the constructor. The last item gets a divider too.
 */
package toutiao.yiimuu.appone.wieght.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纯色分割线：颜色资源 + 粗细（px）；orientation 0 横向列表画竖线，其他值纵向列表画横线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final int orientation;

    public DividerItemDecoration(Resources resources, int colorRes, int size, int orientation) {
        // The colour is resolved once here, so later resource or theme changes do not affect this
        // instance.
        this.paint.setColor(resources.getColor(colorRes));
        this.size = size;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 0) {
                // A vertical strip size pixels wide along the child's right edge, filling the gap
                // reserved in getItemOffsets.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                // A horizontal strip size pixels tall under the child's bottom edge, spanning the
                // child's width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
