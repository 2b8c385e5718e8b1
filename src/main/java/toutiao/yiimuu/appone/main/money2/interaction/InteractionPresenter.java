/*
 * Runs the interaction screen's network work. Each public method moves to the network executor,
 * asks the model for one request, and sends the JSON reply back to the InteractionView. Successful
 * replies are parsed into beans with GsonUtil and handed to the view on the main thread, but only
 * while the view is non-null and reports itself active. Every callback is wrapped with addCallback
 * before the model receives it. Each method first checks that getModel() is non-null, so with a
 * null model the request is dropped and no view callback runs.
 */
package toutiao.yiimuu.appone.main.money2.interaction;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.money2.InteractionRedModel;

public final class InteractionPresenter extends BasePresenter<InteractionRedModel, InteractionView> {

    public InteractionPresenter(InteractionView viewCallback) {
        super(viewCallback);
    }


    /**
     * The base presenter's model hook delegates to createInteractionModel, so a subclass can
     * change the model by overriding that method alone.
     */
    @Override
    public InteractionRedModel createModel() {
        return createInteractionModel();
    }

    /**
     * Whatever this returns is the model used by all four request methods through getModel().
     */
    protected InteractionRedModel createInteractionModel() {
        return new InteractionRedModel();
    }

    /**
     * Calls requestToucai and passes the parsed InteractionRedBean to loadDataSuccess. On failure,
     * the server's error message goes to loadDataFail.
     */
    public final void loadInteractionData(final InteractionRedActivity activity) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the network thread at the moment the task runs, not when the method
                // is called.
                if (getModel() != null) {
                    getModel().requestToucai(activity, addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonElement) {
                            LogUtil.d("显示：" + jsonElement);
                            // The JsonObject is turned back into a string so GsonUtil can bind it
                            // to the bean class. The bean is built on the callback's thread,
                            // before the main-thread handoff.
                            final InteractionRedBean bean = GsonUtil.GsonToBean(jsonElement.toString(), InteractionRedBean.class);
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The screen may have closed while the request was in flight.
                                    // Delivery happens only when the view still exists and
                                    // isActive() is true.
                                    if (getView() != null && getView().isActive()) {
                                        if (getView() != null) {
                                            getView().loadDataSuccess(bean);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(String errorMsg, int errorcode, Throwable throwable) {
                            if (getView() != null && getView().isActive()) {
                                if (getView() != null) {
                                    getView().loadDataFail(errorMsg);
                                }
                            }
                        }
                    }));
                }
            }
        });
    }

    /**
     * Sends requestDoToucai for cuserid. redIndex is never sent to the model; it is captured and
     * returned unchanged with the parsed DoToucai, so the view knows which item the reply belongs
     * to. For example, doToucai(a, id, 3) ends in onToucaiSuccess(bean, 3).
     */
    public final void doToucai(final InteractionRedActivity activity, String cuserid, final int redIndex) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                if (getModel() != null) {
                    getModel().requestDoToucai(activity, cuserid, addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonElement) {
                            LogUtil.d("doToucai：" + jsonElement);
                            // The reply is bound to the nested DoToucai type, not the screen-level
                            // InteractionRedBean.
                            final InteractionRedBean.DoToucai bean = GsonUtil.GsonToBean(jsonElement.toString(), InteractionRedBean.DoToucai.class);
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null && getView().isActive()) {
                                        if (getView() != null) {
                                            getView().onToucaiSuccess(bean, redIndex);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String errorMsg, int errorcode, Throwable throwable) {
                            // The failure is posted to the main thread before the view is touched,
                            // the same way the success result is.
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null && getView().isActive()) {
                                        if (getView() != null) {
                                            getView().loadDataFail(errorMsg);
                                        }
                                    }
                                }
                            });
                        }
                    }));
                }
            }
        });
    }


    /**
     * Only shareType reaches requestShareConfig. myType is captured here and attached to the
     * resulting bean so the view can tell later which share flow it started.
     */
    public final void loadShareInfo(final Activity activity, final int shareType,final int myType){
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                if (getModel() != null) {
                    getModel().requestShareConfig(activity,shareType, addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonElement) {
                            final ShareBean shareBean = GsonUtil.GsonToBean(jsonElement.toString(), ShareBean.class);
                            // The response itself does not set these values, so both are stamped
                            // onto the bean before handoff. For example, loadShareInfo(a, 2, 1)
                            // delivers a ShareBean with shareType 2 and myType 1.
                            shareBean.setShareType(shareType);
                            shareBean.setMyType(myType);
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null && getView().isActive()) {
                                        if (getView() != null) {
                                            getView().onShareInfoLoaded(shareBean);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String errorMsg, int errorcode, Throwable throwable) {
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null && getView().isActive()) {
                                        if (getView() != null) {
                                            getView().onShareInfoFail(errorMsg);
                                        }
                                    }
                                }
                            });
                        }
                    }));
                }
            }
        });
    }

    /**
     * Reports the outcome of a share with shareFlag and myType. On success, two integers are read
     * straight from the raw reply instead of being parsed into a bean.
     */
    public final void submitShare(final Activity activity, final String shareFlag, final int myType){
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                if (getModel() != null) {
                    getModel().reportShareResult(activity,shareFlag, myType,addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(final JsonObject jsonElement) {
                            // The JsonObject is captured as final so the main-thread runnable can
                            // read its fields later.
                            LogUtil.d("shareResult:"+jsonElement);
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null && getView().isActive()) {
                                        if (getView() != null) {
                                            // The "redbag" and "tips" members are read on the main
                                            // thread and passed to onShareResult in that order.
                                            // For example, a reply of {"redbag":5,"tips":1}
                                            // becomes onShareResult(5, 1).
                                            getView().onShareResult(jsonElement.get("redbag").getAsInt(),jsonElement.get("tips").getAsInt());
                                        }
                                    }
                                }
                            });

                        }

                        @Override
                        public void onfail(final String errorMsg, int errorcode, Throwable throwable) {
                            // The failure message is passed on unchanged to onShareResultFail on
                            // the main thread, under the same view-active check.
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    getAppExecutors().mainThread().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getView() != null && getView().isActive()) {
                                                if (getView() != null) {
                                                    getView().onShareResultFail(errorMsg);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }));
                }
            }
        });
    }
}
