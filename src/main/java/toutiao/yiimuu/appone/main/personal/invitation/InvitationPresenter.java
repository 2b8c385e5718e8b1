/*
 * Runs each request for the invite screen off the main thread and returns its result to the view
 * on the main thread. All four load methods follow the same path: queue work on the network
 * executor, stop if there is no model, and call the model with a callback passed through
 * addCallback. On success or failure the callback posts to the main thread and calls the view only
 * if it is non-null and isActive, and every failure goes to loadDataFail with the server message.
 */
package toutiao.yiimuu.appone.main.personal.invitation;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import toutiao.yiimuu.appone.ad3.ShareBean;

class InvitationPresenter extends BasePresenter<InvitationModel, InvitationView> {


    public InvitationPresenter(InvitationView view) {
        super(view);
    }

    @Override
    protected InvitationModel createModel() {
        return newModel();
    }


    void loadNotice(final Activity activity) {
        getAppExecutors().networkIO().execute(() -> {
            // A null model drops the request silently; no callback reaches the view.
            if (getModel() == null) {
                return;
            }
            getModel().getNotice(activity, addCallback(new NetCallBack() {
                @Override
                public void success(@NonNull Object object) {
                    // The callback is raw, so the result arrives as Object and is cast to
                    // JsonObject, the type the model's methods declare.
                    handleSuccess((JsonObject) object);
                }

                public void handleSuccess(@NonNull final JsonObject jsonObject) {
                    getAppExecutors().mainThread().execute(() -> {
                        // Checked inside the posted task, because the view can stop being active
                        // between the response and the moment this task runs.
                        if (getView() == null || !getView().isActive()) {
                            return;
                        }
                        // Notices are parsed inside the posted task; loadShareConfig instead
                        // parses before posting.
                        getView().loadDataSuccess(GsonUtil.GsonToBean(jsonObject.toString(),InvitationNoticeData.class));
                    });
                }

                @Override
                public void onfail(String message, int code, @NonNull Throwable throwable) {
                    getAppExecutors().mainThread().execute(() -> {
                        if (getView() == null || !getView().isActive()) {
                            return;
                        }
                        getView().loadDataFail(message);
                    });
                }
            }));
        });
    }


    void loadShareConfig(Activity activity, final int shareType) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() == null) {
                return;
            }
            getModel().getShareConfig(activity, shareType, addCallback(new NetCallBack() {
                @Override
                public void success(@NonNull Object object) {
                    handleSuccess((JsonObject) object);
                }

                public void handleSuccess(@NonNull final JsonObject jsonObject) {
                    // The type comes from the request, not the response, and is stamped on the
                    // bean so shareContent can pick the platform and the description rule; e.g.
                    // choosing type 3 yields a bean with shareType 3, which maps to QQ.
                    final ShareBean shareBean = GsonUtil.GsonToBean(jsonObject.toString(), ShareBean.class);
                    shareBean.setShareType(shareType);
                    getAppExecutors().mainThread().execute(() -> {
                        if (getView() == null || !getView().isActive()) {
                            return;
                        }
                        getView().showShareInfo(shareBean);
                    });
                }

                @Override
                public void onfail(String message, int code, @NonNull Throwable throwable) {
                    getAppExecutors().mainThread().execute(() -> {
                        if (getView() == null || !getView().isActive()) {
                            return;
                        }
                        getView().loadDataFail(message);
                    });
                }
            }));
        });
    }

    /**
     * type goes back to the view unchanged alongside the raw JsonObject, so showTopRanking knows
     * which bean to parse.
     */
    void loadTopRanking(Activity activity, int type) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() == null) {
                return;
            }
            getModel().getTopRanking(activity, type, addCallback(new NetCallBack() {
                @Override
                public void success(@NonNull Object object) {
                    handleSuccess((JsonObject) object);
                }

                public void handleSuccess(@NonNull JsonObject jsonObject) {
                    getAppExecutors().mainThread().execute(() -> {
                        if (getView() == null || !getView().isActive()) {
                            return;
                        }
                        getView().showTopRanking(type, jsonObject);
                    });
                }

                @Override
                public void onfail(String message, int code, @NonNull Throwable throwable) {
                    getAppExecutors().mainThread().execute(() -> {
                        if (getView() == null || !getView().isActive()) {
                            return;
                        }
                        getView().loadDataFail(message);
                    });
                }
            }));
        });
    }


    void loadInviteRewardRule(Activity activity) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() == null) {
                return;
            }
            getModel().getInviteRewardRule(activity, addCallback(new NetCallBack() {
                @Override
                public void success(@NonNull Object object) {
                    handleSuccess((JsonObject) object);
                }

                public void handleSuccess(@NonNull final JsonObject jsonObject) {
                    getAppExecutors().mainThread().execute(() -> {
                        if (getView() == null || !getView().isActive()) {
                            return;
                        }
                        // Parsed into AwardInfo and only stored by the view; nothing appears until
                        // the rules dialog is opened.
                        getView().showAwardInfo(GsonUtil.GsonToBean(jsonObject.toString(), AwardInfo.class));
                    });
                }

                @Override
                public void onfail(String message, int code, @NonNull Throwable throwable) {
                    getAppExecutors().mainThread().execute(() -> {
                        if (getView() == null || !getView().isActive()) {
                            return;
                        }
                        getView().loadDataFail(message);
                    });
                }
            }));
        });
    }

    /**
     * Override point for the model; createModel delegates here.
     */
    protected InvitationModel newModel() {
        return new InvitationModel();
    }
}
