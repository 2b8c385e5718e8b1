/*
 * Shows one channel's video feed in a RecyclerView with pull-to-refresh and load-more, mixing
 * story cards with several kinds of ad items. initView builds the MultiTypeAdapter and its ad
 * linker, wires the refresh listeners and starts the first fetch. The presenter answers through
 * loadDataSuccess or loadDataFail, which either merge the page into items or roll the page back.
 * The state that persists between these steps is page, the minTime/maxTime window and items, plus
 * two ad caches (viewCacheArray keyed by adapter position, adViews shared with the binders).
 * recycleAds destroys the cached ad views before a refresh replaces the list and when the view is
 * destroyed.
 */
package toutiao.yiimuu.appone.main.home.video

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.db.ta.sdk.TMNaTmView
import com.miui.zeus.mimo.sdk.ad.IAdWorker
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.nativ.NativeExpressADView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quadario.common.ThreePkg.event.EventBusEvent
import com.quadario.common.ThreePkg.event.EventMassage
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.MobClickAgentUtil
import com.quadario.common.utils.ToastUtil
import java.lang.ref.WeakReference
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.register
import me.drakeet.multitype.withKClassLinker
import toutiao.yiimuu.appone.R
import toutiao.yiimuu.appone.adapter.AdItemViewBinder
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder
import toutiao.yiimuu.appone.adapter.MiAdBinder
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder
import toutiao.yiimuu.appone.adapter.TextImageAdBinder
import toutiao.yiimuu.appone.adapter.VideoCardBinder
import toutiao.yiimuu.appone.ad.AdConfigManager
import toutiao.yiimuu.appone.ad.AdTracker
import toutiao.yiimuu.appone.base.BaseFragment
import toutiao.yiimuu.appone.base.TopNewActivity
import toutiao.yiimuu.appone.ad3.AdItem
import toutiao.yiimuu.appone.ad3.DownloadAdInfo
import toutiao.yiimuu.appone.ad3.NewsFeed
import toutiao.yiimuu.appone.main.HomeActivity
import toutiao.yiimuu.appone.main.webview.TBwebActivity
import toutiao.yiimuu.appone.util.SystemUtils
import toutiao.yiimuu.appone.wieght.DividerItemDecoration
import toutiao.yiimuu.appone.wieght.EmptyRecyclerView
import toutiao.yiimuu.appone.wieght.layoutManager.WrapContentLinearLayoutManger
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header

/**
 * View side of VideoListPresenter; it is built through Factory.newInstance so that the
 * channel_type and shortName arguments are present when initView reads them.
 */
class VideoListFragment : BaseFragment(), VideoListView {

    /**
     * Returns a fresh presenter from createPresenter each call, not the mPresenter instance that
     * fetchData uses.
     */
    fun getPresenter(): BasePresenter<*, *> {
        return createPresenter()
    }

    override fun loadDataSuccess(result: Any?) {
        // The result is cast to a nullable NewsFeed, so a null result reaches renderVideoList and
        // is handled there as a failed refresh or load.
        renderVideoList(result as NewsFeed?)
    }

