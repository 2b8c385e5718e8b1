/*
 * Holds the MVP pieces of the video detail screen: a view interface the presenter reports to, a
 * model that builds each server request, and a presenter that runs the requests. Each presenter
 * method queues a task on an AppExecutors executor. There the model puts the parameters in a map,
 * turns it into a request string with requestMap and sends it to a named server handler through
 * ApiClient. Each callback reads the JsonObject answer, then posts to the main thread, looks the
 * view up again and calls it only if it is non-null and reports isActive. The presenter also keeps
 * the current item's two share URLs and a flag that lets only one like request run at a time.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.video;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.net.ApiClient;
import toutiao.yiimuu.appone.news.NewsModels;

/**
 * Container for the nested view, model and presenter types; it has no fields or methods of its
 * own.
 */
public final class VideoDetailContract {

    /**
     * Calls the presenter makes on the main thread, only while the view is active. Most results
     * have a matching failure method; a failed comment post and a failed share go to loadDataFail
     * of BaseView instead.
     */
    public interface VideoDetailView extends BaseView<NewsModels.NewsInfo> {

        /**
         * Receives the comments parsed from the answer's ja array; an empty array gives an empty
         * list.
         */
        void onCommentsLoaded(List<Comment> comments);

        /**
         * code and message are passed through from the failed request unchanged.
         */
        void onCommentsFailed(int code, String message);

        /**
         * Called on any successful post; nothing from the answer is passed along.
         */
        void onCommentPosted();

        /**
         * Related videos parsed from the recommend answer's ja array into NewsInfo objects.
         */
        void onRecommendLoaded(ArrayList<NewsModels.NewsInfo> list);

        void onRecommendFailed(int code, String message);

        /**
         * Read and share counts from the comment answer; either is null when its key is missing or
         * cannot be read as an int.
         */
        void onCountsLoaded(Integer readed, Integer share);

        /**
         * Called only when the comment answer reports a count above zero, so a zero count leaves
         * the shown number unchanged.
         */
        void setCommentCount(int count);

        /**
         * True only when the comment answer's iscoll is 1.
         */
        void setCollected(boolean collected);

        /**
         * Values of the readreward, tips and redType keys of the read-reward answer, in that
         * order.
         */
        void onReadReward(int reward, int tips, int red);

        void onRewardFailed(int code, String message);

        /**
         * reward and tips come from the share answer; red is the redType the caller gave to
         * shareNews, handed back unchanged.
         */
        void onShareReward(int reward, int tips, int red);

        /**
         * type is the value given to loadShareConfig, so the view can match the answer to its
         * request.
         */
        void onShareConfigLoaded(int type, ShareBean shareBean);

        void onShareConfigFailed(String message);

        /**
         * Carries the collected value the caller passed to collect, not a value read from the
         * answer.
         */
        void onCollectChanged(boolean collected);

        void onCollectFailed(String message);

        /**
         * position is the value given to likeNews, handed back so the view can update that row;
         * success means a like was set, cancelled means it was removed.
         */
        void onLikeSuccess(int position);

        void onLikeCancelled(int position);

        void onLikeFailed(String message);
    }

    /**
     * Builds and sends the requests. Each method fills a HashMap, turns it into the request string
     * with requestMap together with the activity, and hands it with a server handler name to
     * ApiClient, which reports to the given callback.
     */
    public static final class VideoDetailModel extends BaseModel {

        /**
         * Asks for one page of a video's comments; page is sent as cPage, source is always bd, and
         * hasvideo 1 marks the item as a video.
         */
        public final void requestComments(Activity activity, String newsId, int page, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("newsId", newsId);
            params.put("cPage", page);
            params.put("source", "bd");
            params.put("hasvideo", 1);
            String data = requestMap(activity, params);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.getComment", data, callback);
        }

        /**
         * Sends a new comment; unlike requestComments, source is taken from the item itself.
         */
        public final void postComment(Activity activity, NewsModels.NewsInfo info, String content, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> parmars = new HashMap<>();
            parmars.put("newsId", info.getNewsId());
            parmars.put("content", content);
            parmars.put("source", info.getSource());
            parmars.put("hasvideo", 1);
            String data = requestMap(activity, parmars);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.setComment", data, callback);
        }

