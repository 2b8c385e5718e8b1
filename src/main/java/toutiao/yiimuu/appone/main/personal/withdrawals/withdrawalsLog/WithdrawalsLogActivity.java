/*
 * Shows the exchange record list with pull-to-refresh and load-more. refreshListener sets
 * pageIndex and asks LogPresenter for that page. onLogsLoaded then replaces the list on page 0 or
 * appends on later pages, and toggles the empty view. initView builds the adapter and list, then
 * starts a refresh.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.withdrawalsLog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import toutiao.yiimuu.appone.R;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.LogUtil;

import java.util.List;

import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.wieght.DividerItemDecoration;

public class WithdrawalsLogActivity extends TopNewActivity implements LogView  {
    @BindView(R.id.title)
    TextView title;
    @BindView(toutiao.yiimuu.appone.R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(toutiao.yiimuu.appone.R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(toutiao.yiimuu.appone.R.id.emptyview)
    ViewGroup emptyview;
    @BindView(toutiao.yiimuu.appone.R.id.image_null)
    ImageView image_null;
    @BindView(toutiao.yiimuu.appone.R.id.tv_txt_null)
    TextView tv_txt_null;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Page last requested; 0 means a fresh load, and onLogsLoaded reads it to choose replace or
     * append.
     */
    private int pageIndex;
    private LogAdapter adapter;
    private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener (){
        //下拉刷新
        @Override
        public void onRefresh(boolean isSilence) {
            LogUtil.d("开始下拉");
            // Resetting to 0 makes the reply replace the list instead of appending.
            pageIndex=0;
            ((LogPresenter) mPresenter).loadRecords( WithdrawalsLogActivity.this,pageIndex);
        }

        //上拉加载
        @Override
        public void onLoadMore(boolean isSilence) {
            // Incremented before the request, so after pages 0 and 1 the next load-more asks for
            // page 2.
            pageIndex+=1;
            LogUtil.d("开始上拉"+pageIndex);
            ((LogPresenter) mPresenter).loadRecords( WithdrawalsLogActivity.this,pageIndex);

        }
    };

    @Override
    public void loadDataSuccess(Object data) {
        onLogsLoaded((LogRecords)data);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }


    public void onLogsLoaded(final LogRecords records) {
        final List<LogRecords.Record> rs = records.getJa();
        // A page under 10 records is taken as the last: 7 records mark loading complete, while
        // exactly 10 keeps load-more open even if nothing follows.
        if (rs.size()<10) xrefreshview.setLoadComplete(true);//无更多数据
        else xrefreshview.setLoadComplete(false);//有更多数据

        // Page 0 with records replaces the list and hides the empty view; an empty page 0 shows
        // the empty view and hides the refresh view as well.
        if (pageIndex==0){
            xrefreshview.stopRefresh();//停止刷新
            if (rs.size() > 0){
                adapter.replaceItems( rs );
                emptyview.setVisibility(View.GONE);
            }
            else{
                emptyview.setVisibility(View.VISIBLE);
                xrefreshview.setVisibility(View.GONE);
            }
        }else{
            // Later pages append and end the load-more animation.
            adapter.appendItems( rs );
            xrefreshview.stopLoadMore();//停止加载
        }



    }

    protected LogPresenter newPresenter() {
        return new LogPresenter(this);
    }

    @Override
    protected int getlayoutXml() {
        return toutiao.yiimuu.appone.R.layout.activity_mewithdrawals_log;
    }

    @OnClick({toutiao.yiimuu.appone.R.id.back})
    public void setOncClick(View view) {
        // Only the back view is bound here, and it closes the screen.
        switch (view.getId()) {
            case toutiao.yiimuu.appone.R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        title.setText("兑换记录");
        tv_txt_null.setText("还没有兑换提现哦");
        image_null.setBackgroundResource(toutiao.yiimuu.appone.R.drawable.me_withdraw_not);
        // The adapter must exist before the list and the refresh run, since onLogsLoaded writes to
        // it.
        adapter = new LogAdapter();

        xrefreshview.setPullLoadEnable(true);//支持加载
        xrefreshview.setPullRefreshEnable(true);//支持刷新

        xrefreshview.setXRefreshViewListener(refreshListener);
        xrefreshview.setHideFooterWhenComplete(true);//是否在刷新完成时隐藏FooterView
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);


        // 1.设置RecyclerView 类型
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 3.设置分割线 for list
        DividerItemDecoration dividerLine = new DividerItemDecoration(this, 1);

        mRecyclerView.addItemDecoration(dividerLine);

        // 4.设置适配器
        mRecyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Starting a refresh as the screen opens goes through refreshListener.onRefresh, which
        // loads page 0.
        xrefreshview.startRefresh();

    }
}
