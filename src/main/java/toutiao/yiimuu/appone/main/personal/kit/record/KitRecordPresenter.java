/*
 * Loads pages of kit records for KitRecordView. loadRecords runs on the network executor, has
 * KitRecordModel fetch the requested page, and passes the outcome back on the main thread. On
 * success the raw JSON is logged, parsed into KitRecordResponse, and then given to showRecords. On
 * failure a log line is written and showError is called with the message. Replies are dropped when
 * no view is attached or the view is not active, and then the activity's page value stays where
 * the request left it.
 */
package toutiao.yiimuu.appone.main.personal.kit.record;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

public final class KitRecordPresenter extends BasePresenter {

   @Override
   public BaseModel createModel() {
      // The model built here is the one getModel later returns, and loadRecords casts it to
      // KitRecordModel.
      return (BaseModel)this.buildModel();
   }

   public final void loadRecords(Activity activity, int cPage) {
      this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
         @Override
         public final void run() {
            KitRecordModel model = (KitRecordModel)KitRecordPresenter.this.getModel();
            // When there is no model, nothing is requested, and neither showRecords nor showError
            // runs.
            if(model != null) {
               model.getTipsRecords((Activity)activity, cPage, KitRecordPresenter.this.addCallback((new NetCallBack() {
                  @Override
                  public void success(Object t) {
                     this.handleSuccess((JsonObject)t);
                  }

                  public void handleSuccess(JsonObject jsonElement) {
                     StringBuilder logMessage = (new StringBuilder()).append("头条数据Turn：");
                     String json = jsonElement.toString();
                     LogUtil.d(logMessage.append(json).toString());
                     // Parsing happens on the callback's thread, so the main thread only receives
                     // the finished object.
                     final KitRecordResponse response = (KitRecordResponse) GsonUtil.GsonToBean(jsonElement.toString(), KitRecordResponse.class);
                     KitRecordPresenter.this.getAppExecutors().mainThread().execute((Runnable)(new Runnable() {

                        @Override
                        public final void run() {
                           KitRecordView view = (KitRecordView) KitRecordPresenter.this.getView();
                           // A detached or inactive view drops the page.
                           if(view != null && view.isActive()) {
                              KitRecordView activeView = (KitRecordView)KitRecordPresenter.this.getView();
                              if(activeView != null) {
                                 activeView.showRecords(response);
                                 return;
                              }
                           }

                        }
                     }));
                  }

                  @Override
                  public void onfail(final String errorRes, int errorCode, Throwable e) {
                     LogUtil.d("头条数据：");
                     KitRecordPresenter.this.getAppExecutors().mainThread().execute((Runnable)(new Runnable() {

                        @Override
                        public final void run() {
                           KitRecordView view = (KitRecordView) KitRecordPresenter.this.getView();
                           if(view != null && view.isActive()) {
                              KitRecordView activeView = (KitRecordView)KitRecordPresenter.this.getView();
                              if(activeView != null) {
                                 activeView.showError(errorRes);
                                 return;
                              }
                           }

                        }
                     }));
                  }
               })));
            }

         }
      }));
   }

   protected KitRecordModel buildModel() {
      return new KitRecordModel();
   }


   public KitRecordPresenter(KitRecordView view) {
      super(view);
   }
}