        /**
         * Asks for videos related to this one, keyed by the item's news id and category name.
         */
        public final void requestRecommend(Activity activity, NewsModels.NewsInfo info, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> parmars = new HashMap<>();
            parmars.put("newsId", info.getNewsId());
            parmars.put("cateName", info.getCateName());
            String data = requestMap(activity, parmars);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.videoRmNewBD", data, callback);
        }

        /**
         * Claims the read reward for a video; type 0 and hasvideo 1 are sent on every call.
         */
        public final void readReward(Activity activity, String newsId, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> parmars = new HashMap<>();
            parmars.put("newsId", newsId);
            parmars.put("type", 0);
            parmars.put("hasvideo", 1);
            String data = requestMap(activity, parmars);
            ApiClient.getInstance().requestData("news.UserHandler.readRewardNew", data, callback);
        }

        /**
         * Adds the item to the user's collection; the whole item goes along as content, turned
         * into a JSON string by GsonUtil, with type 1.
         */
        public final void collect(Activity activity, NewsModels.NewsInfo info, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> parmars = new HashMap<>();
            parmars.put("newsId", info.getNewsId());
            parmars.put("content", GsonUtil.GsonString(info));
            parmars.put("source", info.getSource());
            parmars.put("type", 1);
            String data = requestMap(activity, parmars);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.setCollection", data, callback);
        }

        /**
         * Fetches the share settings for one share type.
         */
        public final void fetchShareConfig(Activity activity, int type, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> parmars = new HashMap<>();
            parmars.put("type", type);
            String data = requestMap(activity, parmars);
            ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", data, callback);
        }

        /**
         * Reports a share of the given type to the task handler, which answers with the reward.
         */
        public final void shareNews(Activity activity, int type, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> parmars = new HashMap<>();
            parmars.put("type", type);
            String data = requestMap(activity, parmars);
            ApiClient.getInstance().requestData("news.TaskHandler.shareNews", data, callback);
        }

        /**
         * Sets or removes a like on the comment identified by pcid within the item.
         */
        public final void likeNews(Activity activity, String newsId, int pcid, boolean likeStatus, int position, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> parmars = new HashMap<>();
            parmars.put("newsId", newsId);
            parmars.put("pcid", pcid);
            // lstatus is the inverse of likeStatus: liking (true) sends 0, removing a like (false)
            // sends 1.
            parmars.put("lstatus", likeStatus ? 0 : 1);
            String data = requestMap(activity, parmars);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.setLaud", data, callback);
        }
    }

    /**
     * Runs the detail screen's requests through the executors and reports the results to the view
     * on the main thread. It keeps the current share URLs and a guard against overlapping like
     * requests.
     */
    public static final class VideoDetailPresenter extends BasePresenter {

        /**
         * True while a like request is running. It is volatile because it is written on the
         * executor and callback threads and read on the caller's thread in likeNews.
         */
        private volatile boolean loading;
        /**
         * Share URLs of the current item. They start empty, applyNewsInfo stores an empty string
         * in place of a null URL, and a comment answer replaces them only with non-empty values.
         */
        private String otherShareUrl = "";
        private String wechatShareUrl = "";

        public VideoDetailPresenter(VideoDetailView view) {
            super(view);
        }

        // Accessors used from the callback classes below
        public static final VideoDetailView viewOf(VideoDetailPresenter presenter) {
            // Returns null when getView does, and every caller checks for null before using the
            // result.
            return (VideoDetailView) presenter.getView();
        }

        /**
         * Lets the anonymous callback classes below set the like guard.
         */
        public static final void setLoading(VideoDetailPresenter presenter, boolean loading) {
            presenter.loading = loading;
        }

        public static final VideoDetailModel modelOf(VideoDetailPresenter presenter) {
            // createModel builds a VideoDetailModel through newModel, so this cast matches the
            // model it produced.
            return (VideoDetailModel) presenter.getModel();
        }

        public static final AppExecutors executorsOf(VideoDetailPresenter presenter) {
            return presenter.getAppExecutors();
        }

