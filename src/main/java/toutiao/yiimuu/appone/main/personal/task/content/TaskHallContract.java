/*
 * Groups the view interface, the model and the presenter of the task hall screen. The presenter
 * first copies thirdType, pcid and shownReward from the launching Intent in readIntent.
 * loadTaskList then fetches the ContentEntity list through TaskHallApi for thirdType, and loadGold
 * asks the server, through TaskHallModel, for the gold tied to pcid. Both methods do their network
 * work on the networkIO executor, then post results to the main-thread executor. Results reach the
 * view only while it reports isActive. A list goes to loadDataSuccess or showLoadError; gold goes
 * to showGold or showRequestError.
 */
package toutiao.yiimuu.appone.main.personal.task.content;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;

import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.ad.TaskHallApi;
import toutiao.yiimuu.appone.ad3.AdConstants.ContentEntity;
import toutiao.yiimuu.appone.net.ApiClient;

public final class TaskHallContract {

    /**
     * BaseView is parameterised with the ContentEntity list, which is the type loadDataSuccess
     * receives in loadTaskList.
     */
    public interface TaskHallView extends BaseView<List<? extends ContentEntity>> {
        void showGold(int gold, long pcid);

        void showRequestError(String errorRes, int code);

        void showLoadError(String errorRes);
    }

