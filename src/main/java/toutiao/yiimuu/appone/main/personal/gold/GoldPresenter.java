/*
 * Drives the gold screen. Each public method does its network work on the networkIO executor
 * through a GoldModel and reports back on the main thread. The three requests differ only in the
 * model call and the type code passed to showData: 1 for loadCurrency, 2 for loadTrend, 3 for
 * convertGold. Every failure goes to loadDataFail with just the error text. The view is touched
 * only when it is non-null and isActive() when the main-thread task runs, and nothing happens at
 * all when no model is present.
 */
package toutiao.yiimuu.appone.main.personal.gold;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.LogUtil;

public final class GoldPresenter extends BasePresenter {
    public GoldPresenter(GoldView view) {
        // Java requires super first, so the base constructor receives the view before this null
        // check runs.
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    public BaseModel createModel() {
        return newModel();
    }

    /**
     * createModel delegates here, and returning GoldModel matches the casts each loader applies to
     * getModel().
     */
    protected GoldModel newModel() {
        return new GoldModel();
    }

    /**
     * The activity both builds the request parameters and stays captured by the background task
     * until the reply is handled.
     */
    public final void loadCurrency(final MeGoldActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                // A model that is not a GoldModel fails this cast with ClassCastException on the
                // network thread.
                GoldModel m = (GoldModel) getModel();
                // Without a model the call returns quietly, with no request and neither callback.
                if (m != null) {
                    m.fetchCurrency(activity, addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            LogUtil.d("头条数据2：" + jsonElement);
                            // View methods are called only from tasks posted to the main-thread
                            // executor, never directly from the network callback.
                            getAppExecutors().mainThread().execute((new Runnable() {
                                public final void run() {
                                    // The check runs when the posted task runs, so a screen that
                                    // went inactive between the reply and this task gets no
                                    // update.
                                    if (getView() != null && ((GoldView) getView()).isActive()) {
                                        ((GoldView) getView()).showData(jsonElement, 1);
                                    }

                                }
                            }));
                        }

                        // Only errorRes reaches the view, and code and e are dropped after the
                        // null checks, so the view cannot tell failures apart by code.
                        @Override
                        public void onfail(final String errorRes, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            LogUtil.d("头条数据：");
                            getAppExecutors().mainThread().execute((new Runnable() {
                                public final void run() {
                                    if (getView() != null && ((GoldView) getView()).isActive()) {
                                        ((GoldView) getView()).loadDataFail(errorRes);
                                    }
                                }

                            }));
                        }
                    }));
                }
            }
        });
    }

    /**
     * The type string is sent as-is, the reply is shown with type code 2, and failures are handled
     * as in loadCurrency.
     */
    public final void loadTrend(final MeGoldActivity activity, final String type) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(type, "type");
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                GoldModel m = (GoldModel) getModel();
                if (m != null) {
                    m.fetchCurrencyStats(activity, type, addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            LogUtil.d("走势图：" + jsonElement);
                            getAppExecutors().mainThread().execute((new Runnable() {
                                public final void run() {
                                    if (getView() != null && ((GoldView) getView()).isActive()) {
                                        ((GoldView) getView()).showData(jsonElement, 2);
                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String errorRes, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            LogUtil.d("头条数据：");
                            getAppExecutors().mainThread().execute((new Runnable() {
                                public final void run() {
                                    if (getView() != null && ((GoldView) getView()).isActive()) {
                                        ((GoldView) getView()).loadDataFail(errorRes);
                                    }

                                }
                            }));
                        }
                    }));
                }
            }
        });
    }

    /**
     * The gold amount is sent as the raw string, so any parsing or range check is left to the
     * server. The reply is shown with type code 3, and the balance is not refetched here.
     */
    public final void convertGold(final MeGoldActivity activity, final String gold) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(gold, "gold");
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                GoldModel m = (GoldModel) getModel();
                if (m != null) {
                    m.convertGold(activity, gold, addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            LogUtil.d("走势图：" + jsonElement);
                            getAppExecutors().mainThread().execute((new Runnable() {
                                public final void run() {
                                    // As in the other loaders, an inactive view silently drops the
                                    // conversion result.
                                    if (getView() != null && ((GoldView) getView()).isActive()) {
                                        ((GoldView) getView()).showData(jsonElement, 3);
                                    }
                                }

                            }));
                        }

                        @Override
                        public void onfail(final String errorRes, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            LogUtil.d("头条数据：");
                            getAppExecutors().mainThread().execute((new Runnable() {
                                public final void run() {
                                    if (getView() != null && ((GoldView) getView()).isActive()) {
                                        ((GoldView) getView()).loadDataFail(errorRes);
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
