// Stand-in for XRefreshView (com.andview.refreshview): a pull-to-refresh / pull-up-to-load-more layout around one
// content view (its XML child, usually a RecyclerView). Pulling the content down at its top refreshes, pulling it up at
// its end (or, with silent load-more, scrolling a RecyclerView to its end) loads more; the listener hears both.
package com.andview.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int headerHeight;

    private View content;
    private View emptyView;
    private XRefreshViewListener listener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoRefresh = false;
    private boolean silenceLoadMore = false;
    private boolean hideFooterWhenComplete = true;
    private boolean moveForHorizontal = false;
    private boolean releaseToLoadMore = true;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted = false;
    private int pinnedTime = 0;

    private boolean refreshing;
    private boolean loading;
    private boolean loadComplete;

    private float downX;
    private float downY;
    private int dragDirection;
    private int offset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull distance that starts a refresh is fixed here at 60 dp. XRefreshView takes it
        // from its header view's height, and this stub has no header view.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && (silenceLoadMore || !releaseToLoadMore)) {
                            startLoadMore(silenceLoadMore);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh) {
            startRefresh();
        }
    }

    // ------------------------------------------------------------------ settings

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        BaseRecyclerAdapter adapter = recyclerAdapter();
        if (adapter != null && adapter.getCustomLoadMoreView() != null) {
            adapter.getCustomLoadMoreView().setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (autoRefresh && isAttachedToWindow()) {
            startRefresh();
        }
    }

    /** true: reaching the end of the list loads more without a pull */
    public void setSilenceLoadMore(boolean silenceLoadMore) {
        this.silenceLoadMore = silenceLoadMore;
    }

    public void setHideFooterWhenComplete(boolean hide) {
        hideFooterWhenComplete = hide;
    }

    /** how long (ms) the pulled content stays down after the refresh stops */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /** true: horizontal drags go to the content (e.g. a ViewPager) and never start a pull */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /** true: a pull-up loads more on release; false: reaching the end loads more */
    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    /** true: the list can be pulled up at its end */
    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    /** true: the list can still be pulled up (without loading) after the load completed */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    public void setEmptyView(int layoutId) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    // ------------------------------------------------------------------ refresh / load more

    public void startRefresh() {
        if (!pullRefreshEnable || refreshing || loading) {
            return;
        }
        refreshing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && listener != null) {
                    listener.onRefresh(false);
                }
            }
        });
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveContent(0);
            }
        }, pinnedTime);
        updateEmptyView();
    }

    public void stopLoadMore() {
        loading = false;
        moveContent(0);
        XRefreshViewFooter footer = footer();
        if (footer != null && !loadComplete) {
            footer.showNormal();
        }
        updateEmptyView();
    }

    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        if (hasComplete) {
            stopLoadMore();
        }
        XRefreshViewFooter footer = footer();
        if (footer != null) {
            if (hasComplete) {
                footer.showComplete();
            } else {
                footer.showNormal();
            }
            footer.setVisibility(hasComplete && hideFooterWhenComplete || !pullLoadEnable ? GONE : VISIBLE);
        }
    }

    private void startLoadMore(boolean silence) {
        if (!pullLoadEnable || loadComplete || loading || refreshing) {
            return;
        }
        loading = true;
        XRefreshViewFooter footer = footer();
        if (footer != null) {
            footer.showLoading();
        }
        if (listener != null) {
            listener.onLoadMore(silence);
        }
    }

    private BaseRecyclerAdapter recyclerAdapter() {
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() instanceof BaseRecyclerAdapter) {
            return (BaseRecyclerAdapter) ((RecyclerView) content).getAdapter();
        }
        return null;
    }

    private XRefreshViewFooter footer() {
        BaseRecyclerAdapter adapter = recyclerAdapter();
        if (adapter != null && adapter.getCustomLoadMoreView() instanceof XRefreshViewFooter) {
            return (XRefreshViewFooter) adapter.getCustomLoadMoreView();
        }
        return null;
    }

    private void updateEmptyView() {
        if (emptyView == null || content == null) {
            return;
        }
        boolean empty;
        BaseRecyclerAdapter adapter = recyclerAdapter();
        if (adapter != null) {
            empty = adapter.getAdapterItemCount() == 0;
        } else if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() != null) {
            empty = ((RecyclerView) content).getAdapter().getItemCount() == 0;
        } else {
            return;
        }
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        content.setVisibility(empty ? GONE : VISIBLE);
    }

    /**
     * This stub pulls by shifting the content with translationY and adds no header view, unlike
     * XRefreshView, which shows its own header above the content during a pull and after a
     * pull-down refresh.
     */
    private void moveContent(int y) {
        offset = y;
        if (content != null) {
            content.setTranslationY(y);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                    break;
                }
                if (Math.abs(dy) > touchSlop && content != null && !refreshing && !loading) {
                    if (dy > 0 && pullRefreshEnable && !content.canScrollVertically(-1)) {
                        dragDirection = 1;
                    } else if (dy < 0 && pullLoadEnable && recyclerViewPullUp && !content.canScrollVertically(1)
                            && (!loadComplete || pullUpWhenLoadCompleted)) {
                        dragDirection = -1;
                    }
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE: {
                int y = (int) ((event.getY() - downY) / 2);
                if (dragDirection > 0 && y > 0) {
                    moveContent(y);
                    if (listener != null) {
                        listener.onHeaderMove(y * 1.0 / headerHeight, y);
                    }
                } else if (dragDirection < 0 && y < 0) {
                    moveContent(y);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int pulled = offset;
                if (dragDirection > 0 && pulled >= headerHeight) {
                    refreshing = true;
                    moveContent(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(true);
                    }
                } else {
                    moveContent(0);
                    if (dragDirection < 0 && -pulled >= headerHeight / 2) {
                        startLoadMore(false);
                    }
                }
                dragDirection = 0;
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}
