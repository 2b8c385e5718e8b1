/*
 * Runs a video keyword search for a view and returns the parsed result to it. search hands the
 * work to the network executor, where the model sends the request. Both callbacks repost to the
 * main thread and check the view there, then pass it a RelatedVideosBean on success or the message
 * on failure.
 */
package toutiao.yiimuu.appone.main.home.search.related.video;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

public final class VideoSearchPresenter extends BasePresenter {
    public VideoSearchPresenter(VideoSearchView videoSearchView) {
        super(videoSearchView);
    }

    /**
     * Returns a new VideoSearchModel; the cast in search relies on the model being of this type.
     */
    protected VideoSearchModel newModel() {
        return new VideoSearchModel();
    }

    @Override
    public BaseModel createModel() {
        return newModel();
    }

    /**
     * The page comes before the keyword here, but searchVideoList takes the keyword first. i
     * becomes cPage and str becomes keywords.
     */
    public final void search(final Activity activity, final int i, final String str) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                VideoSearchModel model = (VideoSearchModel) VideoSearchPresenter.this.getModel();
                // If there is no model, nothing is sent and the view hears nothing back.
                if (model != null) {
                    model.searchVideoList(activity, str, i, VideoSearchPresenter.this.addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(final JsonObject jsonElement) {
                            VideoSearchPresenter.this.getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    VideoSearchView view = (VideoSearchView) VideoSearchPresenter.this.getView();
                                    // Late results for a missing or inactive view are discarded
                                    // unparsed. Otherwise the JSON becomes a RelatedVideosBean on
                                    // the main thread.
                                    if (view != null && view.isActive()) {
                                        String json = jsonElement.toString();
                                        RelatedVideosBean bean = GsonUtil.GsonToBean(json, RelatedVideosBean.class);
                                        // The view is fetched and null-checked again just before
                                        // delivery.
                                        VideoSearchView currentView = (VideoSearchView) VideoSearchPresenter.this.getView();
                                        if (currentView != null) {
                                            currentView.loadDataSuccess(bean);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String s, int code, Throwable e) {
                            VideoSearchPresenter.this.getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    VideoSearchView view = (VideoSearchView) VideoSearchPresenter.this.getView();
                                    if (view != null && view.isActive()) {
                                        VideoSearchView currentView = (VideoSearchView) VideoSearchPresenter.this.getView();
                                        if (currentView != null) {
                                            currentView.loadDataFail(s);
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
