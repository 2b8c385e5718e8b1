/*
 * A vertical LinearLayoutManager whose scrolling can be switched off, for lists nested inside
 * another scrolling container.
 */
package toutiao.yiimuu.appone.wieght;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭纵向滚动的 LinearLayoutManager（列表嵌在滚动容器里时用）
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The flag can only block scrolling; it never enables it where the base manager would not
        // scroll.
        return scrollEnabled && super.canScrollVertically();
    }
}
