/*
 * Shows a paged list of a user's task records in one of two modes, picked by the "detailType"
 * intent extra, where 1 is the default and any other value selects the second mode. initView sets
 * the title and empty-state image and text for the mode, builds a TaskListAdapter in that mode,
 * wires the refresh view and RecyclerView, and then loads page 0. loadData sends cPage, userid and
 * type as JSON to "news.LightAppHandler.getTaskRecord". The callbacks read the shared page field
 * to choose between replacing the list and appending to it. The refresh listener moves page
 * forward before each request, and a failed load-more moves it back.
 */
package toutiao.yiimuu.appone.main.personal.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonObject;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.SPUtil;
import com.quadario.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.personal.money.MoneyDetailResponse;
import toutiao.yiimuu.appone.main.personal.money.TaskListAdapter;
import toutiao.yiimuu.appone.net.ApiClient;
import toutiao.yiimuu.appone.refresh.PullRefreshHelper;
import toutiao.yiimuu.appone.wieght.DividerItemDecoration;

public final class MeMoneyDetailActivity extends TopNewActivity implements toutiao.yiimuu.appone.main.personal.detail.MeMoneyDetailView {
   /**
    * Created lazily by _$_findCachedViewById and keyed by view id.
    */
   private HashMap _$_findViewCache;
   /**
    * Starts at 1 and is overwritten from the intent in initView; it picks the title, the
    * empty-state content, the adapter mode and the "type" request parameter.
    */
   private int detailType;
   private TaskListAdapter adapter;
   /**
    * Zero-based page index sent as "cPage"; 0 means the first page, so results replace the list
    * instead of being appended.
    */
   private int page;
   /**
    * Empty until initView reads it from SPUtil, and stays empty if nothing is stored under
    * "userid_newtop".
    */
   private String userId;

   // Pull-down reloads the first page, load-more requests the next one.
   private final XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh(boolean isPullDown) {
         MeMoneyDetailActivity.this.setPage(0);
         MeMoneyDetailActivity.this.loadData();
      }

