/*
 * Shows one news channel as a paged, pull-to-refresh feed with ads mixed in, and opens a detail
 * screen, a web page or an app download when an item is tapped. HomeContentFragment reads its
 * channel from its arguments, calls ContentPresenter.loadPage with the current page number and
 * time window, and gets the result through loadDataSuccess or loadDataFail. Page 0 replaces the
 * list and later pages append to it. The fields page, minTime and maxTime are shared by the
 * refresh, load-more, restore and result paths. A code 6 event updates one item's comment count in
 * place.
 */
package toutiao.yiimuu.appone.main.home.feed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import cn.jzvd.JZVideoPlayer
import com.thin.downloadmanager.ThinDownloadManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quadario.common.ThreePkg.GlideMassage
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.ThreePkg.event.EventMassage
import com.quadario.common.extension.actived
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.MobClickAgentUtil
import com.quadario.common.utils.ToastUtil
import java.io.Serializable
import java.lang.ref.WeakReference
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.ad.AdConfigManager
import toutiao.yiimuu.appone.ad.AdTracker
import toutiao.yiimuu.appone.ad3.DownloadAdInfo
import toutiao.yiimuu.appone.ad3.NewsFeed
import toutiao.yiimuu.appone.base.BaseFragment
import toutiao.yiimuu.appone.base.BaseNewsAdapter
import toutiao.yiimuu.appone.main.HomeActivity
import toutiao.yiimuu.appone.main.home.details.news.NewDetailsActivity
import toutiao.yiimuu.appone.main.home.details.video.VideoDetail2Activity
import toutiao.yiimuu.appone.main.webview.TBwebActivity
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.DividerItemDecoration
import toutiao.yiimuu.appone.wieght.EmptyRecyclerView
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header

class HomeContentFragment : BaseFragment(), ContentView {
    /**
     * Builds a new ContentPresenter on every call through createPresenter, so the object it
     * returns is not the mPresenter that the load calls below use.
     */
    fun getPresenter(): BasePresenter<*, ContentView> = createPresenter()
    /**
     * Page index sent to loadPage: 0 means a full refresh that replaces the list, and each
     * load-more adds one before its request.
     */
    private var page: Int = 0
    private val pageSize = 6
    /**
     * Oldest and newest times seen across the loaded pages, sent with every request; both being 0
     * means nothing has been loaded since the last reset.
     */
    private var minTime: Long = 0
    private var maxTime: Long = 0
    private var channelType: String? = null
    private var shortName: String? = null
    private var adapter: HomeFeedAdapter? = null
    private var channel: String? = null
    private var downloader: ThinDownloadManager? = null
    private var refreshHeader: YMRefresh2Header? = null

    private var firstPageCacheSize: Int = 8
    private var secondPageCacheSize: Int = 8

