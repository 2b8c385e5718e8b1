/*
 * Renders a view into a new ARGB_8888 bitmap, first laying it out at its natural size when it has
 * no size yet.
 */
package toutiao.yiimuu.appone.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 图片工具
 */
public class ImageTools {

    /** 把 View 当前的内容画到一张位图上（未测量的 View 先按自身尺寸布局） */
    public static Bitmap loadBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // max(1, …) keeps createBitmap working when the view still measures 0 in a dimension,
        // giving a 1-pixel side instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
