/*
 * Fetches one page of news for a channel and delivers it to a view on the main thread.
 * NewsListPresenter.loadNewsList runs NewsListModel.fetchNewsList on the network executor, sending
 * the channel name, the presenter's stored minTime and maxTime, and the page index. On success the
 * whole response is parsed into a NewsListResult, and its times replace the stored ones for the
 * next request. If the view is active, it then receives the result followed by the crate and
 * status through showStatus. A failure passes only the message to loadDataFail and leaves the
 * stored times alone.
 */
package toutiao.yiimuu.appone.main.home.third.content;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import toutiao.yiimuu.appone.net.ApiClient;
import toutiao.yiimuu.appone.news.NewsModels;

public final class NewsListContract {

    public interface NewsListView extends BaseView<NewsModels.NewsListResult> {
        /**
         * Called right after loadDataSuccess with the response's crate and status, where a missing
         * status arrives as 0.
         */
        void showStatus(String crate, int status);
    }

    public static final class NewsListModel extends BaseModel {
        /**
         * Sends the request fields "cateName", "mintime", "maxtime" and "cPage" together with
         * whatever requestMap adds from the context.
         */
        public final void fetchNewsList(Context context, String cateName,
                                        long minTime, long maxTime, int pageIndex, NetCallBack<JsonObject> callback) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(cateName, "cateName");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            HashMap<String, Object> map = new HashMap<>();
            map.put("cateName", cateName);
            map.put("mintime", minTime);
            map.put("maxtime", maxTime);
            map.put("cPage", pageIndex);
            String requestJson = requestMap(context, map);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.getNewsListBD", requestJson, callback);
        }
    }

    public static final class NewsListPresenter extends BasePresenter {
        /**
         * Together with maxTime, this forms a cursor that starts at 0 and is replaced by each
         * successful response, becoming 0 when the response lacks a value. For example, a response
         * with minTime 1000 and no maxTime makes the next request send mintime 1000 and maxtime 0.
         */
        private long minTime;
        private long maxTime;

        public NewsListPresenter(NewsListView view) {
            super((BaseView) view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }

        // Accessors used by the asynchronous callbacks below
        public static final NewsListView viewOf(NewsListPresenter presenter) {
            return (NewsListView) presenter.getView();
        }

        public static final NewsListModel modelOf(NewsListPresenter presenter) {
            return (NewsListModel) presenter.getModel();
        }

        public static final AppExecutors executorsOf(NewsListPresenter presenter) {
            return presenter.getAppExecutors();
        }

        @Override
        public BaseModel createModel() {
            return (BaseModel) newModel();
        }

        /**
         * Callers may overwrite the cursor between requests; setting both times to 0 sends zeros
         * on the next fetch.
         */
        public final void setMinTime(long mTime) {
            this.minTime = mTime;
        }

        public final long getMinTime() {
            return this.minTime;
        }

        public final void setMaxTime(long mTime) {
            this.maxTime = mTime;
        }

        public final long getMaxTime() {
            return this.maxTime;
        }

        protected NewsListModel newModel() {
            return new NewsListModel();
        }

        public final void loadNewsList(final Context context, final String cateName, final int pageIndex) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(cateName, "cateName");
            // The times are read inside this task when it runs, not when loadNewsList is called,
            // so the request carries the cursor as it stands at that later moment.
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    NewsListModel newsListModel = modelOf(NewsListPresenter.this);
                    if (newsListModel != null) {
                        newsListModel.fetchNewsList(context, cateName, getMinTime(), getMaxTime(), pageIndex, new NetCallBack<JsonObject>() {
                            public void handleSuccess(JsonObject jsonObject) {
                                Intrinsics.checkParameterIsNotNull(jsonObject, "jsonElement");
                                String json = jsonObject.toString();
                                Intrinsics.checkExpressionValueIsNotNull(json, "jsonElement.toString()");
                                // Unlike the channel request, the whole response object is parsed
                                // rather than one array inside it.
                                final NewsModels.NewsListResult result = (NewsModels.NewsListResult)GsonUtil.GsonToBean(json, NewsModels.NewsListResult.class);
                                Long resultMinTime = result.getMinTime();
                                // The cursor is updated on the callback thread before the
                                // main-thread hop, so it advances even when the view is inactive
                                // and the result is dropped.
                                NewsListPresenter.this.setMinTime(resultMinTime != null ? resultMinTime.longValue() : 0L);
                                Long resultMaxTime = result.getMaxTime();
                                NewsListPresenter.this.setMaxTime(resultMaxTime != null ? resultMaxTime.longValue() : 0L);
                                executorsOf(NewsListPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        NewsListView view = viewOf(NewsListPresenter.this);
                                        // An inactive view receives neither the result nor the
                                        // status.
                                        if (view != null && view.isActive()) {
                                            view = viewOf(NewsListPresenter.this);
                                            if (view != null) {
                                                view.loadDataSuccess(result);
                                            }

                                            // The view is read again before showStatus, so a view
                                            // that turns null after loadDataSuccess only misses
                                            // the status.
                                            view = viewOf(NewsListPresenter.this);
                                            if (view != null) {
                                                String crate = result.getCrate();
                                                Integer status = result.getStatus();
                                                view.showStatus(crate, status != null ? status.intValue() : 0);
                                            }
                                        }
                                    }
                                });
                            }

                            public void onfail(final String message, int code, Throwable e) {
                                Intrinsics.checkParameterIsNotNull(e, "e");
                                // The cursor is left untouched on failure, so a retry asks for the
                                // same range as the failed request.
                                executorsOf(NewsListPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        NewsListView view = viewOf(NewsListPresenter.this);
                                        if (view != null && view.isActive()) {
                                            view = viewOf(NewsListPresenter.this);
                                            if (view != null) {
                                                view.loadDataFail(message);
                                            }

                                        }
                                    }
                                });
                            }

                            // Both entry points share handleSuccess, so parsing, the cursor update
                            // and delivery behave the same whichever one the network layer calls.
                            public void success(JsonObject o) {
                                handleSuccess(o);
                            }
                        });
                    }

                }
            });
        }
    }
}
