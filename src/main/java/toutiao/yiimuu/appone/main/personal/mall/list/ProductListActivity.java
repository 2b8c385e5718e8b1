/*
 * Shows a two-column grid of mall items for one category, filled page by page through
 * pull-to-refresh and load-more. initView copies the launch Intent into the presenter, wires both
 * gestures to the presenter's loadProducts using the shared page counter, and starts a refresh.
 * The presenter answers through loadDataSuccess or loadDataFail, which replace or append items,
 * close the matching gesture and hide the loading skeleton. A balance figure lives in the
 * presenter and is copied into the adapter on each result and whenever a code-23 event arrives.
 * Navigator builds the Intent whose extras the presenter parses.
 */
package toutiao.yiimuu.appone.main.personal.mall.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.personal.mall.MallContract;
import toutiao.yiimuu.appone.main.personal.mall.ProductAdapter;
import toutiao.yiimuu.appone.main.personal.mall.list.ProductListContract.ProductListPresenter;
import toutiao.yiimuu.appone.main.personal.mall.list.ProductListContract.ProductListView;
import toutiao.yiimuu.appone.wieght.EmptyRecyclerView;
import toutiao.yiimuu.appone.wieght.GridDividerDecoration;
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header;

public final class ProductListActivity extends TopNewActivity implements ProductListContract.ProductListView {

    private com.ethanhua.skeleton.RecyclerViewSkeletonScreen skeleton;
    private ProductAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Zero-based page index shared by both gestures and the result handlers; 0 means the next
     * result replaces the list, anything higher means it is appended.
     */
    private int page;

    /**
     * Entry point for launching this screen; its constructor is private, so callers go through
     * ProductListActivity.navigator.start(...).
     */
    public static final Navigator navigator = new Navigator();
    @Override
    public BasePresenter createPresenter() {
        return createProductPresenter();
    }

