/*
 * Drives the withdrawal screen: requestWithdrawals loads account data and submitWithdrawal sends a
 * withdrawal, both through the WithdrawalsModel that createModel supplies. Each request starts on
 * the network executor. Each callback hops back to the main executor and reaches WithdrawalsView
 * only while the view is non-null and reports isActive. A loaded response becomes WithdrawalInfo
 * through GsonUtil, a submit response only yields its "money" value, and every failure hands its
 * message to loadDataFail.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

class WithdrawalsPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        // newModel is a protected hook, so a subclass can swap the model without overriding
        // createModel.
        return newModel();
    }

    public WithdrawalsPresenter(WithdrawalsView view) {
        super(view);
    }

    void requestWithdrawals(Activity activity) {
        getAppExecutors().networkIO().execute(() -> {
            // With no model the request is dropped silently: no network call and no view callback.
            if (getModel() != null) {
                ((WithdrawalsModel) getModel()).requestInfo(activity, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object o) {
                        // The cast assumes the model delivers a JsonObject; any other type throws
                        // ClassCastException here.
                        handleSuccess((JsonObject) o);
                    }

                    public void handleSuccess(@NonNull JsonObject jo) {
                        // The view is touched only after posting to the main executor, and is
                        // skipped if it has gone or is no longer active.
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((WithdrawalsView) getView()).isActive()) {
                                ((WithdrawalsView) getView()).loadDataSuccess(GsonUtil.GsonToBean(jo.toString(), WithdrawalInfo.class));
                            }
                        });
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((WithdrawalsView) getView()).isActive()) {
                                ((WithdrawalsView) getView()).loadDataFail(msg);
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * type is captured and echoed back to showBalance, so the view learns which withdrawal kind
     * the new balance belongs to.
     */
    void submitWithdrawal(Activity activity, String cardNo, String cardName, final int type, String value) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((WithdrawalsModel) getModel()).submit(activity, cardNo, cardName, type, value, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object o) {
                        handleSuccess((JsonObject) o);
                    }

                    public void handleSuccess(@NonNull JsonObject jo) {
                        getAppExecutors().mainThread().execute(() -> {
                            // If the response lacks a primitive "money" field, nothing reaches the
                            // view: no balance and no failure callback.
                            if (getView() != null && ((WithdrawalsView) getView()).isActive()
                                    && jo.has("money") && jo.get("money").isJsonPrimitive()) {
                                ((WithdrawalsView) getView()).showBalance(type, jo.get("money").getAsString());
                            }
                        });
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((WithdrawalsView) getView()).isActive()) {
                                ((WithdrawalsView) getView()).loadDataFail(msg);
                            }
                        });
                    }
                }));
            }
        });
    }

    protected WithdrawalsModel newModel() {
        return new WithdrawalsModel();
    }

}