    companion object Factory {
        /**
         * Stores the three values under the keys that initView reads back; initView falls back to
         * "" for a missing key.
         */
        fun newInstance(channel: String, channelType: String, shortName: String): HomeContentFragment {
            val fragment = HomeContentFragment()
            val args = Bundle()
            args.putString("channel", channel)
            args.putString("channel_type", channelType)
            args.putString("shortName", shortName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): ContentPresenter {
        return ContentPresenter(this)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }




    /**
     * Handles only code 6 events, and only while the fragment is active; the payload is a map
     * holding newsId, commentCount and position as strings. The count is written only when the
     * item at that position is a NewsDetail whose newsId matches, so a position that now points at
     * another item leaves that item unchanged.
     */
    override fun receiveEvent(event: EventBusEvent<*>?) {
        super.receiveEvent(event)
        if(event?.code == 6&&isActive()){
            val data = event.data as Map<*, *>?
            if (data != null) {
                val newsId: String? = data["newsId"] as String?
                val commentCount: String? = data["commentCount"] as String?
                var position: Int = -1
                // A missing or non-numeric position leaves the value at -1, and the redraw below
                // is then skipped.
                try {
                    position = Integer.parseInt(data["position"] as String)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (adapter?.getItem(position) is NewsFeed.NewsDetail) {
                    val newsDetail = adapter!!.getItem(position) as NewsFeed.NewsDetail
                    if (newsDetail.newsId == newsId) {
                        // A null count is stored as null and an unparseable one as 0; for example
                        // "12" gives 12 and "n/a" gives 0.
                        newsDetail.commentsCount = (if (commentCount == null) null else try {
                            Integer.parseInt(commentCount)
                        } catch (e: Exception) {
                            0
                        })
                    }
                    if (position !=- 1) adapter!!.notifyItemChanged(position)
                }
            }
        }
    }

    override fun getlayoutXml(): Int {
        return R.layout.fragment_home_content
    }

    override fun loadDataSuccess(r: Any?) {
        showNewsPage(r as NewsFeed?)
    }

    /**
     * Both resume and pause call JZVideoPlayer.releaseAllVideos, so no inline player is carried
     * over when the fragment is hidden or shown again.
     */
    override fun onResume() {
        super.onResume()
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
    }

    /**
     * Saves the adapter's list under "news"; the restore path below only checks that this entry
     * exists and then loads page 0 again.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        if (adapter != null && outState != null) {
            outState!!.putSerializable("news", adapter!!.data as Serializable)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * When a saved list is present, the loading layout is shown and the state is reset to page 0
     * with both times at 0, so the feed is fetched again from scratch instead of showing the saved
     * items; the request is made only if the activity passes actived().
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState!!.get("news") as java.util.ArrayList<*>? != null) {
            view!!.findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
            page = 0
            minTime = 0
            maxTime = 0
            if (activity != null && activity.actived()) (mPresenter as ContentPresenter).loadPage(activity, page, channelType, shortName, minTime, maxTime)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads the arguments set by newInstance; with no arguments all three fields stay null, and
     * with a missing key a field becomes "".
     */
    override fun initView(savedInstanceState: Bundle?) {
        channelType = if (arguments != null) arguments
                .getString("channel_type", "") else null
        shortName = if (arguments != null) arguments
                .getString("shortName", "") else null
        channel = if (arguments != null) arguments
                .getString("channel", "") else null
        adapter = HomeFeedAdapter()
        refreshHeader = YMRefresh2Header(activity)
        view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setRefreshHeader(refreshHeader!!)
        view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setOnRefreshListener(object : OnRefreshListener {
            // Pull-to-refresh calls AdConfigManager for the ad config, then resets page and the
            // time window so that the response is handled as a first page.
            override fun onRefresh(j1: RefreshLayout) {
                if (activity != null && activity.actived()) {
                    AdConfigManager.fetchAdConfig(activity)
                    AdConfigManager.refreshAdConfig(activity)
                    page = 0
                    minTime = 0
                    maxTime = 0
                    (mPresenter as ContentPresenter).loadPage(activity, page, channelType, shortName, minTime, maxTime)
                }
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(j1: RefreshLayout) {
                if (activity != null && activity.actived()) {
                    // page is advanced before the request and is moved back by loadDataFail.
                    ++page
                    (mPresenter as ContentPresenter).loadPage(activity, page, channelType, shortName, minTime, maxTime)
                }
            }
        })
        // Blocks touches on the list while a refresh runs, so items that are about to be replaced
        // can't be tapped.
        view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setDisableContentWhenRefresh(true)
        val manager = LinearLayoutManager(activity)
        val decoration = DividerItemDecoration(activity, LinearLayoutManager.VERTICAL)
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).addItemDecoration(decoration)
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).layoutManager = manager
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).setHasFixedSize(true)
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).showEmptyView(R.drawable.me_content_not, "没有相关内容")
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).adapter = adapter
        // A pool size of 0 for view types 4 to 9 means holders of those types are dropped rather
        // than kept for reuse at other positions.
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).recycledViewPool.setMaxRecycledViews(4, 0)
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).recycledViewPool.setMaxRecycledViews(5, 0)
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).recycledViewPool.setMaxRecycledViews(6, 0)
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).recycledViewPool.setMaxRecycledViews(7, 0)
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).recycledViewPool.setMaxRecycledViews(8, 0)
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).recycledViewPool.setMaxRecycledViews(9, 0)
        // For the five ad view types, RecyclerView first asks this extension, which returns the
        // view the adapter cached for that position. Returning null, for any other type or when
        // there is no cache, lets RecyclerView fall back to its own pool and create a holder.
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).setViewCacheExtension(object : RecyclerView.ViewCacheExtension() {
            // 广告类型的条目直接从适配器缓存的View里取
            override fun getViewForPositionAndType(recycler : RecyclerView.Recycler, position : Int, type : Int) : View?{
                if (adapter != null && (
                        type == adapter!!.baiduAdType
                                || type == adapter!!.getApiAdType()
                                || type== adapter!!.getExpressAdType()
                                || type == adapter!!.miAdType
                                || type == adapter!!.tuiAAdType)) {
                    val viewCache = adapter!!.viewCache
                    return if (viewCache == null) null else viewCache[position]
                }else{
                    return null
                }
            }
        })
        // Each download ad releases the previous ThinDownloadManager before it creates a new one,
        // so only the latest download holds a manager in this fragment. The activity is passed to
        // startDownload through a WeakReference. The tracking URLs in downloadAdInfo are reported
        // at download start, at install start and on download success.
        adapter!!.setClickListener(object : AdConfigManager.AdListener {
            override fun onAdEvent(downloadAdInfo : DownloadAdInfo?, position : Int) {
                if (downloader != null) downloader!!.release()
                downloader = ThinDownloadManager()
                if(isActive()) {
                    MobClickAgentUtil.recordADClick(activity, position.toString(), "download", "index")
                    val safeActivity = WeakReference<Context?>(activity)
                    AdConfigManager.startDownload(safeActivity, downloadAdInfo!!,
                            downloader!!, object : AdConfigManager.DownloadListener {
                        override fun onStart() {
                            LogUtil.e("onStart")
                            if(isActive())
                                ToastUtil.showShort(activity, "开始下载...")
                            AdTracker.track(downloadAdInfo.downloadStartCallbackUrl)
                        }

                        override fun onProgress(curLen : Long, totalLen : Long, progress : Int) {

                        }

                        // A null or empty path reports nothing. Otherwise the APK install starts
                        // only while the fragment is active, but the download success URL is
                        // tracked in either case.
                        override fun onComplete(path : String?) {
                            LogUtil.e("onComplete")
                            if (!TextUtils.isEmpty(path)) {
                                if(isActive()){
                                    SystemUtils.installApk(activity, path)
                                    AdTracker.track(downloadAdInfo.installStartCallbackUrl)
                                }

                                AdTracker.track(downloadAdInfo.downloadSuccessCallbackUrl)
                            }
                        }

                        override fun onFail(errorCode : Int, errorMsg : String?) {
                            LogUtil.e("code:" + errorCode + ", errorMsg:" + errorMsg)
                        }
                    })
                }
            }

            // Web ads open the URL in TBwebActivity and record the click under the page name.
            override fun onResult(url : String, webName : String) {
                TBwebActivity.openAdUrl(activity, url, webName, true)
                MobClickAgentUtil.recordADClick(activity, webName, "web", "index")
            }
        })

        adapter?.setOnItemClickListener(object : BaseNewsAdapter.OnItemClickListener{
            // Items with cateName "myad" and a non-empty url open in the web activity. Other news
            // with hasVideo 0 goes to NewDetailsActivity with its adapter position (-1 when there
            // is no adapter), id, comment count, short name and category. Any other hasVideo value
            // sends the whole item as JSON to VideoDetail2Activity.
            override fun onItemClick(item: Any?) {
                if (item is NewsFeed.NewsDetail) {
                    if (item.cateName=="myad"&& !TextUtils.isEmpty(item.url)){
                        TBwebActivity.openUrl(activity,item.url)
                    }else{
                        if (item.hasVideo==0){//普通新闻
                            startActivity(NewDetailsActivity.newIntent(activity!!, adapter?.positionOf(item) ?: -1, item.newsId + "",
                                    *arrayOf(item.commentsCount.toString(),item.shortName,item.cateName?:"")))
                        }else{//视频新闻
                            val intent = Intent(activity, VideoDetail2Activity::class.java)
                            intent.putExtra("intent:newDetail:json", GsonUtil.GsonString(item))
                            startActivity(intent)
                        }
                    }

                }
            }
        })
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).addOnScrollListener(ScrollStateListener())
    }

    /**
     * Calls GlideMassage.resumeRequests when scrolling stops and pauseRequests for any other
     * scroll state, passing the list's context.
     */
    class ScrollStateListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView : RecyclerView?, newState : Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
                GlideMassage.resumeRequests(recyclerView?.context)
            else
                GlideMassage.pauseRequests(recyclerView?.context)
        }
    }


    /**
     * Each view lookup is null-checked, so calling this before the view exists or after it is gone
     * does nothing. SmartRefreshLayout's autoRefresh also fires the refresh listener set in
     * initView, which reloads page 0.
     */
    fun scrollToTop() {
        if(view?.findViewById<EmptyRecyclerView>(R.id.mRecyclerView) != null){
            view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(0)
        }
        if(view?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)!=null){
            view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).autoRefresh()
        }

    }


    fun getRefreshDuration(): Long {
        return 600
    }

    /**
     * True only while an activity is attached, the fragment is added and the activity is not
     * finishing; result handling, events and the download callbacks check this before touching
     * views.
     */
    override fun isActive(): Boolean {
        if (activity != null) {
            if (isAdded && !activity.isFinishing) {
                return true
            }
        }
        return false
    }


    /**
     * Called with a page result; a null result or a null list ends the refresh or load-more as
     * failed, depending on whether page is 0.
     */
    fun showNewsPage(result: NewsFeed?) {
        if (!isActive()) return
        view!!.findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        if (result == null) {
            if (page == 0) view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishRefresh(false)
            else view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore(false)
            return
        }

        // A non-empty crate is copied, together with status, into HomeActivity's static fields and
        // announced with a code 9 event.
        val crate = result!!.crate
        if (!TextUtils.isEmpty(crate)) {
            HomeActivity.crate = crate
            HomeActivity.status = result.status
            EventMassage.sendEvent(EventBusEvent<Any>(9));
        }

        val list = result.list
        if (list != null) {
            // Ads are inserted into a copy of the list, and the header text counts only the
            // server's items, so 6 news items with 2 ads inserted reads 6.
            val items = ArrayList<Any>(list)
            val listAds = AdConfigManager.insertAds(items)
            if (page == 0) {
                refreshHeader?.setRefreshSuccessText("推荐引擎有" + list.size + "条更新")
                adapter?.releaseAds()
                // On page 0 the topped items go at the front, and the data is replaced only when
                // the combined list is non-empty, so an empty refresh keeps the old items on
                // screen. setLoadmoreFinished(false) then turns load-more back on after an earlier
                // no-more-data end.
                if (result!!.toppedDetailList != null && !result!!.toppedDetailList!!.isEmpty())
                    listAds.addAll(0, result!!.toppedDetailList!!)
                if (listAds.size > 0)
                    adapter?.setNewData(listAds)

                view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishRefresh()
                view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.setLoadmoreFinished(false)
            } else {
                if (listAds.size > 0) {
                    adapter?.addData(listAds)
                    view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore()
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore()
                    view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmoreWithNoMoreData()
                }
            }
            // After a reset both times are 0, so the first result's range is taken as it is; later
            // pages can only widen it. For example, a window of 100..200 and a result of 50..180
            // gives 50..200.
            if (minTime == 0L && maxTime == 0L) { // 服务器没有加载任何数据
                minTime = result!!.minTime
                maxTime = result!!.maxTime
            } else {
                val nMaxTime = result!!.maxTime
                if (nMaxTime > maxTime) maxTime = nMaxTime
                val nMinTime = result!!.minTime
                if (nMinTime < minTime) minTime = nMinTime
            }
        } else {
            if (page == 0) view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishRefresh(false)
            else view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore(false)
        }


    }

    /**
     * Ignored once the fragment is inactive. A failed first page only ends the refresh. A failed
     * later page also undoes the increment made by the load-more listener, so the next load-more
     * asks for the same page.
     */
    override fun loadDataFail(msg: String?) {
        if (!isActive()) return
        super.loadDataFail(msg)
        view!!.findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        if (page == 0) {
            view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishRefresh(false)
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore(false)
            --page
        }
    }

    /**
     * Frees the download manager and the adapter's ads, then detaches the adapter so the
     * RecyclerView drops its reference before the view is destroyed.
     */
    override fun onDestroyView() {
        if (downloader != null) {
            downloader!!.release()
        }
        adapter?.releaseAds()
        if( view?.findViewById<EmptyRecyclerView>(R.id.mRecyclerView)!=null)
        view!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView)?.setAdapter(null)
        super.onDestroyView()
    }

    /**
     * Runs the base refresh, then scrollToTop scrolls the list to the top and starts an auto
     * refresh.
     */
    override fun refresh() {
        super.refresh()
        scrollToTop()
    }
}
