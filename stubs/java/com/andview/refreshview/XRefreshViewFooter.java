// Stand-in for XRefreshView (com.andview.refreshview): the load-more footer shown at the end of a list.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshViewFooter extends LinearLayout {

    private final TextView hintView;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        hintView = new TextView(context);
        hintView.setText("点击加载更多");
        addView(hintView);
    }

    void showLoading() {
        hintView.setText("正在加载...");
    }

    void showComplete() {
        hintView.setText("没有更多数据了");
    }

    void showNormal() {
        hintView.setText("点击加载更多");
    }
}