    @Override
    public void loadDataSuccess(List<? extends MallContract.Product> t) {
        // The view contract hands over a wildcard list; the cast only narrows it for showProducts,
        // which reads it and passes it on to the adapter.
        showProducts((List<MallContract.Product>) t);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_refresh_load_more_recyclerview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ProductListPresenter presenter = (ProductListPresenter) mPresenter;
        // Must run before the title and category are read below, since both come from the Intent
        // extras and otherwise keep the presenter's defaults.
        presenter.parseIntent(getIntent());

        TextView view = (TextView) getWindow().getDecorView().findViewById(R.id.title);
        ProductListPresenter currentPresenter = (ProductListPresenter) mPresenter;
        view.setText(currentPresenter != null ? currentPresenter.getTitle() : null);
        ((SmartRefreshLayout)findCachedViewById(R.id.refreshview)).setOnRefreshListener((OnRefreshListener)(new OnRefreshListener() {
            @Override
            public final void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // A refresh always restarts from page 0 so that showProducts replaces the adapter
                // data instead of appending to it.
                page = 0;
                getPresenter(ProductListActivity.this).loadProducts((Context)(ProductListActivity.this), page);
            }
        }));
        ((SmartRefreshLayout)findCachedViewById(R.id.refreshview)).setOnLoadmoreListener((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener)(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public final void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The page is advanced before the request; if that request fails, loadDataFail
                // steps it back so the next load-more asks for the same page again.
                page += 1;
                getPresenter(ProductListActivity.this).loadProducts((Context)(ProductListActivity.this), page);
            }
        }));

        ((SmartRefreshLayout)findCachedViewById(R.id.refreshview)).setRefreshHeader((RefreshHeader)(new YMRefresh2Header((Context)(this))));

        adapter = new ProductAdapter();
        layoutManager = new GridLayoutManager((Context)(this), 2);
        EmptyRecyclerView recyclerView = (EmptyRecyclerView) findCachedViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter((RecyclerView.Adapter)(adapter));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration((RecyclerView.ItemDecoration)(new GridDividerDecoration((Context)(this), this.getResources().getDrawable(R.drawable.my_grid_divider))));
        // Category 3 selects the first empty-state image and message, and every other category
        // selects the second.
        recyclerView.showEmptyView(presenter.getCategory() == 3?R.drawable.me_goods_not:R.drawable.me_coupon_not, presenter.getCategory() == 3?"还没有商品可以兑换哦":"还没有优惠券可以兑换哦");

        ((SmartRefreshLayout) findCachedViewById(R.id.refreshview)).autoRefresh();

        // Overlays placeholder rows on the grid until the first result or failure arrives;
        // showProducts and loadDataFail both hide it.
        skeleton = com.ethanhua.skeleton.Skeleton.bind((EmptyRecyclerView)findCachedViewById(R.id.recyclerView))
                .adapter((RecyclerView.Adapter)adapter)
                .load(R.layout.item_mall_product_skeleton)
                .shimmer(false)
                .show();
    }

    protected ProductListPresenter createProductPresenter() {
        return new ProductListPresenter((ProductListView)(this));
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before delivering any result, so responses that arrive after
        // the screen is gone are dropped.
        return ActivityExtKt.actived((Activity)(this));
    }

    public void showProducts(List<MallContract.Product> products) {

        ProductAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            // The balance is pushed before the items so that newly bound rows use the presenter's
            // current value.
            currentAdapter.setBalance(((ProductListPresenter) mPresenter).getBalance());
        }

        if (page == 0) {
            currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.setData(products);
            }

            SmartRefreshLayout refreshLayout = (SmartRefreshLayout)findCachedViewById(R.id.refreshview);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }

            refreshLayout = (SmartRefreshLayout)findCachedViewById(R.id.refreshview);
            if (refreshLayout != null) {
                // A refresh turns load-more back on, because an earlier empty page may have
                // switched it off through finishLoadmoreWithNoMoreData.
                refreshLayout.setLoadmoreFinished(false);
            }
        } else {
            currentAdapter = adapter;
            if(currentAdapter != null) {
                currentAdapter.addData(products);
            }

            SmartRefreshLayout refreshLayout = (SmartRefreshLayout)findCachedViewById(R.id.refreshview);
            if(refreshLayout != null) {
                refreshLayout.finishLoadmore();
            }
        }

        com.ethanhua.skeleton.RecyclerViewSkeletonScreen currentSkeleton = skeleton;
        if (currentSkeleton != null)
            currentSkeleton.hide();

        // An empty page means there is nothing more to load
        if((products != null?products.size():0) <= 0) {
            // A null list counts as size 0, so a failed parse in the presenter also ends
            // load-more; for example, a refresh that returns 0 items first finishes the refresh
            // and then marks that no more data exists.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout)findCachedViewById(R.id.refreshview);
            if(refreshLayout != null)
                refreshLayout.finishLoadmoreWithNoMoreData();
        }

        EmptyRecyclerView recyclerView = (EmptyRecyclerView) findCachedViewById(R.id.recyclerView);
        if (recyclerView != null)
            recyclerView.requestLayout();
    }

    @Override
    public void loadDataFail(String msg) {
        // Closes whichever gesture started the request and marks it as unsuccessful.
        if (page == 0) {
            ((SmartRefreshLayout)findCachedViewById(R.id.refreshview)).finishRefresh(false);
        } else {
            ((SmartRefreshLayout)findCachedViewById(R.id.refreshview)).finishLoadmore(false);
            // Undoes the increment from onLoadmore; for example, if page 2 fails, page drops back
            // to 1 and the next load-more requests 2 again. A failed refresh on page 0 has nothing
            // to undo.
            page -= 1;
        }

        com.ethanhua.skeleton.RecyclerViewSkeletonScreen currentSkeleton = skeleton;
        if (currentSkeleton != null)
            currentSkeleton.hide();

        super.loadDataFail(msg);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is needed for receiveEvent to get the balance updates handled below.
        return true;
    }

    @Override
    protected void receiveEvent(EventBusEvent event) {
        super.receiveEvent(event);
        Integer code = event != null?event.getCode():null;
        // Only code 23 is handled here. Its payload is read as a Double balance, with null treated
        // as 0.0, and written to both the presenter and the adapter so that existing rows and
        // later pages agree.
        if(code != null && code.intValue() == 23) {
            Double data = (Double) event.getData();
            double balance = data != null? (double)data : 0.0D;

            ((ProductListPresenter) mPresenter).setBalance(balance);

            ProductAdapter adapter;
            if ((adapter = this.adapter) != null)
                adapter.setBalance(balance);
        }
    }

    public static final class Navigator {

        private Navigator() {
        }

        /**
         * The extra keys must match those read in ProductListPresenter.parseIntent; any extra that
         * is missing falls back to the default there.
         */
        public final void start(Context context, String title, int category, double balance) {
            Intent intent = new Intent(context, ProductListActivity.class);
            intent.putExtra("intent:title", title);
            intent.putExtra("intent:category", category);
            intent.putExtra("intent:balance", balance);
            context.startActivity(intent);
        }
    }

    /**
     * Static accessors to the page counter that take the instance explicitly.
     */
    public static final int getPage(ProductListActivity $this) {
        return $this.page;
    }

    public static final void setPage(ProductListActivity $this, int page) {
        $this.page = page;
    }


    /**
     * Used by the gesture listeners to reach the presenter as its concrete type.
     */
    public static final ProductListPresenter getPresenter(ProductListActivity $this) {
        return (ProductListPresenter)$this.mPresenter;
    }

    /**
     * Created lazily; maps a view id to the View found for it.
     */
    private HashMap viewCache;

    public View findCachedViewById(int resId) {
        if(viewCache == null) {
            viewCache = new HashMap();
        }

        View view;
        // A found view is reused without another findViewById. A lookup that returns null is
        // stored, but it is retried on the next call because get then returns null again.
        if((view = (View)viewCache.get(resId)) == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }

        return view;
    }
}
