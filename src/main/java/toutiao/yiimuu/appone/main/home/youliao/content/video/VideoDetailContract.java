/*
 * Drives the video detail screen. The presenter takes the screen's requests for the detail,
 * related items, comments, collecting, likes, comment posting, read reward and sharing. It runs
 * each request on the network executor through the nested model or the news ApiClient, then posts
 * the result to the main thread, where it calls the view. State kept across calls is the
 * related-info buffer filled by repeated paging rounds, the flag that lets only one like request
 * run at a time, and the two URLs that loadComments refreshes and the getters expose.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.net.RequestClient;
import toutiao.yiimuu.appone.news.NewsModels2;
import toutiao.yiimuu.appone.news.NewsModels2.Info;
import toutiao.yiimuu.appone.news.NewsModels2.NewDetail;
import toutiao.yiimuu.appone.news.NewsModels2.Recommend;
import toutiao.yiimuu.appone.news.NewsModels2.Result;

/**
 * Groups the view contract, presenter and model for the video detail screen.
 */
public final class VideoDetailContract {

    /**
     * Callbacks the presenter invokes. The presenter calls them only from main-thread runnables,
     * and only while the view is active.
     */
    public interface VideoDetailView extends BaseView<NewsModels2.NewDetail> {

        /**
         * Called by loadRelatedInfos when a round fails or when no related item was collected. The
         * message may be null.
         */
        void showEmptyTip(String message);

        /**
         * Receives the presenter's own infoList or a subList view of it, not a copy. A later
         * loadRelatedInfos call therefore changes the list the view holds.
         */
        void showRelatedInfos(List<NewsModels2.Info> infos);

        /**
         * Called from loadComments, and only with a count above zero.
         */
        void showCommentCount(int count);

        /**
         * Reports the stored collect state read from the comment response.
         */
        void showCollectState(boolean collected);

        /**
         * Called by setCollect on success.
         */
        void showCollectResult(boolean collected);

        /**
         * Called by setCollect with the failure message.
         */
        void showCollectError(String message);

        /**
         * Receives the Comment list parsed from ja in the comment response. It is empty when ja is
         * an empty array.
         */
        void showRecommendations(ArrayList<Comment> comments);

        /**
         * Either argument may be null when readed or share is absent or not numeric.
         */
        void showReadTips(Integer readed, Integer share);

        /**
         * Called when loadReadReward fails.
         */
        void showReadRewardError(String message, int taskType);

        /**
         * The values are readreward, tips and redType from the read-reward response, in that
         * order.
         */
        void showRewardResult(int reward, int tips, int redType);

        /**
         * Called only after a successful request with like set to true.
         */
        void showLikeSuccess(int position);

        /**
         * Also called after a successful unlike. A failed request goes to loadDataFail instead.
         */
        void showLikeFailed(int position);

        /**
         * Called after a successful post. Nothing from the response is passed on.
         */
        void onCommentPosted();

        /**
         * type echoes the value that loadShareConfig was called with.
         */
        void showShareData(int type, ShareBean shareBean);

        /**
         * redType is the value the caller gave loadShareNews, not one read from the response.
         */
        void showShareReward(int reward, int tips, int redType);

        /**
         * Called only when loadComments fails. Failures of the share requests go to loadDataFail
         * instead.
         */
        void showShareError(String message);
    }

    /**
     * Presenter for the video detail screen. Each request is started on the network executor, and
     * its result is posted to the main thread. There the view is used only if it is non-null and
     * active; a view that went away gets nothing.
     */
    public static final class VideoDetailPresenter extends BasePresenter<BaseModel, VideoDetailView> {

        /**
         * Related infos collected across paging rounds of loadRelatedInfos.
         */
        private final ArrayList<NewsModels2.Info> infoList = new ArrayList<>();

        // guards against overlapping like requests
        private final AtomicBoolean loading = new AtomicBoolean();

        /**
         * Starts as an empty string. loadComments replaces it only with a non-empty newshtml
         * value.
         */
        private String newsHtml = "";

        /**
         * Starts as an empty string. loadComments replaces it only with a non-empty wxshareurl
         * value.
         */
        private String wxNewsHtml = "";

