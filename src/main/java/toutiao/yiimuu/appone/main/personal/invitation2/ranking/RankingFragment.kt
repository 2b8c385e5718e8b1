/*
 * Shows a paged ranking list fetched through ApprenticePresenter. Load-more increments page,
 * requestData passes it to loadTopList, and the presenter reports back through loadDataSuccess or
 * loadDataFail. A page-0 result replaces the adapter contents and scrolls the host activity to the
 * top, and later pages are appended. Pull-down refresh is switched off after setup, so after the
 * first request the list normally advances only through load-more.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.ranking

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.andview.refreshview.XRefreshView
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.LogUtil
import kotlinx.android.synthetic.main.fragment_refresh_list.*
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.BaseFragment2
import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendRankingData
import toutiao.yiimuu.appone.main.personal.invitation2.Invitation2Activity
import toutiao.yiimuu.appone.refresh.PullRefreshHelper

class RankingFragment : BaseFragment2<ApprenticePresenter>(), ApprenticeView {


    /**
     * Zero-based page index read by showRankingData to choose between replacing and appending, so
     * it must still hold the requested page when the response arrives.
     */
    private var page = 0
    private var adapter: ApprenticeAdapter? = null
    private var hasLoaded = false

    override fun createPresenter(): ApprenticePresenter {
        return newPresenter()
    }

    override fun loadDataSuccess(o: FriendRankingData?) {
        showRankingData(o as FriendRankingData?)
    }

    override fun getlayoutXml(): Int {
        return R.layout.fragment_refresh_list
    }

    protected fun newPresenter(): ApprenticePresenter {
        return ApprenticePresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?) {

        adapter = ApprenticeAdapter()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setHasFixedSize(true)
        PullRefreshHelper.setupRefresh(activity, xRefreshView, object : XRefreshView.SimpleXRefreshListener() {
            
            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                page = 0
                requestData()
            }

            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                LogUtil.e("on Load More")
                page++
                requestData()
            }

            // lets the host activity scroll again once the header is pulled down
            override fun onHeaderMove(y: Double, headerPosition: Int) {
                super.onHeaderMove(y, headerPosition)

                activity?.run {
                    if (y > 0 && this is Invitation2Activity)
                        this.setScrollable(true)
                }
            }
        }, adapter)

        // Turns off pull-down refresh after PullRefreshHelper has configured the view, leaving
        // only footer load-more. The onRefresh handler above stays attached but is not triggered
        // by pulling.
        xRefreshView.setPullRefreshEnable(false)
        xRefreshView.setPullLoadEnable(true)
        xRefreshView.setEmptyView(R.layout.layout_empty_view)


        requestData()
        hasLoaded = true
    }

    private fun requestData() {
        (mPresenter as ApprenticePresenter).loadTopList(context!!, page)
    }

    override fun isActive(): Boolean {
        return activity != null && !activity!!.isFinishing && isAdded
    }

    fun showRankingData(data: FriendRankingData?) {
        // Late responses are ignored once the fragment is detached or its activity is finishing.
        if (!isActive() || data == null) return

        if (page == 0) {
            (activity as? Invitation2Activity)?.run {
                scrollToTop()
                hasLoaded = false
            }
            xRefreshView.stopRefresh()
            adapter?.replaceItems(data.ja)

            // Load-more is marked complete only when exactly one item is in the adapter after the
            // replace.
            xRefreshView.setLoadComplete(adapter?.adapterItemCount == 1)

        } else {
            xRefreshView.stopLoadMore()
            adapter?.appendItems(data.ja)
        }
    }

    override fun loadDataFail(msg: String) {
        // Rolls back a failed load-more: if page 2 fails, page goes back to 1, so the next
        // load-more requests 2 again. A page-0 failure only leaves the error handling to the base
        // class.
        val loadingMore = page > 0
        if (loadingMore) page--
        if (isActive()) {
            super.loadDataFail(msg)
            if (loadingMore) xRefreshView.stopLoadMore()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
