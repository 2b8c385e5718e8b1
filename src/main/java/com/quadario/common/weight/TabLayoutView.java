/*
 * Builds a horizontal bar of tab items from parallel title and icon arrays and keeps at most one
 * item selected. setTabs replaces every item and clears the selection, so the caller picks a
 * starting tab with setCurrentTab. Each item click goes through that same method. setCurrentTab
 * updates the selected state and title colour of every item before it notifies the listener.
 */
package com.quadario.common.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar: one icon-over-title item per tab, equal widths. A click on an item selects it
 * and tells the listener; the selected item is drawn highlighted.
 */
public class TabLayoutView extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#E8412B");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private OnTabSelectedListener onTabSelectedListener;
    /**
     * -1 means no tab is selected, so the first setCurrentTab call with any valid index passes the
     * same-index check.
     */
    private int currentTab = -1;

    public TabLayoutView(Context context) {
        this(context, null);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(String[] titles, int[] icons, OnTabSelectedListener listener) {
        removeAllViews();
        currentTab = -1;
        onTabSelectedListener = listener;
        // icons must be at least as long as titles, because icons[i] is read for every title.
        for (int i = 0; i < titles.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(icons[i]);
            item.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setTextColor(COLOR_NORMAL);
            item.addView(title);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            // A width of 0 with weight 1 gives every item an equal share of the bar's width.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        // An index out of range, or the tab already selected, returns early. Tapping the current
        // tab again therefore does not call the listener a second time.
        if (position < 0 || position >= getChildCount() || position == currentTab) {
            return;
        }
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            // Child 1 of each item is its title, because setTabs adds the icon first. Its colour
            // follows the selected index.
            item.setSelected(i == position);
            ((TextView) item.getChildAt(1)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
