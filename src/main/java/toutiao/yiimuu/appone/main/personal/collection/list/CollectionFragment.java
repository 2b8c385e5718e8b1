/*
 * Displays one type of collected item as a list with pull-to-refresh and load-more. initView reads
 * the type from the arguments set by newInstance and registers view binders for three item
 * classes. It then wires the refresh layout so that pulling down reloads page 0 and load-more asks
 * for the next page, and starts a refresh. The presenter calls showCollections or loadDataFail on
 * the main thread, and both use pageNumber to tell a reload from an appended page. Views are
 * fetched through findCachedView, whose cache is emptied in onDestroyView.
 */
package toutiao.yiimuu.appone.main.personal.collection.list;

import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.SPUtil;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeKt;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.adapter.ImageItemViewBinder;
import toutiao.yiimuu.appone.adapter.PicsetItemBinder;
import toutiao.yiimuu.appone.adapter.RelatedNewsViewBinder;
import toutiao.yiimuu.appone.adapter.SingleImageAdapter;
import toutiao.yiimuu.appone.adapter.TextItemBinder;
import toutiao.yiimuu.appone.adapter.TextOnlyAdapter;
import toutiao.yiimuu.appone.adapter.ThreeImageAdapter;
import toutiao.yiimuu.appone.adapter.ThreeImageItemBinder;
import toutiao.yiimuu.appone.adapter.VideoAdapter;
import toutiao.yiimuu.appone.adapter.VideoCardBinder;
import toutiao.yiimuu.appone.adapter.VideoItemBinder;
import toutiao.yiimuu.appone.base.BaseFragment2;
import toutiao.yiimuu.appone.main.personal.collection.list.CollectionContract.CollectionPresenter;
import toutiao.yiimuu.appone.main.personal.collection.list.CollectionContract.CollectionView;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.news.NewsModels2;
import toutiao.yiimuu.appone.wieght.DividerItemDecoration;
import toutiao.yiimuu.appone.wieght.EmptyRecyclerView;
import toutiao.yiimuu.appone.wieght.layoutManager.WrapContentLinearLayoutManger;
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header;

public final class CollectionFragment extends BaseFragment2 implements CollectionView {
  public static final CollectionFragment newInstance(int collectionType) {
    return companion.create(collectionType);
  }

  private String userId = "";
  private int collectionType;
  private com.ethanhua.skeleton.RecyclerViewSkeletonScreen skeletonScreen;
  private MultiTypeAdapter adapter;
  private final Items items = new Items();
  private YMRefresh2Header headerView;
  /**
   * pageNumber is the zero-based page: 0 means the next result replaces the list, and a higher
   * value means it is appended.
   */
  private int pageNumber;
  /**
   * This maps view ids to views that have already been found. It is created on first use and
   * emptied when the view is destroyed.
   */
  private HashMap _$_findViewCache;

  public static final CollectionPresenter presenterOf(CollectionFragment $this) {
    return (CollectionPresenter) $this.mPresenter;
  }

