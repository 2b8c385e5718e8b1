/*
 * Fetches the gold awarded for a task callback. loadGold runs the DuoduoModel request on the
 * networkIO executor. On the main thread it then either reads the integer gold field and calls
 * showGold, or passes the error text and code to showError. Both outcomes are dropped when the
 * view is null or inactive at the moment the posted task runs.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan.duoduoweb;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;

public final class DuoduoPresenter extends BasePresenter {

    public DuoduoPresenter(DuoduoView view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    public BaseModel createModel() {
        return newModel();
    }

    /**
     * createModel delegates here, and the DuoduoModel return type matches the cast that loadGold
     * applies to getModel().
     */
    protected DuoduoModel newModel() {
        return new DuoduoModel();
    }

    public final void loadGold(final Context context, final long pcid, final int type) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                // Without a model the call returns quietly, with no request and no view callback.
                if (getModel() != null) {
                    ((DuoduoModel) getModel()).postDdkCallback(context, pcid, type, (new NetCallBack<JsonObject>() {
                        @Override
                        public void success(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            getAppExecutors().mainThread().execute((new Runnable() {
                                public final void run() {
                                    if (getView() != null && ((DuoduoView) getView()).isActive()) {
                                        JsonElement goldElement = jsonElement.get("gold");
                                        // A reply without a gold key fails this check and throws
                                        // on the main thread. The value must convert to an int, so
                                        // 20 and "20" both give 20.
                                        Intrinsics.checkExpressionValueIsNotNull(goldElement, "jsonElement.get(\"gold\")");
                                        int gold = goldElement.getAsInt();
                                        ((DuoduoView) getView()).showGold(gold);
                                    }

                                }
                            }));
                        }

                        @Override
                        public void onfail(final String errorRes, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            getAppExecutors().mainThread().execute((new Runnable() {
                                public final void run() {
                                    // Both errorRes and code are passed on, so the view can react
                                    // to the code.
                                    if (getView() != null && ((DuoduoView) getView()).isActive()) {
                                        ((DuoduoView) getView()).showError(errorRes, code);
                                    }

                                }
                            }));
                        }
                    }));
                }

            }
        });
    }


}
