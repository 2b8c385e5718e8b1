// Stand-in for SmartRefreshHeader 1.0.4 (com.scwang.smartrefresh.header): an ImageView on a filled circle.
package com.scwang.smartrefresh.header.material;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    public CircleImageView(Context context, int color) {
        super(context);
        // Unlike the library's circle, this one draws no shadow.
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }
}
