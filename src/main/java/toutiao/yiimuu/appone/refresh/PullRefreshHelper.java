package toutiao.yiimuu.appone.refresh;

import android.content.Context;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Shared XRefreshView setup of the list screens: pull-to-refresh and pull-up load-more on, the listener attached and
 * the load-more footer put at the end of the adapter. Screens turn off what they don't want afterwards.
 */
public final class PullRefreshHelper {

    public static void setupRefresh(Context context, XRefreshView refreshView, XRefreshView.XRefreshViewListener listener,
                                    BaseRecyclerAdapter adapter) {
        setupRefresh(context, refreshView, listener, adapter, true);
    }

    /**
     * @param autoLoadMore true: reaching the end of the list loads the next page; false: only a pull-up does
     */
    public static void setupRefresh(Context context, XRefreshView refreshView, XRefreshView.XRefreshViewListener listener,
                                    BaseRecyclerAdapter adapter, boolean autoLoadMore) {
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1000);
        refreshView.setMoveForHorizontal(true);
        refreshView.setHideFooterWhenComplete(true);
        refreshView.setSilenceLoadMore(autoLoadMore);
        refreshView.setXRefreshViewListener(listener);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(context));
    }

    private PullRefreshHelper() {
    }
}
