/*
 * Shows one channel's news feed as a pull-to-refresh list that mixes news items with ad items, and
 * sends each item to a view binder chosen by its type fields. A refresh, or a scroll near the end
 * of the list, asks the presenter for one page of the channel's category. onDataLoaded or
 * loadDataFail then settles the loading flag, the page counter and the refresh header. Ad views
 * and ad SDK objects are kept per position in two maps shared with the ad binders, handed back
 * through a view cache extension instead of the recycled pool, and released whenever the first
 * page is replaced or the view is destroyed. Download ads go through a listener that runs the
 * download, reports its tracking URLs and installs the file.
 */
package toutiao.yiimuu.appone.main.home.third.content;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.db.ta.sdk.TMNaTmView;
import com.thin.downloadmanager.ThinDownloadManager;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.OneToManyEndpoint;
import me.drakeet.multitype.OneToManyFlow;
import me.drakeet.multitype.TypePool;
import me.drakeet.multitype.MultiTypeKt;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.ad3.ChannelEntity;
import toutiao.yiimuu.appone.ad3.DownloadAdInfo;
import toutiao.yiimuu.appone.adapter.AdItemViewBinder;
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder;
import toutiao.yiimuu.appone.adapter.MiAdBinder;
import toutiao.yiimuu.appone.adapter.SingleImageAdapter;
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder;
import toutiao.yiimuu.appone.adapter.TextImageAdBinder;
import toutiao.yiimuu.appone.adapter.TextOnlyAdapter;
import toutiao.yiimuu.appone.adapter.ThreeImageAdapter;
import toutiao.yiimuu.appone.adapter.VideoAdapter;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad.AdTracker;
import toutiao.yiimuu.appone.base.BaseFragment;
import toutiao.yiimuu.appone.main.HomeActivity;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.util.SystemUtils;
import toutiao.yiimuu.appone.wieght.DividerItemDecoration;
import toutiao.yiimuu.appone.wieght.EmptyRecyclerView;
import toutiao.yiimuu.appone.wieght.layoutManager.WrapContentLinearLayoutManger;
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header;

public final class ContentFragment extends BaseFragment implements NewsListContract.NewsListView {

    /**
     * Single factory instance. Its private constructor means fragments are built only through
     * newInstance, which puts the channel into the arguments that initView reads.
     */
    public static final Factory factory = new Factory();

    private MultiTypeAdapter adapter;

    private WrapContentLinearLayoutManger layoutManager;

    /**
     * Set when a page request is sent and cleared by onDataLoaded or loadDataFail. loadFirstPage
     * and loadNextPage return early while it is set, so at most one of their requests is in
     * flight.
     */
    private boolean loading;

    /**
     * Zero-based index of the page last requested. 0 means the next result replaces the list; any
     * higher value means the result is appended.
     */
    private int page;

    private ChannelEntity channel;

    /**
     * At most one download manager is kept. A new ad download releases the previous one first, and
     * onDestroyView releases the last one.
     */
    private ThinDownloadManager downloadHelper;

    private YMRefresh2Header refreshHeader;

    /**
     * Backing list for the adapter. A first page's ads and stream replace its contents, and later
     * pages are appended to it.
     */
    private final Items items = new Items();

    /**
     * Ad views keyed by adapter position. The ad binders fill it and the view cache extension
     * reads it, so an ad position gets back its own view. It is cleared in releaseAds.
     */
    private final SparseArray<View> viewsByPosition = new SparseArray<>();

    /**
     * Ad SDK objects keyed by adapter position, filled by the binders that receive this map.
     * releaseAds detaches and destroys each one of a known type.
     */
    private final HashMap<Integer, Object> holdersByPosition = new HashMap<>();

