/*
 * Runs the withdrawal screen's two network actions between a WithdrawModel and a WithdrawView:
 * loading the exchange configuration and submitting an exchange. Each fetch method moves to the
 * network-IO executor and asks the model from createModel to send the request, with its callback
 * wrapped by addCallback. Each callback posts back to the main-thread executor before touching the
 * view. There the view is read again from getView and used only while isActive reports true, so a
 * screen that closed mid-request gets no call.
 */
package toutiao.appone.main.withdraw;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

import toutiao.yiimuu.appone.main.personal.withdrawals.WithdrawalInfo;

public final class WithdrawPresenter extends BasePresenter {
public WithdrawPresenter(WithdrawView view) {
   super(view);
   // The null check runs only after super(view) has already received the view.
   Intrinsics.checkParameterIsNotNull(view, "view");
}

@Override
public BaseModel createModel() {
   // The base presenter gets its model here; both fetch methods later cast getModel() back to
   // WithdrawModel, which holds because newModel is declared to return one.
   return (BaseModel) newModel();
}

protected WithdrawModel newModel() {
   return new WithdrawModel();
}

//兑换配置
public final void fetchExchangeConfig(Activity activity, int type) {
   Intrinsics.checkParameterIsNotNull(activity, "activity");
   // The model call is made on the network-IO executor, not on the caller's thread.
   this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
      @Override
      public final void run() {
         WithdrawModel model = (WithdrawModel) WithdrawPresenter.this.getModel();
         // If getModel() returns null, no request is sent and no view method is ever called for
         // this fetch.
         if (model != null) {
            model.getExchangeConfig(activity, type, WithdrawPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
               @Override
               public void onfail(String errorMsg, int errorNo, Throwable e) {
                  Intrinsics.checkParameterIsNotNull(e, "e");
                  WithdrawPresenter.this.getAppExecutors().mainThread().execute((Runnable) (new Runnable() {
                     @Override
                     public final void run() {
                        WithdrawView view = (WithdrawView) WithdrawPresenter.this.getView();
                        // Failures reach the view as loadDataFail only while it is non-null and
                        // active.
                        if (view != null ? view.isActive() : false) {
                           view = (WithdrawView) WithdrawPresenter.this.getView();
                           if (view != null) {
                              view.loadDataFail(errorMsg);
                           }

                        }
                     }
                  }));
               }

               @Override
               public void success(Object result) {
                  // success gets an untyped Object and casts it to JsonObject; a payload of any
                  // other type throws ClassCastException here.
                  this.handleSuccess((JsonObject) result);
               }

               public void handleSuccess(JsonObject jsonElement) {
                  Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                  WithdrawPresenter.this.getAppExecutors().mainThread().execute((Runnable) (new Runnable() {
                     @Override
                     public final void run() {
                        WithdrawView view = (WithdrawView) WithdrawPresenter.this.getView();
                        if (view != null ? view.isActive() : false) {
                           // On success two view calls follow in order: "tmoney" as a string goes
                           // to showMessage, then the whole object goes to loadDataSuccess.
                           LogUtil.d("兑换配置：" + jsonElement.toString());
                           JsonElement tips = jsonElement.get("tmoney") ;
                           // JsonObject.get returns null for an absent key, so a response without
                           // "tmoney" throws here, and neither view call below is made.
                           Intrinsics.checkExpressionValueIsNotNull(tips, "jsonElement.get(\"tmoney\")");
                           String info = tips.getAsString();
                           view = (WithdrawView) WithdrawPresenter.this.getView();
                           if (view != null) {
                              view.showMessage(info);
                           }
                           // The same JSON is turned back into text and parsed again, this time
                           // into a WithdrawalInfo for loadDataSuccess.
                           WithdrawalInfo withdrawalInfo = (WithdrawalInfo) GsonUtil.GsonToBean(jsonElement.toString(), WithdrawalInfo.class);
                           view = (WithdrawView) WithdrawPresenter.this.getView();
                           if (view != null) {
                              view.loadDataSuccess(withdrawalInfo);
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

//兑换
public final void fetchExchangeMoney(Activity activity, String pcid) {
   Intrinsics.checkParameterIsNotNull(activity, "activity");
   Intrinsics.checkParameterIsNotNull(pcid, "pcid");
   this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
      @Override
      public final void run() {
         WithdrawModel model = (WithdrawModel) WithdrawPresenter.this.getModel();
         if (model != null) {
            model.exchangeMoney(activity, pcid, WithdrawPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
               @Override
               public void onfail(String errorMsg, int errorNo, Throwable e) {
                  Intrinsics.checkParameterIsNotNull(e, "e");
                  WithdrawPresenter.this.getAppExecutors().mainThread().execute((Runnable) (new Runnable() {
                     @Override
                     public final void run() {
                        WithdrawView view = (WithdrawView) WithdrawPresenter.this.getView();
                        if (view != null ? view.isActive() : false) {
                           view = (WithdrawView) WithdrawPresenter.this.getView();
                           if (view != null) {
                              // A failed exchange shows errorMsg through showMessageWithCode with
                              // code 1, not through loadDataFail as the config call does.
                              view.showMessageWithCode(errorMsg, 1);
                           }

                        }
                     }
                  }));
               }

               @Override
               public void success(Object result) {
                  this.handleSuccess((JsonObject) result);
               }

               public void handleSuccess(JsonObject jsonElement) {
                  Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                  WithdrawPresenter.this.getAppExecutors().mainThread().execute((Runnable) (new Runnable() {
                     @Override
                     public final void run() {
                        WithdrawView view = (WithdrawView) WithdrawPresenter.this.getView();
                        if (view != null ? view.isActive() : false) {
                           view = (WithdrawView) WithdrawPresenter.this.getView();
                           if (view != null) {
                              // On success the "money" field, read as a string, is passed to
                              // view.showFailure; a response without "money" throws at the check
                              // on the next line.
                              JsonElement tips = jsonElement.get("money");
                              Intrinsics.checkExpressionValueIsNotNull(tips, "jsonElement.get(\"money\")");
                              view.showFailure(tips.getAsString());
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
}
