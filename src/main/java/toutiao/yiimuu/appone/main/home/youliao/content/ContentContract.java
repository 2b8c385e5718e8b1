/*
 * Loads two kinds of feed content for a view and hands the results back on the main thread.
 * loadInfos pages through a channel with Retrofit and reports either the info list or a failure,
 * along with the requested start offset. loadNewsList asks ContentModel to post a request, then
 * pulls crate, status and a list of NewsDetail entries out of the returned JsonObject. Every
 * callback re-checks that the view still exists and is active before touching it. The presenter
 * reaches its view, model and executors only through the static accessors, which the anonymous
 * callbacks call.
 */
package toutiao.yiimuu.appone.main.home.youliao.content;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.net.ApiClient;
import toutiao.yiimuu.appone.news.NewsModels2.Info;
import toutiao.yiimuu.appone.news.NewsModels2.NewsResult;
import toutiao.yiimuu.appone.news.NewsModels2.Result;

public final class ContentContract {

    /**
     * A single shared instance, built through the marker constructor with a null marker.
     */
    public static final Companion companion = new Companion(null);

    /**
     * isActive and loadDataFail are called on this view but are not declared here, so they come
     * from BaseView.
     */
    public interface ContentView extends BaseView<List<? extends Info>> {
        void showItems(List<NewsFeed.NewsDetail> items);

        void showStatus(String crate, int status);

        /**
         * page echoes the start offset given to loadInfos, not a page counter.
         */
        void showInfos(List<Info> items, int page);

        void showFailure(String reason, int page);
    }

    public static final class ContentPresenter extends BasePresenter {
        public ContentPresenter(ContentView cv) {
            super(cv);
            Intrinsics.checkParameterIsNotNull(cv, "view");
        }

        /**
         * Casts the base view to ContentView and may return null. Callers test for null before
         * each use.
         */
        public static final ContentView viewOf(ContentPresenter presenter) {
            return (ContentView) presenter.getView();
        }

        public static final AppExecutors appExecutorsOf(ContentPresenter presenter) {
            return presenter.getAppExecutors();
        }

        /**
         * Casts the base model. The cast holds because createModel only ever supplies a
         * ContentModel.
         */
        public static final ContentModel modelOf(ContentPresenter presenter) {
            return (ContentModel) presenter.getModel();
        }

        /**
         * Defers to createContentModel, so a subclass can supply its own ContentModel without
         * overriding the base hook.
         */
        @Override // com.quadario.common.mvpBase.BasePresenter
        public BaseModel createModel() {
            return createContentModel();
        }

        protected ContentModel createContentModel() {
            return new ContentModel();
        }