        /**
         * The view goes to BasePresenter, and every result below reaches it only through getView.
         */
        public VideoDetailPresenter(VideoDetailView view) {
            super(view);
        }

        @Override
        public BaseModel createModel() {
            // Delegates to newModel so a subclass can supply a different VideoDetailModel.
            return (BaseModel) newModel();
        }

        /**
         * Each request method casts getModel() to VideoDetailModel. That cast holds because
         * createModel returns this object.
         */
        protected VideoDetailModel newModel() {
            return new VideoDetailModel();
        }

        public final String getNewsHtml() {
            return newsHtml;
        }

        /**
         * Accepts any value, including an empty string or null. Only loadComments applies the
         * non-empty rule.
         */
        public final void setNewsHtml(String newsHtml) {
            this.newsHtml = newsHtml;
        }

        public final String getWxNewsHtml() {
            return wxNewsHtml;
        }

        /**
         * Like setNewsHtml, this does no check on the value.
         */
        public final void setWxNewsHtml(String wxNewsHtml) {
            this.wxNewsHtml = wxNewsHtml;
        }

        /**
         * Loads the item detail. Success and failure both reach the view through the BaseView load
         * callbacks.
         */
        public final void loadInfoDetail(final String infoId, final String producer, final String recId) {
            // The Retrofit request is started from the network executor. Both outcomes are posted
            // back to the main thread before any view call.
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    toutiao.yiimuu.appone.news.ApiClient.fetchRelatedInfo(infoId, producer, recId, new Callback<Result<NewDetail>>() {
                        @Override
                        public void onFailure(Call<Result<NewDetail>> call, final Throwable t) {
                            // Transport failures, such as no connection, a timeout or an error
                            // while processing the response, land here instead of in onResponse.
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                    // The view is looked up when the runnable runs, not captured
                                    // earlier. A view that became inactive while the request was
                                    // in flight therefore gets nothing.
                                    if (presenter.getView() != null && presenter.getView().isActive()) {
                                        VideoDetailView view = (VideoDetailView) presenter.getView();
                                        if (view != null) {
                                            // Throwable.getMessage may return null, and that null
                                            // is passed on.
                                            view.loadDataFail(t.getMessage());
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call<Result<NewDetail>> call, final Response<Result<NewDetail>> response) {
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    // The view check runs before the body is read, so a response
                                    // for an inactive view is never examined.
                                    VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                    if (presenter.getView() != null && presenter.getView().isActive()) {
                                        // Retrofit returns a null body for a non-2xx HTTP status,
                                        // so an HTTP error is handled the same way as a missing
                                        // body.
                                        Result<NewDetail> result = response.body();
                                        Integer code = result != null ? result.getCode() : null;
                                        // A null body, or a code other than 0, counts as failure.
                                        // With a null body the view gets a null message.
                                        if (code == null || code.intValue() != 0) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                view.loadDataFail(result == null ? null : result.getMessage());
                                            }
                                        } else {
                                            NewDetail data = result.getData();
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // data is handed to the view as is, even when it is
                                                // null.
                                                view.loadDataSuccess(data);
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
         * Loads related items of type "video" for infoId, paging until a full page is collected or
         * the server runs out.
         */
        public final void loadRelatedInfos(final String infoId) {
            // Each round is one network request. After a successful round that leaves fewer items
            // than the page count, the main-thread handler calls this method again. That call only
            // posts a new network task and returns, so rounds do not nest on the stack. Example
            // with a page count of 10: rounds returning 4, then 4, then none leave 8 items, and
            // those 8 are shown.
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    // Every round sends the same infoId and the fixed type video. The request
                    // carries no page or offset.
                    toutiao.yiimuu.appone.news.ApiClient.fetchRecommend(infoId, "video", new Callback<Result<Recommend>>() {
                        @Override
                        public void onFailure(Call<Result<Recommend>> call, final Throwable t) {
                            // A failed round shows the empty tip even when earlier rounds already
                            // collected items. Those items stay in infoList.
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                    if (presenter.getView() != null && presenter.getView().isActive()) {
                                        VideoDetailView view = (VideoDetailView) presenter.getView();
                                        if (view != null) {
                                            view.showEmptyTip(t.getMessage());
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call<Result<Recommend>> call, final Response<Result<Recommend>> response) {
                            // Each round's result is handled on the main thread, which is also
                            // where infoList is read and appended to.
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                    // If the view is gone or inactive when a round's result
                                    // arrives, nothing is done, so paging stops at that round.
                                    if (presenter.getView() != null && presenter.getView().isActive()) {
                                        Result<Recommend> result = response.body();
                                        Integer code = result != null ? result.getCode() : null;
                                        if (code == null || code.intValue() != 0) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // A null body or non-zero code shows the empty tip
                                                // with the server message. That message is null when
                                                // the body is null.
                                                view.showEmptyTip(result == null ? null : result.getMessage());
                                            }
                                        } else {
                                            Recommend recommend = result.getData();
                                            // A null data object ends paging the same way an empty
                                            // infos list does. Whatever was collected is shown,
                                            // even if it is less than a page. The empty tip
                                            // appears only when nothing was collected at all.
                                            if (recommend == null) {
                                                if (infoList.isEmpty()) {
                                                    VideoDetailView view = (VideoDetailView) presenter.getView();
                                                    if (view != null) {
                                                        // This fixed tip text is used when no round produced
                                                        // any item.
                                                        view.showEmptyTip("暂无相关推荐");
                                                    }
                                                } else {
                                                    VideoDetailView view = (VideoDetailView) presenter.getView();
                                                    if (view != null) {
                                                        view.showRelatedInfos(infoList);
                                                    }
                                                }
                                            } else {
                                                List<Info> infos = recommend.getInfos();
                                                if (infos != null && !infos.isEmpty()) {
                                                    // infoList is only ever appended to and never
                                                    // cleared, so items from earlier rounds and earlier
                                                    // calls all count toward the page size. Appends run
                                                    // inside the main-thread runnable, so the list is
                                                    // only touched on that thread.
                                                    infoList.addAll(recommend.getInfos());
                                                    // keep paging until a full page of related infos is collected
                                                    if (infoList.size() < AdConfigManager.getPageCount()) {
                                                        // Paging ends when infoList reaches the page count,
                                                        // a round comes back without items, a round fails,
                                                        // or the view goes inactive.
                                                        loadRelatedInfos(infoId);
                                                    } else {
                                                        VideoDetailView view = (VideoDetailView) presenter.getView();
                                                        if (view != null) {
                                                            // Trims the overshoot. With a page count of 10 and
                                                            // rounds returning 6 and 6 items, infoList holds 12
                                                            // and the view gets the first 10. subList is a view
                                                            // backed by infoList, so a later structural change
                                                            // to infoList makes this view throw on access.
                                                            view.showRelatedInfos(infoList.subList(0, AdConfigManager.getPageCount()));
                                                        }
                                                    }
                                                } else {
                                                    if (infoList.isEmpty()) {
                                                        VideoDetailView view = (VideoDetailView) presenter.getView();
                                                        if (view != null) {
                                                            view.showEmptyTip("暂无相关推荐");
                                                        }
                                                    } else {
                                                        VideoDetailView view = (VideoDetailView) presenter.getView();
                                                        if (view != null) {
                                                            view.showRelatedInfos(infoList);
                                                        }
                                                    }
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
         * Loads one page of comments. The same response also carries the collect state, comment
         * count, stored URLs and read tips.
         */
        public final void loadComments(final Context context, final Info info, final int page) {
            // Sends the request from the network executor. On success the response is parsed
            // first, and then one main-thread runnable updates the view and the stored URLs.
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    // The model is read on the network thread. A null model means no request is
                    // sent and no view callback happens.
                    VideoDetailModel model = (VideoDetailModel) getModel();
                    if (model != null) {
                        // page is sent as cPage. The other params are read from info, so info must
                        // be non-null.
                        model.loadComments(context, info, page, addCallback(new NetCallBack<JsonObject>() {
                            @Override
                            public void success(JsonObject object) {
                                // success delegates to onSuccess, a plain method of this anonymous
                                // class.
                                onSuccess(object);
                            }

                            // Parsing happens here, before the main-thread hop. The runnable
                            // captures only primitive values, strings and the parsed list.
                            public void onSuccess(final JsonObject jsonElement) {
                                // commentsCount, iscoll, newshtml, wxshareurl and ja are required.
                                // JsonObject.get returns null for a missing key, so the chained
                                // call throws before anything reaches the view.
                                final ArrayList<Comment> list = new ArrayList<>();
                                //noinspection ConstantConditions
                                final int commentsCount = jsonElement.get("commentsCount").getAsInt();
                                //noinspection ConstantConditions
                                final int isCollected = jsonElement.get("iscoll").getAsInt();
                                //noinspection ConstantConditions
                                final String newsHtmlText = jsonElement.get("newshtml").getAsString();
                                //noinspection ConstantConditions
                                final String wxNewsHtmlText = jsonElement.get("wxshareurl").getAsString();
                                //noinspection ConstantConditions
                                final JsonArray jsonElements = jsonElement.get("ja").getAsJsonArray();
                                // The try blocks assign _readed and _share, so those are not
                                // effectively final. These final copies are what the runnable
                                // below captures.
                                final Integer readed;
                                final Integer share;
                                Integer _readed = null;
                                Integer _share = null;
                                // readed and share are optional. A missing key or a non-numeric
                                // value leaves them null, and showReadTips receives that null.
                                try {
                                    //noinspection ConstantConditions
                                    _readed = jsonElement.get("readed").getAsInt();
                                } catch (Exception e) {
                                    //ignore
                                }
                                // share is read the same way as readed, in its own try, so a
                                // failure on one leaves the other intact.
                                try {
                                    //noinspection ConstantConditions
                                    _share = jsonElement.get("share").getAsInt();
                                } catch (Exception e) {
                                    //ignore
                                }
                                readed = _readed;
                                share = _share;


                                // ja is parsed here, off the main thread. An empty array still
                                // gives an empty list, which is passed to showRecommendations.
                                if (jsonElements != null) {
                                    // Each element of ja becomes one Comment through GsonUtil.
                                    list.addAll(GsonUtil.jsonToList(jsonElements.toString(), Comment.class));
                                }
                                // All view updates and URL updates for this response happen in
                                // this single runnable, in the order below.
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        // Everything below, including saving newshtml and
                                        // wxshareurl, is skipped when the view is inactive. The
                                        // getters then keep their older values.
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                view.showReadTips(readed, share);
                                            }

                                            // The view is fetched again before each call, and each
                                            // call has its own null check.
                                            view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                view.showRecommendations(list);
                                            }

                                            // A count of zero or less leaves the view's comment
                                            // count as it was.
                                            if (commentsCount > 0) {
                                                view = (VideoDetailView) presenter.getView();
                                                if (view != null) {
                                                    view.showCommentCount(commentsCount);
                                                }
                                            }

                                            view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // Only the value 1 means collected; any other iscoll
                                                // value shows not collected.
                                                view.showCollectState(isCollected == 1);
                                            }

                                            // The stored URLs are replaced only by non-empty
                                            // values, so an empty newshtml or wxshareurl keeps the
                                            // previous value.
                                            if (!TextUtils.isEmpty(newsHtmlText)) {
                                                setNewsHtml(newsHtmlText);
                                            }

                                            if (!TextUtils.isEmpty(wxNewsHtmlText)) {
                                                setWxNewsHtml(wxNewsHtmlText);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onfail(final String s, int code, Throwable e) {
                                // A failed comment load is reported through showShareError.
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // s is the NetCallBack failure message. The code and
                                                // the throwable are not used.
                                                view.showShareError(s);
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

        /**
         * Saves the collection state of info. Success reports the collect flag the caller passed
         * in.
         */
        public final void setCollect(final Context context, final Info info, final boolean collect) {
            // info is dereferenced for its id on the network thread, so it must be non-null.
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = (VideoDetailModel) getModel();
                    if (model != null) {
                        // The id is sent on its own, and the model also serializes the whole info
                        // into the request.
                        model.saveCollection(context, info.getInfoId(), info, addCallback(new NetCallBack<JsonObject>() {
                            @Override
                            public void success(JsonObject object) {
                                onSuccess(object);
                            }

                            public void onSuccess(final JsonObject jsonElement) {
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // The view gets the requested collect value. The
                                                // response body is not read.
                                                view.showCollectResult(collect);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onfail(final String s, int code, Throwable e) {
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // On failure only the message is passed. The collect
                                                // flag the caller requested is not.
                                                view.showCollectError(s);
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

        // newsType defaults to null when bit 8 of mask is set
        public static void postCommentWithDefaults(VideoDetailPresenter presenter, Context context, String infoId, String content, String newsType, int mask, Object object) {
            // Only the value 8 in mask is tested. The other mask bits and object are not read.
            if ((mask & 8) != 0) {
                // Example: a mask of 8 or 9 clears newsType, and a mask of 1 keeps the caller's
                // value.
                newsType = null;
            }
            // newsType becomes the source argument of the model's postComment.
            presenter.postComment(context, infoId, content, newsType);
        }

        /**
         * Posts a comment. A failure is reported through loadDataFail, not a comment-specific
         * callback.
         */
        public final void postComment(final Context context, final String infoId, final String content, final String newsType) {
            // Does nothing when the model is null. Success and failure are both posted to the main
            // thread.
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    final VideoDetailModel model = (VideoDetailModel) getModel();
                    if (model != null) {
                        // newsType is handed to the model's source parameter.
                        model.postComment(context, infoId, content, newsType, addCallback(new NetCallBack<JsonObject>() {
                            @Override
                            public void success(JsonObject object) {
                                onSuccess(object);
                            }

                            public void onSuccess(JsonObject jsonElement) {
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                view.onCommentPosted();
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onfail(final String s, final int code, Throwable e) {
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            // Here getView() is used directly without a cast,
                                            // because loadDataFail comes from BaseView.
                                            presenter.getView().loadDataFail(s);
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
         * Likes or unlikes the comment with the given id. position is only passed back to the
         * view.
         */
        public final void toggleLike(final Context context, final int id, final boolean like, final int position) {
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    // Only one like request runs at a time. A call made while loading is true is
                    // dropped, not queued. The flag is checked and set in one step on the network
                    // thread and cleared on the main thread on both success and failure.
                    if (loading.compareAndSet(false, true)) {
                        VideoDetailModel model = (VideoDetailModel) getModel();
                        if (model != null) {
                            // This callback is passed to the model directly, not through
                            // addCallback as in the other NetCallBack requests of this presenter.
                            model.setLike(context, id, like, new NetCallBack<JsonObject>() {
                                @Override
                                public void success(JsonObject object) {
                                    onSuccess(object);
                                }

                                // Only the like argument decides which view callback runs. The
                                // response is not read.
                                public void onSuccess(JsonObject jsonElement) {
                                    getAppExecutors().mainThread().execute(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Cleared before the view check, so a response that
                                            // arrives after the view went inactive still frees the
                                            // flag. Otherwise every later like would be dropped.
                                            loading.set(false);
                                            VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                            if (presenter.getView() != null && presenter.getView().isActive()) {
                                                // A successful unlike (like false) is reported
                                                // through showLikeFailed. position is handed back
                                                // unchanged either way.
                                                if (like) {
                                                    VideoDetailView view = (VideoDetailView) presenter.getView();
                                                    if (view != null) {
                                                        view.showLikeSuccess(position);
                                                    }
                                                } else {
                                                    VideoDetailView view = (VideoDetailView) presenter.getView();
                                                    if (view != null) {
                                                        view.showLikeFailed(position);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onfail(final String s, int code, Throwable e) {
                                    // On failure the flag is also released on the main thread,
                                    // before the view is consulted.
                                    getAppExecutors().mainThread().execute(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // This path checks for a null view and isActive.
                                            loading.set(false);
                                            VideoDetailView view = (VideoDetailView) getView();
                                            if (view != null && view.isActive()) {
                                                view.loadDataFail(s);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            });


        }

        /**
         * Requests the read reward with the fixed shortName "163".
         */
        public final void loadReadReward(final Context context, final String infoId) {
            // infoId is sent as newsId. The result arrives as showRewardResult or
            // showReadRewardError.
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = (VideoDetailModel) getModel();
                    if (model != null) {
                        model.readReward(context, infoId, "163", addCallback(new NetCallBack<JsonObject>() {
                            @Override
                            public void success(JsonObject object) {
                                onSuccess(object);
                            }

                            public void onSuccess(final JsonObject jsonElement) {
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            // readreward, tips and redType are required. They are
                                            // read on the main thread, and a missing key throws
                                            // there before the view is called.
                                            if (view != null) {
                                                //noinspection ConstantConditions
                                                view.showRewardResult(jsonElement.get("readreward").getAsInt(), jsonElement.get("tips").getAsInt(), jsonElement.get("redType").getAsInt());
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onfail(final String s, final int code, Throwable e) {
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // The server error code is passed as the taskType
                                                // argument.
                                                view.showReadRewardError(s, code);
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

        /**
         * Fetches the share configuration for the given type and parses it into a ShareBean.
         */
        public final void loadShareConfig(final Activity activity, final int type) {
            // type is the only request param, and the same type comes back with the parsed
            // ShareBean.
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = (VideoDetailModel) VideoDetailPresenter.this.getModel();
                    if (model != null) {
                        model.loadShareConfig(activity, type, VideoDetailPresenter.this.addCallback(new NetCallBack<JsonObject>() {
                            public void success(JsonObject object) {
                                onSuccess(object);
                            }

                            public void onSuccess(final JsonObject jsonElement) {
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            // The config is parsed on the main thread, and only
                                            // after the view is known to be active.
                                            String json = jsonElement.toString();
                                            //noinspection ConstantConditions
                                            ShareBean shareBean = (ShareBean) GsonUtil.GsonToBean(json, ShareBean.class);

                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // The view gets back the type it asked for,
                                                // alongside the parsed config.
                                                view.showShareData(type, shareBean);
                                            }
                                        }
                                    }
                                });
                            }

                            public void onfail(final String errorRes, final int errorCode, Throwable e) {
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // Failure goes to the general loadDataFail, not to
                                                // showShareError.
                                                view.loadDataFail(errorRes);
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

        /**
         * Reports a share to the server. redType is not sent; it is only handed back to the view.
         */
        public final void loadShareNews(final Context context, final int type, final int redType) {
            getAppExecutors().networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = (VideoDetailModel) VideoDetailPresenter.this.getModel();
                    if (model != null) {
                        model.loadShareNews(context, type, VideoDetailPresenter.this.addCallback(new NetCallBack<JsonObject>() {
                            public void success(JsonObject object) {
                                onSuccess(object);
                            }

                            public void onSuccess(final JsonObject jsonElement) {
                                // The whole response is logged before the main-thread hop, whether
                                // or not the view is still active.
                                LogUtil.d("分享回调消息：" + jsonElement);
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        // reward and tips are required keys. A missing one throws
                                        // on the main thread before the view is called.
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            //noinspection ConstantConditions
                                            int reward = jsonElement.get("reward").getAsInt();
                                            //noinspection ConstantConditions
                                            int tips = jsonElement.get("tips").getAsInt();
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // reward and tips come from the response. redType is
                                                // the caller's value passed through unchanged.
                                                view.showShareReward(reward, tips, redType);
                                            }
                                        }
                                    }
                                });
                            }

                            public void onfail(final String s, int code, Throwable e) {
                                getAppExecutors().mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailPresenter presenter = VideoDetailPresenter.this;
                                        if (presenter.getView() != null && presenter.getView().isActive()) {
                                            VideoDetailView view = (VideoDetailView) presenter.getView();
                                            if (view != null) {
                                                // Failure uses loadDataFail with the server message.
                                                view.loadDataFail(s);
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


    /**
     * Builds request parameters for each call. requestMap turns the map into the params string,
     * which RequestClient sends to the named handler with the given callback.
     */
    public static final class VideoDetailModel extends BaseModel {

        /**
         * Sends newsId, producer and recId from info, source fixed to 163, the page as cPage, and
         * hasvideo. hasvideo is 1 only when infoType equals video. Intrinsics.areEqual handles
         * null, so a null infoType gives 0 instead of throwing.
         */
        public final void loadComments(Context context, NewsModels2.Info info, int page, NetCallBack<JsonObject> callback) {
            HashMap map = new HashMap();
            ((Map) map).put("newsId", info.getInfoId());
            ((Map) map).put("producer", info.getProducer());
            ((Map) map).put("recId", info.getRecId());
            ((Map) map).put("source", "163");
            ((Map) map).put("hasvideo", Intrinsics.areEqual(info.getInfoType(), (Object) "video") ? 1 : 0);
            ((Map) map).put("cPage", page);
            String params = requestMap(context, map);
            RequestClient.getInstance().requestData("news.WyylNewsHandler.getComment", params, callback);
        }

        /**
         * content is the whole info serialized to JSON with GsonString. type is 1 for a video
         * infoType and 0 for anything else, null included, using the same check as hasvideo in
         * loadComments.
         */
        public final void saveCollection(Context context, String infoId, NewsModels2.Info info, NetCallBack<JsonObject> callback) {
            HashMap map = new HashMap();
            ((Map) map).put("newsId", infoId);
            ((Map) map).put("source", "163");
            ((Map) map).put("content", GsonUtil.GsonString(info));
            ((Map) map).put("type", Intrinsics.areEqual(info.getInfoType(), (Object) "video") ? 1 : 0);
            String params = requestMap(context, map);
            RequestClient.getInstance().requestData("news.WyylNewsHandler.setCollection", params, callback);
        }

        /**
         * The request carries newsId, the fixed source 163, the comment text, and hasvideo fixed
         * at 1.
         */
        public final void postComment(Context context, String infoId, String content, String source, NetCallBack<JsonObject> callback) {
            HashMap map = new HashMap();
            ((Map) map).put("newsId", infoId);
            ((Map) map).put("source", "163");
            ((Map) map).put("content", content);
            ((Map) map).put("hasvideo", 1);
            String params = requestMap(context, map);
            RequestClient.getInstance().requestData("news.WyylNewsHandler.setComment", params, callback);
        }

        public final void setLike(Context context, int pcid, boolean like, NetCallBack<JsonObject> callback) {
            // pcid is the comment id. Example: like true sends lstatus 0, and like false sends
            // lstatus 1.
            HashMap map = new HashMap();
            ((Map) map).put("pcid", pcid);
            ((Map) map).put("lstatus", like ? 0 : 1);
            String params = requestMap(context, map);
            RequestClient.getInstance().requestData("news.WyylNewsHandler.setLaud", params, callback);
        }

        /**
         * type and hasvideo are fixed at 1. shortName is the caller's value, which is 163 when
         * called from loadReadReward.
         */
        public final void readReward(Context context, String infoId, String shortName, NetCallBack<JsonObject> callback) {
            HashMap map = new HashMap();
            ((Map) map).put("newsId", infoId);
            ((Map) map).put("type", 1);
            ((Map) map).put("shortName", shortName);
            ((Map) map).put("hasvideo", 1);
            String params = requestMap(context, map);
            RequestClient.getInstance().requestData("news.UserHandler.readRewardNew", params, callback);
        }

        /**
         * Only type is sent, to the shareConfigNew handler.
         */
        public final void loadShareConfig(Context context, int type, NetCallBack<JsonObject> callBack) {
            HashMap map = new HashMap();
            ((Map) map).put("type", type);
            String params = requestMap(context, map);
            RequestClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", params, callBack);
        }

        /**
         * Only type is sent, to the shareNews handler.
         */
        public final void loadShareNews(Context context, int type, NetCallBack<JsonObject> callBack) {
            HashMap map = new HashMap();
            ((Map) map).put("type", type);
            String params = requestMap(context, map);
            RequestClient.getInstance().requestData("news.TaskHandler.shareNews", params, callBack);
        }
    }
}
