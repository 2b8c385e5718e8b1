/*
 * Shows paged lottery draw records in a RecyclerView wrapped by an XRefreshView, fetched through
 * TurntableRecordPresenter. initView wires the views, turns off pull-to-refresh and requests page
 * 0. After that, only the load-more callback asks for further pages. The shared page field
 * decides, when a result or error comes back, whether the list is replaced (page 0) or appended
 * to, and which refresh-widget state is reset. Responses reach showRecords and showError through
 * the presenter's main-thread executor.
 */
package toutiao.yiimuu.appone.main.personal.turntable.record;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.refresh.PullRefreshHelper;
import toutiao.yiimuu.appone.wieght.DividerItemDecoration;

/**
 * 大转盘抽奖记录
 */
public final class TurntableRecordActivity extends TopNewActivity implements TurntableRecordView {
    /**
     * Zero-based index of the page most recently requested; 0 means a full reload, anything higher
     * means an append. It is read when the response arrives, so it must still match the request
     * that produced that response.
     */
    private int page;
    private TurntableRecordAdapter adapter;
    /**
     * Map from view id to found view, created on first use by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    /**
     * Each call builds a new TurntableRecordPresenter bound to this activity as its view.
     */
    public BasePresenter getBasePresenter() {
        return createPresenter();
    }

    protected TurntableRecordPresenter createPresenter() {
        return new TurntableRecordPresenter(this);
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getPage() {
        return page;
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_turntable_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title is looked up through the decor view rather than the view cache.
        TextView title = getWindow().getDecorView().findViewById(R.id.title);
        title.setText("抽奖记录");
        ((ImageView) _$_findCachedViewById(R.id.image_null)).setBackgroundResource(R.drawable.icon_me_dial_not);
        TextView tv_txt_null = (TextView) _$_findCachedViewById(R.id.tv_txt_null);
        Intrinsics.checkExpressionValueIsNotNull(tv_txt_null, "tv_txt_null");
        tv_txt_null.setText("什么都没有");
        adapter = new TurntableRecordAdapter();
        // Pull-to-refresh is disabled right after setup, so the user can only page forward through
        // load-more.
        PullRefreshHelper.setupRefresh(this, (XRefreshView) _$_findCachedViewById(R.id.xrefreshview), refreshListener, adapter);
        XRefreshView xRefreshView = (XRefreshView) _$_findCachedViewById(R.id.xrefreshview);
        Intrinsics.checkExpressionValueIsNotNull(xRefreshView, "xrefreshview");
        xRefreshView.setPullRefreshEnable(false);

        //RecyclerView
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // 添加分割线：
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        ((RecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).addItemDecoration(dividerItemDecoration);
        RecyclerView mRecyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(mRecyclerView, "mRecyclerView");
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((RecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).setHasFixedSize(true);
        RecyclerView mRecyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(mRecyclerView2, "mRecyclerView");
        mRecyclerView2.setAdapter(adapter);

        //加载数据
        ((XRefreshView) _$_findCachedViewById(R.id.xrefreshview)).startRefresh();
        // Reset to 0 before the first request so showRecords treats the response as a reload.
        page = 0;
        ((TurntableRecordPresenter) mPresenter).loadRecords(this, page);
    }

    /**
     * Left empty because records are delivered through showRecords.
     */
    @Override
    public void loadDataSuccess(Object object) {

    }

    private final XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean b) {
            // A reload asks for page 0 again, so the response replaces the current rows.
            page = 0;
            ((TurntableRecordPresenter) mPresenter).loadRecords(TurntableRecordActivity.this, page);
        }

        @Override
        public void onLoadMore(boolean b) {
            // Incremented before the request. If the request fails, showError steps it back, so a
            // retry asks for the same page again. For example, page 2 fails, page returns to 1,
            // and the next load-more asks for 2 again.
            page = page + 1;
            ((TurntableRecordPresenter) mPresenter).loadRecords(TurntableRecordActivity.this, page);
        }
    };

    @Override
    public void showRecords(RecordResult any) {
        // The Kotlin intrinsic throws if a null result is passed.
        Intrinsics.checkParameterIsNotNull(any, "any");
        List<RecordResult.RecordItem> list = any.getJa();
        // A null list is treated differently from an empty one. On load-more it only stops the
        // loading state without marking the load complete. On a reload it shows the empty view.
        if (list != null) {
            // For a reload, the refresh animation stops, then the rows are either replaced or the
            // empty view is shown.
            if (page == 0) {//当前是刷新
                ((XRefreshView) _$_findCachedViewById(R.id.xrefreshview)).stopRefresh();
                // Clearing before addAll makes a reload replace the old rows rather than duplicate
                // them.
                if (list.size() > 0) {
                    adapter.getItems().clear();
                    adapter.getItems().addAll(list);
                    adapter.notifyDataSetChanged();
                    _$_findCachedViewById(R.id.emptyview).setVisibility(View.GONE);
                    _$_findCachedViewById(R.id.xrefreshview).setVisibility(View.VISIBLE);
                } else {
                    // An empty first page swaps the list container out for the empty-state view.
                    _$_findCachedViewById(R.id.emptyview).setVisibility(View.VISIBLE);
                    _$_findCachedViewById(R.id.xrefreshview).setVisibility(View.GONE);
                }
            } else {
                // An empty later page marks loading complete, so the widget stops offering
                // load-more. A non-empty one is appended and the loading state is cleared.
                if (list.size() > 0) {
                    adapter.getItems().addAll(list);
                    adapter.notifyDataSetChanged();
                    ((XRefreshView) _$_findCachedViewById(R.id.xrefreshview)).stopLoadMore();
                } else {
                    ((XRefreshView) _$_findCachedViewById(R.id.xrefreshview)).setLoadComplete(true);
                }
            }
        } else if (page != 0) {
            ((XRefreshView) _$_findCachedViewById(R.id.xrefreshview)).stopLoadMore();
        } else {
            ((XRefreshView) _$_findCachedViewById(R.id.xrefreshview)).stopRefresh();
            _$_findCachedViewById(R.id.emptyview).setVisibility(View.VISIBLE);
            _$_findCachedViewById(R.id.xrefreshview).setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String err) {
        Intrinsics.checkParameterIsNotNull(err, "err");
        // Existing rows and the visibility of the empty view are left unchanged here.
        ToastUtil.showShort(this, err);
        // Existing rows are kept on failure. The refresh widget is reset by the branch that
        // matches the request type, and a failed load-more steps the page index back.
        if (page == 0) {
            ((XRefreshView) _$_findCachedViewById(R.id.xrefreshview)).stopRefresh();
        } else {
            page = page - 1;
            ((XRefreshView) _$_findCachedViewById(R.id.xrefreshview)).stopLoadMore();
        }
    }

    @Override
    public boolean isActive() {
        // Once the activity is finishing, this returns false and the presenter drops any pending
        // result or error.
        return !isFinishing();
    }

    /**
     * The first lookup for an id calls findViewById and stores the result, and later lookups
     * return the stored view. A null result is stored too, but because get then returns null, that
     * id is looked up again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View cachedView = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (cachedView == null) {
            cachedView = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), cachedView);
        }
        return cachedView;
    }
}
