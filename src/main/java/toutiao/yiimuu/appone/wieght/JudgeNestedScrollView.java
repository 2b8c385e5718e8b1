/*
 * A NestedScrollView whose touch interception can be switched at runtime through setNeedScroll.
 * While the flag is off, onInterceptTouchEvent returns false, so gestures go to the touched child
 * instead of scrolling this container.
 */
package toutiao.yiimuu.appone.wieght;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可按需停止拦截滑动的 NestedScrollView：needScroll 为 false 时触摸交给子 View
 */
public class JudgeNestedScrollView extends NestedScrollView {

    /**
     * Defaults to true, which keeps normal NestedScrollView interception until a caller turns it
     * off.
     */
    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When needScroll is false the superclass is not consulted at all for this event.
        return needScroll && super.onInterceptTouchEvent(ev);
    }
}
