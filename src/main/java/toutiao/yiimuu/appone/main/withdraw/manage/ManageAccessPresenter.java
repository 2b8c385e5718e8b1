/*
 * Presenter for the account screen that sends a bind request off the main thread and routes the
 * outcome back to the view. submitAccount runs on the network executor, fetches the model and
 * calls bindAccount with a callback. Both callback paths post to the main-thread executor and
 * reach the view only while it is non-null and active. The static helpers give the anonymous
 * classes access to the inherited getters.
 */
package toutiao.yiimuu.appone.main.withdraw.manage;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;

import kotlin.jvm.internal.Intrinsics;

public final class ManageAccessPresenter extends BasePresenter {

    protected ManageAccountModel newModel() {
        return new ManageAccountModel();
    }

    /**
     * All three object arguments must be non-null; a null throws on the caller's thread before any
     * work is queued.
     */
    public final void submitAccount(final Activity activity, final int type, final String account, final String realName) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(account, "account");
        Intrinsics.checkParameterIsNotNull(realName, "realName");

        this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
            @Override
            public final void run() {
                ManageAccountModel model = modelOf(ManageAccessPresenter.this);
                // With no model the request is silently dropped and neither callback runs, so the
                // view gets no result.
                if(model != null){
                // The callback passes through addCallback before it reaches the model.
                model.bindAccount(activity, type, account, realName, addCallback((NetCallBack<JsonObject>)(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject) {
                        this.handleSuccess(jsonObject);
                    }

                    public void handleSuccess(final JsonObject jsonElement) {
                        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                        appExecutorsOf(ManageAccessPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                            @Override
                            public final void run() {
                                ManageAccessView view = viewOf(ManageAccessPresenter.this);
                                // The view is skipped when it is gone or inactive, so a result
                                // that arrives after the screen closes is discarded.
                                if (view != null && view.isActive()) {
                                    view = viewOf(ManageAccessPresenter.this);
                                    if (view != null) {
                                        view.loadDataSuccess(jsonElement);
                                    }
                                }

                            }
                        }));
                    }

                    @Override
                    public void onfail(final String failMsg, final  int failCode, final Throwable e) {
                        // A null Throwable makes this check throw before the failure reaches the
                        // main thread.
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        appExecutorsOf(ManageAccessPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                            @Override
                            public final void run() {
                                ManageAccessView view = viewOf(ManageAccessPresenter.this);
                                if (view != null && view.isActive()) {
                                    view = viewOf(ManageAccessPresenter.this);
                                    if (view != null) {
                                        // Only the message reaches the view; the failure code and
                                        // the Throwable are dropped.
                                        view.loadDataFail(failMsg);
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

    public ManageAccessPresenter(ManageAccessView view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public static final ManageAccessView viewOf(ManageAccessPresenter presenter) {
        return (ManageAccessView)presenter.getView();
    }

    public static final ManageAccountModel modelOf(ManageAccessPresenter presenter) {
        return (ManageAccountModel)presenter.getModel();
    }

    public static final AppExecutors appExecutorsOf(ManageAccessPresenter presenter) {
        return presenter.getAppExecutors();
    }

    /**
     * Supplies a fresh ManageAccountModel through newModel, and modelOf casts the inherited
     * getter's result back to that type.
     */
    @Override
    public BaseModel createModel() {
        return (BaseModel)this.newModel();
    }

}
