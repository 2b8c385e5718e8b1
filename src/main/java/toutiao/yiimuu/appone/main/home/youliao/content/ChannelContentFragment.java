/*
 * Shows a pull-to-refresh, load-more list of one channel's news, mixing articles, ads and news
 * detail entries in one multi-type adapter. Factory.newInstance puts the channel in the arguments,
 * and initView reads it back. initView then registers the binders and wires the refresh and
 * load-more gestures to the presenter's loadInfos with a request type: 1 for refresh, 2 for
 * scroll-to-top refresh, 0 for load more. Results come back through showInfos, showItems and
 * showFailure. Ad item views stay out of the recycled pool and are served by position from
 * cachedViews, while adViews holds the ad objects so releaseAllAds can destroy them before a full
 * reload and when the view is destroyed.
 */
package toutiao.yiimuu.appone.main.home.youliao.content;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.thin.downloadmanager.ThinDownloadManager;
import com.db.ta.sdk.TMNaTmView;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.MobClickAgentUtil;
import com.quadario.common.utils.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.OneToManyEndpoint;
import me.drakeet.multitype.OneToManyFlow;
import me.drakeet.multitype.TypePool;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad.AdTracker;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.ad3.DownloadAdInfo;
import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.adapter.AdItemViewBinder;
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder;
import toutiao.yiimuu.appone.adapter.ImageItemViewBinder;
import toutiao.yiimuu.appone.adapter.MiAdBinder;
import toutiao.yiimuu.appone.adapter.PicsetItemBinder;
import toutiao.yiimuu.appone.adapter.RelatedNewsViewBinder;
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder;
import toutiao.yiimuu.appone.adapter.TextImageAdBinder;
import toutiao.yiimuu.appone.adapter.TextItemBinder;
import toutiao.yiimuu.appone.adapter.ThreeImageItemBinder;
import toutiao.yiimuu.appone.adapter.VideoItemBinder;
import toutiao.yiimuu.appone.adapter.ArticleBinder;
import toutiao.yiimuu.appone.base.BaseFragment;
import toutiao.yiimuu.appone.main.HomeActivity;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;
import toutiao.yiimuu.appone.news.NewsModels2.Channel;
import toutiao.yiimuu.appone.news.NewsModels2.Info;
import toutiao.yiimuu.appone.util.SystemUtils;
import toutiao.yiimuu.appone.wieght.DividerItemDecoration;
import toutiao.yiimuu.appone.wieght.EmptyRecyclerView;
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header;

public final class ChannelContentFragment extends BaseFragment implements ContentContract.ContentView {

    /**
     * Entry point for building instances; the Factory constructor ignores its marker argument.
     */
    public static final Factory Companion = new Factory(null);

    /**
     * At most one download manager per fragment: a new download click replaces and releases the
     * previous one, and onDestroyView releases the last.
     */
    private ThinDownloadManager downloadTask;
    private Channel channel;

    /**
     * Handed to the adapter with setItems, so changes made here must be followed by a notify call
     * on the adapter.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;

    /**
     * Views of ad rows keyed by adapter position, filled by the ad binders and served back by the
     * view cache extension. Keys must follow positions, which is why shiftCachedViews moves them
     * when rows are inserted at the top.
     */
    private final SparseArray<View> cachedViews = new SparseArray<>();

    /**
     * Ad SDK objects shared with the ad binders, kept so releaseAllAds can destroy each one
     * according to its runtime type.
     */
    private final HashMap<Integer, Object> adViews = new HashMap<>();

    private YMRefresh2Header refreshHeader;

