/*
 * Fetches data for a MoneyView through a MakeMoneyModel: main screen data, share settings, share
 * rewards, reward status and ad gold. Every public load method follows the same route. It posts a
 * task to the network executor, looks up the model there and makes one model call with a
 * NetCallBack passed through addCallback. The success and failure handlers turn the JSON or error
 * text into view arguments, then post a Runnable to the main-thread executor. That Runnable
 * reaches the view only when the view is non-null and reports isActive, so results arriving after
 * the screen has gone are dropped.
 */
package toutiao.yiimuu.appone.main.money2;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import kotlin.jvm.internal.Intrinsics;
import toutiao.yiimuu.appone.ad3.ShareBean;

/**
 * Presenter bound to a MoneyView. The view, model, executors and addCallback come from
 * BasePresenter, and the anonymous callbacks reach them through the static helpers viewOf, modelOf
 * and appExecutorsOf at the bottom.
 */
public final class MoneyPresenter extends BasePresenter {


    private boolean refresh;


    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public final boolean getRefresh() {
        return this.refresh;
    }


    /**
     * Builds the model through the overridable buildModel hook. modelOf later casts the result
     * back to MakeMoneyModel, so whatever buildModel returns must be one, or each load method
     * throws ClassCastException on the network thread.
     */
    @Override
    public BaseModel createModel() {
        MakeMoneyModel makeMoneyModel = buildModel();

        return (BaseModel) makeMoneyModel;
    }


    /**
     * Default model factory. A subclass can override it to supply another MakeMoneyModel without
     * changing createModel.
     */
    protected MakeMoneyModel buildModel() {
        return new MakeMoneyModel();
    }


    /**
     * The view is handed to BasePresenter and read back later with viewOf, which casts it to
     * MoneyView.
     */
    public MoneyPresenter(MoneyView view) {
        super(view);
    }

    /**
     * Requests the main data and delivers it as a Money2Bean through loadDataSuccess, or delivers
     * the error text through loadDataFail.
     */
    public final void loadData(final Activity activity) {
        // The work starts on the network executor, so the calling thread returns at once and the
        // request never runs on it.
        this.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                // The model is looked up when the task runs, not when loadData is called. If it is
                // null by then, no request is made and neither view callback fires.
                MakeMoneyModel model = modelOf(MoneyPresenter.this);
                if (model != null) {
                    // The callback goes through addCallback before the model receives it. success
                    // expects a JsonObject and onfail expects an error message.
                    model.getMakeMoneyInfo(activity, addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            // The payload is cast to JsonObject, so a response of another JSON
                            // shape, such as an array, throws ClassCastException here and never
                            // reaches the view.
                            handleSuccess((JsonObject) o);
                        }


                        public void handleSuccess(JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            // The object is written back to text and mapped onto Money2Bean by
                            // GsonUtil on the callback's own thread, so the main thread only
                            // receives a finished bean.
                            String value = jsonElement.toString();
                            Intrinsics.checkExpressionValueIsNotNull(value, "jsonElement.toString()");
                            final Money2Bean money2Bean = (Money2Bean) GsonUtil.GsonToBean(value, Money2Bean.class);
                            // UI work is posted to the main-thread executor. money2Bean is final
                            // so the Runnable can capture it.
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    // The view is fetched at delivery time and must be non-null
                                    // and active. A screen that closed or went inactive while the
                                    // request was in flight receives nothing.
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                view1.loadDataSuccess(money2Bean);
                                            }
                                        }
                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String s, int i, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    // Same delivery guard as on success: a missing or inactive
                                    // view drops the error.
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                view1.loadDataFail(s);
                                            }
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


