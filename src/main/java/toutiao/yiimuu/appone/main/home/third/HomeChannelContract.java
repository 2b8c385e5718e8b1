/*
 * Loads the home screen's channel list over the network and hands it to a view on the main thread.
 * ChannelPresenter.loadChannels raises a loading flag and runs ChannelModel.fetchChannels on the
 * network executor. The model posts a request carrying type 0 to the channel handler through
 * ApiClient. Both callbacks clear the flag on the network callback thread, then switch to the main
 * thread. There they either parse the "mychannel" array into ChannelEntity objects for
 * loadDataSuccess or pass the message to loadDataFail, and do so only while the view reports
 * itself active.
 */
package toutiao.yiimuu.appone.main.home.third;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import toutiao.yiimuu.appone.ad3.ChannelEntity;
import toutiao.yiimuu.appone.net.ApiClient;

public final class HomeChannelContract {

    /**
     * Its success payload is the parsed channel list; isActive, loadDataSuccess and loadDataFail
     * all come from BaseView, since nothing is declared here.
     */
    public interface ChannelView extends BaseView<List<? extends ChannelEntity>> {
    }

    public static final class ChannelModel extends BaseModel {

        /**
         * requestMap builds the body from the context and a single "type" = 0 entry. The callback
         * receives the raw JSON object, because no parsing happens at this level.
         */
        public final void fetchChannels(Context context, NetCallBack<JsonObject> callback) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 0);
            String requestJson = requestMap(context, map);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.getChannel", requestJson, callback);
        }
    }

    public static final class ChannelPresenter extends BasePresenter {
        /**
         * True from the start of loadChannels until either callback runs; isLoading exposes it so
         * the fragment can skip starting a second request.
         */
        private boolean channelsLoading;

        public ChannelPresenter(ChannelView view) {
            super((BaseView) view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }

        // Accessors used by the asynchronous callbacks below
        public static final ChannelView viewOf(ChannelPresenter presenter) {
            // Callers treat a null view as nothing to update.
            return (ChannelView) presenter.getView();
        }

        public static final void setLoading(ChannelPresenter presenter, boolean loading) {
            presenter.channelsLoading = loading;
        }

        public static final ChannelModel modelOf(ChannelPresenter presenter) {
            return (ChannelModel) presenter.getModel();
        }

        public static final AppExecutors executorsOf(ChannelPresenter presenter) {
            return presenter.getAppExecutors();
        }

        @Override
        public BaseModel createModel() {
            // Delegates to newModel so a subclass can supply a different ChannelModel by
            // overriding that one method.
            return (BaseModel) newModel();
        }

        public final boolean isLoading() {
            return this.channelsLoading;
        }

        protected ChannelModel newModel() {
            return new ChannelModel();
        }

        public final void loadChannels(final Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Set before the task is queued, so isLoading already reports true while the network
            // thread has not yet started.
            this.channelsLoading = true;
            getAppExecutors().networkIO().execute((Runnable)new Runnable() {
                @Override
                public final void run() {
                    ChannelModel channelModel = modelOf(ChannelPresenter.this);
                    // With no model, no request is made.
                    if (channelModel != null) {
                        channelModel.fetchChannels(context, new NetCallBack<JsonObject>() {
                            public void handleSuccess(final JsonObject jsonElement) {
                                Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                                // Cleared on the callback thread before the main-thread hop, so
                                // isLoading is false by the time the view receives its data.
                                setLoading(ChannelPresenter.this,false);
                                executorsOf(ChannelPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ChannelView channelView = viewOf(ChannelPresenter.this);
                                        // An inactive view drops the result; the parsing below
                                        // only runs for an active view.
                                        if (channelView != null && channelView.isActive()) {
                                            // The response must contain a "mychannel" array; the
                                            // rest of the object is ignored.
                                            String json = jsonElement.getAsJsonArray("mychannel").toString();
                                            Intrinsics.checkExpressionValueIsNotNull(json, "jsonElement.getAsJsonArray(\"mychannel\").toString()");
                                            List<ChannelEntity> result = GsonUtil.jsonToList(json, ChannelEntity.class);
                                            // The view is read again before use, as the callbacks
                                            // do everywhere, so a null at this point skips
                                            // delivery.
                                            channelView = viewOf(ChannelPresenter.this);
                                            if (channelView != null) {
                                                channelView.loadDataSuccess(result);
                                            }
                                        }
                                    }
                                });
                            }

                            public void onfail(final String message, int code, Throwable e) {
                                Intrinsics.checkParameterIsNotNull(e, "e");
                                // The failure path also clears the flag, so reloadIfEmpty in the
                                // fragment can start another attempt.
                                setLoading(ChannelPresenter.this,false);
                                executorsOf(ChannelPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ChannelView channelView = viewOf(ChannelPresenter.this);
                                        if (channelView != null && channelView.isActive()) {
                                            channelView = viewOf(ChannelPresenter.this);
                                            if (channelView != null) {
                                                channelView.loadDataFail(message);
                                            }
                                        }
                                    }
                                });
                            }

                            // Both entry points share handleSuccess, so flag clearing and delivery
                            // behave the same whichever one the network layer calls.
                            public void success(JsonObject jsonObject) {
                                handleSuccess(jsonObject);
                            }
                        });
                    }
                }
            });
        }
    }
}