    /**
     * Given to AdItemViewBinder; handles the two kinds of ad click: opening a web link and
     * downloading an app.
     */
    private final AdConfigManager.AdListener downloadListener = new AdConfigManager.AdListener() {
        @Override
        public void onResult(String content, String eventId) {
            // Opens the ad content in the web activity, then records the click with source "web"
            // and location "list".
            TBwebActivity.openAdUrl(getActivity(), content, eventId, true);
            MobClickAgentUtil.recordADClick(getActivity(), eventId, "web", "list");
        }

        @Override
        public void onAdEvent(final DownloadAdInfo downloadADInfo, final int eventId) {
            // Releases any earlier manager before creating the next, so two ad downloads never run
            // through separate live managers.
            ThinDownloadManager t = downloadTask;
            if (t != null) {
                t.release();
            }
            // Created even when the fragment is inactive; in that case nothing is downloaded, and
            // the manager is kept until the next click or onDestroyView.
            downloadTask = new ThinDownloadManager();
            if (isActive()) {
                MobClickAgentUtil.recordADClick(getActivity(), String.valueOf(eventId), "web", "list");
                // The weak reference keeps the download from holding the activity in memory.
                final WeakReference<Context> wf = new WeakReference<>(getActivity());
                AdConfigManager.startDownload(wf, downloadADInfo, downloadTask, new AdConfigManager.DownloadListener() {
                    @Override
                    public void onStart() {
                        LogUtil.e("onStart");
                        // Callbacks can arrive after the fragment is detached, so the toast is
                        // gated on isActive, while the tracking URL is reported regardless.
                        if(isActive()) {
                            ToastUtil.showShort(getActivity(), "开始下载...");
                        }
                        AdTracker.reportUrl(downloadADInfo.getDownloadStartCallbackUrl());

                    }

                    @Override
                    public void onProgress(final long bytesWritten, final long totalSize, final int percent) {
                    }

                    @Override
                    public void onComplete(String path) {
                        LogUtil.e("onComplete");
                        // An empty path is treated as no result: nothing is installed and no
                        // success is reported.
                        if (!TextUtils.isEmpty(path)) {
                            if (isActive()) {
                                // Install and the install-start report happen only while the
                                // fragment is active; the download-success report is sent either
                                // way.
                                SystemUtils.installApk(getActivity(), path);
                                AdTracker.reportUrl(downloadADInfo.getInstallStartCallbackUrl());
                            }
                            AdTracker.reportUrl(downloadADInfo.getDownloadSuccessCallbackUrl());

                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // A failure is only logged; no callback URL is reported.
                        LogUtil.e("code:" + errorCode + ", errorMsg:" + errorMsg);
                    }
                });
            }
        }
    };

    @Override
    public BasePresenter createPresenter() {
        // Subclasses swap the presenter by overriding createContentPresenter; the cast requires
        // that presenter to be a BasePresenter.
        return (BasePresenter) createContentPresenter();
    }

    protected ContentContract.ContentPresenter createContentPresenter() {
        return new ContentContract.ContentPresenter(this);
    }

    @Override
    public void loadDataSuccess(List<? extends Info> data) {
        // Forwards to onNewsLoaded, which is empty here; the raw cast only widens the list type.
        onNewsLoaded((List) data);
    }

    @Override
    public void scrollToTopAndRefresh() {
        // Scrolls first, then reloads with type 2, which showInfos handles like a refresh and uses
        // to replace the list. Without a channel or tag, only the scroll happens.
        EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) findViewById(R.id.mRecyclerView);
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
        ContentContract.ContentPresenter presenter = (ContentContract.ContentPresenter) this.mPresenter;
        Channel current = channel;
        if (current != null) {
            String channelTag = current.getChannelTag();
            if (channelTag != null) {
                presenter.loadInfos(channelTag, 2);
            }
        }
    }

