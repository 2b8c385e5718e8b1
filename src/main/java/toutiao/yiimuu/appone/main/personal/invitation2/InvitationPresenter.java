/*
 * Drives the invitation screen's three network loads: the notice data, the share configuration for
 * a given share type, and the invite reward rule. Each public loader submits work to the network
 * executor and asks the model for the request. It hands the model a callback, passed through
 * addCallback, that posts back onto the main-thread executor. There the view receives a parsed
 * bean only if it is still present and reports isActive; otherwise the result is dropped. The
 * model comes from createModel via newModel, and the static accessors let the inner callbacks
 * reach the presenter's view, model and executors.
 */
package toutiao.yiimuu.appone.main.personal.invitation2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.personal.invitation.AwardInfo;
import toutiao.yiimuu.appone.main.personal.invitation.InvitationNoticeData;

public final class InvitationPresenter extends BasePresenter {

    public InvitationPresenter(InvitationView invitationView) {
        super(invitationView);
        Intrinsics.checkParameterIsNotNull(invitationView, "invitationView");
    }

    /**
     * Static helpers that cast the base presenter's view and model to this screen's types; callers
     * below null-check the view and model results before use.
     */
    public static final InvitationView viewOf(InvitationPresenter presenter) {
        return (InvitationView) presenter.getView();
    }

    public static final InvitationModel modelOf(InvitationPresenter presenter) {
        return (InvitationModel) presenter.getModel();
    }

    public static final AppExecutors executorsOf(InvitationPresenter presenter) {
        return presenter.getAppExecutors();
    }

    @Override
    public BaseModel createModel() {
        return newModel();
    }

    /**
     * createModel delegates here, so changing the model type means overriding this method.
     */
    protected InvitationModel newModel() {
        return new InvitationModel();
    }

    /**
     * Requests the invitation notice data. Apart from the parameter check, nothing runs on the
     * calling thread. The model call happens on the network executor. On success the JSON is
     * parsed into InvitationNoticeData and passed to loadDataSuccess; on failure the message goes
     * to loadDataFail.
     */
    public final void loadInvitation(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                InvitationModel model = modelOf(InvitationPresenter.this);
                // If no model is attached, the request is skipped and the view receives neither
                // success nor failure.
                if (model != null) {
                    // The callback goes through addCallback before the model sees it; success
                    // receives an untyped object and casts it to JsonObject before handing it to
                    // handleSuccess.
                    model.fetchNotice(context, addCallback((NetCallBack) new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }

                        public void handleSuccess(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            // Network callbacks are not assumed to arrive on the UI thread, so all
                            // view work is posted to the main-thread executor.
                            executorsOf(InvitationPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    InvitationView view = viewOf(InvitationPresenter.this);
                                    // The view is touched only when it exists and reports
                                    // isActive, so a response arriving after the screen has gone
                                    // away is discarded rather than delivered.
                                    if (view != null && view.isActive()) {
                                        InvitationView currentView = viewOf(InvitationPresenter.this);
                                        if (currentView != null) {
                                            String s = jsonElement.toString();
                                            Intrinsics.checkExpressionValueIsNotNull((Object) s, "jsonElement.toString()");
                                            // Parsing goes through JSON text: the JsonObject is
                                            // serialised back to a string, and GsonToBean maps it
                                            // to InvitationNoticeData on the main thread.
                                            currentView.loadDataSuccess(GsonUtil.GsonToBean(s, InvitationNoticeData.class));
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String message, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            executorsOf(InvitationPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    InvitationView view = viewOf(InvitationPresenter.this);
                                    if (view != null && view.isActive()) {
                                        InvitationView currentView = viewOf(InvitationPresenter.this);
                                        if (currentView != null) {
                                            currentView.loadDataFail(message);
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
     * Requests the share configuration for shareType. The same value is sent to the model and
     * later written into the parsed ShareBean, so the result carries the share kind it was
     * requested for. Failures are shown through showToast instead of a load-failure callback.
     */
    public final void loadShareInfo(final Context context, final int shareType) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                InvitationModel model = modelOf(InvitationPresenter.this);
                if (model != null) {
                    model.fetchShareConfig(context, shareType, addCallback((NetCallBack) new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }

                        public void handleSuccess(JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            String s = jsonElement.toString();
                            Intrinsics.checkExpressionValueIsNotNull((Object) s, "jsonElement.toString()");
                            // Unlike the other loaders, the bean is built here, before the hop to
                            // the main thread. The parse therefore runs on whichever thread
                            // delivers the callback, and only the finished ShareBean is captured
                            // by the posted Runnable.
                            final ShareBean shareInfo = GsonUtil.GsonToBean(s, ShareBean.class);
                            shareInfo.setShareType(shareType);
                            executorsOf(InvitationPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    InvitationView view = viewOf(InvitationPresenter.this);
                                    if (view != null && view.isActive()) {
                                        InvitationView currentView = viewOf(InvitationPresenter.this);
                                        if (currentView != null) {
                                            currentView.showShareInfo(shareInfo);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String message, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            executorsOf(InvitationPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    InvitationView view = viewOf(InvitationPresenter.this);
                                    if (view != null && view.isActive()) {
                                        InvitationView currentView = viewOf(InvitationPresenter.this);
                                        if (currentView != null) {
                                            currentView.showToast(message);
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
     * Requests the invite reward rule. Success parses the JSON into AwardInfo for showInviteRule;
     * failure passes the message to showError, a third failure channel distinct from loadDataFail
     * and showToast above.
     */
    public final void loadInviteDetail(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                InvitationModel model = modelOf(InvitationPresenter.this);
                if (model != null) {
                    model.inviteRewardRule(context, addCallback((NetCallBack) new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }

                        public void handleSuccess(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            executorsOf(InvitationPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    InvitationView view = viewOf(InvitationPresenter.this);
                                    if (view != null && view.isActive()) {
                                        InvitationView currentView = viewOf(InvitationPresenter.this);
                                        if (currentView != null) {
                                            String s = jsonElement.toString();
                                            Intrinsics.checkExpressionValueIsNotNull((Object) s, "jsonElement.toString()");
                                            currentView.showInviteRule(GsonUtil.GsonToBean(s, AwardInfo.class));
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String message, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            executorsOf(InvitationPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    InvitationView view = viewOf(InvitationPresenter.this);
                                    if (view != null && view.isActive()) {
                                        InvitationView currentView = viewOf(InvitationPresenter.this);
                                        if (currentView != null) {
                                            currentView.showError(message);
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
}