    /**
     * Fetches share settings for shareType and shows them with showShareInfoWithType. fixedType
     * changes only the type number the view receives, not the request or the bean.
     */
    public final void loadShareInfo(final Activity activity, final int shareType, final boolean fixedType) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                MakeMoneyModel model = modelOf(MoneyPresenter.this);
                if (model != null) {
                    // Same model call as loadShareData; the two differ only in which view methods
                    // receive the outcome.
                    model.requestShareConfig(activity, shareType, addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }


                        public void handleSuccess(JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            String value = jsonElement.toString();
                            Intrinsics.checkExpressionValueIsNotNull(value, "jsonElement.toString()");
                            // After parsing, the bean is stamped with the requested shareType,
                            // replacing any type the response mapped into it.
                            final ShareBean shareInfo = (ShareBean) GsonUtil.GsonToBean(value, ShareBean.class);
                            shareInfo.setShareType(shareType);
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                // With fixedType set, the view gets 5 whatever was
                                                // requested. shareType 2 with fixedType true gives a
                                                // bean of type 2 shown as type 5; with fixedType
                                                // false, both are 2.
                                                view1.showShareInfoWithType(shareInfo, fixedType ? 5 : shareType);
                                            }
                                        }
                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String s, int i, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                view1.showShareError(s);
                                            }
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

    /**
     * Same share-config request as loadShareInfo, but the bean goes to showShareInfo with no type
     * override.
     */
    public final void loadShareData(final Activity activity, final int shareType) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                MakeMoneyModel model = modelOf(MoneyPresenter.this);
                if (model != null) {
                    model.requestShareConfig(activity, shareType, addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }


                        public void handleSuccess(JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            String value = jsonElement.toString();
                            Intrinsics.checkExpressionValueIsNotNull(value, "jsonElement.toString()");
                            final ShareBean shareInfo = (ShareBean) GsonUtil.GsonToBean(value, ShareBean.class);
                            shareInfo.setShareType(shareType);
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                view1.showShareInfo(shareInfo);
                                            }
                                        }
                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String s, int i, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                view1.showShareInfoError(s);
                                            }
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

    /**
     * Calls the model's shareLightApp for shareType and reports the amount found in the response
     * field "money".
     */
    public final void loadReward(final Activity activity, final int shareType) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                MakeMoneyModel model = modelOf(MoneyPresenter.this);
                if (model != null) {
                    model.shareLightApp(activity, shareType, addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }


                        public void handleSuccess(JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            // The money field is read before switching threads. If the field is
                            // missing, get returns null, the check throws inside success, and
                            // nothing is posted to the view.
                            JsonElement element = jsonElement.get("money");
                            Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement[\"money\"]");
                            final String reward = element.getAsString();
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                String rewardValue = reward;
                                                Intrinsics.checkExpressionValueIsNotNull(rewardValue, "reward");
                                                // The flag is true only for shareType 5, the same
                                                // number loadShareInfo hands the view when fixedType
                                                // is set.
                                                view1.showReward(rewardValue, shareType == 5);
                                            }
                                        }
                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String s, int i, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                view1.showRewardError(s);
                                            }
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


    /**
     * Fetches the reward value and share status and passes both as strings to showRewardStatus.
     * Failures go to the shared showError.
     */
    public final void loadRewardStatus(final Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                MakeMoneyModel model = modelOf(MoneyPresenter.this);
                if (model != null) {
                    model.receiveReward(activity, addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }


                        public void handleSuccess(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            // Unlike loadReward, the JSON fields are read inside the main-thread
                            // Runnable, after the view check. Nothing is parsed for an inactive
                            // view, and a missing field throws on the main thread.
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                // Both fields must be present. A response with
                                                // "reward" but no "shareStatus" fails at the second
                                                // check after reward has already been read, and
                                                // showRewardStatus is not called.
                                                JsonElement element = jsonElement.get("reward");
                                                Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement[\"reward\"]");
                                                String reward = element.getAsString();
                                                Intrinsics.checkExpressionValueIsNotNull(reward, "jsonElement[\"reward\"].asString");
                                                element = jsonElement.get("shareStatus");
                                                Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement[\"shareStatus\"]");
                                                String status = element.getAsString();
                                                Intrinsics.checkExpressionValueIsNotNull(status, "jsonElement[\"shareStatus\"].asString");
                                                view1.showRewardStatus(reward, status);
                                            }
                                        }
                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String s, int i, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                view1.showError(s);
                                            }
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

    /**
     * Reports gold for the ad named by adId; time and channelName pass unchanged to the model's
     * reward call. The three object arguments are null-checked on the caller's thread before any
     * task is posted.
     */
    public final void loadAdGold(final Activity activity, final String adId, final int time, final String channelName) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(adId, "adId");
        Intrinsics.checkParameterIsNotNull(channelName, "channelName");
        this.getAppExecutors().networkIO().execute(new Runnable() {

            @Override
            public final void run() {
                MakeMoneyModel model = modelOf(MoneyPresenter.this);
                if (model != null) {
                    model.reward(activity, adId, time, channelName, addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((JsonObject) o);
                        }


                        public void handleSuccess(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                // As in loadRewardStatus, the field is read on the
                                                // main thread and only for an active view.
                                                // getAsString turns a numeric gold value such as 12
                                                // into the text "12".
                                                JsonElement element = jsonElement.get("gold");
                                                Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement[\"gold\"]");
                                                view1.showGold(element.getAsString());
                                            }
                                        }
                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String s, int i, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            appExecutorsOf(MoneyPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    MoneyView view = viewOf(MoneyPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            MoneyView view1 = viewOf(MoneyPresenter.this);
                                            if (view1 != null) {
                                                view1.showGoldError(s);
                                            }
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


    /**
     * Static accessors let the nested anonymous classes reach the presenter's view, model and
     * executors. The view may be null, and each caller checks it.
     */
    public static final MoneyView viewOf(MoneyPresenter presenter) {
        return (MoneyView) presenter.getView();
    }

    /**
     * Casts whatever createModel produced back to MakeMoneyModel. Each load method checks the
     * result for null before using it.
     */
    public static final MakeMoneyModel modelOf(MoneyPresenter presenter) {
        return (MakeMoneyModel) presenter.getModel();
    }

    /**
     * Supplies the executors used to post results back to the main thread from inside the
     * callbacks.
     */
    public static final AppExecutors appExecutorsOf(MoneyPresenter presenter) {
        return presenter.getAppExecutors();
    }
}
