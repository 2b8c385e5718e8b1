/*
 * Loads one page of lottery records off the main thread and hands the outcome to
 * TurntableRecordView on the main thread. loadRecords posts work to the networkIO executor, and
 * that work asks the model to send the request. The callback passes through addCallback and then
 * moves to the main-thread executor. There it checks that the view still exists and is active,
 * parses the JSON into a RecordResult and calls showRecords, or calls showError on failure. Static
 * helpers give the anonymous classes typed access to the base presenter's view, model and
 * executors.
 */
package toutiao.yiimuu.appone.main.personal.turntable.record;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

/**
 * 大转盘抽奖记录
 */
public final class TurntableRecordPresenter extends BasePresenter {

    public TurntableRecordPresenter(TurntableRecordView view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    /**
     * Returns the base presenter's view cast to TurntableRecordView; it may be null, and the
     * callers check for that.
     */
    public static final TurntableRecordView viewOf(TurntableRecordPresenter presenter) {
        return (TurntableRecordView) presenter.getView();
    }

    public static final TurntableRecordModel modelOf(TurntableRecordPresenter presenter) {
        return (TurntableRecordModel) presenter.getModel();
    }

    public static final AppExecutors executorsOf(TurntableRecordPresenter presenter) {
        return presenter.getAppExecutors();
    }

    @Override
    public BaseModel createModel() {
        return newModel();
    }

    protected TurntableRecordModel newModel() {
        return new TurntableRecordModel();
    }

    /**
     * cPage is sent to the model unchanged. The activity is used to build the request parameters.
     */
    public final void loadRecords(Activity activity,int cPage) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                TurntableRecordModel modelOf = modelOf(TurntableRecordPresenter.this);
                // If the model is null, no request is sent and neither callback runs.
                if (modelOf != null) {
                    modelOf.requestRecords(activity, cPage, addCallback(new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }

                        // The view is updated only inside the posted runnable, because UI work
                        // must not run on the network thread.
                        public void handleSuccess(final JsonObject jsonElement) {
                            executorsOf(TurntableRecordPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                @Override
                                public final void run() {
                                    TurntableRecordView viewOf = viewOf(TurntableRecordPresenter.this);
                                    // If the view is gone or finishing, the response is dropped
                                    // without parsing.
                                    if (viewOf != null && viewOf.isActive()) {
                                        LogUtil.d("头条数据Turn：" + jsonElement);
                                        String jsonstr = jsonElement.toString();
                                        Intrinsics.checkExpressionValueIsNotNull(jsonstr, "jsonElement.toString()");
                                        // The JsonObject is turned back into a string so that
                                        // GsonUtil can map it onto RecordResult.
                                        RecordResult bean = GsonUtil.GsonToBean(jsonstr, RecordResult.class);
                                        TurntableRecordView viewOf2 = viewOf(TurntableRecordPresenter.this);
                                        if (viewOf2 != null) {
                                            viewOf2.showRecords(bean);
                                        }
                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String errorRes, int code, Throwable e) {
                            // Both arguments must be non-null. The Kotlin intrinsics throw before
                            // anything is posted to the main thread.
                            Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            AppExecutors executors = executorsOf(TurntableRecordPresenter.this);
                            executors.mainThread().execute((Runnable)(new Runnable() {
                                @Override
                                public final void run() {
                                    TurntableRecordView viewOf = viewOf(TurntableRecordPresenter.this);
                                    if (viewOf != null && viewOf.isActive()) {
                                        LogUtil.d("头条数据：");
                                        TurntableRecordView viewOf2 = viewOf(TurntableRecordPresenter.this);
                                        if (viewOf2 != null) {
                                            // The message is passed on as is; the activity shows
                                            // it as a short toast.
                                            viewOf2.showError(errorRes);
                                        }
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
