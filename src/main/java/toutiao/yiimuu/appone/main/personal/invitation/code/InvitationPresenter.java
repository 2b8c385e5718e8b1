/*
 * Bridges InvitationCodeActivity and InvitationModel. submitInviteCode starts the request on the
 * network executor. The result is posted back to the main thread and given to the view only if the
 * view still exists and is active.
 */
package toutiao.yiimuu.appone.main.personal.invitation.code;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;

class InvitationPresenter extends BasePresenter {

    public InvitationPresenter(@NonNull InvitationView activity) {
        super(activity);
    }

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected InvitationModel newModel() {
        return new InvitationModel();
    }

    // 邀请码
    void submitInviteCode(Activity obj, String inviteCode) {
        // Runs on the network executor so that building and sending the request stays off the main
        // thread.
        getAppExecutors().networkIO().execute(() -> {
            // Without a model the submission is dropped silently and no callback reaches the view.
            if (getModel() != null) {
                 // The callback is wrapped through the base presenter's addCallback, and the
                 // returned instance is the one handed to the model.
                 NetCallBack<JsonObject> callBack = addCallback(new NetCallBack<JsonObject>() {
                     @Override
                    public void success(@NonNull JsonObject data) {
                         // 主线程回调
                        getAppExecutors().mainThread().execute(() -> {
                            // The view is checked on the main thread when the result arrives,
                            // because the activity may have finished during the request.
                            if (getView() != null && ((InvitationView) getView()).isActive()) {
                                ((InvitationView) getView()).loadDataSuccess(data);
                            }
                        });
                    }

                    @Override
                    public void onfail(String msg,int errCode,@NonNull Throwable error) {
                        // 主线程回调
                        getAppExecutors().mainThread().execute(() -> {
                                // Failures get the same guard, and only the message reaches
                                // loadDataFail; errCode and error are not passed on.
                                if (getView() != null && ((InvitationView) getView()).isActive()) {
                                    ((InvitationView) getView()).loadDataFail(msg);
                                }
                        });
                    }
                });
                ((InvitationModel) getModel()).bindInviteCode(obj, inviteCode, callBack);
            }
        });
    }

}
