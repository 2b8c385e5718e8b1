/*
 * Drives the login screen by passing phone, SMS-code and third-party account requests to
 * LoginModel and reporting results to a LoginView. The three login flows run the model call on the
 * networkIO executor. Each posts its result back through mainThread and reports it only while the
 * view exists and isActive. bindThirdParty and sendSmsCode call the model on the caller's thread
 * and check only that the view is non-null. Successful login responses are parsed into User2Bean
 * before being handed to loadDataSuccess.
 */
package toutiao.yiimuu.appone.main.login2;

import kotlin.text.Regex;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.SPUtil;
import com.quadario.common.utils.ToastUtil;

/**
 * The view and model are cast from the base class's getView and getModel, so they must be a
 * LoginView and a LoginModel.
 */
public final class LoginPresenter extends BasePresenter {

    public LoginPresenter(LoginView iView) {
        super(iView);
    }

    private LoginView getLoginView() {
        return (LoginView) getView();
    }

    private LoginModel getLoginModel() {
        return (LoginModel) getModel();
    }

    @Override
    public BaseModel createModel() {
        return createLoginModel();
    }

    /**
     * Protected factory called from createModel, so a subclass can supply a different LoginModel.
     */
    protected LoginModel createLoginModel() {
        return new LoginModel();
    }

    /**
     * 校验验证码，保存是否新用户后执行短信登录
     */
    public void verifyLoginCode(final Context context, final String phone, final String code, final int type) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                LoginModel model = getLoginModel();
                // If the model is null, nothing is requested and the view gets no success or
                // failure callback.
                if (model != null) {
                    model.checkVCode(phone, code, addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonElement) {
                            // The response must contain an "isnew" field, which is stored as a
                            // string under the key "phone_isNew" before login continues.
                            String isNew = jsonElement.get("isnew").getAsString();
                            SPUtil.getInstance(context).putString("phone_isNew", isNew);
                            // 执行短信登录
                            loginWithPhone(context, phone, 1);
                        }

                        @Override
                        public void onfail(final String message, int code, Throwable e) {
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Guards against updating a view that is gone or no longer
                                    // active by the time the response arrives.
                                    if (getLoginView() != null && getLoginView().isActive()) {
                                        getLoginView().loadDataFail(message);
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
     * 请求短信验证码登录
     */
    public void loginWithPhone(final Context context, final String phone, final int type) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                LoginModel model = getLoginModel();
                if (model != null) {
                    model.registerByUnionId(context, phone, type, addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(final JsonObject jsonElement) {
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (getLoginView() != null && getLoginView().isActive()) {
                                        // The whole JSON response is re-serialized and mapped onto
                                        // User2Bean.
                                        getLoginView().loadDataSuccess(GsonUtil.GsonToBean(jsonElement.toString(), User2Bean.class));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String message, int code, Throwable e) {
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (getLoginView() != null && getLoginView().isActive()) {
                                        getLoginView().loadDataFail(message);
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
     * 第三方登录
     */
    public void loginWithThirdParty(final Context context, final String unionId, final String nickname, final String headImage, final String sex) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                LoginModel model = getLoginModel();
                if (model != null) {
                    // Fixed value 2 is passed here; bindThirdParty makes the same model call with
                    // 3.
                    model.doRegistNew(context, unionId, 2,
                            headImage, nickname, sex, addCallback(new NetCallBack<JsonObject>() {
                                @Override
                                public void success(final JsonObject jsonElement) {
                                    getAppExecutors().mainThread().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getLoginView() != null && getLoginView().isActive()) {
                                                getLoginView().loadDataSuccess(GsonUtil.GsonToBean(jsonElement.toString(), User2Bean.class));
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onfail(final String message, int code, Throwable e) {
                                    getAppExecutors().mainThread().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getLoginView() != null && getLoginView().isActive()) {
                                                getLoginView().loadDataFail(message);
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
     * 绑定第三方账号
     */
    public void bindThirdParty(Context context, String unionId, String nickname, String headImage, String sex) {
        // Runs on the caller's thread with no executor hop, unlike the login flows above.
        LoginModel model = getLoginModel();
        if (model != null) {
            model.doRegistNew(context, unionId, 3,
                    headImage, nickname, sex, addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonElement) {
                            // Only null is checked here, not isActive, so the view may be updated
                            // while inactive.
                            if (getLoginView() != null ) {
                                getLoginView().loadDataSuccess(GsonUtil.GsonToBean(jsonElement.toString(), User2Bean.class));
                            }
                        }

                        @Override
                        public void onfail(String message, int code, Throwable e) {
                            if (getLoginView() != null ) {
                                getLoginView().loadDataFail(message);
                            }
                        }
                    }));
        }
    }



    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     * @param type  类型
     */
    public void sendSmsCode(Context context, String phone, int type) {
        LoginModel model = getLoginModel();
        if (model != null) {
            // The success or failure is reported to onCodeSent or onCodeFailed rather than
            // loadDataSuccess or loadDataFail.
            model.getVCodeNew(context, phone, type, addCallback(new NetCallBack<JsonObject>() {
                @Override
                public void success(JsonObject jsonElement) {
                    if (getLoginView() != null ) {
                        getLoginView().onCodeSent();
                    }
                }

                @Override
                public void onfail(String message, int code, Throwable e) {
                    if (getLoginView() != null ) {
                        getLoginView().onCodeFailed(message);
                    }
                }
            }));
        }
    }

    /**
     * Returns false and shows a toast for empty input or a bad format. For example, "13812345678"
     * passes, while "12812345678" (second digit 2) and any 10-digit number fail.
     */
    public boolean isValidPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(context, "请输入手机号码");
            return false;
        } else if (!new Regex("[1][3-9]\\d{9}").matches(phone)) {
            ToastUtil.showShort(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
