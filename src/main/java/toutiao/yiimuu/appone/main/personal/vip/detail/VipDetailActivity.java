/*
 * Shows a paged list of tribute records plus summary totals and a help dialog. initView styles the
 * title bar, sets up an XRefreshView that only loads more, and asks the presenter for the first
 * page. The presenter answers with showVipInfo for a parsed VipDetail or showToast for an error.
 * Both read the shared page field to decide whether the answer replaces the list (page 0) or
 * extends it. The listener resets or advances page before each request, and showToast steps it
 * back when a later page fails.
 */
package toutiao.yiimuu.appone.main.personal.vip.detail;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.extension.DialogExt;
import toutiao.yiimuu.appone.main.personal.vip.VipDialog;
import toutiao.yiimuu.appone.refresh.PullRefreshHelper;
import toutiao.yiimuu.appone.wieght.DividerItemDecoration;

public final class VipDetailActivity extends TopNewActivity<VipDetailPresenter> implements VipDetailView {
    private VipDetailAdapter adapter;
    /**
     * Latest successful response; the explain click reads its description and does nothing until a
     * first load has succeeded.
     */
    private VipDetail info;
    /**
     * Zero-based page index sent to the server; 0 means the list is rebuilt, any higher value
     * means rows are appended.
     */
    private int page;
    /**
     * 弹出的对话框
     */
    private VipDialog dialog;
    private final XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

        // Resets to page 0 so the answer clears and refills the list instead of appending to it.
        public void onRefresh(final boolean isPullDown) {

            page = 0;
            mPresenter.loadVipInfo(VipDetailActivity.this, page);
        }

        // Advanced before the request; if it fails, showToast moves it back, e.g. page 2 fails,
        // page returns to 1 and the next load-more asks for 2 again.
        public void onLoadMore(boolean isSlidingToLast) {
            page++;
            mPresenter.loadVipInfo(VipDetailActivity.this, page);
        }
    };

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getPage() {
        return page;
    }

    @Override
    public VipDetailPresenter createPresenter() {
        return new VipDetailPresenter(this);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_vip_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBar(ContextCompat.getColor(this, R.color.color_333));
        ((TextView) getWindow().getDecorView().findViewById(R.id.title)).setText("进贡明细");
        ((TextView) getWindow().getDecorView().findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.color_white));
        ((ImageView) getWindow().getDecorView().findViewById(R.id.back_fan)).setImageDrawable(getResources().getDrawable(R.drawable.icon_home_back_white));
        ((RelativeLayout) getWindow().getDecorView().findViewById(R.id.base_title_bg)).setBackgroundColor(getResources().getColor(R.color.color_333));
        findViewById(R.id.base_title_linear).setVisibility(View.GONE);
        adapter = new VipDetailAdapter();
        XRefreshView refreshView = (XRefreshView) findViewById(R.id.vip_detail_xrefreshview);
        PullRefreshHelper.setupRefresh(this, refreshView,  refreshListener, adapter);
        // Pull-down refresh is switched off after setup, so only load-more is offered by the view.
        refreshView.setPullRefreshEnable(false);
        DividerItemDecoration defaultItemDecoration = new DividerItemDecoration(this, 1);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vip_detail_mRecyclerView);
        recyclerView.addItemDecoration(defaultItemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        TextView explain = (TextView) findViewById(R.id.vip_detail_explain);
        explain.setText(Html.fromHtml(getString(R.string.format_vip_info)));
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (info == null) {
                    return;
                }
                // Any earlier dialog is dismissed before a new one replaces the field, so at most
                // one is open.
                if (null != dialog) {
                    DialogExt.dismissSafely(dialog);
                }
                dialog = new VipDialog(VipDetailActivity.this);
                if (dialog == null) {
                    return;
                }
                dialog.showInfo("进贡说明", ((info == null) ? null : info.getDesc()), 1);
            }
        });
        // On a fresh activity page is 0, so this first load takes the rebuild path in showVipInfo.
        mPresenter.loadVipInfo(this, page);
    }

    @Override
    public void loadDataSuccess(Object model) {
        throw new kotlin.NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    @Override
    public void showVipInfo(VipDetail data) {
        // A null result leaves info and every view unchanged.
        if (data == null) {
            return;
        }
        this.info = data;

        ((TextView) findViewById(R.id.vip_detail_today)).setText(data.getDailyGold());
        ((TextView) findViewById(R.id.vip_detail_month)).setText(data.getMonthGold());
        ((TextView) findViewById(R.id.vip_detail_grand_tribute)).setText(data.getTGold());
        ((TextView) findViewById(R.id.vip_detail_grand_accept)).setText(data.getDiscipleNum());
        final List<VipDetail.DiscipleReward> userVips = data.getJa();
        // Decides between list and empty view on page 0, and whether more pages remain on later
        // pages.
        final boolean hasUserVips = !userVips.isEmpty();
        // First page: stop the refresh indicator, then either replace all rows or show the empty
        // view instead of the list.
        if (page == 0) {
            XRefreshView refreshView = (XRefreshView) findViewById(R.id.vip_detail_xrefreshview);
            if (refreshView != null) {
                refreshView.stopRefresh();
            }
            if (hasUserVips) {
                if (adapter != null) {
                    // The adapter hands out its own backing list, so clearing it here drops the
                    // old rows before the new page is added.
                    final ArrayList<VipDetail.DiscipleReward> list = adapter.getItems();
                    if (list != null) {
                        list.clear();
                    }
                }
                if (adapter != null) {
                    final ArrayList<VipDetail.DiscipleReward> list = adapter.getItems();
                    if (list != null) {
                        list.addAll(userVips);
                    }
                }
                if (adapter != null) {
                    // Needed because the list was changed directly, bypassing any adapter method
                    // that would notify the RecyclerView.
                    adapter.notifyDataSetChanged();
                }
                ((LinearLayout) findViewById(R.id.vip_detail_emptyview)).setVisibility(View.GONE);
                ((ConstraintLayout) findViewById(R.id.vip_detail_list)).setVisibility(View.VISIBLE);
            } else {

                ((LinearLayout) findViewById(R.id.vip_detail_emptyview)).setVisibility(View.VISIBLE);
                ((ConstraintLayout) findViewById(R.id.vip_detail_list)).setVisibility(View.GONE);
            }
        } else {
            // Later page: a non-empty result is appended and the footer spinner stopped; an empty
            // one means nothing is left to load.
            if (hasUserVips) {
                if (adapter != null) {
                    final ArrayList<VipDetail.DiscipleReward> list = adapter.getItems();
                    if (list != null) {
                        list.addAll(userVips);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                XRefreshView refreshView = (XRefreshView) findViewById(R.id.vip_detail_xrefreshview);
                if (refreshView != null) {
                    refreshView.stopLoadMore();
                }
            } else {
                XRefreshView refreshView = (XRefreshView) findViewById(R.id.vip_detail_xrefreshview);
                if (refreshView != null) {
                    // Marks loading as finished so the view stops offering load-more.
                    refreshView.setLoadComplete(true);
                }
            }
        }
    }

    @Override
    public void showToast(String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
        XRefreshView refreshView = (XRefreshView) findViewById(R.id.vip_detail_xrefreshview);
        // On page 0 only the refresh indicator is stopped; on a later page the index is rolled
        // back so the failed page is requested again.
        if (page == 0) {
            refreshView.stopRefresh();
        } else {
            page--;
            refreshView.stopLoadMore();
        }
    }
}