    private final AdConfigManager.AdListener downloadListener = new AdConfigManager.AdListener() {
        @Override
        public void onResult(String apkUrl, String pkgName) {
            // A web-type ad result opens its URL in the web activity and is recorded as a list
            // click with source web.
            TBwebActivity.openAdUrl(getActivity(), apkUrl, pkgName, true);
            FragmentActivity activity = getActivity();
            MobClickAgentUtil.recordADClick(activity, pkgName, "web", "list");
        }

        @Override
        public void onAdEvent(final DownloadAdInfo downloadAdInfo, final int adPosition) {
            // Releasing the previous manager before replacing it stops an earlier ad download from
            // running alongside the new one.
            if (downloadHelper != null) {
                downloadHelper.release();
            }
            downloadHelper = new ThinDownloadManager();
            // The click is recorded and the download started only while the fragment is attached
            // to a live activity. The new manager is created either way.
            if (isActive()) {
                FragmentActivity activity = getActivity();
                MobClickAgentUtil.recordADClick(activity, String.valueOf(adPosition), "download", "list");
                // A weak reference keeps this handle from stopping the activity from being
                // collected while the download runs.
                final WeakReference<Context> reference = new WeakReference<>(getActivity());
                AdConfigManager.startDownload(reference, downloadAdInfo, downloadHelper, new AdConfigManager.DownloadListener() {
                    @Override
                    public void onStart() {
                        LogUtil.e("onStart");
                        if (isActive()) {
                            ToastUtil.showShort(getActivity(), "开始下载...");
                        }
                        // The start tracking URL is reported even when the fragment is no longer
                        // active; only the toast needs the activity.
                        AdTracker.report(downloadAdInfo.getDownloadStartCallbackUrl());
                    }

                    @Override
                    public void onProgress(long bytesTransferred, long totalSize, int hundredthsProgress) {
                    }

                    @Override
                    public void onComplete(String filePath) {
                        LogUtil.e("onComplete");
                        // An empty path counts as no file, so nothing is installed or reported.
                        // The install prompt and its tracking URL need an active fragment, while
                        // the success URL is reported regardless.
                        if (!TextUtils.isEmpty(filePath)) {
                            if (isActive()) {
                                SystemUtils.installApk(getActivity(), filePath);
                                AdTracker.report(downloadAdInfo.getInstallStartCallbackUrl());
                            }
                            AdTracker.report(downloadAdInfo.getDownloadSuccessCallbackUrl());
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        LogUtil.e("code:" + code + ", errorMsg:" + errorMsg);
                    }
                });
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The channel comes from the arguments set in Factory.newInstance. With no arguments it
        // stays null, and loadFirstPage and loadNextPage then do nothing.
        channel = (ChannelEntity) (arguments != null ? arguments.getSerializable("channel") : null);

        /**
         * 头条数据展示
         */

        adapter = new MultiTypeAdapter();
        if (adapter != null) {
            // News items are registered one-to-many: the four binders share NewsInfo, and the
            // linker below picks one of them per item.
            OneToManyFlow newsFlow = MultiTypeKt.register(adapter, Reflection.getOrCreateKotlinClass(NewsModels.NewsInfo.class));
            if (newsFlow != null) {
                OneToManyEndpoint newsEndpoint = newsFlow.to(new TextOnlyAdapter(), new SingleImageAdapter(), new ThreeImageAdapter(), new VideoAdapter());
                if (newsEndpoint != null) {
                    // A video flag of 1 wins over the article type. Otherwise type 2 gives three
                    // images, type 3 gives text only, and 1, null or any other value gives a
                    // single image. For example, hasVideo 0 with articleType 3 uses
                    // TextOnlyAdapter.
                    MultiTypeKt.withKClassLinker(newsEndpoint, (Function2) (Function2<Integer, NewsModels.NewsInfo, KClass>) (integer, o) -> {
                        KClass binderClass;
                        Integer hasVideo = o.getHasVideo();
                        if (hasVideo != null && hasVideo == 1) {
                            //有视频
                            binderClass = Reflection.getOrCreateKotlinClass(VideoAdapter.class);
                        } else {
                            Integer type = o.getArticleType();
                            if (type == null || type != 1) {
                                if (type == null || type != 2) {
                                    if (type == null || type != 3) {
                                        binderClass = Reflection.getOrCreateKotlinClass(SingleImageAdapter.class);
                                    } else {
                                        binderClass = Reflection.getOrCreateKotlinClass(TextOnlyAdapter.class);
                                    }
                                } else {
                                    binderClass = Reflection.getOrCreateKotlinClass(ThreeImageAdapter.class);
                                }
                            } else {
                                binderClass = Reflection.getOrCreateKotlinClass(SingleImageAdapter.class);
                            }
                        }
                        return binderClass;
                    });
                }
            }
        }

        /**
         * 广告数据展示
         */
        if (adapter != null) {
            OneToManyFlow adFlow = MultiTypeKt.register(adapter, Reflection.getOrCreateKotlinClass(AdItem.class));
            if (adFlow != null) {
                // The binders get the shared position maps, so the views and SDK objects they
                // create can be reused and later released by this fragment. AdItemViewBinder also
                // gets the download listener.
                OneToManyEndpoint adEndpoint = adFlow.to(new SkeletonAdViewBinder(viewsByPosition, holdersByPosition),
                        new MiAdBinder(viewsByPosition, holdersByPosition),
                        new AdSingleViewBinder(viewsByPosition),
                        new AdItemViewBinder(downloadListener, viewsByPosition, AdTracker.AdPosition.INDEX),
                        new TextImageAdBinder(viewsByPosition, holdersByPosition));
                if (adEndpoint != null) {
                    // Ad type 1 maps to the skeleton binder, 2 to text-image, 3 to the single view
                    // and 8 to MiAdBinder. Every other value, for example 5, falls to
                    // AdItemViewBinder.
                    MultiTypeKt.withKClassLinker(adEndpoint, (Function2) (Function2<Integer, AdItem, KClass>) (integer, articleInfo) -> {
                        KClass binderClass;
                        switch (articleInfo.getType()) {
                            case 1:
                                binderClass = Reflection.getOrCreateKotlinClass(SkeletonAdViewBinder.class);
                                break;
                            case 2:
                                binderClass = Reflection.getOrCreateKotlinClass(TextImageAdBinder.class);
                                break;
                            case 3:
                                binderClass = Reflection.getOrCreateKotlinClass(AdSingleViewBinder.class);
                                break;
                            case 8:
                                binderClass = Reflection.getOrCreateKotlinClass(MiAdBinder.class);
                                break;
                            default:
                                binderClass = Reflection.getOrCreateKotlinClass(AdItemViewBinder.class);
                                break;
                        }
                        return binderClass;
                    });
                }
            }
        }
        FragmentActivity activity = getActivity();
        refreshHeader = new YMRefresh2Header(activity);
        SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findCachedView(R.id.xrefreshview);
        // Built-in load more stays off. The next page is requested by the scroll listener in
        // setupListeners, while onDataLoaded still finishes the load-more state.
        xrefreshview.setEnableLoadmore(false);
        xrefreshview.setEnableRefresh(true);
        xrefreshview.setRefreshHeader(refreshHeader);
        // A pull or autoRefresh calls loadFirstPage, which ignores it while a request is pending
        // or the channel is missing.
        xrefreshview.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> ContentFragment.this.loadFirstPage());
        xrefreshview.setOnLoadmoreListener((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) refreshLayout -> ContentFragment.this.loadNextPage());
        xrefreshview.setDisableContentWhenRefresh(false);
        if (savedInstanceState == null) { // a restored page reloads in onViewStateRestored
            // A fresh view starts its first load after getRefreshDelay, 600 ms, through
            // autoRefresh, which fires the refresh listener.
            xrefreshview.postDelayed(xrefreshview::autoRefresh, getRefreshDelay());
        }
        activity = getActivity();
        layoutManager = new WrapContentLinearLayoutManger(activity);
        RecyclerView.ItemDecoration item = new DividerItemDecoration(getActivity(), 1);
        EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) findCachedView(R.id.mRecyclerView);
        mRecyclerView.addItemDecoration(item);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.showEmptyView(R.drawable.me_content_not, "没有相关内容"); //内容为空
        mRecyclerView.setAdapter(adapter);
        // setupListeners reads the type pool, so it must follow the registrations above.
        setupListeners();
    }

    /**
     * Turns off pooling for ad view types, adds scroll-driven paging, and installs a view cache
     * extension that hands back stored ad views.
     */
    private void setupListeners() {
        TypePool typePool = adapter != null ? adapter.getTypePool() : null;
        int size = typePool != null ? typePool.size() : 0;
        // One-to-many registration can put AdItem at several type pool indices, so every index is
        // checked rather than stopping at the first match.
        for (int i = 0; i < size; i++) {
            TypePool pool = adapter != null ? adapter.getTypePool() : null;
            Class<?> type = pool != null ? pool.getClass(i) : null;
            // ad views are kept per position in viewsByPosition, so they are not pooled
            if (AdItem.class.equals(type)) {
                EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) findCachedView(R.id.mRecyclerView);
                mRecyclerView.getRecycledViewPool().setMaxRecycledViews(i, 0);
            }
        }
        ((EmptyRecyclerView) findCachedView(R.id.mRecyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                triggerLoadMore(dy);
            }

            // Requests the next page when scrolling down with the last visible item within five of
            // the end. With 20 items, last position 15 triggers and 14 does not. Upward or zero
            // scrolls (dy <= 0) never trigger.
            private void triggerLoadMore(int dy) {
                if (layoutManager != null) {
                    int lastItemIndex = layoutManager.findLastVisibleItemPosition();
                    if (layoutManager != null && lastItemIndex >= (layoutManager.getItemCount() - 5) && dy > 0) {
                        LogUtil.e("Can Auto Load More!!");
                        if (!loading) {
                            LogUtil.e(" >>> Auto Load More!!");
                            loadNextPage();
                        }
                    }
                }
            }
        });

