/*
 * Connects the news-detail view to NewsDetailModel. Every action moves to the networkIO executor,
 * calls the matching model request with a callback wrapped by addCallback, and on reply moves to
 * the main thread before touching the view, skipping the view call when the view is null or
 * inactive. Success paths go through a local handleResult that reads or parses the JSON. Failures
 * go to loadDataFail, except readReward, which reports through showReadRewardError. Only setLaud
 * is guarded by the shared requesting flag, so one like request is in flight at a time.
 */
package toutiao.yiimuu.appone.main.home.details.news;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

import toutiao.yiimuu.appone.ad3.ShareBean;

public class NewsDetailPresenter extends BasePresenter<BaseModel, NewsDetailView>{
    /**
     * Set on the networkIO thread before a like request is sent and cleared in its callback; while
     * it is true, further setLaud calls return without sending anything, so a quick double tap
     * sends one request.
     */
    private boolean requesting = false;

    /**
     * The superclass types the model as BaseModel. Delegating to createNewsModel, whose return
     * type is NewsDetailModel, keeps the casts in every request method valid.
     */
    @Override
    protected BaseModel createModel() {
        return createNewsModel();
    }

    public NewsDetailPresenter(NewsDetailView view) {
        super(view);
    }

    /**
     * An overridable factory, so a subclass can supply a different NewsDetailModel subtype.
     */
    protected NewsDetailModel createNewsModel() {
        return new NewsDetailModel();
    }

