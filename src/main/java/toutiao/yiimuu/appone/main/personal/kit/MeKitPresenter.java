/*
 * Loads the notice for the kit screen. loadNotice runs on the network executor and has the
 * KitNoticeModel from the base presenter fetch the notice. The callback is registered through
 * addCallback, and its results go back to the main thread. On success the JSON is parsed into
 * InvitationNoticeData and passed to showInvitation. On failure the error text goes to
 * loadDataFail. Both paths deliver only when a view is attached and reports isActive.
 */
package toutiao.yiimuu.appone.main.personal.kit;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import toutiao.yiimuu.appone.main.personal.invitation.InvitationNoticeData;

public final class MeKitPresenter extends BasePresenter {

   @Override
   public BaseModel createModel() {
      // The model built here is the one getModel later returns, and loadNotice casts it to
      // KitNoticeModel.
      return (BaseModel)this.buildModel();
   }

   protected KitNoticeModel buildModel() {
      return new KitNoticeModel();
   }

   public final void loadNotice(Activity activity) {
      this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
         @Override
         public final void run() {
            KitNoticeModel model = (KitNoticeModel)MeKitPresenter.this.getModel();
            // When there is no model, no request is sent and neither callback runs.
            if(model != null) {
               model.getNotice(activity, MeKitPresenter.this.addCallback((new NetCallBack() {
                  @Override
                  public void success(Object t) {
                     // The cast assumes the network layer delivers a JsonObject to this callback.
                     this.handleSuccess((JsonObject)t);
                  }

                  public void handleSuccess(final JsonObject jsonElement) {
                     // The view is touched only from the main-thread executor.
                     MeKitPresenter.this.getAppExecutors().mainThread().execute((Runnable)(new Runnable() {

                        @Override
                        public final void run() {
                           MeKitView view = (MeKitView) MeKitPresenter.this.getView();
                           // A detached or inactive view drops the result silently.
                           if(view != null && view.isActive()) {
                              MeKitView activeView = (MeKitView)MeKitPresenter.this.getView();
                              if(activeView != null) {
                                 // The JSON object is serialized back to a string so that GsonUtil
                                 // can bind it to InvitationNoticeData.
                                 String json = jsonElement.toString();
                                 activeView.showInvitation((InvitationNoticeData) GsonUtil.GsonToBean(json, InvitationNoticeData.class));
                                 return;
                              }
                           }

                        }
                     }));
                  }

                  @Override
                  public void onfail(final String errorRes, int errorCode, Throwable e) {
                     MeKitPresenter.this.getAppExecutors().mainThread().execute((Runnable)(new Runnable() {

                        @Override
                        public final void run() {
                           MeKitView view = (MeKitView) MeKitPresenter.this.getView();
                           if(view != null && view.isActive()) {
                              MeKitView activeView = (MeKitView)MeKitPresenter.this.getView();
                              if(activeView != null) {
                                 activeView.loadDataFail(errorRes);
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


   public MeKitPresenter(MeKitView view) {
      super(view);
   }
}
