/*
 * Runs the main screen's server calls. Each method hops onto the network executor, asks the
 * MainModel for a request, and wraps its callback with addCallback. Results are parsed with
 * GsonUtil and delivered on the main thread, either to the MainView, guarded by a non-null view
 * that reports isActive, or as an EventBusEvent sent through EventMassage with a numeric code (2
 * for share config, 20 for red time). The three share methods reuse the share-config request and
 * pass the parsed ShareBean on to ShareHelper. Failures go to matching view error methods, except
 * in collectUser, which ignores both outcomes.
 */
package toutiao.yiimuu.appone.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.home.HomeInfo;
import toutiao.yiimuu.appone.main.money2.SignBean;

public class MainPresenter extends BasePresenter {

    public MainPresenter(MainView mainView) {
        super(mainView);
    }

    /**
     * Fetches the share config for shareType and broadcasts it as event code 2, with the ShareBean
     * tagged by that type; the view is touched only on failure, through loadDataFail.
     */
    public void loadShareConfig(Activity context, final int shareType) {
        getAppExecutors().networkIO().execute(() -> {
            // When getModel() is null the task ends here, so no request is sent and no callback
            // ever fires.
            if (getModel() != null) {
                ((MainModel) getModel()).requestShareConfig(context, shareType, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object object) {
                        handleSuccess((JsonObject) object);
                    }

                    public void handleSuccess(@NonNull JsonObject data) {
                        // Parsing happens before the hop to the main thread; only tagging the bean
                        // and sending the event are posted there.
                        ShareBean shareBean = GsonUtil.GsonToBean(data.toString(), ShareBean.class);
                        getAppExecutors().mainThread().execute(() -> {
                            // shareType is captured from the call, so receivers of code 2 can tell
                            // which request produced the bean.
                            shareBean.setShareType(shareType);
                            EventBusEvent event = new EventBusEvent();
                            event.setCode(2);
                            event.setData(shareBean);
                            EventMassage.sendEvent(event);
                        });
                    }

                    @Override
                    public void onfail(String msg, int errorCode, @NonNull Throwable throwable) {
                        getAppExecutors().mainThread().execute(() -> {
                            // A result that arrives after the screen is gone or inactive is
                            // dropped rather than shown.
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                ((MainView) getView()).loadDataFail(msg);
                            }
                        });
                    }
                }));
            }
        });

    }

    /**
     * Requests the share config with platform as its type, then shares the bean's title, content,
     * icon and URL through ShareHelper.share with share type 0 (web page). The platform passed on
     * is derived: 2 maps to 0 and any other value maps to 1, so platform 2 gives share(..., 0, 0)
     * and platform 5 gives share(..., 1, 0).
     */
    public void shareNews(Activity context, int platform) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((MainModel) getModel()).requestShareConfig(context, platform, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object object) {
                        handleSuccess((JsonObject) object);
                    }

                    public void handleSuccess(@NonNull JsonObject data) {
                        ShareBean shareBean = GsonUtil.GsonToBean(data.toString(), ShareBean.class);
                        getAppExecutors().mainThread().execute(() -> new ShareHelper().share(context, shareBean.getTitle(), shareBean.getContent(), shareBean.getIcon(), shareBean.getUrl(), platform == 2 ? 0 : 1, 0));
                    }

                    @Override
                    public void onfail(String msg, int errorCode, @NonNull Throwable throwable) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                ((MainView) getView()).loadDataFail(msg);
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * type does two jobs: it is the share-config type and it picks the path. type 1 shares the
     * supplied bitmap through shareWithBitmap with platform 1 and share type 2 (image). Any other
     * type makes a web-page share of the bean's icon, with platform 0 for type 2 and 1 otherwise,
     * so type 3 gives share(..., 1, 0).
     */
    public void shareWithImage(Activity context, int type, Bitmap bitmap) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((MainModel) getModel()).requestShareConfig(context, type, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object object) {
                        handleSuccess((JsonObject) object);
                    }

                    public void handleSuccess(@NonNull JsonObject data) {
                        ShareBean shareBean = GsonUtil.GsonToBean(data.toString(), ShareBean.class);
                        getAppExecutors().mainThread().execute(() -> {
                            if (type == 1) {
                                new ShareHelper().shareWithBitmap(context, shareBean.getTitle(), shareBean.getContent(), bitmap, shareBean.getUrl(), 1, 2);
                            } else {
                                new ShareHelper().share(context, shareBean.getTitle(), shareBean.getContent(), shareBean.getIcon(), shareBean.getUrl(), type == 2 ? 0 : 1, 0);
                            }
                        });
                    }

                    @Override
                    public void onfail(String msg, int errorCode, @NonNull Throwable throwable) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                ((MainView) getView()).loadDataFail(msg);
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * Delegates to newModel, so a subclass can supply a different MainModel by overriding only
     * newModel.
     */
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected MainModel newModel() {
        return new MainModel();
    }

    /**
     * Submits an invite code; on success the response's gold and tips fields are read as longs and
     * passed to showGoldAndTips, so the response must carry both as numbers.
     */
    void loadInviteResult(Activity context, String inviteCode) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((MainModel) getModel()).requestSetInviteCode(context, inviteCode, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object object) {
                        handleSuccess((JsonObject) object);
                    }

                    public void handleSuccess(@NonNull JsonObject data) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                ((MainView) getView()).showGoldAndTips(data.get("gold").getAsLong(), data.get("tips").getAsLong());
                            }
                        });
                    }

                    @Override
                    public void onfail(String msg, int errorCode, @NonNull Throwable throwable) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                ((MainView) getView()).showError(msg);
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * Fetches red-time data, parses it as HomeInfo and broadcasts it as event code 20. Unlike
     * loadShareConfig, the event is sent only while the view is active.
     */
    void loadRedTime(Activity context) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((MainModel) getModel()).requestRedTime(context, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object object) {
                        handleSuccess((JsonObject) object);
                    }

                    public void handleSuccess(@NonNull JsonObject data) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {

                                HomeInfo homeInfo = GsonUtil.GsonToBean(data.toString(), HomeInfo.class);
                                if (homeInfo != null) {
                                    // Sets a shared static flag: adStatus 0 enables the ad SDK and
                                    // any other value disables it. A null parse leaves the flag as
                                    // it was but still sends the event with null data.
                                    AdConfigManager.sdkEnabled = homeInfo.getAdStatus() == 0;
                                }
                                EventBusEvent event = new EventBusEvent();
                                event.setCode(20);
                                event.setData(homeInfo);
                                EventMassage.sendEvent(event);
                            }
                        });
                    }

                    @Override
                    public void onfail(String msg, int errorCode, @NonNull Throwable throwable) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                ((MainView) getView()).showError(msg);
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * Parses the gift-box response into GiftBox for showGiftBox; a failure goes to
     * showGiftBoxError rather than to the general showError.
     */
    void loadGiftBox(Activity context) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((MainModel) getModel()).requestGiftBox(context, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object object) {
                        handleSuccess((JsonObject) object);
                    }

                    public void handleSuccess(@NonNull JsonObject data) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                GiftBox giftBoxData = GsonUtil.GsonToBean(data.toString(), GiftBox.class);
                                ((MainView) getView()).showGiftBox(giftBoxData);
                            }
                        });
                    }

                    @Override
                    public void onfail(String msg, int errorCode, @NonNull Throwable throwable) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                ((MainView) getView()).showGiftBoxError(msg);
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * Signs the user in; the raw response is logged before it is parsed into SignBean for
     * showSignIn, and a failure goes to showSignInError.
     */
    void loadSignIn(Activity context) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((MainModel) getModel()).requestSignIn(context, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object object) {
                        handleSuccess((JsonObject) object);
                    }

                    public void handleSuccess(@NonNull JsonObject data) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                LogUtil.d("签到：" + data.toString());
                                SignBean signBean = GsonUtil.GsonToBean(data.toString(), SignBean.class);
                                ((MainView) getView()).showSignIn(signBean);
                            }
                        });
                    }

                    @Override
                    public void onfail(String msg, int errorCode, @NonNull Throwable throwable) {
                        getAppExecutors().mainThread().execute(() -> {
                            if (getView() != null && ((MainView) getView()).isActive()) {
                                ((MainView) getView()).showSignInError(msg);
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * Reports collectType and pkgs to the server; either may be null or empty, and MainModel then
     * omits it. Success and failure are both ignored, so nothing reaches the view.
     */
    void collectUser(Context context, @Nullable String collectType, @Nullable String pkgs) {
        getAppExecutors().networkIO().execute(() -> {
            if (getModel() != null) {
                ((MainModel) getModel()).requestUserCollect(context, collectType, pkgs, addCallback(new NetCallBack() {
                    @Override
                    public void success(@NonNull Object object) {
                        handleSuccess((JsonObject) object);
                    }

                    public void handleSuccess(@NonNull JsonObject data) {
                    }

                    @Override
                    public void onfail(String msg, int errorCode, @NonNull Throwable throwable) {
                    }
                }));
            }
        });
    }
}