        /**
         * Requests 20 items of channel tag starting at offset start on the network executor. Both
         * outcomes are posted to the main thread, and start is passed through so the view can tell
         * which request finished.
         */
        public final void loadInfos(String tag, int start) {
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    // Calls the news ApiClient, which is a different class from the net ApiClient
                    // used by ContentModel.
                    toutiao.yiimuu.appone.news.ApiClient.fetchChannel(tag, 20, start, new Callback<Result<NewsResult>>() {
                        @Override
                        public void onFailure(Call<Result<NewsResult>> call, final Throwable t) {
                            Intrinsics.checkParameterIsNotNull(call, "call");
                            Intrinsics.checkParameterIsNotNull(t, "t");
                            appExecutorsOf(ContentPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    // By the time the call fails the view may be gone or inactive,
                                    // so it is checked again on the main thread before anything is
                                    // shown.
                                    ContentView view = viewOf(ContentPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            ContentView view2 = viewOf(ContentPresenter.this);
                                            if (view2 != null) {
                                                // t.getMessage() can be null, so showFailure must
                                                // accept a null reason.
                                                view2.showFailure(t.getMessage(), start);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call<Result<NewsResult>> call, Response<Result<NewsResult>> response) {
                            Intrinsics.checkParameterIsNotNull(call, "call");
                            Intrinsics.checkParameterIsNotNull(response, "response");
                            // Read on the callback thread. Retrofit returns a null body for
                            // non-2xx responses, which leads to the failure branch below.
                            final Result result = response.body();
                            appExecutorsOf(ContentPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    ContentView view = viewOf(ContentPresenter.this);
                                    if (view != null) {
                                        if (view.isActive()) {
                                            Integer code;
                                            if (result != null) {
                                                code = result.getCode();
                                            } else {
                                                code = null;
                                            }
                                            // Only code 0 counts as success. A null body or, for
                                            // example, code 1 sends response.message(), the HTTP
                                            // reason text, to showFailure instead of any server
                                            // message.
                                            if (code == null || code != 0) {
                                                ContentView view2 = viewOf(ContentPresenter.this);
                                                if (view2 != null) {
                                                    view2.showFailure(response.message(), start);
                                                }
                                            } else {
                                                ContentView view2 = viewOf(ContentPresenter.this);
                                                if (view2 != null) {
                                                    NewsResult data = (NewsResult) result.getData();
                                                    // With code 0 but no data, showInfos receives a null
                                                    // list, so the view must handle null.
                                                    view2.showInfos(data != null ? data.getInfos() : null, start);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

        /**
         * Fetches the news list on the network executor. The JSON is parsed inside the callback,
         * and only the final display is posted to the main thread.
         */
        public final void loadNewsList(final Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    ContentModel model = modelOf(ContentPresenter.this);
                    if (model != null) {
                        model.fetchNewsList(context, addCallback(new NetCallBack<JsonObject>() {
                            @Override
                            public void success(JsonObject t) {
                                handleSuccess(t);
                            }

                            public void handleSuccess(JsonObject jsonElement) {
                                Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                                ContentView view = viewOf(ContentPresenter.this);
                                if (view != null) {
                                    // This check comes before parsing, so no JSON work is done for
                                    // an inactive view. The view is checked again after the hop to
                                    // the main thread.
                                    if (view.isActive()) {
                                        final List list = new ArrayList();
                                        // Each field is read in its own try, so a missing or
                                        // wrongly typed field falls back to a default. Crate
                                        // becomes an empty string, status becomes 0 and the array
                                        // becomes null, and parsing carries on.
                                        String crate = "";
                                        try {
                                            crate = jsonElement.get("crate").getAsString();
                                        } catch (Exception ignored) {
                                        }
                                        int status = 0;
                                        try {
                                            status = jsonElement.get("status").getAsInt();
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            jsonElement.get("url").getAsString();
                                        } catch (Exception ignored) {
                                        }
                                        JsonArray jsonArray = null;
                                        try {
                                            jsonArray = jsonElement.get("myja").getAsJsonArray();
                                        } catch (Exception ignored) {
                                        }
                                        if (jsonArray != null) {
                                            // Each element is re-serialized and converted on its
                                            // own, so a bad entry is dropped instead of failing
                                            // the whole list. For example, five elements with the
                                            // second malformed give a list of four.
                                            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                                                NewsFeed.NewsDetail detail = null;
                                                try {
                                                    String s = jsonArray.get(i).toString();
                                                    detail = GsonUtil.GsonToBean(s, NewsFeed.NewsDetail.class);
                                                } catch (Exception ignored) {
                                                }
                                                // A null from GsonToBean is also skipped, so the
                                                // list holds no null entries.
                                                if (detail != null) {
                                                    list.add(detail);
                                                }
                                            }
                                        }
                                        // Copies to finals because crate and status are reassigned
                                        // above and so cannot be captured by the Runnable
                                        // directly.
                                        final String finalCrate = crate;
                                        final int finalStatus = status;
                                        appExecutorsOf(ContentPresenter.this).mainThread().execute(new Runnable() {
                                            @Override
                                            public final void run() {
                                                ContentView view = viewOf(ContentPresenter.this);
                                                if (view != null) {
                                                    if (view.isActive()) {
                                                        ContentView view1 = viewOf(ContentPresenter.this);
                                                        if (view1 != null) {
                                                            // showItems is always called before showStatus. It
                                                            // can receive an empty list but never null.
                                                            view1.showItems(list);
                                                        }
                                                        ContentView view2 = viewOf(ContentPresenter.this);
                                                        if (view2 != null) {
                                                            view2.showStatus(finalCrate, finalStatus);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onfail(final String msg, int code, Throwable e) {
                                Intrinsics.checkParameterIsNotNull(e, "e");
                                appExecutorsOf(ContentPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ContentView view = viewOf(ContentPresenter.this);
                                        if (view != null) {
                                            if (view.isActive()) {
                                                ContentView view2 = viewOf(ContentPresenter.this);
                                                if (view2 != null) {
                                                    view2.loadDataFail(msg);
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
    }

    public static final class ContentModel extends BaseModel {
        /**
         * Builds the request parameters from an empty map through BaseModel.requestMap and sends
         * them to the news.WyylNewsHandler.getNewsList handler via the net ApiClient singleton.
         * The result arrives only through callback.
         */
        public final void fetchNewsList(Context context, NetCallBack<JsonObject> callback) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            String params = requestMap(context, new HashMap());
            ApiClient.getInstance().requestData("news.WyylNewsHandler.getNewsList", params, callback);
        }
    }

    /**
     * Has no members. The private constructor together with the marker overload limits creation to
     * the static instance above.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
