/*
 * Lists videos related to a search keyword page by page, with pull-to-refresh and load-more, and
 * opens news or video details on tap. initView takes the keyword from the Intent, builds the list
 * and starts a refresh. Each refresh or load-more adjusts the page counter and calls
 * VideoSearchPresenter.search, whose outcome returns through loadDataSuccess or loadDataFail. The
 * page value chosen before the request decides, when the answer arrives, whether items replace or
 * extend the adapter. Event-bus messages update a row's comment count.
 */
package toutiao.yiimuu.appone.main.home.search.related.video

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

class RelatedVideosActivity : BaseActivity<VideoSearchPresenter>(), VideoSearchView {
    companion object {}

    override fun loadDataSuccess(bean: RelatedVideosBean?) = showRelatedVideos(bean as RelatedVideosBean?)

    /**
     * Current page number, starting at 0 for a fresh load. onLoadMore raises it before requesting,
     * and loadDataFail lowers it on a failed load-more.
     */
    private var page = 0
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: SearchAdapter? = null
    private var keywords = ""

    override fun getlayoutXml() = R.layout.activity_list_with_title
    public override fun createPresenter() = VideoSearchPresenter(this)
    override fun isActive() = actived()




    override fun initView(savedInstanceState: Bundle?) {
        // Keyword passed by the caller; loadPage resends it with every page.
        keywords = intent.getStringExtra("intent:search:keywords")


        window.decorView.findViewById<TextView>(R.id.title).text = "相关视频"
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
            // The adapter can report both video and news rows, so both click paths are handled
            // here. A video item is serialized to JSON for the detail screen.
            override fun onVideoClick(position: Int, item: SearchResultBean.VideoItem) {
                val intent = Intent(this@RelatedVideosActivity, VideoDetail2Activity::class.java)
                intent.putExtra("intent:newDetail:json", GsonUtil.GsonString(item))
                intent.putExtra("intent:news:position", position)
                startActivity(intent)
            }

            override fun onNewsClick(position: Int, item: SearchResultBean.NewsItem) {

                startActivity(NewDetailsActivity.newIntent(this@RelatedVideosActivity,
                        position, item.newsId, "" + item.commentsCount.toString(), item.shortName, item.cateName))

            }
        })

        // Goes through onRefresh, setting page to 0 and requesting the first batch right after
        // setup.
        xRefreshView.startRefresh()
    }

    fun showRelatedVideos(bean: RelatedVideosBean?) {
        if (null == bean) {
            LogUtil.e("request data is null!")
            return
        }
        // With page 0 the adapter content is replaced and the refresh header stops. Otherwise the
        // batch is appended and the load-more footer stops; for example, page 1 adds the second
        // batch below the first.
        if (page == 0) {
            // The static TopNewActivity.recommendTip receives a tip text built from the size of
            // this first batch.
            TopNewActivity.recommendTip = "推荐引擎有${bean.relatedVideos.size}条更新"
            adapter?.setItems(bean.relatedVideos)
            xRefreshView.stopRefresh()
        } else {
            adapter?.appendItems(bean.relatedVideos)
            xRefreshView.stopLoadMore()
        }
    }

    override fun loadDataFail(failMsg: String?) {
        if (page == 0) {
            xRefreshView.stopRefresh()
        } else {
            // Rolls back the increment so a retry asks for the same page: if page 2 fails, page
            // returns to 1, and the next load-more requests 2 again.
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
        (mPresenter as VideoSearchPresenter).search(this, page,keywords)
    }

    override fun isRegisterEventBus() = true

    override fun receiveEvent(event: EventBusEvent<*>) {
        super.receiveEvent(event)
        when (event.code) {
            //刷新item的评论数
            6 -> {
                // For code 6 the payload is a map of strings holding newsId, commentCount and
                // position.
                val obj = event.data as Map<String, String>
                var newsId: String? = obj.get("newsId")
                var commentCount: String? = obj.get("commentCount")
                // An unparsable or absent position is turned into -1.
                var position: Int = try { Integer.parseInt(obj.get("position")) } catch (e: Exception) { e.printStackTrace(); -1 }

                var curItem = adapter?.getItem(position)

                // The new count is applied only if the row at that position carries the matching
                // newsId, whichever of the two item types it is.
                if (curItem is SearchResultBean.NewsItem && curItem.newsId == newsId) {
                    curItem.commentsCount = Integer.parseInt(commentCount)
                }
                if (curItem is SearchResultBean.VideoItem && curItem.newsId == newsId) {
                    curItem.commentsCount = Integer.parseInt(commentCount)
                }

                // notifyItemChanged runs for every position except -1, whether or not an item was
                // updated.
                if (position != -1) adapter?.notifyItemChanged(position)
            }
        }
    }
}
