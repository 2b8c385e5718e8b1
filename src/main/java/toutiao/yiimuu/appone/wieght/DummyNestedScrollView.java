/*
 * A NestedScrollView subclass with no behaviour of its own; each of its three constructors passes
 * straight to the matching superclass constructor, so it can be built in code or inflated from
 * XML.
 */
package toutiao.yiimuu.appone.wieght;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 视频详情页的滚动容器
 */
public class DummyNestedScrollView extends NestedScrollView {

    public DummyNestedScrollView(Context context) {
        super(context);
    }

    public DummyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DummyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