        @Override
        public BaseModel createModel() {
            return this.newModel();
        }

        /**
         * Written by applyNewsInfo and by a comment answer with a non-empty newshtml.
         */
        public final String getOtherShareUrl() {
            return this.otherShareUrl;
        }

        public final void setOtherShareUrl(String otherShareUrl) {
            this.otherShareUrl = otherShareUrl;
        }

        /**
         * Written by applyNewsInfo and by a comment answer with a non-empty wxshareurl.
         */
        public final String getWechatShareUrl() {
            return this.wechatShareUrl;
        }

        public final void setWechatShareUrl(String wechatShareUrl) {
            this.wechatShareUrl = wechatShareUrl;
        }

        protected VideoDetailModel newModel() {
            return new VideoDetailModel();
        }

        /**
         * Takes a new item: stores its two share URLs, with an empty string in place of null, then
         * shows it. It does not switch threads, so loadDataSuccess runs on whichever thread calls
         * this.
         */
        public final void applyNewsInfo(NewsModels.NewsInfo newsInfo) {
            final NewsModels.NewsInfo newsInfo1 = newsInfo;
            String url = newsInfo.getOtherShareUrl();

            this.otherShareUrl = (url != null ? url : "");
            url = newsInfo.getWechatShareUrl();

            this.wechatShareUrl = (url != null ? url : "");
            VideoDetailView view = (VideoDetailView) getView();
            // The item is shown only while the view is present and active; the URLs are stored in
            // either case.
            if (view != null && view.isActive()) {
                final VideoDetailView t = (VideoDetailView) getView();
                if (t != null)
                    t.loadDataSuccess(newsInfo1);

            }
        }