  public void updateItems(List<?> items) {
  }
  @Override
  public void showCollections(List<?> infoList, int type) {
    // The placeholder rows are hidden as soon as real data, even an empty page, arrives.
    if(skeletonScreen !=null){
      skeletonScreen.hide();
    }
    // Page 0 replaces every item. setLoadmoreFinished(false) re-enables load-more after an earlier
    // page reported that no more data exists.
    if (pageNumber == 0) {
      items.clear();
      items.addAll(infoList);
      if(adapter!=null){
        adapter.setItems(items);
      }
      if(adapter!=null){
        adapter.notifyDataSetChanged();
      }
      ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).finishRefresh();
      ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).setLoadmoreFinished(false);
    } else {
      // For example, with 20 rows shown and 10 new items, position is 20 and
      // notifyItemRangeInserted(20, 10) animates only the new rows. An empty page instead marks
      // the list as having no more data.
      if (!infoList.isEmpty()) {
        int position = items.size();
        items.addAll(infoList);
        if(adapter!=null){
          adapter.notifyItemRangeInserted(position, infoList.size());
        }
        ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).finishLoadmore();
      } else {
        ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).finishLoadmore();
        ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).finishLoadmoreWithNoMoreData();
      }
    }
  }

  @Override
  public boolean isActive() {
    // All three checks must pass so that presenter callbacks never update a fragment that is
    // detached or whose activity is no longer active.
    return getActivity() != null
        && ActivityExtKt.actived(getActivity())
        && isAdded();
  }

  @Override
  public void loadDataFail(String msg) {
    if(skeletonScreen !=null){
      skeletonScreen.hide();
    }
    // A failed page 0 ends the refresh as failed. A failed later page ends load-more and steps
    // pageNumber back: if page 3 fails, it returns to 2, and the next load-more increments it to 3
    // again.
    if (pageNumber == 0) {
      ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).finishRefresh(false);
    } else {
      ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).finishLoadmore(false);
      --pageNumber;
    }
    super.loadDataFail(msg);
  }

  @Override
  public void loadDataSuccess(List<?> items) {
    updateItems(items);
  }

  @Override
  public BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected int getlayoutXml() {
    return R.layout.layout_collection;
  }

  protected CollectionPresenter newPresenter() {
    return new CollectionPresenter(this);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    Bundle args = getArguments();
    // Missing arguments or a missing key both default to type 0.
    collectionType = args != null ? args.getInt("intent:collection:type", 0) : 0;
    userId = SPUtil.getInstance(getActivity()).getString("userid_newtop", "");
    adapter = new MultiTypeAdapter();
    // NewsModels2.Info is mapped to six binders, and ItemTypeLinker picks one per item. The binder
    // class a linker returns must be among those registered here. NewsDetail items always use one
    // video card binder, while NewsInfo items are routed through ArticleItemLinker.
    MultiTypeKt.register(adapter, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NewsModels2.Info.class))
        .to(new TextItemBinder(), new RelatedNewsViewBinder(), new PicsetItemBinder(), new ImageItemViewBinder(),new ThreeImageItemBinder(),new VideoItemBinder())
        .withClassLinker(ItemTypeLinker.instance);
    MultiTypeKt.register(adapter, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NewsFeed.NewsDetail.class), new VideoCardBinder(true, null));
    MultiTypeAdapter recyclerAdapter = adapter;
    MultiTypeKt.register(recyclerAdapter, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NewsModels.NewsInfo.class))
        .to(new SingleImageAdapter(), new TextOnlyAdapter(),new ThreeImageAdapter(),new VideoAdapter())
        .withClassLinker(ArticleItemLinker.instance);
    headerView = new YMRefresh2Header(getActivity());
    ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).setEnableLoadmore(true);
    ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).setEnableRefresh(true);
    ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).setRefreshHeader(headerView); //设置下拉刷新的样式
    ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() { // 顶部刷新
      @Override
      public final void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Resetting to page 0 makes showCollections replace the list rather than append to it.
        pageNumber = 0;
        presenterOf(CollectionFragment.this).loadCollection(getActivity(),collectionType,pageNumber);
      }
    });
    ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener()  //加载更多
    {
      @Override
      public final void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // The page is incremented before the request, and loadDataFail undoes this if the request
        // fails.
        ++pageNumber;
        presenterOf(CollectionFragment.this).loadCollection(getActivity(),collectionType,pageNumber);

      }
    });
    ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).setDisableContentWhenRefresh(true);
    // findCachedView returns null while the fragment has no view, so every use is guarded.
    if (findCachedView(R.id.mRecyclerView) != null) {
      ((EmptyRecyclerView) findCachedView(R.id.mRecyclerView)).showEmptyView(R.drawable.me_content_not, "暂无收藏文章");
    }
    if (findCachedView(R.id.mRecyclerView) != null) {
      ((EmptyRecyclerView) findCachedView(R.id.mRecyclerView)).setLayoutManager(new WrapContentLinearLayoutManger(this.getActivity()));
    }
    if (findCachedView(R.id.mRecyclerView) != null) {
      ((EmptyRecyclerView) findCachedView(R.id.mRecyclerView)).setAdapter(adapter);
    }
    if (findCachedView(R.id.mRecyclerView) != null) {
      ((EmptyRecyclerView) findCachedView(R.id.mRecyclerView)).addItemDecoration(new DividerItemDecoration(getActivity(), 1));
    }
    // autoRefresh triggers the onRefresh listener above, which loads page 0.
    if(findCachedView(R.id.xrefreshview)!=null){
      ((SmartRefreshLayout) findCachedView(R.id.xrefreshview)).autoRefresh();
    }
    // The skeleton shows four placeholder rows from the skeleton layout until showCollections or
    // loadDataFail hides it.
    skeletonScreen = com.ethanhua.skeleton.Skeleton.bind(((EmptyRecyclerView) findCachedView(R.id.mRecyclerView)))
        .adapter(adapter).count(4)
        .load(R.layout.items_home_content_one_skeleton)
        .shimmer(false)
        .show();
    if(skeletonScreen !=null){
      skeletonScreen.show();
    }

  }

  public static final Companion companion = new Companion();
  public static final class Companion {
    public final CollectionFragment create(int collectionType) {
      // The type travels in the arguments bundle and is read back in initView under the same key.
      CollectionFragment fragment = new CollectionFragment();
      Bundle data = new Bundle();
      data.putInt(
          "intent:collection:type",
          collectionType
      );
      fragment.setArguments(data);
      return fragment;
    }
    private Companion() {
    }
  }

  /**
   * The first call for an id runs findViewById and caches the result; later calls return the
   * cached view without searching. When the fragment has no view, the method returns null and
   * caches nothing.
   */
  public View findCachedView(int i) {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }

    HashMap _$_findViewCache = ((HashMap)this._$_findViewCache);
    View view = (View)_$_findViewCache.get(i);
    if (view == null) {
      View rootView = this.getView();
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(i);
      _$_findViewCache.put(i, view);
    }

    return view;
  }

  public void clearCache() {
    if (this._$_findViewCache != null) {
      _$_findViewCache.clear();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the cache after the view is destroyed stops a recreated view from being served
    // views from the old hierarchy.
    this.clearCache();
  }
}
