/*
 * Loads pages of the apprentice ranking for ApprenticeView. loadTopList runs the model request on
 * the network executor. Its callback, passed through addCallback, switches to the main-thread
 * executor and parses the JSON into FriendRankingData for loadDataSuccess, or hands the failure
 * message to loadDataFail. Delivery happens only while the view exists and reports isActive.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.ranking;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendRankingData;

public final class ApprenticePresenter extends BasePresenter {
    public ApprenticePresenter(ApprenticeView iView) {
        super(iView);
        Intrinsics.checkParameterIsNotNull(iView, "iView");
    }

    /**
     * Static accessors used by the inner callbacks to reach this presenter's view, model and
     * executors; callers null-check the view and model.
     */
    public static final ApprenticeView viewOf(ApprenticePresenter presenter) {
        return (ApprenticeView) presenter.getView();
    }

    public static final ApprenticeModel modelOf(ApprenticePresenter presenter) {
        return (ApprenticeModel) presenter.getModel();
    }

    public static final AppExecutors executorsOf(ApprenticePresenter presenter) {
        return presenter.getAppExecutors();
    }

    @Override
    public BaseModel createModel() {
        return newModel();
    }

    /**
     * createModel returns a fresh ApprenticeModel from here, the type that modelOf casts to.
     */
    protected ApprenticeModel newModel() {
        return new ApprenticeModel();
    }

    /**
     * page is passed unchanged to the model as cPage; this presenter keeps no paging state of its
     * own.
     */
    public final void loadTopList(final Context context, final int page) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                ApprenticeModel model = modelOf(ApprenticePresenter.this);
                // Without a model, the request is skipped and the view is told nothing.
                if (model != null) {
                    model.fetchTopList(context, page, addCallback((NetCallBack) new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }

                        public void handleSuccess(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            executorsOf(ApprenticePresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    ApprenticeView view = viewOf(ApprenticePresenter.this);
                                    // A response that arrives after the view is gone or inactive
                                    // is dropped, so no stale page reaches a closed screen.
                                    if (view != null && view.isActive()) {
                                        ApprenticeView currentView = viewOf(ApprenticePresenter.this);
                                        if (currentView != null) {
                                            String s = jsonElement.toString();
                                            Intrinsics.checkExpressionValueIsNotNull((Object) s, "jsonElement.toString()");
                                            // The JsonObject is turned back into text and mapped
                                            // to FriendRankingData on the main thread.
                                            currentView.loadDataSuccess(GsonUtil.GsonToBean(s, FriendRankingData.class));
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String message, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            executorsOf(ApprenticePresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    ApprenticeView view = viewOf(ApprenticePresenter.this);
                                    if (view != null && view.isActive()) {
                                        ApprenticeView currentView = viewOf(ApprenticePresenter.this);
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
}