    override fun isActive(): Boolean {
        // Guards presenter and download callbacks that may arrive after the fragment was detached
        // or its activity began finishing.
        return activity != null && !activity!!.isFinishing && isAdded
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun receiveEvent(event: EventBusEvent<*>?) {
        super.receiveEvent(event)
        // Code 6 carries a Map of strings with newsId, commentCount and position. For example,
        // position "4" on a NewsDetail whose newsId matches sets its commentsCount to the parsed
        // count, or to 0 if the count does not parse.
        if (event?.code == 6) {
            var map = event.data as Map<String, String>
            var newsId = map["newsId"]
            var commentCount = map["commentCount"]
            // An unparsable position becomes -1, and getOrNull(-1) yields null, so the method
            // returns without touching the list.
            var position = try {
                Integer.parseInt(map["position"])
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
            var item = items.getOrNull(position) ?: return
            if (item is NewsFeed.NewsDetail) {
                if (item.newsId == newsId) {
                    item.commentsCount = commentCount?.toIntOrNull() ?: 0
                }
                // The row is redrawn whenever the item at that position is a NewsDetail, even when
                // its newsId did not match.
                if (position != -1) {
                    adapter?.notifyItemChanged(position)
                }
            }
        }
    }


    override fun getlayoutXml(): Int {
        return R.layout.fragment_video_content
    }

    override fun createPresenter(): VideoListPresenter {
        return VideoListPresenter(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {

        if (adapter != null && outState != null) {
            // Stores the whole Items list as a Serializable, so every item in it must be
            // serializable when this runs.
            outState.putSerializable("news", items)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The restored list is not put back into the adapter. Its presence only triggers a fresh
        // reload from page 0, with the loading overlay shown until renderVideoList or loadDataFail
        // hides it.
        if (savedInstanceState != null) {
            val items: ArrayList<Any>? = savedInstanceState.get("news") as ArrayList<Any>?
            if (items != null) {
                view!!.findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
                page = 0
                maxTime = 0
                minTime = 0
                fetchData()
            }
        }
    }

    /**
     * minTime and maxTime form the time window sent with every request; 0 for both means no window
     * yet, and renderVideoList then takes the server's values as they are.
     */
    private var minTime: Long = 0
    private var maxTime: Long = 0
    private var density: Float = 0.toFloat()
    private var refreshHeader: YMRefresh2Header? = null
    private var adapter: MultiTypeAdapter? = null
    private var layoutManager: WrapContentLinearLayoutManger? = null
    private var downloader: com.thin.downloadmanager.ThinDownloadManager? = null
    private val items = Items()
    private var channelType = ""
    private var shortName = ""
    /**
     * Starts at 1, so the first fetch from initView goes through the append branch of
     * renderVideoList, while a pull-to-refresh uses 0 and replaces the list.
     */
    private var page = 1
    private var firstOpen = true

    override fun initView(savedInstanceState: Bundle?) {
        // Reads the flag with a default of true and then writes false, so only the first call
        // finds it true.
        firstOpen = com.quadario.common.utils.SPUtil.getInstance(context).getBoolean("isOPPOFirst",true)
        com.quadario.common.utils.SPUtil.getInstance(context).putBoolean("isOPPOFirst",false)
        val metrics = DisplayMetrics()
        val wm = activity!!.windowManager
        wm!!.defaultDisplay.getMetrics(metrics)
        density = metrics.density
        channelType = (arguments?.getString("channel_type", "") ?: "")
        shortName = (arguments?.getString("shortName", "") ?: "")

        adapter = MultiTypeAdapter()
        adapter?.register(NewsFeed.NewsDetail::class.java, VideoCardBinder(false, object : VideoCardBinder.ItemClickListener {
            override fun onItemClick(item: NewsFeed.NewsDetail) {
                if (activity is TopNewActivity<*>) {
                    (activity as TopNewActivity<*>).openNewsDetail(item.toJaBean())
                }
            }
        }))

        // AdItem is registered one-to-many: all five binders share viewCacheArray, and some also
        // share adViews, so the views they create can be reused by position and destroyed later by
        // recycleAds.
        val builder = adapter?.register(AdItem::class)
        if (builder != null) {
            // The listener passed to AdItemViewBinder is the fragment property defined below, not
            // the local val declared after this array.
            val adapters = arrayOf<ItemViewBinder<AdItem, *>>(SkeletonAdViewBinder(viewCacheArray, adViews) as ItemViewBinder<AdItem, *>,
                    MiAdBinder(viewCacheArray, adViews),
                    AdSingleViewBinder(viewCacheArray),
                    AdItemViewBinder(listener, viewCacheArray, AdTracker.AdPosition.INDEX) as ItemViewBinder<AdItem, *>,
                    TextImageAdBinder(viewCacheArray, adViews))
            val listener = builder.to(*adapters)
            // Chooses the binder from AdItem.type: 1 skeleton, 2 text-image, 3 single, 8
            // MiAdBinder, and any other value AdItemViewBinder.
            listener?.withKClassLinker { _, item ->
                when (item.type) {
                    1 -> SkeletonAdViewBinder::class
                    2 -> TextImageAdBinder::class
                    3 -> AdSingleViewBinder::class
                    8 -> MiAdBinder::class
                    else -> AdItemViewBinder::class
                } as kotlin.reflect.KClass<out ItemViewBinder<AdItem, *>>
            }
        }
        // The adapter holds the same Items instance that renderVideoList mutates, so later changes
        // only need notify calls.
        adapter?.items = items

        refreshHeader = YMRefresh2Header(activity!!)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setEnableRefresh(true)//是否启用下拉刷新功能
        getView()!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setEnableLoadmore(true)//是否启用上拉加载功能
        getView()!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setRefreshHeader(refreshHeader!!)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // A refresh clears the page counter and the time window so the request is a fresh
                // first page.
                page = 0
                maxTime = 0
                minTime = 0
                fetchData()
            }
        })
        getView()!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setOnLoadmoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Incremented before the request; loadDataFail decrements it again if the
                // load-more fails.
                page++
                fetchData()
            }
        })
        getView()!!.findViewById<SmartRefreshLayout>(R.id.xrefreshview).setDisableContentWhenRefresh(true)//禁止在刷新的时候拖动

