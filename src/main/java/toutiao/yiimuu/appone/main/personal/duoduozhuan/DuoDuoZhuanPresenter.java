/*
 * Loads the DdkConfig for the DuoDuoZhuan screen and delivers it to the view. fetchConfig moves
 * work onto the networkIO executor, where the model sends the request with a callback that is
 * first passed through addCallback. On success, the JSON is logged and parsed into a DdkConfig on
 * the callback's thread, and only the call to showConfig is posted to the main-thread executor.
 * Failures take the same main-thread route to showError. In both cases the view is used only when
 * it is non-null and reports isActive. The static viewOf, modelOf and executorsOf accessors let
 * the nested anonymous classes reach the presenter's view, model and executors.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

public final class DuoDuoZhuanPresenter extends BasePresenter {
   @Override
   public BaseModel createModel() {
      return (BaseModel)this.newModel();
   }

   protected DuoDuoZhuanModel newModel() {
      return new DuoDuoZhuanModel();
   }

   public static final DuoDuoZhuanView viewOf(DuoDuoZhuanPresenter presenter) {
      return (DuoDuoZhuanView)presenter.getView();
   }

   public static final DuoDuoZhuanModel modelOf(DuoDuoZhuanPresenter presenter) {
      return (DuoDuoZhuanModel)presenter.getModel();
   }

   public static final AppExecutors executorsOf(DuoDuoZhuanPresenter presenter) {
      return presenter.getAppExecutors();
   }

   public final void fetchConfig(final Context activity) {
      this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
         @Override
         public final void run() {
            DuoDuoZhuanModel model = DuoDuoZhuanPresenter.modelOf(DuoDuoZhuanPresenter.this);
            // If no model has been created, nothing is sent and the view gets neither a config nor
            // an error.
            if(model != null) {
               model.requestDdkConfig(activity, DuoDuoZhuanPresenter.this.addCallback((NetCallBack)(new NetCallBack() {
                  @Override
                  public void success(Object result) {
                     handleResult((JsonObject)result);
                  }

                  public void handleResult(JsonObject jsonElement) {
                     LogUtil.d("多多赚：" + jsonElement.toString());
                     String json = jsonElement.toString();
                     // Parsing happens before the thread switch, so the main thread only receives
                     // the finished object.
                     final DdkConfig config = (DdkConfig)GsonUtil.GsonToBean(json, DdkConfig.class);
                     DuoDuoZhuanPresenter.executorsOf(DuoDuoZhuanPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                        @Override
                        public final void run() {
                           DuoDuoZhuanView view = DuoDuoZhuanPresenter.viewOf(DuoDuoZhuanPresenter.this);
                           // The view is read again after the active check, and a null result on
                           // that second read skips the update.
                           if(view != null && view.isActive()) {
                              view = DuoDuoZhuanPresenter.viewOf(DuoDuoZhuanPresenter.this);
                              if(view != null) {
                                 view.showConfig(config);
                              }
                           }

                        }
                     }));
                  }

                  @Override
                  public void onfail(final String errorRes, int code, Throwable e) {
                     DuoDuoZhuanPresenter.executorsOf(DuoDuoZhuanPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                        @Override
                        public final void run() {
                           DuoDuoZhuanView view = DuoDuoZhuanPresenter.viewOf(DuoDuoZhuanPresenter.this);
                           if(view != null && view.isActive()) {
                              view = DuoDuoZhuanPresenter.viewOf(DuoDuoZhuanPresenter.this);
                              if(view != null) {
                                 view.showError(errorRes);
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

   public DuoDuoZhuanPresenter(DuoDuoZhuanView view) {
      super(view);
   }
}
