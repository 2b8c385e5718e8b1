/*
 * Loads a page of exchange records for the view. The request is issued on the network executor
 * through WithdrawalModel, and both outcomes are posted to the main thread before the view is
 * touched. A successful reply is turned back into a string from its JsonObject and parsed by Gson
 * into a WithdrawalsLogBean for loadDataSuccess. A failure passes its message to loadDataFail.
 * Either result is dropped when the view is null or no longer active.
 */
package toutiao.yiimuu.appone.main.withdraw.withdrawalsLog;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

public final class WithdrawalPresenter extends BasePresenter {
   public final void loadRecords(final Activity activity, final int page) {
      this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
         @Override
         public final void run() {
            WithdrawalModel model = (WithdrawalModel)WithdrawalPresenter.this.getModel();
            // Without a model nothing is requested and neither view callback runs.
            if(model != null) {
               model.requestRecords(activity, page, WithdrawalPresenter.this.addCallback((NetCallBack)(new NetCallBack() {
                  @Override
                  public void success(Object result){
                     // The untyped result is treated as a JsonObject and passed to the main-thread
                     // handler below.
                     onSuccessData((JsonObject) result);
                  }

                  @Override
                  public void onfail(final String errorRes, int code, Throwable e){
                     WithdrawalPresenter.this.getAppExecutors().mainThread().execute((Runnable)(new Runnable() {
                        @Override
                        public final void run() {
                           WithdrawalView view = (WithdrawalView)WithdrawalPresenter.this.getView();
                           // isActive is checked on the main thread right before delivery, so a
                           // screen that closed while the request was running gets no callback.
                           if(view != null && view.isActive()) {
                              view = (WithdrawalView)WithdrawalPresenter.this.getView();
                              view.loadDataFail(errorRes);
                           }

                        }
                     }));
                  }

                  public void onSuccessData(final JsonObject jsonElement){
                     WithdrawalPresenter.this.getAppExecutors().mainThread().execute((Runnable)(new Runnable() {
                        @Override
                        public final void run() {
                           WithdrawalView view = (WithdrawalView)WithdrawalPresenter.this.getView();
                           if(view != null && view.isActive()) {
                              view = (WithdrawalView)WithdrawalPresenter.this.getView();
                              // Turning the JsonObject back into a string lets GsonUtil map it
                              // onto the bean class.
                              String json = jsonElement.toString();
                              view.loadDataSuccess((WithdrawalsLogBean)GsonUtil.GsonToBean(json, WithdrawalsLogBean.class));
                           }

                        }
                     }));
                  }
               })));
            }

         }
      }));
   }

   /**
    * createModel returns this, so each presenter builds its own WithdrawalModel.
    */
   protected WithdrawalModel newModel() {
      return new WithdrawalModel();
   }

   public WithdrawalPresenter(WithdrawalView view) {
      super(view);
   }

   @Override
   public BaseModel createModel() {
      return (BaseModel)this.newModel();
   }
}
