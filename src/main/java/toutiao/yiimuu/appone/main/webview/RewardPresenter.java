/*
 * Claims page rewards for the three reward kinds and routes the result to RewardView. Each request
 * method runs the matching RewardModel call on the network executor and passes a RewardCallback
 * subclass whose deliver picks the view method. RewardCallback reads gold from the answer, then
 * switches to the main thread. There it calls deliver or showMessage only while the view is
 * present and active.
 */
package toutiao.yiimuu.appone.main.webview;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;

/**
 * 奖励网页的领奖：请求在网络线程发出，结果回到主线程，页面仍在时才交给它。
 */
public class RewardPresenter extends BasePresenter<RewardModel, RewardView> {

    public RewardPresenter(RewardView view) {
        super(view);
    }

    @Override
    protected RewardModel createModel() {
        return new RewardModel();
    }

    public final void requestAdReward(final Context context, final String adId, final String channelName) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                RewardModel model = getModel();
                // With no model the request is skipped, and the view gets no callback.
                if (model != null) {
                    model.adReward(context, adId, channelName, addCallback(new RewardCallback() {
                        @Override
                        void deliver(RewardView view, int gold) {
                            // Ad rewards report only the gold; the other two arguments are 0 on
                            // this path.
                            view.onRewardGranted(gold, 0, 0);
                        }
                    }));
                }
            }
        });
    }

    public final void requestContentAdReward(final Context context, final long pcId) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                RewardModel model = getModel();
                if (model != null) {
                    model.contentAdReward(context, pcId, addCallback(new RewardCallback() {
                        @Override
                        void deliver(RewardView view, int gold) {
                            // The pcId captured from the request comes back as the second argument
                            // alongside the gold.
                            view.onPackEarned(gold, pcId);
                        }
                    }));
                }
            }
        });
    }

    public final void requestSuperClickReward(final Context context, final long pcId, final int type) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                RewardModel model = getModel();
                if (model != null) {
                    model.superClickReward(context, pcId, type, addCallback(new RewardCallback() {
                        @Override
                        void deliver(RewardView view, int gold) {
                            // The same pcId echo, but to onCoinsEarned.
                            view.onCoinsEarned(gold, pcId);
                        }
                    }));
                }
            }
        });
    }

    /** 读出 gold，回主线程交给页面；失败时提示服务端的消息 */
    private abstract class RewardCallback extends NetCallBack<JsonObject> {

        abstract void deliver(RewardView view, int gold);

        @Override
        public void success(JsonObject jsonObject) {
            JsonElement gold = jsonObject.get("gold");
            // A missing or JSON-null gold counts as 0, so an answer without gold delivers 0, while
            // gold 15 delivers 15; only the int crosses to the main thread.
            final int reward = gold == null || gold.isJsonNull() ? 0 : gold.getAsInt();
            getAppExecutors().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    RewardView view = getView();
                    // The view is looked up at delivery time, so a page closed while the claim was
                    // in flight gets nothing.
                    if (view != null && view.isActive()) {
                        deliver(view, reward);
                    }
                }
            });
        }

        @Override
        public void onfail(final String msg, final int code, Throwable e) {
            getAppExecutors().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    RewardView view = getView();
                    if (view != null && view.isActive()) {
                        // The server's message and code go to showMessage; the throwable is not
                        // passed on.
                        view.showMessage(msg, code);
                    }
                }
            });
        }
    }
}