    /**
     * A constant, not read anywhere in this class.
     */
    public long getRefreshInterval() {
        return 600L;
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.fragment_home_content;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Missing arguments leave channel null, which turns the refresh and load-more listeners
        // into no-ops.
        this.channel = bundle == null? null : (Channel) bundle.getSerializable("channel");

        // A fresh list and adapter are built each time the view is built, so a recreated view
        // starts from an empty list.
        items = new Items();
        adapter = new MultiTypeAdapter();


        MultiTypeAdapter infoAdapter = adapter;
        if(infoAdapter != null) {
            // One-to-many registration: each Info row picks one of these six binders through
            // InfoBinderSelector, so every class that linker returns must appear in this to()
            // list.
            OneToManyFlow tmp1 = me.drakeet.multitype.MultiTypeKt.register(infoAdapter, Reflection.getOrCreateKotlinClass(Info.class));
            if(tmp1 != null) {
                OneToManyEndpoint tmp2 = tmp1.to(
                        new TextItemBinder(),
                        new RelatedNewsViewBinder(),
                        new PicsetItemBinder(),
                        new ImageItemViewBinder(),
                        new ThreeImageItemBinder(),
                        new VideoItemBinder()
                );
                if(tmp2 != null) {
                    tmp2.withClassLinker(InfoBinderSelector.INSTANCE);
                }
            }
        }

        MultiTypeAdapter adAdapter = adapter;
        if(adAdapter != null) {
            // AdItem rows choose their binder through TypeBinderSelector. The binders receive the
            // shared cachedViews, and most also receive adViews, so they can store views for reuse
            // and ad objects for later release.
            OneToManyFlow tmp1 = me.drakeet.multitype.MultiTypeKt.register(adAdapter, Reflection.getOrCreateKotlinClass(AdItem.class));
            if(tmp1 != null) {
                OneToManyEndpoint tmp2 = tmp1.to(
                        new SkeletonAdViewBinder(cachedViews, adViews),
                        new MiAdBinder(cachedViews, adViews),
                        new AdSingleViewBinder(cachedViews),
                        new AdItemViewBinder(downloadListener, cachedViews, AdTracker.AdPosition.INDEX),
                        new TextImageAdBinder(cachedViews, adViews)
                );
                if(tmp2 != null) {
                    tmp2.withClassLinker(TypeBinderSelector.INSTANCE);
                }
            }
        }

        MultiTypeAdapter articleAdapter = adapter;
        if(articleAdapter != null) {
            // Detail entries have a single binder; showItems inserts them at the top of the list.
            articleAdapter.register(NewsFeed.NewsDetail.class, new ArticleBinder());
        }

        refreshHeader = new YMRefresh2Header(getActivity());
        SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
        // The header is set before the autoRefresh at the end of initView, which relies on it.
        xrefreshview.setRefreshHeader((com.scwang.smartrefresh.layout.api.RefreshHeader) refreshHeader);


        ((SmartRefreshLayout) findViewById(R.id.xrefreshview)).setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public final void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout it) {
                // A refresh also fetches and refreshes the ad configuration before asking the
                // presenter for a type 1 reload.
                if (ChannelContentFragment.this.isActive() && channel != null) {
                    AdConfigManager.fetchAdConfig(getActivity());
                    AdConfigManager.refreshAdConfig(getActivity());
                    ((ContentContract.ContentPresenter) mPresenter).loadInfos(channel.getChannelTag(), 1);
                }
            }
        });

        ((SmartRefreshLayout) findViewById(R.id.xrefreshview)).setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {

            @Override
            public final void onLoadmore(final com.scwang.smartrefresh.layout.api.RefreshLayout it) {
                // Type 0 reaches the append branch of showInfos.
                if (ChannelContentFragment.this.isActive() && channel != null) {
                    // loadmore
                    ((ContentContract.ContentPresenter) mPresenter).loadInfos(channel.getChannelTag(), 0);
                }
            }
        });
        SmartRefreshLayout loadMoreLayout = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
        // Blocks touches on the content during a refresh, while its rows are about to be replaced.
        loadMoreLayout.setDisableContentWhenRefresh(true);

        Context context = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        DividerItemDecoration decoration = new DividerItemDecoration((Context) getActivity(), 1);
        ((EmptyRecyclerView) findViewById(R.id.mRecyclerView)).addItemDecoration((RecyclerView.ItemDecoration) decoration);
        ((EmptyRecyclerView) findViewById(R.id.mRecyclerView)).setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        ((EmptyRecyclerView) findViewById(R.id.mRecyclerView)).setHasFixedSize(true);
        ((EmptyRecyclerView) findViewById(R.id.mRecyclerView)).showEmptyView(R.drawable.me_content_not, "没有相关内容");
        EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) findViewById(R.id.mRecyclerView);
        // Set only after all binders are registered, so the type pool is complete before
        // setupViewCache reads it.
        mRecyclerView.setAdapter((RecyclerView.Adapter) adapter);

        // Must run after registration because it reads view types from the type pool. When saved
        // state exists, the autoRefresh below is skipped and onViewStateRestored decides whether
        // to reload.
        setupViewCache();
        // a new page's first load comes through the pull-to-refresh path; a restored one reloads in onViewStateRestored
        if (savedInstanceState == null) {
            ((SmartRefreshLayout) findViewById(R.id.xrefreshview)).autoRefresh();
        }
    }

    private final void setupViewCache() {
        // Ad items are never recycled through the pool; their views come from cachedViews instead
        MultiTypeAdapter tmp = adapter;
        TypePool pool;
        // With no adapter or type pool the count is 0 and the loop is skipped.
        int cnt = (tmp == null || (pool = tmp.getTypePool()) == null) ? 0 : pool.size();
        for (int i = 0; i < cnt; i++) {
            MultiTypeAdapter tmp1 = adapter;
            TypePool pool1;
            // A type pool index is the view type. Each pool entry whose class is AdItem (one per
            // ad binder in the one-to-many registration) gets its pooled-view limit set to 0.
            if (AdItem.class.equals((tmp1 == null || (pool1 = tmp1.getTypePool()) == null) ? null : pool1.getClass(i))) {
                EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) findViewById(R.id.mRecyclerView);
                // A limit of 0 discards scrapped ad views instead of pooling them, so an ad view
                // is never rebound to a different ad.
                mRecyclerView.getRecycledViewPool().setMaxRecycledViews(i, 0);
            }
        }

        ((EmptyRecyclerView) findViewById(R.id.mRecyclerView)).setViewCacheExtension(new RecyclerView.ViewCacheExtension() {
            @Override
            public View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
                MultiTypeAdapter tmp = ChannelContentFragment.this.adapter;
                List<?> list;
                // RecyclerView asks this extension before the pool. If an ad sits at position 5
                // and cachedViews holds key 5, that same view is returned; for an Info row, or a
                // missing key, null lets normal creation run.
                Object item = (tmp == null || (list = tmp.getItems()) == null) ? null : list.get(position);
                try {
                    return ((item instanceof AdItem) ? cachedViews.get(position) : null);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        // All three must hold: an attached activity, that activity reported live by actived, and
        // the fragment added. Every UI callback below checks this first.
        return getActivity() != null && ActivityExtKt.actived((Activity) getActivity()) && isAdded();
    }


    /**
     * An empty hook; subclasses can override it to react to loaded news.
     */
    public void onNewsLoaded(List<Info> list) {

    }

    @Override
    public void showInfos(List<Info> infos, int type) {
        if (isActive()) {
            LinearLayout loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
            // 8 is View.GONE.
            loading_layout.setVisibility(8);
            if (infos != null) {
                ArrayList<Info> newInfos = new ArrayList<>();
                for (Info news : infos) {
                    // Picset items are dropped here, before ads are mixed in.
                    if (!"picset".equals(news.getInfoType())) {
                        newInfos.add(news);
                    }
                }

                // insertAds returns the combined list of infos and ad items, which is what gets
                // shown.
                List tmpDual = AdConfigManager.insertAds(new ArrayList<Object>(newInfos));
                // Types 1 and 2 replace the list; any other type appends to it.
                switch (type) {
                    case 1:
                    case 2:
                        YMRefresh2Header header = refreshHeader;
                        if (header != null) {
                            // Counts the received list before picset filtering. If 10 items arrive
                            // and 2 are picset, the text still reports 10.
                            header.setRefreshSuccessText("推荐引擎有" + infos.size() + "条更新");
                        }
                        ContentContract.ContentPresenter tmp =
                                (ContentContract.ContentPresenter) this.mPresenter;
                        Context context = getActivity();
                        // Each refresh also requests the detail list, whose result showItems
                        // prepends.
                        tmp.loadNewsList(context);
                        boolean hasItems;
                        if (tmpDual.isEmpty()) {
                            hasItems = false;
                        } else {
                            hasItems = true;
                        }

                        // An empty result keeps the old list and its ads on screen.
                        if (hasItems) {

                            // Ads are released before the list is cleared, because cachedViews is
                            // keyed by the old positions and would otherwise serve stale views at
                            // the new ones.
                            releaseAllAds();
                            items.clear();
                            items.addAll(tmpDual);
                            MultiTypeAdapter tmp1 = adapter;
                            if (tmp1 != null) {
                                tmp1.setItems(items);
                            }
                            MultiTypeAdapter tmp2 = adapter;
                            if (tmp2 != null) {
                                tmp2.notifyDataSetChanged();
                            }
                        }
                        SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
                        if (xrefreshview != null) {
                            xrefreshview.finishRefresh();
                        }
                        SmartRefreshLayout xrefreshview2 = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
                        if (xrefreshview2!= null) {
                            // A successful refresh resets the no-more-data state so load more
                            // works again.
                            xrefreshview2.setLoadmoreFinished(false);
                        }
                        break;
                    default:
                        // An empty append ends load more and marks no more data, which stays set
                        // until the next refresh resets it.
                        if (tmpDual.isEmpty()) {
                            SmartRefreshLayout emptyLayout = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
                            if (emptyLayout != null) {
                                emptyLayout.finishLoadmore();
                            }
                            SmartRefreshLayout emptyLayout2 = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
                            if (emptyLayout2 != null) {
                                emptyLayout2.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // Holds the number of new rows. With 20 rows shown and 12 new, the
                            // adapter is told of 12 insertions starting at 20.
                            int startIndex = tmpDual.size();
                            int originSize = items.size();
                            items.addAll(tmpDual);
                            MultiTypeAdapter moreAdapter = adapter;
                            if (moreAdapter != null) {
                                moreAdapter.notifyItemRangeInserted(originSize, startIndex);
                            }
                            SmartRefreshLayout moreLayout = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
                            if (moreLayout != null) {
                                moreLayout.finishLoadmore();
                            }

                        }
                }
            }
        }
    }

    @Override
    public void showFailure(String msg, int type) {
        if (isActive()) {
            // Base failure handling runs with the message before the refresh state is closed.
            super.loadDataFail(msg);
            LinearLayout loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
            loading_layout.setVisibility(8);
            // Types 1 and 2 end the refresh as failed; any other type ends load more as failed.
            switch (type) {
                case 1:
                case 2:
                    SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
                    if (xrefreshview != null) {
                        xrefreshview.finishRefresh(false);
                    }
                    break;
                default:
                    SmartRefreshLayout xrefreshview2 = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
                    if (xrefreshview2 != null) {
                        xrefreshview2.finishLoadmore(false);
                    }
            }

        }
    }

    @Override
    public void showItems(List<NewsFeed.NewsDetail> items) {
        // An empty list changes nothing.
        if (!items.isEmpty()) {
            // Prepending moves every existing row down by the number of inserted entries.
            this.items.addAll(0, items);
            MultiTypeAdapter tmp = adapter;
            if (tmp != null) {
                tmp.notifyItemRangeInserted(0, items.size());
            }
            // Keeps ad view keys in step with the moved rows: an ad at position 4 becomes position
            // 7 after 3 entries are inserted.
            shiftCachedViews(items.size());
        }

    }

    @Override
    public void showStatus(String url, int count) {
        // Sets static fields on HomeActivity before posting an event with code 9.
        HomeActivity.currentUrl = url;
        HomeActivity.pageCount = count;
        final EventBusEvent<Object> tmp = new EventBusEvent<>(9);
        EventMassage.sendEvent(tmp);
    }

    @Override
    public void resetToTop() {
        // autoRefresh fires the refresh listener, which runs a type 1 reload; the scroll follows.
        super.resetToTop();
        SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
        if (xrefreshview != null) {
            xrefreshview.autoRefresh();
        }

        EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) findViewById(R.id.mRecyclerView);
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }


    /**
     * Static accessors that give outside code access to private state.
     */
    public static final Channel getChannel(ChannelContentFragment $this) {
        return $this.channel;
    }

    public static final MultiTypeAdapter getAdapterOf(ChannelContentFragment $this) {
        return $this.adapter;
    }

    public static final SparseArray getCachedViewsOf(ChannelContentFragment $this) {
        return $this.cachedViews;
    }

    public static final ContentContract.ContentPresenter getPresenterOf(ChannelContentFragment $this) {
        return (ContentContract.ContentPresenter) $this.mPresenter;
    }

    public static final void releaseAllAdsOf(ChannelContentFragment $this) {
        $this.releaseAllAds();
    }

    public static final ThinDownloadManager getDownloadTaskOf(ChannelContentFragment $this) {
        return $this.downloadTask;
    }

    public static final void setDownloadTask(ChannelContentFragment $this, ThinDownloadManager task) {
        $this.downloadTask = task;
    }

    private final void releaseAllAds() {
        // Every ad object is visited. Types not matched below are skipped, but the map is still
        // cleared afterwards.
        Iterator iterator = adViews.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object value = entry.getValue();
            if (value instanceof IAdWorker) {
                // A recycle failure is printed and the loop moves on to the next ad.
                try {
                    ((IAdWorker) value).recycle();
                }
                catch (Exception e) {
                   e.printStackTrace();
                }
            } else if (value instanceof BannerView) {

                // Each view is detached from its parent before it is destroyed, so the layout no
                // longer holds it.
                final ViewParent tmp = ((BannerView) value).getParent();
                ViewGroup parentView = tmp instanceof ViewGroup ? (ViewGroup) tmp : null;
                if (parentView != null) {
                    parentView.removeView((View) value);
                }
                ((BannerView) value).removeAllViews();
                ((BannerView) value).destroy();
            }else if (value instanceof NativeExpressADView) {
                final ViewParent tmp = ((NativeExpressADView) value).getParent();
                ViewGroup parentView = tmp instanceof ViewGroup ? (ViewGroup) tmp : null;
                if (parentView != null) {
                    parentView.removeView((View) value);
                }

                ((NativeExpressADView) value).removeAllViews();
                ((NativeExpressADView) value).destroy();
            } else if (value instanceof TMNaTmView) {
                final ViewParent tmp = ((TMNaTmView) value).getParent();
                ViewGroup parentView = tmp instanceof ViewGroup ? (ViewGroup) tmp : null;
                if (parentView != null) {
                    parentView.removeView((View) value);
                }
                ((TMNaTmView) value).removeAllViews();
                ((TMNaTmView) value).destroy();
            } else if (value instanceof com.baidu.mobad.feeds.BaiduNative) {
                ((com.baidu.mobad.feeds.BaiduNative) value).destroy();
            }

        }

        // Both maps are emptied together, so the cache extension returns null at every position
        // until the binders fill cachedViews again.
        adViews.clear();
        cachedViews.clear();
    }

    // Moves every cached ad view down by offset positions after items were inserted at the top
    private final void shiftCachedViews(int offset) {
        // The shifted keys go into a separate map first, because shifting in place could overwrite
        // an entry not yet moved. Keys {2,5} with offset 3 become {5,8}; writing 2→5 in place
        // would clobber the view stored at 5.
        SparseArray tmp = new SparseArray();
        int index = 0;

        int key;
        View view;
        for (int size = cachedViews.size(); index < size; ++index) {
            key = cachedViews.keyAt(index);
            view = (View) cachedViews.get(key);
            // Null entries are dropped during the move.
            if (view != null) {
                tmp.put(key + offset, view);
            }
        }

        cachedViews.clear();
        index = 0;

        // key is reused here as the loop bound.
        for (key = tmp.size(); index < key; ++index) {
            int shiftedKey = tmp.keyAt(index);
            Object shiftedView = tmp.get(shiftedKey);
            if (shiftedView != null) {
                cachedViews.put(shiftedKey, (View) shiftedView);
            }
        }

        tmp.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saves a copy of the adapter's rows under "news"; ad views are not saved, so restored ad
        // rows get freshly created views.
        if (adapter != null && outState != null) {
            MultiTypeAdapter current = adapter;
            Collection saved = (Collection)(new ArrayList((Collection) (current != null ? current.getItems() : null)));
            outState.putSerializable("news", (Serializable) saved);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // With state present but no saved "news", the page reloads through autoRefresh, since
            // initView skipped it when state existed.
            ArrayList saved = (ArrayList)savedInstanceState.get("news");
            if (saved != null) {
                MultiTypeAdapter restoreAdapter = adapter;
                if (restoreAdapter != null) {

                    items.clear();
                    items.addAll(saved);
                    restoreAdapter.setItems(items);
                }
                MultiTypeAdapter notifyAdapter = adapter;
                if (notifyAdapter != null) {

                    notifyAdapter.notifyDataSetChanged();
                }
            } else {
                SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
                if (xrefreshview != null) {
                    xrefreshview.autoRefresh();
                }
            }
        }
    }

    /**
     * Views by id for findViewById; cleared in onDestroyView because the ids point into the
     * destroyed hierarchy.
     */
    private   HashMap viewCache;

    public  View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null result is stored too, but get still returns null, so an id that is not found is
        // searched again on each call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {

            View root = this.getView();

            if (root == null) {

                // Before the view exists, or after it is gone, every lookup returns null without
                // caching.
                return null;
            }

            view = root.findViewById(id);


            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {

        // Ads and the download manager are released before the base view teardown.
        releaseAllAds();
        if (downloadTask != null) {
            downloadTask.release();
            downloadTask = null;
        }
        super.onDestroyView();
        // Cleared last, so later lookups resolve against the next view rather than the old one.
        this.clearViewCache();
    }

    public void clearViewCache() {

        if (this.viewCache != null) {

            this.viewCache.clear();
        }
    }

    /**
     * Builds fragments with the channel stored in their arguments.
     */
    public static final class Factory {
        private Factory() {
        }


        public final ChannelContentFragment newInstance(Channel channel) {

            ChannelContentFragment fragment = new ChannelContentFragment();
            Bundle bundle = new Bundle();
            // The channel is stored as Serializable under "channel", the key initView reads back.
            bundle.putSerializable("channel", (Serializable)channel);

            fragment.setArguments(bundle);
            return fragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