        ((EmptyRecyclerView) findCachedView(R.id.mRecyclerView)).setViewCacheExtension(new RecyclerView.ViewCacheExtension() {
            @Override
            public View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
                // Consulted before the recycled pool. For an AdItem position it returns the view
                // stored for that position, or null so the normal create-and-bind path runs.
                // Non-ad positions always get null.
                List<?> list = adapter != null ? adapter.getItems() : null;
                Object dataObj = list != null ? list.get(position) : null;
                View view = null;
                if (dataObj instanceof AdItem) {
                    try {
                        view = viewsByPosition.get(position);
                    } catch (Exception e) {
                    }
                }
                return view;
            }
        });
    }

    @Override
    public void showStatus(String url, int newsId) {
        // The static fields are set before event code 9 is posted.
        HomeActivity.currentUrl = url;
        HomeActivity.pageCount = newsId;
        EventMassage.sendEvent(new EventBusEvent<>(9));
    }

    protected NewsListContract.NewsListPresenter createPresenter() {
        return new NewsListContract.NewsListPresenter(this);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.fragment_home_content;
    }

    /**
     * Each call builds a fresh presenter bound to this view.
     */
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public boolean isActive() {
        // Replies and download callbacks may arrive after the fragment is detached. This check
        // gates the UI work in the load callbacks, the loaders and the download listener.
        return getActivity() != null && ActivityExtKt.actived(getActivity()) && isAdded();
    }

    @Override
    public void loadDataSuccess(NewsModels.NewsListResult data) {
        onDataLoaded((NewsModels.NewsListResult) data);
    }

    public void onDataLoaded(NewsModels.NewsListResult data) {
        // The flag is cleared before the activity check, so a late reply cannot leave paging
        // blocked.
        loading = false;
        if (isActive()) {
            LinearLayout loading_layout = (LinearLayout) findCachedView(R.id.loading_layout);
            loading_layout.setVisibility(View.GONE);
            SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findCachedView(R.id.xrefreshview);
            // A null or empty list finishes the refresh (on page 0) and load more, and marks load
            // more as having no more data.
            if (data != null && (data.getList() != null && !data.getList().isEmpty())) {
                ArrayList<Object> newItems = new ArrayList<>();
                newItems.addAll(data.getList());
                // Only the news goes through insertAds. The result's own ads list is added
                // separately, ahead of the stream, on page 0.
                ArrayList<Object> stream = AdConfigManager.insertAds(newItems);
                if (page == 0) {
                    if (refreshHeader != null) {
                        refreshHeader.setRefreshSuccessText("推荐引擎有" + data.getList().size() + "条更新");
                    }
                    // If the stream comes back empty, the old list is kept as it is, but the
                    // refresh still finishes.
                    if (!stream.isEmpty()) {
                        // Positions are about to be reassigned, so ad objects kept by position are
                        // destroyed and both maps cleared before the list is replaced.
                        releaseAds();
                        items.clear();
                        if (data.getAds() != null && !data.getAds().isEmpty())
                            items.addAll(data.getAds());
                        items.addAll((Collection<?>) stream);
                        if (adapter != null)
                            adapter.setItems(items);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    if (xrefreshview != null)
                        xrefreshview.finishRefresh();
                    if (xrefreshview != null)
                        xrefreshview.setLoadmoreFinished(false);
                } else {
                    // Later pages append. With 30 items and 10 new ones, the range inserted starts
                    // at position 30 with count 10, so existing positions, and the ad views kept
                    // for them, do not move.
                    if (!stream.isEmpty()) {
                        int count = stream.size();
                        int positionStart = items.size();
                        items.addAll((Collection<?>) stream);
                        if (adapter != null)
                            adapter.notifyItemRangeInserted(positionStart, count);
                        if (xrefreshview != null)
                            xrefreshview.finishLoadmore();
                    } else {
                        if (xrefreshview != null)
                            xrefreshview.finishLoadmore();
                        if (xrefreshview != null)
                            xrefreshview.finishLoadmoreWithNoMoreData();
                    }
                }
            } else {
                if (page == 0 && xrefreshview != null)
                    xrefreshview.finishRefresh();
                if (xrefreshview != null)
                    xrefreshview.finishLoadmore();
                if (xrefreshview != null)
                    xrefreshview.finishLoadmoreWithNoMoreData();
            }
        }

    }

    public long getRefreshDelay() {
        return 600L;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adapter != null && outState != null) {
            // The adapter's items are saved under the key news for onViewStateRestored. Each item
            // has to be Serializable for the bundle to be written.
            outState.putSerializable("news", new ArrayList<Object>(adapter.getItems()));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With no bundle, initView's delayed autoRefresh does the first load. With a bundle but no
        // saved list, a refresh is started here instead.
        if (savedInstanceState != null) {
            @SuppressWarnings(value = "unchecked")
            ArrayList<Object> newsList = (ArrayList<Object>) savedInstanceState.get("news");
            if (newsList != null) {
                // The saved list replaces items and is shown without a network request.
                items.clear();
                items.addAll(newsList);
                if (adapter != null) {
                    adapter.setItems(items);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findCachedView(R.id.xrefreshview);
                if (xrefreshview != null)
                    xrefreshview.autoRefresh();
            }
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        // autoRefresh reaches loadFirstPage through the refresh listener while the list scrolls
        // back to position 0.
        super.scrollToTopAndRefresh();
        SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findCachedView(R.id.xrefreshview);
        if (xrefreshview != null)
            xrefreshview.autoRefresh();
        EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) findCachedView(R.id.mRecyclerView);
        if (mRecyclerView != null)
            mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Frees each ad object of a known type in holdersByPosition. Views are detached from their
     * parent, emptied and destroyed, workers are recycled with errors only logged, and native
     * objects are destroyed. Both position maps are then cleared, so the binders create new
     * entries.
     */
    private void releaseAds() {
        List list = (List) new ArrayList<>(holdersByPosition.size());
        for (Map.Entry<Integer, Object> entry : holdersByPosition.entrySet()) {
            Object holder = entry.getValue();
            if (holder instanceof BannerView) {
                ViewGroup parent = (ViewGroup) ((BannerView) holder).getParent();
                if (parent != null) {
                    parent.removeView((View) holder);
                }
                ((BannerView) holder).removeAllViews();
                ((BannerView) holder).destroy();
            } else if (holder instanceof NativeExpressADView) {
                ViewGroup parent = (ViewGroup) ((NativeExpressADView) holder).getParent();
                if (parent != null) {
                    parent.removeView((View) holder);
                }
                ((NativeExpressADView) holder).removeAllViews();
                ((NativeExpressADView) holder).destroy();
            } else if (holder instanceof TMNaTmView) {
                ViewGroup parent = (ViewGroup) ((TMNaTmView) holder).getParent();
                if (parent != null) {
                    parent.removeView((View) holder);
                }
                ((TMNaTmView) holder).removeAllViews();
                ((TMNaTmView) holder).destroy();
            } else if (holder instanceof IAdWorker) {
                try {
                    ((IAdWorker) holder).recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof com.baidu.mobad.feeds.BaiduNative) {
                ((com.baidu.mobad.feeds.BaiduNative) holder).destroy();
            }
            list.add(Unit.INSTANCE);
        }
        holdersByPosition.clear();
        viewsByPosition.clear();
    }

    private void loadFirstPage() {
        // Skipped when detached, when there is no channel, or while any request is pending.
        if (!isActive() || channel == null || loading) {
            return;
        }
        loading = true;
        page = 0;
        // A first page refreshes the ad configuration before news is requested; later pages do
        // not.
        AdConfigManager.fetchAdConfig(getActivity());
        AdConfigManager.refreshAdConfig(getActivity());
        // A missing category name is sent as an empty string.
        String cateName = channel != null ? channel.getCateName() : null;
        ((NewsListContract.NewsListPresenter) mPresenter).loadNewsList(getActivity(), cateName != null ? cateName : "", page);
    }

    private void loadNextPage() {
        if (!isActive() || channel == null || loading) {
            return;
        }
        loading = true;
        // The page is advanced before the request, and loadDataFail steps it back on failure.
        page++;
        String cateName = channel != null ? channel.getCateName() : null;
        ((NewsListContract.NewsListPresenter) mPresenter).loadNewsList(getActivity(), cateName != null ? cateName : "", page);
    }

    /**
     * Scrolls to the top and requests page 0 directly, without the refresh header and without
     * checking loading or isActive. Nothing is requested if the channel or its category name is
     * null.
     */
    public void reloadFromTop() {
        EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) findCachedView(R.id.mRecyclerView);
        if (mRecyclerView != null)
            mRecyclerView.smoothScrollToPosition(0);
        NewsListContract.NewsListPresenter presenter = (NewsListContract.NewsListPresenter) mPresenter;
        Context context = getContext();
        if (channel != null) {
            String cateName = channel.getCateName();
            if (cateName != null) {
                page = 0;
                loading = true;
                presenter.loadNewsList(context, cateName, page);
            }
        }
    }

    @Override
    public void loadDataFail(String errMsg) {
        loading = false;
        if (isActive()) {
            super.loadDataFail(errMsg);
            LinearLayout loading_layout = (LinearLayout) findCachedView(R.id.loading_layout);
            if (loading_layout != null)
                loading_layout.setVisibility(View.GONE);
            SmartRefreshLayout xrefreshview = (SmartRefreshLayout) findCachedView(R.id.xrefreshview);
            // A failed first page marks the refresh as failed. A failed later page undoes
            // loadNextPage's increment: page 3 goes back to 2, so the next scroll asks for 3
            // again.
            if (page == 0) {
                if (xrefreshview != null)
                    xrefreshview.finishRefresh(false);
            } else {
                page--;
                if (xrefreshview != null)
                    xrefreshview.finishLoadmore(false);
            }
        }
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * Builds a fragment whose arguments carry the channel under the key initView reads.
         * Arguments survive fragment recreation, unlike constructor fields.
         */
        public final ContentFragment newInstance(ChannelEntity channel) {
            ContentFragment fragment = new ContentFragment();
            Bundle args = new Bundle();
            args.putSerializable("channel", channel);
            fragment.setArguments(args);
            return fragment;
        }

    }

    /**
     * Views found by id, kept until clearViewCache runs.
     */
    private HashMap _$_findViewCache;

    /**
     * Returns the view with this id from the cache, or looks it up in the fragment's view and
     * caches it. A missing id is cached as null and looked up again on the next call. With no
     * fragment view it returns null and caches nothing.
     */
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(id);
                _$_findViewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public void clearViewCache() {
        if (_$_findViewCache != null)
            _$_findViewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed view tree, so they are dropped before a new view
        // can be created. Ads and the download manager are released along with them.
        clearViewCache();
        releaseAds();
        if (downloadHelper != null) {
            downloadHelper.release();
            downloadHelper = null;
        }

    }

}