    void loadNewsDetail(Activity activity, String newsId, String shortName, String cateName) {
        getAppExecutors().networkIO().execute(() -> {
            // A null model drops the request, and the view gets no callback at all.
            if (getModel() != null) {
                ((NewsDetailModel) getModel()).loadNewsDetail(activity, newsId, shortName, cateName, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(@NonNull JsonObject json) {
                        handleResult(json);
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                getView().loadDataFail(msg);
                            }
                        });
                    }

                    // Parsing runs on the callback's own thread before the switch to main. A null
                    // result is dropped without calling loadDataFail, so the view then gets
                    // neither callback.
                    public void handleResult(@NonNull JsonObject jsonObject) {
                        if (getModel() != null) {
                            NewsDetail newsDetail = ((NewsDetailModel) getModel()).parseNewsDetail(jsonObject);
                            getAppExecutors().mainThread().execute(() -> {
                                if (newsDetail != null && getView() != null && getView().isActive()) {
                                    getView().loadDataSuccess(newsDetail);
                                }
                            });
                        }
                    }
                }));
            }
        });
    }

    void loadComments(Activity activity, String newsId, int cPage) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((NewsDetailModel) getModel()).loadComments(activity, newsId, cPage, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(@NonNull JsonObject json) {
                        handleResult(json);
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                getView().loadDataFail(msg);
                            }
                        });
                    }

                    // Unlike the detail load, parsing here happens on the main thread inside the
                    // posted task; a reply without a ja array shows an empty list.
                    public void handleResult(@NonNull JsonObject jsonObject) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getModel() != null && getView().isActive()) {
                                getView().showComments(((NewsDetailModel) getModel()).parseComments(jsonObject));
                            }
                        });
                    }
                }));
            }
        });
    }

    void setLaud(Activity activity, String newsId, int pcId, boolean isLaud, int position) {
        getAppExecutors().networkIO().execute(() -> {
            // Returns before setting the flag when the model is null, so a missing model never
            // blocks later likes.
            if (requesting || getModel() == null) return;
            requesting = true;
            ((NewsDetailModel) getModel()).setLaud(activity, newsId, pcId, isLaud, addCallback(new NetCallBack<JsonObject>() {
                @Override
                public void success(@NonNull JsonObject json) {
                    handleResult(json);
                }

                @Override
                public void onfail(String msg, int code, @NonNull Throwable e) {
                    // Cleared on failure as well; otherwise one failed request would block every
                    // later like.
                    requesting = false;
                    getAppExecutors().mainThread().execute(() -> {
                        if (getView() != null && getView().isActive()) {
                            getView().loadDataFail(msg);
                        }
                    });
                }

                public void handleResult(@NonNull JsonObject jsonObject) {
                    requesting = false;
                    getAppExecutors().mainThread().execute(() -> {
                        if (getView() != null && getView().isActive()) {
                            // isLaud, captured from the call, chooses the callback; the response
                            // body is not read, and position is passed back unchanged.
                            if (isLaud) {
                                getView().onLaudSucceeded(position);
                            } else {
                                getView().onLaudCancelled(position);
                            }
                        }
                    });
                }
            }));
        });
    }

    void postComment(Activity activity, String newsId, String comment, String shortName) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((NewsDetailModel) getModel()).postComment(activity, newsId, comment, shortName, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(@NonNull JsonObject json) {
                        handleResult(json);
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                getView().loadDataFail(msg);
                            }
                        });
                    }

                    // A posted comment is reported through onShareSuccess, because the view has no
                    // callback specific to comments; the response body is not read.
                    public void handleResult(@NonNull JsonObject jsonObject) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                getView().onShareSuccess();
                            }
                        });
                    }
                }));
            }
        });
    }

    void readReward(Activity activity, String newId, String shortName) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((NewsDetailModel) getModel()).readReward(activity, newId, shortName, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(@NonNull JsonObject json) {
                        handleResult(json);
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                // Only this failure path passes the error code on to the view.
                                getView().showReadRewardError(msg, code);
                            }
                        });
                    }

                    public void handleResult(@NonNull JsonObject jsonObject) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                // readreward, tips and redType must all be present: JsonObject.get
                                // returns null for a missing key, and getAsInt on that null throws
                                // on the main thread.
                                getView().showReadReward(jsonObject.get("readreward").getAsInt(),
                                        jsonObject.get("tips").getAsInt(),
                                        jsonObject.get("redType").getAsInt());
                            }
                        });
                    }
                }));
            }
        });
    }

    void setCollection(Activity activity, String newsId, int isCollect, NewsDetail newsDetail) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((NewsDetailModel) getModel()).setCollection(activity, newsId, isCollect, newsDetail, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(@NonNull JsonObject json) {
                        handleResult(json);
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                getView().loadDataFail(msg);
                            }
                        });
                    }

                    public void handleResult(@NonNull JsonObject jsonObject) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                // Echoes the isCollect value that was sent, not a value taken from
                                // the response.
                                getView().showCollectResult(isCollect);
                            }
                        });
                    }
                }));
            }
        });
    }

    void loadShareConfig(Activity activity, int shareType) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((NewsDetailModel) getModel()).loadShareConfig(activity, shareType, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(@NonNull JsonObject json) {
                        handleResult(json);
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                getView().loadDataFail(msg);
                            }
                        });
                    }

                    public void handleResult(@NonNull JsonObject jsonObject) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                // Conversion to ShareBean happens on the main thread, and
                                // shareType is passed back with it unchanged.
                                ShareBean shareBean = GsonUtil.GsonToBean(jsonObject.toString(), ShareBean.class);
                                getView().showShareConfig(shareType, shareBean);
                            }
                        });
                    }
                }));
            }
        });
    }

    void shareNews(Activity activity, int shareType, int position) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((NewsDetailModel) getModel()).shareNews(activity, shareType, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(@NonNull JsonObject json) {
                        handleResult(json);
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                getView().loadDataFail(msg);
                            }
                        });
                    }

                    public void handleResult(@NonNull JsonObject jsonObject) {
                        // Logs the raw reply before moving to the main thread. reward and tips are
                        // then read as ints and must be present, as with readReward's keys;
                        // position is passed back unchanged.
                        LogUtil.d("分享回调消息：" + jsonObject);
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && getView().isActive()) {
                                int reward = jsonObject.get("reward").getAsInt();
                                int tips = jsonObject.get("tips").getAsInt();
                                getView().showShareReward(reward, tips, position);
                            }
                        });
                    }
                }));
            }
        });
    }
}