        /**
         * Loads one page of comments together with the item's read and share counts, collected
         * state and share URLs, all from the same answer. The request runs on the networkIO
         * executor, parsing happens in the callback, and only the view calls and URL writes move
         * to the main thread.
         */
        public final void loadComments(Activity activity, final String newsId, final int page) {

            executorsOf(this).networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    VideoDetailModel model = modelOf(VideoDetailPresenter.this);
                    // With no model no request is sent, and the view gets no callback.
                    if (model != null) {
                        model.requestComments(activity, newsId, page, addCallback(new NetCallBack() {
                            @Override
                            public void success(Object t) {
                                this.handleSuccess((JsonObject) t);
                            }

                            public void handleSuccess(JsonObject jsonElement) {
                                // The answer must carry commentsCount, iscoll, newshtml,
                                // wxshareurl and ja. Gson's get returns null for a missing key, so
                                // the call after it would throw.
                                final ArrayList comments = new ArrayList();
                                JsonElement e = jsonElement.get("commentsCount");
                                final int commentsCount = e.getAsInt();
                                e = jsonElement.get("iscoll");
                                final int iscoll = e.getAsInt();
                                e = jsonElement.get("newshtml");
                                final String newsHtml = e.getAsString();
                                e = jsonElement.get("wxshareurl");
                                final String wxNewsHtml = e.getAsString();
                                e = jsonElement.get("ja");
                                JsonArray jsonElements = e.getAsJsonArray();
                                Integer readed = null;
                                Integer share = null;

                                // "readed" and "share" are optional in the response
                                try {
                                    // A missing key makes get return null and getAsInt throw a
                                    // NullPointerException. The catch swallows it, so the count
                                    // stays null and reaches onCountsLoaded as null.
                                    e = jsonElement.get("readed");
                                    readed = Integer.valueOf(e.getAsInt());
                                } catch (Exception exception) {
                                }

                                try {
                                    e = jsonElement.get("share");
                                    share = Integer.valueOf(e.getAsInt());
                                } catch (Exception exception) {
                                }

                                if (jsonElements != null) {
                                    // The array is turned back into text and parsed by GsonUtil
                                    // into Comment objects.
                                    String data = jsonElements.toString();

                                    comments.addAll(GsonUtil.jsonToList(data, Comment.class));
                                }

                                // Copies into final locals so the main-thread Runnable can capture
                                // them; readed and share are assigned more than once above, so
                                // they cannot be captured directly.
                                final Integer readedCopy = readed;
                                final Integer shareCopy = share;
                                // Every view call and share-URL write from this answer happens on
                                // the main thread.
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        // The view is looked up again on the main thread, so a
                                        // screen that went inactive while the request ran gets
                                        // none of these calls.
                                        if (view != null && view.isActive()) {
                                            // Order of delivery: counts first, then the comment
                                            // list, then the comment count, collected state and
                                            // share URLs.
                                            VideoDetailView countsView = viewOf(VideoDetailPresenter.this);
                                            if (countsView != null)
                                                countsView.onCountsLoaded(readedCopy, shareCopy);
                                            final VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                            if (t != null)
                                                t.onCommentsLoaded(comments);

                                            // Example: commentsCount 12 calls setCommentCount(12);
                                            // a count of 0 makes no call.
                                            if (commentsCount > 0) {
                                                VideoDetailView countView = viewOf(VideoDetailPresenter.this);
                                                if (countView != null)
                                                    countView.setCommentCount(commentsCount);
                                            }

                                            // iscoll 1 gives true; 0 or any other number gives
                                            // false.
                                            VideoDetailView vv = viewOf(VideoDetailPresenter.this);
                                            if (vv != null)
                                                vv.setCollected(iscoll == 1);
                                            // newshtml becomes the other share URL and wxshareurl
                                            // the wechat one. An empty value keeps the URL set
                                            // earlier, for example by applyNewsInfo, and nothing
                                            // is stored while the view is inactive.
                                            if (!TextUtils.isEmpty(newsHtml)) {
                                                String html = newsHtml;

                                                setOtherShareUrl(html);
                                            }

                                            if (!TextUtils.isEmpty(wxNewsHtml)) {
                                                String wxHtml = wxNewsHtml;

                                                setWechatShareUrl(wxHtml);
                                            }

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onfail(String message, int code, Throwable e) {
                                // Failures also move to the main thread and reach the view only
                                // while it is active, with the server's code and message.
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null)
                                            if (view.isActive()) {
                                                VideoDetailView v = viewOf(VideoDetailPresenter.this);
                                                if (v != null)
                                                    v.onCommentsFailed(code, message);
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
         * Posts a comment from the networkIO executor; success tells the view with no data, and
         * failure goes to the generic loadDataFail.
         */
        public final void postComment(Activity activity, NewsModels.NewsInfo info, String content) {
            final NewsModels.NewsInfo info1 = info;
            final String content1 = content;
            executorsOf(this).networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = modelOf(VideoDetailPresenter.this);
                    if (model != null) {
                        model.postComment(activity, info1, content1, addCallback(new NetCallBack() {
                            @Override
                            public void success(Object t) {
                                this.handleSuccess((JsonObject) t);
                            }

                            public void handleSuccess(JsonObject jsonElement) {
                                // The answer's content is not read; any success counts as posted.
                                executorsOf(VideoDetailPresenter.this).mainThread().execute((new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null && view.isActive()) {
                                            VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                            if (t != null)
                                                t.onCommentPosted();

                                        }

                                    }
                                }));
                            }

                            @Override
                            public void onfail(String message, int code, Throwable e) {
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null)
                                            if (view.isActive()) {
                                                VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                                if (t != null)
                                                    t.loadDataFail(message);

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
         * Loads related videos. The answer's ja array is parsed on the main thread after the
         * active check, so nothing is parsed for an inactive view.
         */
        public final void loadRecommend(Activity activity, NewsModels.NewsInfo info) {
            final NewsModels.NewsInfo info1 = info;
            executorsOf(this).networkIO().execute((new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = modelOf(VideoDetailPresenter.this);
                    if (model != null) {
                        model.requestRecommend(activity, info1, addCallback(new NetCallBack() {
                            @Override
                            public void success(Object t) {
                                this.handleSuccess((JsonObject) t);
                            }

                            public void handleSuccess(JsonObject jsonElement) {
                                executorsOf(VideoDetailPresenter.this).mainThread().execute((new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null && view.isActive()) {
                                            VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                            if (t != null) {
                                                // ja must be present: getAsJsonArray returns null
                                                // for a missing key, and toString would then throw.
                                                String data = jsonElement.getAsJsonArray("ja").toString();
                                                t.onRecommendLoaded(GsonUtil.jsonToList(data, NewsModels.NewsInfo.class));

                                            }
                                        }

                                    }
                                }));
                            }

                            @Override
                            public void onfail(String message, int code, Throwable e) {
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null)
                                            if (view.isActive()) {
                                                VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                                if (t != null)
                                                    t.onRecommendFailed(code, message);

                                            }

                                    }
                                });
                            }
                        }));
                    }

                }
            }));
        }

        /**
         * Claims the read reward for a video item and passes the three reward values to the view.
         */
        public final void loadReward(Activity activity, String newsId) {
            final String newsId1 = newsId;
            executorsOf(this).networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = modelOf(VideoDetailPresenter.this);
                    if (model != null)
                        model.readReward(activity, newsId1, addCallback(new NetCallBack() {
                            @Override
                            public void success(Object t) {
                                this.handleSuccess((JsonObject) t);
                            }

                            public void handleSuccess(JsonObject jsonElement) {
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null && view.isActive()) {
                                            VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                            if (t != null) {
                                                // The three keys are read on the main thread after
                                                // the active check; each must be present and
                                                // numeric.
                                                JsonElement e = jsonElement.get("readreward");
                                                int readreward = e.getAsInt();
                                                e = jsonElement.get("tips");
                                                int tips = e.getAsInt();
                                                e = jsonElement.get("redType");
                                                int redType = e.getAsInt();
                                                t.onReadReward(readreward, tips, redType);
                                            }
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onfail(String message, int code, Throwable e) {
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null)
                                            if (view.isActive()) {
                                                VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                                if (t != null)
                                                    t.onRewardFailed(code, message);

                                            }

                                    }
                                });
                            }
                        }));

                }
            });
        }

        /**
         * Adds the item to the collection. On success the view gets back the collected value the
         * caller passed in, so it shows the state that was asked for.
         */
        public final void collect(Activity activity, boolean collected, NewsModels.NewsInfo info) {
            final boolean collected1 = collected;
            final NewsModels.NewsInfo info1 = info;
            executorsOf(this).networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = modelOf(VideoDetailPresenter.this);
                    if (model != null)
                        model.collect(activity, info1, addCallback(new NetCallBack() {
                            @Override
                            public void success(Object t) {
                                this.handleSuccess((JsonObject) t);
                            }

                            // The answer is not read; any success reports collected1.
                            public void handleSuccess(JsonObject jsonElement) {
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null && view.isActive()) {
                                            VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                            if (t != null)
                                                t.onCollectChanged(collected1);

                                        }

                                    }
                                });
                            }

                            @Override
                            public void onfail(String message, int code, Throwable e) {
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null)
                                            if (view.isActive()) {
                                                VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                                if (t != null)
                                                    t.onCollectFailed(message);

                                            }

                                    }
                                });
                            }
                        }));

                }
            });
        }

        /**
         * Reports a share and passes the reward to the view. redType is not sent to the server; it
         * is only handed back with the answer's reward and tips.
         */
        public final void shareNews(Activity activity, int type, int redType) {
            final int type1 = type;
            final int redType1 = redType;
            executorsOf(this).mainThread().execute(new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = modelOf(VideoDetailPresenter.this);
                    if (model != null)
                        model.shareNews(activity, type1, addCallback(new NetCallBack() {
                            @Override
                            public void success(Object t) {
                                this.handleSuccess((JsonObject) t);
                            }

                            public void handleSuccess(JsonObject jsonElement) {
                                // reward and tips are read on the callback's thread, before the
                                // switch to the main thread; the view is then checked as in the
                                // other callbacks.
                                JsonElement element = jsonElement.get("reward");
                                final int reward = element.getAsInt();
                                element = jsonElement.get("tips");
                                final int tips = element.getAsInt();
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null && view.isActive()) {
                                            VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                            if (t != null)
                                                t.onShareReward(reward, tips, redType1);

                                        }

                                    }
                                });
                            }

                            @Override
                            public void onfail(String message, int code, Throwable e) {
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null)
                                            if (view.isActive()) {
                                                VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                                // A failed share is reported through the generic
                                                // loadDataFail, not a share-specific method.
                                                if (t != null)
                                                    t.loadDataFail(message);

                                            }

                                    }
                                });
                            }
                        }));
                }
            });
        }

        /**
         * Fetches the share settings for a share type; the whole answer object is parsed into a
         * ShareBean before the switch to the main thread.
         */
        public final void loadShareConfig(Activity activity, int type) {
            final int type1 = type;
            executorsOf(this).networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    VideoDetailModel model = modelOf(VideoDetailPresenter.this);
                    if (model != null)
                        model.fetchShareConfig(activity, type1, addCallback(new NetCallBack() {
                            @Override
                            public void success(Object t) {
                                this.handleSuccess((JsonObject) t);
                            }

                            public void handleSuccess(JsonObject jsonElement) {
                                String data = jsonElement.toString();
                                // The answer is turned into text and parsed by GsonUtil; the view
                                // receives the resulting bean together with the type given here.
                                final ShareBean shareBean = GsonUtil.GsonToBean(data, ShareBean.class);
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null && view.isActive()) {
                                            VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                            if (t != null)
                                                t.onShareConfigLoaded(type1, shareBean);

                                        }

                                    }
                                });

                            }

                            @Override
                            public void onfail(String errorRes, int code, Throwable e) {
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null)
                                            if (view.isActive()) {
                                                VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                                if (t != null)
                                                    t.onShareConfigFailed(errorRes);

                                            }

                                    }
                                });
                            }
                        }));
                }
            });
        }

        /**
         * Sets or removes a like on a comment and tells the view which happened to the given row.
         * Only one like request runs at a time: while one is running, further calls return at once
         * and send nothing, and the view gets no callback for them.
         */
        public final void likeNews(Activity activity, String newsId, int pcid, boolean liked, int position) {
            final String newsId1 = newsId;
            final int pcid1 = pcid;
            final boolean liked1 = liked;
            final int position1 = position;
            // Ignore the request while a previous like request is still running
            if (this.loading)
                return;
            // Example: for two quick taps, the first sets loading and queues a task; the second
            // finds loading true and returns without sending anything.
            this.loading = true;
            executorsOf(this).networkIO().execute(new Runnable() {
                @Override
                public final void run() {
                    // The flag is set before the task is queued, and it is cleared on both
                    // success and failure. If either path missed the reset, every later like tap
                    // would be ignored.
                    setLoading(VideoDetailPresenter.this, true);
                    VideoDetailModel model = modelOf(VideoDetailPresenter.this);
                    if (model != null)
                        model.likeNews(activity, newsId1, pcid1, liked1, position1, addCallback(new NetCallBack() {
                            @Override
                            public void success(Object t) {
                                this.handleSuccess((JsonObject) t);
                            }

                            public void handleSuccess(JsonObject jsonElement) {
                                // Cleared before the switch to the main thread, so a new like can
                                // start even if the view is no longer active.
                                setLoading(VideoDetailPresenter.this, false);
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null && view.isActive()) {
                                            VideoDetailView t;
                                            // liked1 is the caller's value, not anything from the
                                            // answer: true reports onLikeSuccess, false reports
                                            // onLikeCancelled.
                                            if (liked1) {
                                                t = viewOf(VideoDetailPresenter.this);
                                                if (t != null)
                                                    t.onLikeSuccess(position1);
                                            } else {
                                                t = viewOf(VideoDetailPresenter.this);
                                                if (t != null)
                                                    t.onLikeCancelled(position1);
                                            }
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onfail(String message, int code, Throwable e) {
                                // Cleared on failure too; the view then gets the message through
                                // onLikeFailed if it is still active.
                                setLoading(VideoDetailPresenter.this, false);
                                executorsOf(VideoDetailPresenter.this).mainThread().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        VideoDetailView view = viewOf(VideoDetailPresenter.this);
                                        if (view != null)
                                            if (view.isActive()) {
                                                VideoDetailView t = viewOf(VideoDetailPresenter.this);
                                                if (t != null)
                                                    t.onLikeFailed(message);

                                            }

                                    }
                                });
                            }
                        }));

                }
            });
        }


    }
}