      @Override
      public void onLoadMore(boolean isSilence) {
         MeMoneyDetailActivity activity = MeMoneyDetailActivity.this;
         // The page is advanced before loadData reads it, so a list showing page 2 requests page
         // 3.
         activity.setPage(activity.getPage() + 1);
         MeMoneyDetailActivity.this.loadData();
      }
   };

   public MeMoneyDetailActivity() {
      this.userId = "";
      this.detailType = 1;
   }

   @Override
   public BasePresenter createPresenter() {
      // The presenter only holds this view; all requests on this screen are made directly in
      // loadData.
      return (BasePresenter)this.newPresenter();
   }

   // Looks up views by id once and keeps them for later calls.
   public View _$_findCachedViewById(int viewId) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(Integer.valueOf(viewId));
      // A null lookup result is stored too, but because get then returns null it is searched for
      // again on the next call.
      if(view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   @Override
   public boolean isActive() {
      // The network callbacks check this before touching any view, so late responses after the
      // activity is gone are dropped.
      return ActivityExtKt.actived(this);
   }

   public final TaskListAdapter getAdapter() {
      return this.adapter;
   }

   @Override
   public void loadDataSuccess(Object data) {
   }

   public final int getPage() {
      return this.page;
   }

   public final void setPage(int page) {
      this.page = page;
   }

   protected MeMoneyDetailPresenter newPresenter() {
      return new MeMoneyDetailPresenter((MeMoneyDetailView)this);
   }

   @Override
   protected int getlayoutXml() {
      return R.layout.activity_me_money_detail;
   }

   @Override
   protected void initView(Bundle savedInstanceState) {
      Window window = this.getWindow();
      ((LinearLayout)window.getDecorView().findViewById(R.id.back)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            MeMoneyDetailActivity.this.finish();
         }
      }));
      this.userId = SPUtil.getInstance((Context)this).getString("userid_newtop", "");
      // A missing extra falls back to 1, the same as the constructor default.
      this.detailType = this.getIntent().getIntExtra("detailType", 1);
      // Only the value 1 selects the first title and empty-state pair; every other value gets the
      // second pair.
      if(this.detailType == 1) {
         window = this.getWindow();
         TextView title = (TextView)window.getDecorView().findViewById(R.id.title);
         title.setText("明细");
         ((ImageView)this._$_findCachedViewById(R.id.image_null)).setBackgroundResource(R.drawable.me_gold_not);
         TextView emptyText = (TextView)this._$_findCachedViewById(R.id.tv_txt_null);
         emptyText.setText("还没有头条币");
      } else {
         window = this.getWindow();
         TextView title = (TextView)window.getDecorView().findViewById(R.id.title);
         title.setText("收支明细");
         ((ImageView)this._$_findCachedViewById(R.id.image_null)).setBackgroundResource(R.drawable.me_money_not);
         TextView emptyText = (TextView)this._$_findCachedViewById(R.id.tv_txt_null);
         emptyText.setText("还没有零钱");
      }

      this.adapter = new TaskListAdapter();
      TaskListAdapter taskAdapter = this.adapter;
      // The adapter renders rows according to the same type value that is sent to the server.
      taskAdapter.setMode(this.detailType);
      PullRefreshHelper.setupRefresh((Context)this, (XRefreshView)this._$_findCachedViewById(R.id.xrefreshview), (XRefreshView.XRefreshViewListener)this.refreshListener, (com.andview.refreshview.recyclerview.BaseRecyclerAdapter)this.adapter);
      XRefreshView refreshView = (XRefreshView)this._$_findCachedViewById(R.id.xrefreshview);
      // Pull-down is switched off after the helper has attached the listener, so the first page
      // comes from the calls at the end of initView.
      refreshView.setPullRefreshEnable(false);
      LinearLayoutManager layoutManager = new LinearLayoutManager((Context)this);
      DividerItemDecoration divider = new DividerItemDecoration((Context)this, 1);
      ((RecyclerView)this._$_findCachedViewById(R.id.mRecyclerView)).addItemDecoration((RecyclerView.ItemDecoration)divider);
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.mRecyclerView);
      recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
      ((RecyclerView)this._$_findCachedViewById(R.id.mRecyclerView)).setHasFixedSize(true);
      RecyclerView listView = (RecyclerView)this._$_findCachedViewById(R.id.mRecyclerView);
      listView.setAdapter((RecyclerView.Adapter)this.adapter);
      ((XRefreshView)this._$_findCachedViewById(R.id.xrefreshview)).startRefresh();
      // Resets page before loading so the response is treated as a first page and replaces the
      // list.
      this.page = 0;
      this.loadData();
   }

   public final void loadData() {
      HashMap params = new HashMap();
      params.put("cPage", Integer.valueOf(this.page));
      params.put("userid", this.userId);
      params.put("type", Integer.valueOf(this.detailType));
      // Produces a JSON body such as {"cPage":0,"userid":"…","type":1} from the three entries
      // above.
      String body = GsonUtil.GsonString((Object)params);
      ApiClient.getInstance().requestData("news.LightAppHandler.getTaskRecord", body, (NetCallBack)(new NetCallBack() {
         @Override
         public void success(Object result) {
            handleResult((JsonObject)result);
         }

         public void handleResult(JsonObject jsonElement) {
            if(MeMoneyDetailActivity.this.isActive()) {
               // The response's getJa list holds the records for the requested page.
               MoneyDetailResponse response = (MoneyDetailResponse)GsonUtil.GsonToBean(jsonElement.toString(), MoneyDetailResponse.class);
               List records = response.getJa();
               // A null record list is handled the same way on any page: refresh stopped, empty
               // view shown and list hidden.
               if(records != null) {
                  // For the first page the refresh state is ended before the content is chosen.
                  if(MeMoneyDetailActivity.this.getPage() == 0) {
                     ((XRefreshView)MeMoneyDetailActivity.this._$_findCachedViewById(R.id.xrefreshview)).stopRefresh();
                     if(records.size() > 0) {
                        TaskListAdapter taskAdapter = MeMoneyDetailActivity.this.getAdapter();
                        taskAdapter.replaceTasks(records);
                        View emptyView = MeMoneyDetailActivity.this._$_findCachedViewById(R.id.emptyview);
                        // Value 8 is View.GONE, which hides the empty view once records exist.
                        emptyView.setVisibility(8);
                     } else {
                        View emptyView = MeMoneyDetailActivity.this._$_findCachedViewById(R.id.emptyview);
                        // An empty first page shows the empty view (0 is View.VISIBLE) and hides
                        // the list container.
                        emptyView.setVisibility(0);
                        XRefreshView refreshView = (XRefreshView)MeMoneyDetailActivity.this._$_findCachedViewById(R.id.xrefreshview);
                        refreshView.setVisibility(8);
                     }
                  } else if(records.size() > 0) {
                     TaskListAdapter taskAdapter = MeMoneyDetailActivity.this.getAdapter();
                     taskAdapter.appendTasks(records);
                     ((XRefreshView)MeMoneyDetailActivity.this._$_findCachedViewById(R.id.xrefreshview)).stopLoadMore();
                  } else {
                     ((XRefreshView)MeMoneyDetailActivity.this._$_findCachedViewById(R.id.xrefreshview)).setLoadComplete(true);
                  }
               } else {
                  ((XRefreshView)MeMoneyDetailActivity.this._$_findCachedViewById(R.id.xrefreshview)).stopRefresh();
                  View emptyView = MeMoneyDetailActivity.this._$_findCachedViewById(R.id.emptyview);
                  emptyView.setVisibility(0);
                  XRefreshView refreshView = (XRefreshView)MeMoneyDetailActivity.this._$_findCachedViewById(R.id.xrefreshview);
                  refreshView.setVisibility(8);
               }
            }

         }

         @Override
         public void onfail(String errorRes, int code, Throwable e) {
            // Failures are also ignored once inactive; a failed load-more steps the page number
            // back so the same page is requested again.
            if(MeMoneyDetailActivity.this.isActive()) {
               // The server's error text is shown as it is received.
               ToastUtil.showLong(MeMoneyDetailActivity.this, (CharSequence)errorRes);
               if(MeMoneyDetailActivity.this.getPage() == 0) {
                  ((XRefreshView)MeMoneyDetailActivity.this._$_findCachedViewById(R.id.xrefreshview)).stopRefresh();
               } else {
                  MeMoneyDetailActivity.this.setPage(MeMoneyDetailActivity.this.getPage() - 1);
                  ((XRefreshView)MeMoneyDetailActivity.this._$_findCachedViewById(R.id.xrefreshview)).stopLoadMore();
               }
            }

         }
      }));
   }
}