    public static final class TaskHallModel extends BaseModel {
        public final void loadTaskHall(Context context, long pcid, NetCallBack<JsonObject> callBack) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(callBack, "callBack");
            HashMap param = new HashMap();
            // pcid is the only request parameter and is boxed into the map as a Long.
            param.put("pcid", pcid);
            // requestMap, inherited from BaseModel, builds the request string from the context and
            // the parameter map.
            String requestJson = requestMap(context, param);
            // The remote method name is sent as the dotted string
            // "news.TaskHandler.taskHallCallback", and the response goes to callBack.
            ApiClient.getInstance().requestData("news." + "TaskHandler.taskHallCallback", requestJson, callBack);
        }
    }


    public static final class TaskHallPresenter extends BasePresenter {
        /**
         * thirdType defaults to 1 and pcid to -1 until readIntent runs. Calling loadTaskList or
         * loadGold before it sends these defaults.
         */
        private int thirdType;
        private long pcid;
        /**
         * shownReward is only exposed through isShownReward; nothing in the presenter itself reads
         * it.
         */
        private boolean shownReward;

        public TaskHallPresenter(TaskHallView view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.thirdType = 1;
            this.pcid = -1L;
        }

        /**
         * These static accessors give the anonymous callbacks below the presenter's view,
         * executors and model.
         */
        public static final TaskHallView viewOf(TaskHallPresenter presenter) {
            return (TaskHallView) presenter.getView();
        }

        public static final AppExecutors executorsOf(TaskHallPresenter presenter) {
            return presenter.getAppExecutors();
        }

        public static final TaskHallModel modelOf(TaskHallPresenter presenter) {
            return (TaskHallModel) presenter.getModel();
        }

        public final int getThirdType() {
            return this.thirdType;
        }

        public final long getPcid() {
            return this.pcid;
        }

        public final boolean isShownReward() {
            return this.shownReward;
        }

        @Override
        public BaseModel createModel() {
            // Delegates to newTaskHallModel, a non-final protected factory that a subclass can
            // override to supply another model.
            return (BaseModel) this.newTaskHallModel();
        }

        protected TaskHallModel newTaskHallModel() {
            return new TaskHallModel();
        }

        public final void readIntent(Intent intent) {
            // A null intent, or missing extras, yields the defaults: thirdType 1, pcid -1,
            // shownReward false.
            this.thirdType = intent != null ? intent.getIntExtra("action:third_type", 1) : 1;
            this.pcid = intent != null ? intent.getLongExtra("pcid", -1L) : -1L;
            this.shownReward = intent != null ? intent.getBooleanExtra("shownReward", false) : false;
        }

        public final void loadTaskList() {
            // TaskHallApi.Loader.load is started on the network executor, not on the caller's
            // thread.
            this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    TaskHallApi.Loader.load(TaskHallPresenter.this.getThirdType(), (TaskHallApi.Callback) (new TaskHallApi.Callback() {
                        @Override
                        public void onSuccess(final List<ContentEntity> data) {
                            // Results are moved to the main thread before the view is touched.
                            TaskHallPresenter.executorsOf(TaskHallPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    TaskHallView view = TaskHallPresenter.viewOf(TaskHallPresenter.this);
                                    // The view is checked for null and isActive before use, so
                                    // results that arrive after the screen closes are dropped.
                                    if (view != null && view.isActive()) {
                                        view = TaskHallPresenter.viewOf(TaskHallPresenter.this);
                                        if (view != null) {
                                            view.loadDataSuccess((List) data);
                                        }
                                    }

                                }
                            }));
                        }

                        @Override
                        public void onError() {
                            TaskHallPresenter.executorsOf(TaskHallPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    TaskHallView view = TaskHallPresenter.viewOf(TaskHallPresenter.this);
                                    if (view != null && view.isActive()) {
                                        view = TaskHallPresenter.viewOf(TaskHallPresenter.this);
                                        if (view != null) {
                                            // Load failures always show this fixed message,
                                            // whatever the cause.
                                            view.showLoadError("加载列表出错啦 =.=");
                                        }
                                    }

                                }
                            }));
                        }
                    }));
                }
            }));
        }

        public final void loadGold(final Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // pcid is copied when loadGold is called, so the request and the later showGold call
            // use this value even if readIntent changes pcid in the meantime.
            final long requestPcid = this.pcid;
            this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    TaskHallModel model = TaskHallPresenter.modelOf(TaskHallPresenter.this);
                    if (model != null) {
                        // If modelOf returns null, no request is made and the view gets no
                        // callback. The callback is passed through BasePresenter.addCallback
                        // before the model receives it.
                        model.loadTaskHall(context, requestPcid, TaskHallPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
                            @Override
                            public void onfail(final String errorRes, final int code, Throwable e) {
                                Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                                Intrinsics.checkParameterIsNotNull(e, "e");
                                TaskHallPresenter.executorsOf(TaskHallPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                    @Override
                                    public final void run() {
                                        TaskHallView view = TaskHallPresenter.viewOf(TaskHallPresenter.this);
                                        if (view != null && view.isActive()) {
                                            view = TaskHallPresenter.viewOf(TaskHallPresenter.this);
                                            if (view == null) {
                                                // Unreachable after the non-null check above, but it
                                                // satisfies the Intrinsics null contract.
                                                Intrinsics.throwNpe();
                                            }

                                            view.showRequestError(errorRes, code);
                                        }

                                    }
                                }));
                            }

                            @Override
                            public void success(Object data) {
                                // The response is cast to JsonObject; any other type throws
                                // ClassCastException here.
                                this.onGoldLoaded((JsonObject) data);
                            }

                            public void onGoldLoaded(final JsonObject json) {
                                Intrinsics.checkParameterIsNotNull(json, "jsonElement");
                                TaskHallPresenter.executorsOf(TaskHallPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                    @Override
                                    public final void run() {
                                        TaskHallView view = TaskHallPresenter.viewOf(TaskHallPresenter.this);
                                        if (view != null && view.isActive()) {
                                            // The response must contain a "gold" member that reads
                                            // as an int. If the member is missing, the check below
                                            // throws IllegalStateException on the main thread.
                                            JsonElement goldElement = json.get("gold");
                                            Intrinsics.checkExpressionValueIsNotNull(goldElement, "jsonElement.get(\"gold\")");
                                            final int gold = goldElement.getAsInt();
                                            view = TaskHallPresenter.viewOf(TaskHallPresenter.this);
                                            if (view == null) {
                                                Intrinsics.throwNpe();
                                            }

                                            // The captured requestPcid is passed back with the
                                            // gold, so the view knows which pcid the amount
                                            // belongs to.
                                            view.showGold(gold, requestPcid);
                                        }

                                    }
                                }));
                            }
                        })));
                    }

                }
            }));
        }
    }
}
