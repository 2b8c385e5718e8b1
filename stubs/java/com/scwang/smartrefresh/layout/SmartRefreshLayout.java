// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): a layout hosting one content view (its XML child)
// and a refresh header; pulling the content down past the header height (or autoRefresh()) starts a refresh,
// pulling it up at its end (or scrolling a RecyclerView to its end) starts a load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * There is no header until setRefreshHeader is called, and there is never a footer view, so a
 * pull-up only shifts the content; the library creates a default header and footer when none is
 * set.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int headerHeight = DensityUtil.dp2px(100);
    private final int footerHeight = DensityUtil.dp2px(60);
    private final int extendHeight = DensityUtil.dp2px(150);

    private View content;
    private RefreshHeader refreshHeader;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private RefreshState state = RefreshState.None;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = false;
    private boolean disableContentWhenRefresh = false;
    private boolean loadmoreFinished = false;
    private boolean headerTranslationContent = true;

    private float downX;
    private float downY;
    private boolean dragging;
    private int spinner;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDefaultHeaderTranslationContent(boolean translate) {
            headerTranslationContent = translate;
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only one XML child is taken, as the content; the library also takes an XML child that is
        // a header or a footer for that role, while here such a child is just laid out full size
        // like any other.
        for (int i = 0; i < getChildCount() && content == null; i++) {
            View child = getChildAt(i);
            if (refreshHeader == null || child != refreshHeader.getView()) {
                setContent(child);
            }
        }
    }

    private void setContent(View view) {
        content = view;
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // reaching the end of the list loads more on its own
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        // The header's getSpinnerStyle is never read: every header fills the layout over the
        // content, whereas the library lays each header out by its spinner style.
        if (header != null) {
            // drawn over the content
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            header.onInitialized(kernel, headerHeight, extendHeight);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        enableLoadmore = enableLoadmore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            int delay = refreshHeader != null ? refreshHeader.onFinish(this, success) : 0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == RefreshState.RefreshFinish) {
                        moveSpinner(0, false);
                        setState(RefreshState.None);
                    }
                }
            }, Math.max(delay, 0));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        // success is ignored and the layout closes at once; the library passes success to the
        // footer's onFinish and waits for the delay that call returns.
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            moveSpinner(0, false);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadmore();
        return setLoadmoreFinished(true);
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        // like the library, the refresh starts once the pending layout/animation work has run
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && enableRefresh) {
                    setState(RefreshState.PullDownToRefresh);
                    moveSpinner(headerHeight, true);
                    startRefresh();
                }
            }
        });
        return true;
    }

    // ------------------------------------------------------------------ work

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState != newState) {
            state = newState;
            if (refreshHeader != null) {
                refreshHeader.onStateChanged(this, oldState, newState);
            }
        }
    }

    /**
     * The offset is applied in one step, so onReleasing is called once with the final offset; the
     * library animates the spinner back to 0 or up to the header height.
     */
    private void moveSpinner(int offset, boolean pulling) {
        spinner = offset;
        if (refreshHeader != null && offset >= 0) {
            float percent = offset * 1f / headerHeight;
            if (pulling) {
                refreshHeader.onPullingDown(percent, offset, headerHeight, extendHeight);
            } else {
                refreshHeader.onReleasing(percent, offset, headerHeight, extendHeight);
            }
        }
        if (content != null && (offset < 0 || headerTranslationContent)) {
            content.setTranslationY(offset);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveSpinner(headerHeight, false);
        if (refreshHeader != null) {
            refreshHeader.onRefreshReleased(this, headerHeight, extendHeight);
            refreshHeader.onStartAnimator(this, headerHeight, extendHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            // nobody refreshes: close again after a while, as the library does
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRefresh();
                }
            }, 3000);
        }
    }

    private void startLoadmore() {
        if (state != RefreshState.None || !enableLoadmore || loadmoreFinished) {
            return;
        }
        setState(RefreshState.Loading);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoadmore();
                }
            }, 2000);
        }
    }

    private boolean contentCanScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (disableContentWhenRefresh && state == RefreshState.Refreshing) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (state == RefreshState.None && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && enableRefresh && !contentCanScroll(-1)) {
                        dragging = true;
                    } else if (dy < 0 && enableLoadmore && !loadmoreFinished && !contentCanScroll(1)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Half the finger's travel, with no cap: a 600 px drag gives 300 however tall the
                // header is, while the library damps the pull past the header height.
                int offset = (int) ((event.getY() - downY) / 2);
                if (offset > 0 && enableRefresh) {
                    moveSpinner(offset, true);
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0 && enableLoadmore && !loadmoreFinished) {
                    moveSpinner(offset, true);
                    setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                    startLoadmore();
                } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullToUpLoad) {
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
