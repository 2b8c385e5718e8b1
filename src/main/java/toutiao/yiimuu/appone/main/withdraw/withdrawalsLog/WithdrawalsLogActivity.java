/*
 * Shows exchange records in a RecyclerView wrapped by an XRefreshView that supports
 * pull-to-refresh and pull-up paging. initView wires the views, the adapter, a reusable
 * FailedDialog and the refresh listener, then starts a refresh. The listener sets the page field
 * and asks WithdrawalPresenter for that page. Replies arrive on the main thread in
 * loadDataSuccess, which hands them to showRecords, or in loadDataFail. The page field is shared
 * state: refresh resets it to 0, load-more increments it before requesting, and a failed load-more
 * rolls it back.
 */
package toutiao.yiimuu.appone.main.withdraw.withdrawalsLog;

import kotlin.collections.CollectionsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.LogUtil;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.config.AppConfig;
import toutiao.yiimuu.appone.main.withdraw.logistics.LogisticsActivity;
import toutiao.yiimuu.appone.wieght.DividerItemDecoration;

public final class WithdrawalsLogActivity extends TopNewActivity implements WithdrawalView
{
  /**
   * Index of the page most recently requested. showRecords and loadDataFail read it to choose
   * between replacing the list, appending to it and showing the empty view.
   */
  private int page;

