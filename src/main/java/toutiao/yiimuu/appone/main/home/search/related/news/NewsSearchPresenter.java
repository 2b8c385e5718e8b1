/*
 * Runs a news keyword search for a view and hands the parsed result back to it. search moves the
 * work onto the network executor, where the model sends the request. Each callback then reposts to
 * the main thread, checks the view there, and passes it either a RelatedNewsBean or the failure
 * message.
 */
package toutiao.yiimuu.appone.main.home.search.related.news;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

public final class NewsSearchPresenter extends BasePresenter {
    public NewsSearchPresenter(NewsSearchView newsSearchView) {
        super(newsSearchView);
    }

    /**
     * Returns a new NewsSearchModel; the cast in search depends on the model being this type.
     */
    protected NewsSearchModel newModel() {
        return new NewsSearchModel();
    }

    @Override
    public BaseModel createModel() {
        return newModel();
    }

    /**
     * Note the argument order: the page number comes before the keyword here, but searchNewsList
     * takes the keyword first. i is sent as cPage and str as keywords.
     */
    public final void search(final Activity activity, final int i, final String str) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                NewsSearchModel model = (NewsSearchModel) NewsSearchPresenter.this.getModel();
                // With no model, the search is dropped silently and the view gets neither
                // callback.
                if (model != null) {
                    model.searchNewsList(activity, str, i, NewsSearchPresenter.this.addCallback(new NetCallBack<JsonObject>() {
                        @Override
                        public void success(final JsonObject jsonElement) {
                            NewsSearchPresenter.this.getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    NewsSearchView view = (NewsSearchView) NewsSearchPresenter.this.getView();
                                    // A result that arrives after the view is gone or inactive is
                                    // thrown away. The JSON is parsed only when a view can use it,
                                    // and that parsing runs on the main thread.
                                    if (view != null && view.isActive()) {
                                        String json = jsonElement.toString();
                                        RelatedNewsBean bean = GsonUtil.GsonToBean(json, RelatedNewsBean.class);
                                        // The view is read a second time and null-checked again
                                        // before delivery.
                                        NewsSearchView currentView = (NewsSearchView) NewsSearchPresenter.this.getView();
                                        if (currentView != null) {
                                            currentView.loadDataSuccess(bean);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String s, int code, Throwable e) {
                            NewsSearchPresenter.this.getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    NewsSearchView view = (NewsSearchView) NewsSearchPresenter.this.getView();
                                    if (view != null && view.isActive()) {
                                        NewsSearchView currentView = (NewsSearchView) NewsSearchPresenter.this.getView();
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
