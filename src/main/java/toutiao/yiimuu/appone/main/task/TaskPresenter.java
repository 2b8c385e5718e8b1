/*
 * Sends the tasks tab's server calls and routes each answer to TaskView. Each public action builds
 * a fresh parameter map and passes it to request, together with a server method name and its own
 * Answer. request runs TaskModel.post on the network executor. Success and failure both move to
 * the main thread and reach the Answer only while a view is present and active; otherwise they are
 * dropped. A successful reward collection chains into loadTasks.
 */
package toutiao.yiimuu.appone.main.task;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import java.util.HashMap;

import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.money2.SignBean;
import toutiao.yiimuu.appone.net.ApiClient;

/**
 * Requests of the tasks tab. The server names are the ones the same actions use on the other screens: sign-in
 * news.UserHandler.signN, the task lists news.DdkTaskHandler.getTaskConfig (dailyJa/limitJa/tiroJa; the family of
 * DuoDuoZhuan's getDdkConfig, which names its lists alike but lists web-page tasks), a task's reward
 * news.UserBaseHandler.receiveReward, share copy news.UserBaseHandler.shareConfigNew and a finished share
 * news.LightAppHandler.share. Each request starts on networkIO; its answer reaches the view on the main thread
 * while the view is active.
 */
public final class TaskPresenter extends BasePresenter<TaskPresenter.TaskModel, TaskView> {

    public TaskPresenter(TaskView view) {
        super(view);
    }

    @Override
    protected TaskModel createModel() {
        return new TaskModel();
    }

    /** Signs in for today; a first sign-in of the day (status 1) also reports the day's reward. */
    public final void sign(final Context context) {
        request(context, "news.UserHandler.signN", new HashMap<String, Object>(), new Answer() {
            @Override
            public void onAnswer(JsonObject jsonElement) {
                // onSignLoaded gets the parsed bean before any check, so the view sees every
                // answer, even one that parses to null.
                SignBean bean = GsonUtil.GsonToBean(jsonElement.toString(), SignBean.class);
                getView().onSignLoaded(bean);
                // days counts from 1 into the ja list, and the bounds test keeps get(days - 1) in
                // range. With days 3 and seven entries, the reward at index 2 is reported; days 0,
                // or days 8 with seven entries, skips onSignSuccess.
                if (bean != null && bean.getStatus() == 1 && bean.getDays() >= 1 && bean.getDays() <= bean.getJa().size()) {
                    getView().onSignSuccess(bean.getJa().get(bean.getDays() - 1).getReward());
                }
            }

            @Override
            public void onError(String msg) {
                getView().onSignError(msg);
            }
        });
    }

    public final void loadTasks(final Context context) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("systemType", 1);
        request(context, "news.DdkTaskHandler.getTaskConfig", map, new Answer() {
            @Override
            public void onAnswer(JsonObject jsonElement) {
                getView().onTaskLoaded(GsonUtil.GsonToBean(jsonElement.toString(), TaskFragmentBean.class));
            }

            @Override
            public void onError(String msg) {
                getView().onTaskError(msg);
            }
        });
    }

    /** Collects the reward of a finished task (or the chest), then reloads the lists. */
    public final void receiveReward(final Context context, Integer type, Integer pcid) {
        HashMap<String, Object> map = new HashMap<>();
        // type and pcid are boxed and put in as given, so a null argument reaches requestMap as a
        // null value.
        map.put("type", type);
        map.put("pcid", pcid);
        request(context, "news.UserBaseHandler.receiveReward", map, new Answer() {
            @Override
            public void onAnswer(JsonObject jsonElement) {
                // reward is read as text and appended to a fixed label that ends in a plus sign,
                // so reward 50 shows the label followed by 50.
                getView().showToast("头条币+" + jsonElement.get("reward").getAsString());
                // The lists are fetched again as a separate request, so the collected task shows
                // its new state once that second answer arrives.
                loadTasks(context);
            }

            @Override
            public void onError(String msg) {
                getView().showError(msg);
            }
        });
    }

    public final void loadShareBean(final Context context, final int shareType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", shareType);
        request(context, "news.UserBaseHandler.shareConfigNew", map, new Answer() {
            @Override
            public void onAnswer(JsonObject jsonElement) {
                ShareBean bean = GsonUtil.GsonToBean(jsonElement.toString(), ShareBean.class);
                // The requested channel is stored on the bean so the view receives the share copy
                // and its channel together.
                bean.setShareType(shareType);
                getView().onShareBeanLoaded(bean);
            }

            @Override
            public void onError(String msg) {
                getView().showMessage(msg);
            }
        });
    }

    /** Reports a share that went out on channel shareType (1 moments, 2 WeChat, 3 QQ, 4 QZone). */
    public final void reportShare(final Context context, final int shareType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", shareType);
        request(context, "news.LightAppHandler.share", map, new Answer() {
            @Override
            public void onAnswer(JsonObject jsonElement) {
                // The answer body is ignored; the view gets the channel back as the first argument
                // and 0 as the second.
                getView().onShareResult(shareType, 0);
            }

            @Override
            public void onError(String msg) {
                getView().showError(msg);
            }
        });
    }

    /**
     * Per-request handlers that request invokes on the main thread while the view is active.
     */
    private interface Answer {
        void onAnswer(JsonObject jsonElement);

        void onError(String msg);
    }

    private void request(final Context context, final String method, final HashMap<String, Object> map, final Answer answer) {
        // Building the body and posting happen on the network executor, off the main thread.
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                TaskModel model = getModel();
                // Without a model nothing is posted and neither Answer method runs, so the caller
                // gets no error.
                if (model == null) {
                    return;
                }
                model.post(context, method, map, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(final JsonObject jsonElement) {
                        getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The view is checked at delivery time, so an answer arriving
                                // after the screen went inactive is dropped.
                                if (getView() != null && getView().isActive()) {
                                    answer.onAnswer(jsonElement);
                                }
                            }
                        });
                    }

                    @Override
                    public void onfail(final String s, int code, Throwable e) {
                        getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null && getView().isActive()) {
                                    answer.onError(s);
                                }
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * post turns the params into a body with BaseModel's requestMap and sends it under the given
     * method name through the ApiClient singleton.
     */
    public static final class TaskModel extends BaseModel {

        public final void post(Context context, String method, HashMap<String, Object> map, NetCallBack<JsonObject> callback) {
            String body = requestMap(context, map);
            ApiClient.getInstance().requestData(method, body, callback);
        }
    }
}