  @Override
  protected void initView(Bundle savedInstanceState) {
    View decorView = this.getWindow().getDecorView();
    TextView textView = (TextView)decorView.findViewById(R.id.title);
    textView.setText("兑换记录");
    decorView = this.getWindow().getDecorView();
    ((LinearLayout)decorView.findViewById(R.id.back)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        WithdrawalsLogActivity.this.onBackPressed();
      }
    }));
    textView = (TextView)this.findCachedView(R.id.tv_txt_null);
    textView.setText("还没有兑换提现哦");
    ((ImageView)this.findCachedView(R.id.image_null)).setBackgroundResource(R.drawable.me_withdraw_not);
    // Created once and reused for every tapped record, so each showFailure call overwrites what
    // the previous one set.
    this.failedDialog = new FailedDialog(this);
    this.adapter = new WithdrawalsAdapter();
    XRefreshView refreshView = (XRefreshView)this.findCachedView(R.id.xrefreshview);
    refreshView.setPullLoadEnable(true);
    refreshView = (XRefreshView)this.findCachedView(R.id.xrefreshview);
    refreshView.setPullRefreshEnable(true);
    ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setXRefreshViewListener(this.refreshListener);
    ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setHideFooterWhenComplete(true);
    ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setPinnedTime(1000);
    ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setMoveForHorizontal(true);
    ((XRefreshView)this.findCachedView(R.id.xrefreshview)).enableReleaseToLoadMore(true);
    ((XRefreshView)this.findCachedView(R.id.xrefreshview)).enableRecyclerViewPullUp(true);
    ((XRefreshView)this.findCachedView(R.id.xrefreshview)).enablePullUpWhenLoadCompleted(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager((Context)this);
    DividerItemDecoration itemDecoration = new DividerItemDecoration((Context)this, 1);
    ((RecyclerView)this.findCachedView(R.id.mRecyclerView)).addItemDecoration((RecyclerView.ItemDecoration)itemDecoration);
    RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.mRecyclerView);
    recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
    ((RecyclerView)this.findCachedView(R.id.mRecyclerView)).setHasFixedSize(true);
    recyclerView = (RecyclerView)this.findCachedView(R.id.mRecyclerView);
    recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
    WithdrawalsAdapter withdrawalsAdapter = this.adapter;
    if (withdrawalsAdapter != null) {
      withdrawalsAdapter.setLoadMoreView((View)(new XRefreshViewFooter((Context)this)));
    }

    withdrawalsAdapter = this.adapter;
    if (withdrawalsAdapter != null) {
      withdrawalsAdapter.setOnItemClickListener((WithdrawalsAdapter.OnItemClickListener)(new WithdrawalsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(WithdrawalsLogBean.JaBean jaBean, int type) {
          if (type == 11 && !TextUtils.isEmpty((CharSequence)jaBean.getExpwd())) {
            Intent intent = new Intent((Context)WithdrawalsLogActivity.this, LogisticsActivity.class);
            intent.putExtra("logisticsNum", jaBean.getExpwd());
            WithdrawalsLogActivity.this.startActivity(intent);
          } else if (!TextUtils.isEmpty((CharSequence)jaBean.getReason())) {
            String expwd = jaBean.getExpwd();
            // A missing expwd becomes "" so showFailure always gets a non-null value for its http
            // test and click handler.
            if (TextUtils.isEmpty((CharSequence)expwd)) {
              expwd = "";
            }

            FailedDialog dialog = WithdrawalsLogActivity.this.getFailedDialog();
            if (dialog != null) {
              dialog.showFailure(type, jaBean.getReason(), expwd);
            }
          }

        }
      }));
    }

    ((XRefreshView)this.findCachedView(R.id.xrefreshview)).startRefresh();
  }

  /**
   * The presenter built here becomes the mPresenter that the refresh listener casts to
   * WithdrawalPresenter.
   */
  @Override
  public BasePresenter createPresenter() {
    return (BasePresenter)this.buildPresenter();
  }

  @Override
  public void loadDataSuccess(WithdrawalsLogBean withdrawalsLogBean) {
    this.showRecords(withdrawalsLogBean);
  }

  @Override
  public boolean isActive() {
    // WithdrawalPresenter checks this before delivering a result, so replies that arrive after the
    // screen is gone are dropped.
    return ActivityExtKt.actived((Activity)this);
  }

  @Override
  protected int getlayoutXml() {
    return R.layout.activity_mewithdrawals_log;
  }

  public final FailedDialog getFailedDialog() {
    return this.failedDialog;
  }

  private WithdrawalsAdapter adapter;
  private FailedDialog failedDialog;

  /**
   * Shows the records newest first; page 0 replaces the list, later pages append to it.
   */
  public void showRecords(WithdrawalsLogBean withdrawalsLogBean) {
    boolean notEmpty = false;
    // A null bean or a null ja list marks loading complete and leaves the adapter untouched; on
    // page 0 it shows the empty view.
    if ((withdrawalsLogBean != null ? withdrawalsLogBean.getJa() : null) == null) {
      ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setLoadComplete(true);
      if (this.page == 0) {
        ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopRefresh();
        this.findCachedView(R.id.emptyview).setVisibility(0);
        this.findCachedView(R.id.xrefreshview).setVisibility(8);
      }
    } else {
      // sortedWith returns a new sorted list. Sorting is done per page, so an appended page is
      // newest first within itself but is not merged into the order of earlier pages.
      List records = CollectionsKt.sortedWith((Iterable)withdrawalsLogBean.getJa(), (Comparator)DateComparator.INSTANCE);
      XRefreshView refreshView = (XRefreshView)this.findCachedView(R.id.xrefreshview);
      boolean fullPage;
      // A page holding at least PAGE_SIZE records means more may follow. For example, if PAGE_SIZE
      // is 10, a reply of 10 records keeps load-more open, while a reply of 7 marks loading
      // complete.
      if (records.size() >= AppConfig.PAGE_SIZE) {
        fullPage = true;
      } else {
        fullPage = false;
      }

      // fullPage ^ true is !fullPage, so only a short page ends paging.
      refreshView.setLoadComplete(fullPage ^ true);
      // On page 0 the sorted list replaces the adapter data; later pages are appended and the
      // load-more footer is stopped.
      if (this.page == 0) {
        ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopRefresh();
        if (!((Collection)records).isEmpty()) {
          notEmpty = true;
        }

        if (notEmpty) {
          WithdrawalsAdapter withdrawalsAdapter = this.adapter;
          if (withdrawalsAdapter != null) {
            withdrawalsAdapter.setData(records);
          }

          View emptyView = this.findCachedView(R.id.emptyview);
          emptyView.setVisibility(8);
        } else {
          View emptyView = this.findCachedView(R.id.emptyview);
          emptyView.setVisibility(0);
          XRefreshView listView = (XRefreshView)this.findCachedView(R.id.xrefreshview);
          listView.setVisibility(8);
        }
      } else {
        WithdrawalsAdapter withdrawalsAdapter = this.adapter;
        if (withdrawalsAdapter != null) {
          withdrawalsAdapter.addData(records);
        }

        ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopLoadMore();
      }
    }

  }

  @Override
  public void loadDataFail(String msg) {
    // A failed refresh only stops the pull-down indicator and leaves the shown list as it was.
    if (this.page == 0) {
      ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopRefresh();
    } else {
      // Rolling the page back makes the next pull-up ask for the same page again. For example, if
      // page 2 fails, page goes back to 1 and the next onLoadMore requests 2.
      this.page = this.page - 1;
      ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopLoadMore();
    }
    // Both branches still pass the message to the base activity's handling.
    super.loadDataFail(msg);
  }

  protected WithdrawalPresenter buildPresenter() {
    return new WithdrawalPresenter((WithdrawalView)this);
  }

  private HashMap viewCache;

  // Looks a view up by id once and keeps it for later calls.
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    // A lookup that returns null is stored as null and looked up again on the next call, so only
    // found views are effectively cached.
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  /**
   * Built when the activity is constructed and registered on the XRefreshView in initView;
   * startRefresh there triggers the first onRefresh.
   */
  private final XRefreshView.SimpleXRefreshListener refreshListener = (XRefreshView.SimpleXRefreshListener)(new XRefreshView.SimpleXRefreshListener() {
    @Override
    public void onRefresh(boolean pullDown) {
      LogUtil.d("开始下拉");
      // Pull-down always restarts from page 0 so that showRecords replaces the list instead of
      // appending.
      WithdrawalsLogActivity.this.page = 0;
      ((WithdrawalPresenter)WithdrawalsLogActivity.this.mPresenter).loadRecords((Activity)WithdrawalsLogActivity.this, WithdrawalsLogActivity.this.page);
    }

    @Override
    public void onLoadMore(boolean silent) {
      // The page is advanced before the request is made, and loadDataFail undoes this if the
      // request fails.
      WithdrawalsLogActivity.this.page = WithdrawalsLogActivity.this.page + 1;
      StringBuilder message = (new StringBuilder()).append("开始上拉");
      int currentPage = WithdrawalsLogActivity.this.page;
      LogUtil.d(message.append(currentPage).toString());
      ((WithdrawalPresenter)WithdrawalsLogActivity.this.mPresenter).loadRecords((Activity)WithdrawalsLogActivity.this, WithdrawalsLogActivity.this.page);
    }
  });
}
