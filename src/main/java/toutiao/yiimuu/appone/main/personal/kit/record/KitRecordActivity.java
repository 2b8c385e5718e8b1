/*
 * Shows a paged list of kit records inside a refresh view. initView sets up the list and requests
 * page 0 through KitRecordPresenter. Refresh resets to page 0, and load-more advances the page
 * before requesting it. Replies land in showRecords, which replaces the items on page 0, appends
 * them on later pages, and switches between the list and the empty view. showError shows the
 * message and undoes a load-more increment. The page field is the state that requests and replies
 * share, so each reply is read against the page value current when it arrives.
 */
package toutiao.yiimuu.appone.main.personal.kit.record;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.record.adapter.RecordAdapter;
import toutiao.yiimuu.appone.refresh.PullRefreshHelper;
import toutiao.yiimuu.appone.wieght.DividerItemDecoration;

public final class KitRecordActivity extends TopNewActivity implements KitRecordView {
   /**
    * Zero-based number of the page requested most recently. Replies are routed to the first-page
    * or append handling by this value.
    */
   private int page;
   /**
    * Created in initView, so showRecords must not run before initView.
    */
   private RecordAdapter adapter;
   // Refresh reloads the first page, load-more requests the next one
   private final XRefreshView.SimpleXRefreshListener refreshListener = (new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh(boolean isPullDown) {
         KitRecordActivity.this.setPage(0);
         KitRecordActivity.presenterOf(KitRecordActivity.this).loadRecords((Activity)KitRecordActivity.this, KitRecordActivity.this.getPage());
      }

      @Override
      public void onLoadMore(boolean isSilence) {
         int currentPage = KitRecordActivity.this.getPage();
         // Advanced before the reply arrives. showError steps it back if the request fails.
         KitRecordActivity.this.setPage(currentPage + 1);
         KitRecordActivity.presenterOf(KitRecordActivity.this).loadRecords((Activity)KitRecordActivity.this, KitRecordActivity.this.getPage());
      }
   });

   @Override
   protected int getlayoutXml() {
      // Uses the turntable record layout.
      return R.layout.activity_turntable_record;
   }

   @Override
   protected void initView(Bundle savedInstanceState) {
      TextView titleView = (TextView)this.getWindow().getDecorView().findViewById(R.id.title);
      titleView.setText("幸运锦囊");
      ((ImageView)this.findCachedView(R.id.image_null)).setBackgroundResource(R.drawable.me_pack_not);
      TextView emptyText = (TextView)this.findCachedView(R.id.tv_txt_null);
      // Shown in the empty view when the first page has no records.
      emptyText.setText("还没有幸运锦囊");
      this.adapter = new RecordAdapter();
      // The same adapter object is passed to the refresh helper as the refresh library's adapter
      // type.
      com.andview.refreshview.recyclerview.BaseRecyclerAdapter refreshAdapter = (com.andview.refreshview.recyclerview.BaseRecyclerAdapter)this.adapter;
      PullRefreshHelper.setupRefresh((Context) this, (XRefreshView)this.findCachedView(R.id.xrefreshview), (XRefreshView.XRefreshViewListener)this.refreshListener, refreshAdapter);
      XRefreshView refreshView = (XRefreshView)this.findCachedView(R.id.xrefreshview);
      // Pull-down refresh is turned off after the helper has set the view up. Only that gesture is
      // changed here.
      refreshView.setPullRefreshEnable(false);
      LinearLayoutManager manager = new LinearLayoutManager((Context) this);
      DividerItemDecoration decoration = new DividerItemDecoration((Context) this, 1);
      ((RecyclerView)this.findCachedView(R.id.mRecyclerView)).addItemDecoration((RecyclerView.ItemDecoration)decoration);
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.mRecyclerView);
      recyclerView.setLayoutManager((RecyclerView.LayoutManager)manager);
      ((RecyclerView)this.findCachedView(R.id.mRecyclerView)).setHasFixedSize(true);
      recyclerView = (RecyclerView)this.findCachedView(R.id.mRecyclerView);
      recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
      ((XRefreshView)this.findCachedView(R.id.xrefreshview)).startRefresh();
      // Reset to 0 before the first request so that showRecords treats the reply as the first
      // page.
      this.page = 0;
      ((KitRecordPresenter)this.mPresenter).loadRecords((Activity)this, this.page);
   }

   /**
    * The refresh listener reads and writes the page through this getter and setter.
    */
   public final int getPage() {
      return this.page;
   }

   public final void setPage(int page) {
      this.page = page;
   }

   @Override
   public boolean isActive() {
      return ActivityExtKt.actived(this);
   }

   @Override
   public void loadDataSuccess(Object any) {
   }

   @Override
   public void showRecords(KitRecordResponse response) {
      // The records list may be null, and the branches below handle that case like an empty list,
      // except that they do not stop the load-more spinner.
      List<KitRecordResponse.RecordItem> records = response.getJa();
      // A null list shows the empty view and hides the list on the first page, and ends load-more
      // on later pages.
      if (records != null) {
         if (this.page == 0) {
            ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopRefresh();
            if (records.size() > 0) {
               // Clearing before addAll makes a first-page reply replace the list. For example, 3
               // records on page 0 show 3 rows, and then 2 records on page 1 bring the total to 5.
               this.adapter.getItems().clear();
               this.adapter.getItems().addAll((Collection) records);
               if (this.adapter != null) {
                  this.adapter.notifyDataSetChanged();
               }
               this.findCachedView(R.id.emptyview).setVisibility(View.GONE);
               ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setVisibility(View.VISIBLE);
            } else {
               // An empty first page hides the list and shows the empty view.
               this.findCachedView(R.id.emptyview).setVisibility(View.VISIBLE);
               ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setVisibility(View.GONE);
            }
         } else if (records.size() > 0) {
            // Later pages append to the existing items.
            this.adapter.getItems().addAll((Collection) records);
            if (this.adapter != null) {
               this.adapter.notifyDataSetChanged();
            }
            ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopLoadMore();
         } else {
            ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setLoadComplete(true);
         }
      } else if (this.page == 0) {
         ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopRefresh();
         // A null list on the first page is treated like an empty first page.
         this.findCachedView(R.id.emptyview).setVisibility(View.VISIBLE);
         ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setVisibility(View.GONE);
      } else {
         ((XRefreshView)this.findCachedView(R.id.xrefreshview)).setLoadComplete(true);
      }
   }

   @Override
   public void showError(String err) {
      ToastUtil.showShort(this, (CharSequence)err);
      // A first-page failure only stops the refresh spinner, and the items already shown stay in
      // place.
      if(this.page == 0) {
         ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopRefresh();
      } else {
         // Steps back the increment made in onLoadMore, so the next load-more asks for the same
         // page again. For example, if page 2 fails, page returns to 1 and the retry requests page
         // 2.
         this.page = this.page - 1;
         ((XRefreshView)this.findCachedView(R.id.xrefreshview)).stopLoadMore();
      }

   }

   public BasePresenter getPresenter() {
      // Each call builds a new presenter through createPresenter.
      return this.createPresenter();
   }

   protected KitRecordPresenter createPresenter() {
      return new KitRecordPresenter((KitRecordView)this);
   }

   public static final KitRecordPresenter presenterOf(KitRecordActivity activity) {
      // Static accessor that the refresh listener uses to reach the presenter held by the base
      // class.
      return (KitRecordPresenter) activity.mPresenter;
   }
   /**
    * Created on first use and keyed by boxed view id.
    */
   private HashMap viewCache;

   // Looks a view up by id once and caches it for later calls
   public View findCachedView(int id) {
      if (viewCache == null) {
         viewCache = new HashMap<>();
      }
      View view = (View) viewCache.get(id);
      if (view == null) {
         // A missing id stores null, and null reads back as a miss, so that id is searched again
         // on every call.
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }

}