        layoutManager = WrapContentLinearLayoutManger(activity)
        val linearDecoration = DividerItemDecoration(activity, LinearLayout.VERTICAL)
        getView()!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).showEmptyView(R.drawable.me_content_not, "没有相关内容")
        getView()!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).addItemDecoration(linearDecoration)
        getView()!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        getView()!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).setHasFixedSize(true)
        getView()!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).adapter = adapter
        // ad item views are not pooled; they are served from viewCacheArray instead
        val itemCount = adapter?.typePool?.size() ?: 0
        for (i in 0 until itemCount) {
            val type = adapter?.typePool?.getClass(i)
            if (type == AdItem::class.java) {
                getView()!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).recycledViewPool.setMaxRecycledViews(i, 0)
            }
        }
        getView()!!.findViewById<EmptyRecyclerView>(R.id.mRecyclerView).setViewCacheExtension(object : RecyclerView.ViewCacheExtension() {
            // The RecyclerView asks this hook before creating a view; for an AdItem position it
            // returns the view cached under that position (null if none), and for other items null
            // so normal binding happens.
            override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
                val itemList = adapter?.items

                val item = itemList?.get(position)
                if (item is AdItem) {
                    try {
                        return viewCacheArray.get(position)
                    } catch (e: Exception) {
                    }

                }
                return null
            }
        })
        // The first load uses page 1 and an empty time window.
        fetchData()
    }

    fun scrollToTop() {
         // autoRefresh starts the header animation and goes through the OnRefreshListener above,
         // which resets page to 0 and fetches.
         getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.autoRefresh()
         getView()?.findViewById<EmptyRecyclerView>(R.id.mRecyclerView)?.smoothScrollToPosition(0)
    }

    private fun fetchData() {
        // Skipped when the activity is gone or finishing; the refresh layout is then left in
        // whatever state it was in.
        if (activity != null && !activity!!.isFinishing) {
            (mPresenter as VideoListPresenter).loadVideoList(activity!!, page, channelType, shortName, minTime, maxTime)
        }
    }

    fun renderVideoList(newsFeed: NewsFeed?) {
        if (!isActive()) return
        view!!.findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        // A non-empty crate updates the shared HomeActivity fields, with status used as pageCount,
        // and broadcasts event code 9 whether or not the list below is present.
        val crate: String? = newsFeed?.crate
        if (!TextUtils.isEmpty(crate)) {
            HomeActivity.currentUrl = crate
            val pageCount = newsFeed?.status
            if (pageCount != null) {
                HomeActivity.pageCount = pageCount
            }
            EventMassage.sendEvent(EventBusEvent<Any>(9))
        }
        val list = newsFeed?.list
        if (newsFeed != null && list != null) {
            // The rendered list is what insertFixedAds returns from a copy of the server list,
            // while the refresh header text below counts only the server list.
            val list = AdConfigManager.insertFixedAds(ArrayList(list))
            if (page == 0) {
                // Cached ad views belong to positions in the old list, so they are destroyed
                // before items is cleared.
                recycleAds()
                items.clear()
                refreshHeader?.setRefreshSuccessText("推荐引擎有" + newsFeed.list.size + "条更新")
                if (list.isNotEmpty()) {
                    items.addAll(list)
                    adapter?.items = items
                }
                adapter?.notifyDataSetChanged()
                getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishRefresh()//完成刷新
                // Re-enables load-more in case an earlier empty page had marked the list as
                // finished.
                getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.setLoadmoreFinished(false)
            } else if (list.size > 0) {
                val recyclerSize = list.size
                val itemsSize = items.size
                items.addAll(list)
                // For example, with 20 items held and 10 arriving, rows 20 to 29 are reported as
                // inserted.
                adapter?.notifyItemRangeInserted(itemsSize, recyclerSize)
                getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore()//完成加载
            } else {
                getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore()//完成加载
                // An empty later page means the end of the feed, so load-more is closed until the
                // next refresh.
                getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmoreWithNoMoreData()
            }
            // The window only widens. For example, a first response of 100..200 is stored as is,
            // and a later 50..180 turns it into 50..200.
            if (minTime == 0L && maxTime == 0L) {
                minTime = newsFeed.minTime
                maxTime = newsFeed.maxTime
            } else {
                if (newsFeed.maxTime > maxTime) {
                    maxTime = newsFeed.maxTime
                }
                if (newsFeed.minTime < minTime) {
                    minTime = newsFeed.minTime
                }
            }
        } else if (page == 0) {
            getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishRefresh(false)
        } else {
            getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore(false)
        }
    }

    override fun loadDataFail(msg: String?) {
        if (!isActive()) return
        super.loadDataFail(msg)
        view!!.findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        // When page is 0 (a pull-to-refresh), only the refresh is ended as failed.
        if (page == 0) {
            getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishRefresh(false)//完成刷新,刷新失败
        } else {
            getView()?.findViewById<SmartRefreshLayout>(R.id.xrefreshview)?.finishLoadmore(false)//完成加载,加载失败
            // For example, a failed load of page 3 sets page back to 2, so the next load-more asks
            // for page 3 again.
            page--
        }
    }

    override fun onDestroyView() {
        // Ad views and the downloader are released before the adapter is detached and the base
        // class tears the view down.
        recycleAds()
        downloader?.release()
        downloader = null
        getView()?.findViewById<EmptyRecyclerView>(R.id.mRecyclerView)?.adapter = null
        super.onDestroyView()
    }

    override fun onTabReselected() {
        super.onTabReselected()
        // Reselecting the tab scrolls to the top and refreshes.
        scrollToTop()
    }

    //region 广告点击
    companion object Factory {

        /**
         * The two argument keys must match the ones read in initView; missing keys become empty
         * strings there.
         */
        fun newInstance(channel: String, shortName: String): VideoListFragment {
            val fragment = VideoListFragment()
            val args = Bundle()
            args.putString("channel_type", channel)
            args.putString("shortName", shortName)
            fragment.arguments = args
            return fragment
        }
    }

    //广告视图缓存
    private val viewCacheArray = SparseArray<View>()
    /**
     * Ad objects created by the binders, keyed by Int; recycleAds destroys each by its type and
     * then empties the map.
     */
    private val adViews = HashMap<Int, Any>()

    /**
     * Passed to AdItemViewBinder to handle clicks on download ads and web ads.
     */
    private val listener = object : AdConfigManager.AdListener {
        override fun onAdEvent(ad: DownloadAdInfo?, adtype: Int) {
            // Any earlier downloader is released and replaced, so only the newest one is held, and
            // onDestroyView releases it.
            downloader?.release()
            downloader = com.thin.downloadmanager.ThinDownloadManager()
            if (isActive()) {
                MobClickAgentUtil.recordADClick(activity, adtype.toString(), "download", "list")
                // The ad must be non-null here. Only a WeakReference to the activity is handed to
                // the download.
                AdConfigManager.startDownload(WeakReference<android.content.Context?>(activity), ad!!, downloader!!, object : AdConfigManager.DownloadListener {
                    override fun onStart() {
                        LogUtil.e("onStart")
                        if (isActive()) {
                            ToastUtil.showShort(activity, "开始下载...")
                        }
                        // The start callback URL is reported even when the fragment is no longer
                        // active.
                        AdTracker.report(ad.downloadStartCallbackUrl)
                    }

                    override fun onProgress(percentage: Long, speed: Long, bytes: Int) {
                    }

                    override fun onComplete(path: String?) {
                        LogUtil.e("onComplete")
                        // An empty path reports nothing; the install is started and its start URL
                        // reported only while the fragment is active, but the download-success URL
                        // is reported whenever a path arrives.
                        if (!TextUtils.isEmpty(path)) {
                            if (isActive()) {
                                SystemUtils.installApk(activity, path)
                                AdTracker.report(ad.installStartCallbackUrl)
                            }
                            AdTracker.report(ad.downloadSuccessCallbackUrl)
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        LogUtil.e("code:" + code + ", errorMsg:" + msg)
                    }
                })
            }
        }

        override fun onResult(url: String, newsId: String) {
            // Opens the ad URL in the in-app web activity and records the click against the
            // newsId.
            TBwebActivity.openAdUrl(activity, url, newsId, true)
            MobClickAgentUtil.recordADClick(activity, newsId, "web", "list")
        }
    }
    //endregion

    private fun recycleAds() {
        // map is used only for its side effects. Each SDK view is detached from its parent before
        // it is emptied and destroyed, so no RecyclerView row still holds it.
        adViews.map { enty ->
            val ad = enty.value
            when (ad) {
                is BannerView   -> {
                    val parent = ad.parent as ViewGroup?
                    if (parent != null) {
                        parent.removeView(ad)
                    }
                    ad.removeAllViews()
                    ad.destroy()
                }
                is NativeExpressADView -> {
                    val parent = ad.parent as ViewGroup?
                    if (parent != null) {
                        parent.removeView(ad)
                    }
                    ad.removeAllViews()
                    ad.destroy()
                }
                is TMNaTmView   -> {
                    val parent = ad.parent as ViewGroup?
                    if (parent != null) {
                        parent.removeView(ad)
                    }
                    ad.removeAllViews()
                    ad.destroy()
                }
                is IAdWorker           -> {
                    // A failure while recycling this ad worker is printed so the remaining entries
                    // are still released.
                    try {
                        ad.recycle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }                                   //小米广告 销毁
                }

                is com.baidu.mobad.feeds.BaiduNative -> ad.destroy()

            }
        }
         // Both caches are emptied after the loop, so positions in the next list never get views
         // from the old one.
         viewCacheArray.clear()
        adViews.clear()
    }

}
