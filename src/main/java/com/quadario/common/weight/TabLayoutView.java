package com.quadario.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bottom tab bar of the home screen (R.id.tabview): a horizontal row that holds the tab items.
 */
public class TabLayoutView extends LinearLayout {

    public TabLayoutView(Context context) {
        this(context, null);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
