/*
 * Shows a paged, pull-to-refresh list of news results related to a search keyword, and opens a
 * detail screen when an entry is tapped. initView wires the refresh view, RecyclerView and
 * SearchAdapter, then starts the first refresh. The refresh listener sets the page counter and
 * asks NewsSearchPresenter to search, which answers through loadDataSuccess or loadDataFail. The
 * shared page field decides whether a result replaces or extends the list. Comment-count events
 * from the event bus patch single rows in place.
 */
package toutiao.yiimuu.appone.main.home.search.related.news

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.LinearLayout
import android.widget.TextView
import com.andview.refreshview.XRefreshView
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BaseActivity
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_list_with_title.*
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.main.home.details.news.NewDetailsActivity
import toutiao.yiimuu.appone.main.home.details.video.VideoDetail2Activity
import toutiao.yiimuu.appone.main.home.search.SearchAdapter
import toutiao.yiimuu.appone.main.home.search.SearchResultBean
import toutiao.yiimuu.appone.refresh.PullRefreshHelper

class RelatedNewsActivity : BaseActivity<NewsSearchPresenter>(), NewsSearchView {
    companion object {}

    override fun loadDataSuccess(bean: RelatedNewsBean?) = showRelatedNews(bean as RelatedNewsBean?)

    /**
     * Zero-based page being requested: 0 means a full refresh and anything higher an append. It is
     * raised before each load-more request and lowered again if that request fails.
     */
    private var page = 0
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: SearchAdapter? = null
    private var keywords = ""

    override fun getlayoutXml() = R.layout.activity_list_with_title
    public override fun createPresenter() = NewsSearchPresenter(this)
    override fun isActive() = actived()




    override fun initView(savedInstanceState: Bundle?) {
        // The search term is read from the launching Intent under this key and is sent again with
        // every page request.
        keywords = intent.getStringExtra("intent:search:keywords")


        window.decorView.findViewById<TextView>(R.id.title).text = "相关新闻"
        window.decorView.findViewById<LinearLayout>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        adapter = SearchAdapter()
        PullRefreshHelper.setupRefresh(this, xRefreshView, refreshListener, adapter, false)
        xRefreshView.setAutoRefresh(true)
        xRefreshView.setPullRefreshEnable(true)
        layoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = adapter

        //adapter监听item点击事件
        adapter!!.setOnResultClickListener(object : SearchAdapter.OnResultClickListener{
            // The whole video item travels to the detail screen as a Gson JSON string, together
            // with its list position.
            override fun onVideoClick(position: Int, item: SearchResultBean.VideoItem) {
                val intent = Intent(this@RelatedNewsActivity, VideoDetail2Activity::class.java)
                intent.putExtra("intent:newDetail:json", GsonUtil.GsonString(item))
                intent.putExtra("intent:news:position", position)
                startActivity(intent)
            }

            override fun onNewsClick(position: Int, item: SearchResultBean.NewsItem) {

                startActivity(NewDetailsActivity.newIntent(this@RelatedNewsActivity,
                        position, item.newsId, "" + item.commentsCount.toString(), item.shortName, item.cateName))

            }
        })

        // Fires onRefresh, which resets page to 0 and fetches the first page, so the list fills
        // without a manual pull.
        xRefreshView.startRefresh()
    }

    fun showRelatedNews(bean: RelatedNewsBean?) {
        if (null == bean) {
            LogUtil.e("request data is null!")
            return
        }
        // A page-0 result replaces the list and closes the refresh header. Any later page is
        // appended and closes the load-more footer; for example, after two load-mores page is 2,
        // so that batch is appended.
        if (page == 0) {
            // Also stores, in the static TopNewActivity.recommendTip, a tip text that embeds how
            // many items this first page held.
            TopNewActivity.recommendTip = "推荐引擎有${bean.relatedNews.size}条更新"
            adapter?.setItems(bean.relatedNews)
            xRefreshView.stopRefresh()
        } else {
            adapter?.appendItems(bean.relatedNews)
            xRefreshView.stopLoadMore()
        }
    }

    override fun loadDataFail(failMsg: String?) {
        if (page == 0) {
            xRefreshView.stopRefresh()
        } else {
            // Takes back the increment from onLoadMore: a failed request for page 3 leaves page at
            // 2, so the next load-more asks for page 3 again.
            page--
            xRefreshView.stopLoadMore()
        }
        ToastUtil.showShort(this, failMsg)
    }

    private val refreshListener = object : XRefreshView.SimpleXRefreshListener() {
        override fun onLoadMore(isSilence: Boolean) {
            page++
            loadPage()
        }

        override fun onRefresh(isSilence: Boolean) {
            page = 0
            loadPage()
        }
    }

    private fun loadPage() {
        (mPresenter as NewsSearchPresenter).search(this, page,keywords)
    }

    override fun isRegisterEventBus() = true

    override fun receiveEvent(event: EventBusEvent<*>) {
        super.receiveEvent(event)
        when (event.code) {
            //刷新item的评论数
            6 -> {
                // Event code 6 carries a string map with the keys newsId, commentCount and
                // position.
                val obj = event.data as Map<String, String>
                var newsId: String? = obj.get("newsId")
                var commentCount: String? = obj.get("commentCount")
                // A missing or non-numeric position becomes -1.
                var position: Int = try { Integer.parseInt(obj.get("position")) } catch (e: Exception) { e.printStackTrace(); -1 }

                var curItem = adapter?.getItem(position)

                // The count is written only when the row at that position holds the same newsId.
                // News and video rows are checked separately because they are distinct types.
                if (curItem is SearchResultBean.NewsItem && curItem.newsId == newsId) {
                    curItem.commentsCount = Integer.parseInt(commentCount)
                }
                if (curItem is SearchResultBean.VideoItem && curItem.newsId == newsId) {
                    curItem.commentsCount = Integer.parseInt(commentCount)
                }

                // The row is redrawn for any position other than -1, even when the newsId did not
                // match.
                if (position != -1) adapter?.notifyItemChanged(position)
            }
        }
    }
}
