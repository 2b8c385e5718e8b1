/*
 * Loads one page of the list for a ProfitView. loadProfit moves onto the network executor and asks
 * ProfitModel to send the request, and the callbacks return to the main-thread executor. A success
 * response is parsed into a FriendListResponse and passed to loadDataSuccess, while a failure
 * passes its message to loadDataFail. Either result reaches the view only while the view exists
 * and reports itself active. The static ...Of helpers let the anonymous callbacks reach the
 * presenter's view, model and executors.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.friends;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendListResponse;

public final class ProfitPresenter extends BasePresenter {
    public ProfitPresenter(ProfitView iView) {
        super(iView);
        Intrinsics.checkParameterIsNotNull(iView, "iView");
    }

    public static final ProfitView viewOf(ProfitPresenter ref) {
        return (ProfitView)ref.getView();
    }

    /**
     * createModel delegates here, so this is where the presenter's ProfitModel is made.
     */
    protected ProfitModel newModel() {
        return new ProfitModel();
    }

    public static final ProfitModel modelOf(ProfitPresenter ref) {
        return (ProfitModel)ref.getModel();
    }

    public static final AppExecutors executorsOf(ProfitPresenter ref) {
        return ref.getAppExecutors();
    }

    public BaseModel createModel() {
        return (BaseModel)this.newModel();
    }

    public final void loadProfit(Context context, int page) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The request starts off the calling thread, so the callbacks below must switch back to
        // the main thread before they touch the view.
        this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
            public final void run() {
                ProfitModel model = (ProfitModel)modelOf(ProfitPresenter.this);
                // With no model, no request is sent and neither view method is called.
                if (model != null) {
                    int currentPage = page;
                    // The callback is passed through addCallback, and the model receives the
                    // callback that addCallback returns.
                    NetCallBack callback = ProfitPresenter.this.addCallback((NetCallBack)(new NetCallBack() {


                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }

                        public void handleSuccess(JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            // Parsing happens inside the main-thread task and after the view
                            // check, so nothing is parsed when the view is gone or inactive.
                            executorsOf(ProfitPresenter.this).mainThread().execute(new Runnable(){
                                @Override
                                public final void run() {

                                    ProfitView view = viewOf(ProfitPresenter.this);
                                    if(view != null && view.isActive()) {
                                        view = viewOf(ProfitPresenter.this);
                                        if (view != null) {
                                            String json= jsonElement.toString();
                                            Intrinsics.checkExpressionValueIsNotNull((Object)json, "jsonElement.toString()");
                                            // GsonUtil maps the response text onto
                                            // FriendListResponse, the data type ProfitView is
                                            // declared with.
                                            view.loadDataSuccess(GsonUtil.GsonToBean(json,FriendListResponse.class));
                                        }
                                    }
                                }
                            });
                        }

                        public void onfail(String message,
                                int code,
                         Throwable e) {
                            // A null throwable makes this check throw before the view hears of the
                            // failure.
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            executorsOf(ProfitPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                public final void run() {
                                    ProfitView view = viewOf(ProfitPresenter.this);
                                    if (view != null && view.isActive()) {
                                        view = viewOf(ProfitPresenter.this);
                                        if (view != null) {
                                            view.loadDataFail(message);
                                        }
                                    }

                                }
                            }));
                        }
                    }));
                    model.loadProfitList(context, currentPage, callback);
                }

            }
        }));
    }
}
