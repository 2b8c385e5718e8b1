/*
 * Groups the view, model and presenter that load the home page's channel list. The presenter's
 * loadChannels raises a loading flag, hops to the network executor and hands a Retrofit callback
 * to the model, which passes it to ApiClient.fetchConfig. The callback lowers the flag, treats a
 * missing or empty channel list as a failure, and posts the outcome to the main thread. There,
 * loadDataSuccess or loadDataFail is called only while the view reports itself active. The
 * fragment reads the loading flag to avoid starting a second request.
 */
package toutiao.yiimuu.appone.main.home.youliao;

import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toutiao.yiimuu.appone.news.ApiClient;
import toutiao.yiimuu.appone.news.NewsModels2.Channel;
import toutiao.yiimuu.appone.news.NewsModels2.ChannelResult;
import toutiao.yiimuu.appone.news.NewsModels2.Result;

public final class ChannelContract {

    /**
     * The view's data type is the channel list handed to loadDataSuccess.
     */
    public interface ChannelView extends BaseView<List<? extends Channel>> {
    }


    public final static class ChannelModel extends BaseModel {

        /**
         * The callback runs when the request finishes; the presenter moves results to the main
         * thread itself.
         */
        public final void loadChannels(Callback<Result<ChannelResult>> callback) {

            ApiClient.fetchConfig(callback);
        }

    }


    public final static class ChannelPresenter extends BasePresenter {


        public ChannelPresenter(ChannelView view) {
            super(view);
        }


        /**
         * createPresenter's model hook: createModel returns this new instance.
         */
        protected ChannelModel newModel() {
            return new ChannelModel();
        }

        @Override
        public BaseModel createModel() {
            return (BaseModel) newModel();
        }


        /**
         * Set when a request starts and cleared in both onResponse and onFailure; isLoading
         * exposes it to the fragment.
         */
        private boolean loading;  // 防止重复加载频道数据

        public final boolean isLoading() {
            return loading;
        }

        public final void loadChannels() {

            this.loading = true;
            // The request is started off the main thread; every view call later is posted back to
            // the main thread.
            getAppExecutors().networkIO().execute(new Runnable() {

                @Override
                public final void run() {
                    // When no model is available, no request is made.
                    ChannelModel model = (ChannelModel) getModel();
                    if (model != null) {
                        model.loadChannels(new Callback<Result<ChannelResult>>() {
                            @Override
                            public void onFailure(Call<Result<ChannelResult>> call, Throwable t) {
                                // The error message from the throwable reaches the view through
                                // loadDataFail.
                                loading = false;
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ChannelView view = (ChannelView) getView();
                                        // Results are dropped if the view has gone or is no longer
                                        // active, for example after the fragment is detached.
                                        if (view != null && view.isActive()) {
                                            ChannelView view2 = (ChannelView) getView();
                                            if (view2 != null) {
                                                view2.loadDataFail(t.getMessage());
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call<Result<ChannelResult>> call, final Response<Result<ChannelResult>> response) {
                                loading = false;
                                Result<ChannelResult> body = response.body();
                                // Any missing level, or an empty list, counts as a failure: a body
                                // whose channel list is [] ends in loadDataFail with the fixed
                                // message below rather than an empty success.
                                if (body == null || body.getData() == null || body.getData().getChannels() == null || (body.getData().getChannels().isEmpty())) {

                                    // Reuses the failure path so that the view gets one error
                                    // route for network errors and bad data alike.
                                    onFailure(call, new Throwable("返回频道错误"));
                                    return;

                                } else {
                                    // Captured as final so the main-thread runnable can deliver
                                    // it; three channels here become three tabs in the fragment.
                                    final List<Channel> titles = body.getData().getChannels();

                                    getAppExecutors().mainThread().execute(new Runnable() {
                                        @Override
                                        public final void run() {
                                            ChannelView mChannelView = (ChannelView) getView();
                                            if (mChannelView != null && mChannelView.isActive()) {
                                                ChannelView mChannelView2 = (ChannelView) getView();
                                                if (mChannelView2 != null) {
                                                    mChannelView2.loadDataSuccess(titles);
                                                }
                                            }
                                        }
                                    });


                                }

                            }
                        });
                    }
                }
            });
        }

    }

}
