/*
 * Shows the tracking records for one shipment. initView sets the title and back button, fills the
 * empty-state text and image, attaches a LogisticsAdapter to the RecyclerView, shows a loading
 * dialog and asks LogisticsPresenter to query the number from the intent's "logisticsNum" extra.
 * The answer comes back through showResult or loadDataFail, and both dismiss the dialog first.
 * showResult then shows either the list or the empty view. Views in the content layout are looked
 * up through findViewCached, which stores each lookup by id.
 */
package toutiao.yiimuu.appone.main.withdraw.logistics;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.extension.DialogExt;
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog;

/**
 * 物流
 */
public final class LogisticsActivity extends TopNewActivity implements LogisticsView {
   /**
    * Created in initView; showResult skips filling the list while it is still null.
    */
   private LogisticsAdapter adapter;
   private LoadingDialog loadingDialog;
   /**
    * Map from view id to View, created on the first findViewCached call.
    */
   private HashMap viewCache;

   @Override
   public BasePresenter createPresenter() {
      return (BasePresenter) this.newPresenter();
   }

   @Override
   public void loadDataSuccess(Object data) {
      throw new NotImplementedError("An operation is not implemented: " + "not implemented");
   }

   @Override
   public boolean isActive() {
      return ActivityExtKt.actived(this);
   }

   protected LogisticsPresenter newPresenter() {
      return new LogisticsPresenter((LogisticsView) this);
   }

   @Override
   protected int getlayoutXml() {
      return R.layout.activity_logistics;
   }

   @Override
   protected void initView(Bundle state) {
      // The dialog is created before the query is sent, so showResult and loadDataFail have a
      // dialog to dismiss.
      this.loadingDialog = new LoadingDialog((Context) this);
      Window window = this.getWindow();
      Intrinsics.checkExpressionValueIsNotNull(window, "window");
      View decorView = window.getDecorView();
      Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
      // The title and back button are looked up through the window's decor view rather than
      // through findViewCached.
      TextView title = (TextView) decorView.findViewById(R.id.title);
      Intrinsics.checkExpressionValueIsNotNull(title, "window.decorView.title");
      title.setText("物流信息");
      // The back button behaves like the system back key.
      window = this.getWindow();
      Intrinsics.checkExpressionValueIsNotNull(window, "window");
      decorView = window.getDecorView();
      Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
      ((LinearLayout) decorView.findViewById(R.id.back)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            LogisticsActivity.this.onBackPressed();
         }
      }));
      TextView emptyText = (TextView) this.findViewCached(R.id.tv_txt_null);
      Intrinsics.checkExpressionValueIsNotNull(emptyText, "tv_txt_null");
      emptyText.setText("还没有物流信息哦");
      ((ImageView) this.findViewCached(R.id.image_null)).setBackgroundResource(R.drawable.me_logistics_not);
      // The adapter starts empty; rows appear only after showResult passes it the records.
      this.adapter = new LogisticsAdapter();
      RecyclerView recycler = (RecyclerView) this.findViewCached(R.id.logistics_recycler);
      Intrinsics.checkExpressionValueIsNotNull(recycler, "logistics_recycler");
      recycler.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager((Context) this)));
      recycler = (RecyclerView) this.findViewCached(R.id.logistics_recycler);
      Intrinsics.checkExpressionValueIsNotNull(recycler, "logistics_recycler");
      recycler.setAdapter((RecyclerView.Adapter) this.adapter);
      // A missing or empty extra becomes "", and the query is still sent with that empty string.
      String logisticsNum = this.getIntent().getStringExtra("logisticsNum");
      String logistics;
      if (!TextUtils.isEmpty((CharSequence) logisticsNum)) {
         logistics = logisticsNum;
      } else {
         logistics = "";
      }

      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.show();
      }

      // mPresenter is the object createPresenter built through newPresenter, so the cast to
      // LogisticsPresenter holds.
      LogisticsPresenter presenter = (LogisticsPresenter) this.mPresenter;
      // Both branches above assign a non-null string, so this check always passes.
      Intrinsics.checkExpressionValueIsNotNull(logistics, "logisticsNum");
      presenter.queryLogistics(logistics);
   }

   @Override
   public void showResult(LogisticsBean result) {
      DialogExt.dismissSafely((Dialog) this.loadingDialog);
      // XOR with true negates isEmpty, so the list branch needs a non-null result holding at least
      // one record.
      if (result != null && ((Collection) result.getData()).isEmpty() ^ true) {
         View emptyView = this.findViewCached(R.id.emptyview);
         Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyview");
         // 8 is View.GONE and 0 is View.VISIBLE: the empty view is hidden and the list content
         // shown.
         emptyView.setVisibility(8);
         ConstraintLayout content = (ConstraintLayout) this.findViewCached(R.id.logistics_content);
         Intrinsics.checkExpressionValueIsNotNull(content, "logistics_content");
         content.setVisibility(0);
         LogisticsAdapter listAdapter = this.adapter;
         if (listAdapter != null) {
            List<LogisticsBean.TrackRecord> data = result.getData();
            if (data == null) {
               Intrinsics.throwNpe();
            }

            // setItems replaces the adapter's rows with these records and refreshes the whole
            // list.
            listAdapter.setItems(data);
         }
      } else {
         // A null result or an empty record list shows a short toast, hides the list content and
         // shows the empty view.
         ToastUtil.showShort(this, "暂无物流信息");
         ConstraintLayout content = (ConstraintLayout) this.findViewCached(R.id.logistics_content);
         Intrinsics.checkExpressionValueIsNotNull(content, "logistics_content");
         content.setVisibility(8);
         View emptyView = this.findViewCached(R.id.emptyview);
         Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyview");
         emptyView.setVisibility(0);
      }

   }

   @Override
   public void loadDataFail(String errorMsg) {
      DialogExt.dismissSafely((Dialog) this.loadingDialog);
      // A null or empty error message only dismisses the dialog, with no toast.
      if (!TextUtils.isEmpty((CharSequence) errorMsg)) {
         ToastUtil.showShort(this, (CharSequence) errorMsg);
      }

   }

   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      // A null lookup is stored but looks like a miss next time, so an id absent from the layout
      // calls findViewById again on every request.
      if ((View) this.viewCache.get(id) == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      } else {
         view = (View) this.viewCache.get(id);
      }

      return view;
   }
}
