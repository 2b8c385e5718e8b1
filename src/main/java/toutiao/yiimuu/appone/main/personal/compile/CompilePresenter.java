/*
 * Runs the network work for the profile-edit screen. Each public method posts a task to the
 * network executor, which asks the CompileModel to send a request with a handler wrapped by
 * addCallback. When the reply arrives, the handler switches to the main-thread executor before
 * touching the CompileView. The view, model and executors belong to the BasePresenter, and the
 * anonymous callbacks reach them through the static accessors. Before calling the view, every
 * handler checks that it is non-null. All handlers except the upload success handler also require
 * isActive(), so replies that arrive after the view stops being active are dropped.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.main.personal.withBask.baskIssue.BaskImage;

public final class CompilePresenter extends BasePresenter  {

    @Override
    public BaseModel createModel() {
        // Returns a fresh CompileModel through newModel; modelOf later casts the stored model back
        // to CompileModel, so the two must agree.
        return (BaseModel) this.newModel();
    }

    protected CompileModel newModel() {
        return new CompileModel();
    }

    public CompilePresenter(CompileView view) {
        super(view);
        // The null check runs after super(view), so the base constructor has already received the
        // view before a null one is rejected.
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    // accessors used by the callbacks below
    public static final CompileView viewOf(CompilePresenter presenter) {
        // The constructor only accepts a CompileView, which keeps this cast valid; callers still
        // null-check the result.
        return (CompileView) presenter.getView();
    }

    public static final CompileModel modelOf(CompilePresenter presenter) {
        // Each request method checks this for null and skips its request when no model is held, in
        // which case the view gets no callback at all.
        return (CompileModel) presenter.getModel();
    }

    public static final AppExecutors executorsOf(CompilePresenter presenter) {
        return presenter.getAppExecutors();
    }

    //获取用户详情
   public final void loadUserDetail(final CompileActivity activity) {
       Intrinsics.checkParameterIsNotNull(activity, "activity");
    // The request starts on the network executor rather than the caller's thread, so this method
    // returns at once and the result arrives later through the view.
    getAppExecutors().networkIO().execute(new Runnable() {
        @Override
        public final void run() {
            CompileModel model = modelOf(CompilePresenter.this);
            if (model != null) {
                model.getUserDetail(activity, CompilePresenter.this
                        .addCallback((NetCallBack) (new NetCallBack() {
                    @Override
                    public void success(Object obj) {
                        this.parseUserDetail((JsonObject) obj);
                    }

                    public void parseUserDetail(JsonObject jsonElement) {
                        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                        LogUtil.d("头条数据2：" + jsonElement);
                        // The reply is turned back into a string and parsed into UserDetail inside
                        // this callback, before anything is posted, so only the finished object
                        // crosses to the main thread.
                        String json = jsonElement.toString();
                        Intrinsics.checkExpressionValueIsNotNull(json, "jsonElement.toString()");
                        final UserDetail userDetail = (UserDetail) GsonUtil.GsonToBean(json, UserDetail.class);

                        executorsOf(CompilePresenter.this).mainThread().execute((Runnable) (new Runnable() {
                            @Override
                            public final void run() {
                                CompileView view = viewOf(CompilePresenter.this);
                                // When the view reports it is not active, the loaded profile is
                                // dropped; the view is read again just before use.
                                if (view != null && view.isActive()) {
                                    view = viewOf(CompilePresenter.this);
                                    if (view != null) {
                                        view.onUserInfoLoaded(userDetail);
                                    }
                                }

                            }
                        }));
                    }

                    @Override
                    public void onfail(final String errorRes, int code, Throwable throwable) {
                        Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                        // A failure that arrives without a Throwable fails this check with an
                        // exception, so the error text only reaches the view when a Throwable is
                        // present.
                        Intrinsics.checkParameterIsNotNull(throwable, "e");
                        LogUtil.d("头条数据：");
                        executorsOf(CompilePresenter.this).mainThread()
                                .execute((Runnable) (new Runnable() {
                            @Override
                            public final void run() {
                                CompileView view = viewOf(CompilePresenter.this);
                                if (view != null && view.isActive()) {
                                    view = viewOf(CompilePresenter.this);
                                    if (view != null) {
                                        view.showError(errorRes);
                                    }

                                }
                            }
                        }));
                    }
                })));
            }

        }
    });
    }

    //更新用户详情
   public final void updateUserDetail(final CompileActivity activity,final int resultCode, final String headImg,
                                      final String nick, final Integer gender, final String birthday,
                                      final String location, final String hobby) {
       // resultCode is never sent to the server; it only comes back through showUpdateSuccess when
       // the request succeeds.
       Intrinsics.checkParameterIsNotNull(activity, "activity");
    this.getAppExecutors().networkIO().execute( new Runnable() {
        @Override
        public final void run() {
            CompileModel model = modelOf(CompilePresenter.this);
            if (model != null) {
                // Every field is forwarded as given, nulls included, to the model's parameter map.
                model.updateUserDetail(activity, headImg, nick, gender, birthday, location
                        , hobby, CompilePresenter.this
                        .addCallback((NetCallBack) new NetCallBack() {
                    @Override
                    public void success(Object obj) {
                        this.parseUpdateResult((JsonObject) obj);
                    }

                    public void parseUpdateResult(final JsonObject jsonElement) {
                        // The reply body is never read; any success reply counts as a successful
                        // update.
                        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                        executorsOf(CompilePresenter.this).mainThread()
                                .execute( new Runnable() {
                            @Override
                            public final void run() {
                                CompileView view = (CompileView)viewOf(CompilePresenter.this);
                                if (view != null && view.isActive()) {
                                    view = (CompileView)viewOf(CompilePresenter.this);
                                    if (view != null) {
                                        view.showUpdateSuccess(resultCode);
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onfail(final String errorRes, int code, Throwable throwable) {
                        Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                        // As in loadUserDetail, a failure without a Throwable throws here instead
                        // of reaching showError.
                        Intrinsics.checkParameterIsNotNull(throwable, "e");
                        executorsOf(CompilePresenter.this).mainThread()
                                .execute( new Runnable() {
                            @Override
                            public final void run() {
                                CompileView activeView = (CompileView)viewOf(CompilePresenter.this);
                                if (activeView != null) {
                                    if(activeView.isActive()){
                                        CompileView view = (CompileView)viewOf(CompilePresenter.this);
                                        if (view != null) {
                                            view.showError(errorRes);
                                        }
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

    //上传图片
   public final void uploadPhotos(final Activity activity) {
       Intrinsics.checkParameterIsNotNull(activity, "activity");
       // Reads the stored user type, defaulting to 0; when it is 0 or absent, the method returns
       // without any request and without any view callback.
       int userType = SPUtil.getInstance((activity)).getInt("userid_type", 0);
       if (userType != 0) {
            getAppExecutors().networkIO()
                    .execute( new Runnable() {
                @Override
                public final void run() {
                    CompileModel model = modelOf(CompilePresenter.this);
                    if (model != null) {
                        // Only the token request is sent here; the list shown to the view is read
                        // from the "ja" array of its reply.
                        model.getUptoken((Context) activity
                                , CompilePresenter.this.addCallback((NetCallBack) new NetCallBack() {
                            @Override
                            public void success(Object obj) {
                                this.parseImages((JsonObject) obj);
                            }

                            public void parseImages(JsonObject jsonElement) {
                                Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                                // A missing "ja" member gives null and leads to the failure
                                // message below. An empty array becomes the text "[]", which is
                                // not empty, so the view receives an empty list instead.
                                JsonArray jsonArray = jsonElement.getAsJsonArray("ja");
                                final String json = jsonArray != null ? jsonArray.toString() : null;
                                executorsOf(CompilePresenter.this).mainThread()
                                        .execute( new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Unlike the other success paths, this one does not check
                                        // isActive, so the message or list reaches any non-null
                                        // view.
                                        if (TextUtils.isEmpty((CharSequence) json)) {
                                            CompileView view = (CompileView) viewOf(CompilePresenter.this);
                                            if (view != null) {
                                                view.showMessage("上传图片失败，请重试");
                                            }
                                        } else {
                                            // jsonToList parses each array element into a
                                            // BaskImage; the raw list is then passed on as a List
                                            // to showIssueImages.
                                            ArrayList images = GsonUtil.jsonToList(json, BaskImage.class);
                                            CompileView view = (CompileView) viewOf(CompilePresenter.this);
                                            if (view != null) {
                                                view.showIssueImages((List) images);
                                            }
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onfail(final String errorRes, int code, Throwable throwable) {
                                Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                                Intrinsics.checkParameterIsNotNull(throwable, "e");
                                executorsOf(CompilePresenter.this).mainThread()
                                        .execute( new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Upload failures are shown through showMessage rather
                                        // than showError, after the same active check.
                                        CompileView view = (CompileView) viewOf(CompilePresenter.this);
                                        if (view != null && view.isActive()) {
                                            view = (CompileView) viewOf(CompilePresenter.this);
                                            if (view != null) {
                                                view.showMessage(errorRes);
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
}
