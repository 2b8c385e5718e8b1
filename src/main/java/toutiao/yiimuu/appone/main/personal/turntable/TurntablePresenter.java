/*
 * Runs the turntable's three requests for a TurntableView and hands the results back on the main
 * thread. Each public method gets the TurntableModel and calls it with a NetCallBack wrapped by
 * addCallback, and that callback posts its work to the main-thread executor. There the view is
 * looked up again and skipped if it is null or no longer active. On success the JSON is converted
 * with GsonUtil into TurntableBean or TurntableBean.ExchangeResult; on failure the error text is
 * passed on. loadConfig and drawLottery issue their model call from the networkIO executor, while
 * exchangeTimes issues it on the calling thread.
 */
package toutiao.yiimuu.appone.main.personal.turntable;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

/**
 * 转盘页的数据Presenter
 */
public final class TurntablePresenter extends BasePresenter{

    /**
     * The view goes to BasePresenter, and the callbacks later read it back through viewOf.
     */
    public TurntablePresenter(TurntableView view) {
        super(view);
    }

    /**
     * 加载网络数据
     * @param activity Activity
     */
    public final void loadConfig(Activity activity) {
        // The model lookup and request run on the networkIO executor, so loadConfig returns
        // without waiting for the request.
        this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
            public final void run() {
                TurntableModel model = modelOf(TurntablePresenter.this);
                // With no model the call ends quietly and the view gets neither callback.
                if(null!=model){
                    // The callback passes through BasePresenter's addCallback before it reaches
                    // the model.
                    model.fetchTurnConfig(activity, addCallback((NetCallBack) (new NetCallBack() {
                                @Override
                                public void success(Object o) {
                                    // The reply is cast to JsonObject; a reply of another type
                                    // would throw ClassCastException here.
                                    handleSuccess((JsonObject) o);
                                }

                                public void handleSuccess(final JsonObject jsonElement) {
                                    // This path logs before the hop to the main thread, while the
                                    // other two success paths log after the active check.
                                    LogUtil.d("头条数据Turn" + "：" + jsonElement);
                                    // View updates go through the main-thread executor no matter
                                    // which thread delivers the reply.
                                    executorsOf(TurntablePresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                        public final void run() {
                                            TurntableView view = viewOf(TurntablePresenter.this);
                                            // Replies that arrive after the view is gone or
                                            // inactive are dropped, so a closed page is not
                                            // updated.
                                            if (null == view || !view.isActive()) {
                                                return;
                                            }
                                            String json = jsonElement.toString();
                                            // Parsing happens on the main thread after the active
                                            // check, so a dropped reply is not parsed.
                                            TurntableBean turntableBeans = (TurntableBean) GsonUtil.GsonToBean(json, TurntableBean.class);
                                            // The view is read again before the call and checked
                                            // for null once more.
                                            TurntableView view1 = viewOf(TurntablePresenter.this);
                                            if (view1 != null) {
                                                view1.showTurntableConfig(turntableBeans);
                                            }
                                        }
                                    }));
                                }
                                // The code and throwable are not used; only errorRes reaches the
                                // view.
                                public void onfail(final String errorRes, int code , final Throwable e) {
                                    executorsOf(TurntablePresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                        public final void run() {
                                            TurntableView view = viewOf(TurntablePresenter.this);
                                            if (null == view || !view.isActive()) {
                                                return;
                                            }
                                            LogUtil.d("头条数据：" + "");
                                            TurntableView view1 = viewOf(TurntablePresenter.this);
                                            if (view1 != null) {
                                                view1.showConfigError(errorRes);
                                            }
                                        }
                                    }));
                                }
                            }
                    )));
                }
            }
        }));
    }

    /**
     * 数据兑换
     * @param activity Activity
     * @param times int
     */
    public final void exchangeTimes(Activity activity,
                                    int times) {
        // EmptyRunnable does nothing, so this only queues an empty task; the model call below runs
        // on whatever thread called exchangeTimes.
        this.getAppExecutors().networkIO().execute((Runnable)EmptyRunnable.INSTANCE);
        // This is the same lookup modelOf performs, done directly because this code is not inside
        // an anonymous class.
        TurntableModel model = (TurntableModel)this.getModel();
        if(null!=model){
            // times is passed as the model's page argument, which TurntableModel sends under the
            // key pcid.
            model.exchangeTimes(activity, times, addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }

                        public void handleSuccess(final JsonObject jsonElement) {
                            executorsOf(TurntablePresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                public final void run() {
                                    TurntableView view = viewOf(TurntablePresenter.this);
                                    if (null == view || !view.isActive()) {
                                        return;
                                    }
                                    LogUtil.d("头条数据Turn" + "：" + jsonElement);
                                    String json = jsonElement.toString();
                                    // Exchange replies are parsed into
                                    // TurntableBean.ExchangeResult, not the full TurntableBean.
                                    TurntableBean.ExchangeResult result = (TurntableBean.ExchangeResult) GsonUtil.GsonToBean(json, TurntableBean.ExchangeResult.class);
                                    TurntableView view1 = viewOf(TurntablePresenter.this);
                                    if (view1 != null) {
                                        view1.showExchangeResult(result);
                                    }
                                }
                            }));
                        }

                        // Failure handling matches loadConfig but reports through
                        // showExchangeError.
                        public void onfail(final String errorRes, int code, final Throwable e) {
                            executorsOf(TurntablePresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                public final void run() {
                                    TurntableView view = viewOf(TurntablePresenter.this);
                                    if (null == view || !view.isActive()) {
                                        return;
                                    }
                                    LogUtil.d("头条数据：" + "");
                                    TurntableView view1 = viewOf(TurntablePresenter.this);
                                    if (view1 != null) {
                                        view1.showExchangeError(errorRes);
                                    }
                                }
                            }));
                        }
                    }
            )));
        }
    }

    /**
     * 抽奖
     * @param activity Activity
     * @param times int
     */
    public final void drawLottery(Activity activity,
                                  int times) {
        // As in loadConfig, the request is started from the networkIO executor.
        this.getAppExecutors().networkIO().execute(
                (Runnable)(new Runnable() {
                    public final void run() {
                        TurntableModel model = modelOf(TurntablePresenter.this);
                        if(null!=model){
                            // times is the model's page argument, sent under the key times.
                            model.lottery(activity, times,addCallback((NetCallBack) (new NetCallBack() {
                                        @Override
                                        public void success(Object o) {
                                            handleSuccess((JsonObject) o);
                                        }

                                        public void handleSuccess(final JsonObject jsonElement) {
                                            executorsOf(TurntablePresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                                public final void run() {
                                                    TurntableView view = viewOf(TurntablePresenter.this);
                                                    if (null == view || !view.isActive()) {
                                                        return;
                                                    }
                                                    LogUtil.d("头条数据Turn" + "：" + jsonElement);
                                                    String json = jsonElement.toString();
                                                    // Lottery replies are parsed into the same
                                                    // TurntableBean type as the config.
                                                    TurntableBean turntableBeans = (TurntableBean) GsonUtil.GsonToBean(json, TurntableBean.class);
                                                    TurntableView view1 = viewOf(TurntablePresenter.this);
                                                    if (view1 != null) {
                                                        view1.showLotteryResult(turntableBeans);
                                                    }
                                                }
                                            }));
                                        }

                                        // Failures reach the view through showLotteryError with
                                        // errorRes only.
                                        public void onfail(String errorRes, int code, Throwable e) {
                                            executorsOf(TurntablePresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                                public final void run() {
                                                    TurntableView view = viewOf(TurntablePresenter.this);
                                                    if (null == view || !view.isActive()) {
                                                        return;
                                                    }
                                                    LogUtil.d("头条数据：" + "");
                                                    TurntableView view1 = viewOf(TurntablePresenter.this);
                                                    if (view1 != null) {
                                                        view1.showLotteryError(errorRes);
                                                    }
                                                }
                                            }));
                                        }
                                    }
                            )));
                        }
                    }
                })
        );
    }

    /**
     * modelOf, viewOf and executorsOf give the anonymous callbacks the presenter's model, view and
     * executors; modelOf casts to TurntableModel, the type createModel supplies.
     */
    public static final TurntableModel modelOf(TurntablePresenter turntablePresenter) {
        return (TurntableModel)turntablePresenter.getModel();
    }

    public static final TurntableView viewOf(TurntablePresenter turntablePresenter) {
        return (TurntableView)turntablePresenter.getView();
    }
    public static final AppExecutors executorsOf(TurntablePresenter turntablePresenter) {
        return turntablePresenter.getAppExecutors();
    }


    @Override
    public BaseModel createModel() {
        return instantiateModel();
    }

    protected TurntableModel instantiateModel() {
        return new TurntableModel();
    }
}
