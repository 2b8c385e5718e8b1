/*
 * Drives the video detail screen. Each public action hops to the networkIO executor, fetches the
 * VideoDetailModel, and starts the matching request with a callback passed through addCallback. On
 * a reply, the callback posts a Runnable to the mainThread executor that updates the
 * VideoDetailsView, but only after checking that the view exists and isActive, so a screen that
 * has gone away simply gets no update. Response fields are read either on the callback's thread
 * before posting or inside the main-thread Runnable, and a missing required field throws from the
 * Kotlin null checks, which cancels that update. The only shared mutable state is the loading
 * flag, which lets just one like request be in flight at a time.
 */
package toutiao.yiimuu.appone.main.home.details.video;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.ad3.ShareBean;

public final class VideoDetailPresenter extends BasePresenter {
    /**
     * setLike sets this to true when it sends a request, and it goes back to false on the main
     * thread once that request succeeds or fails. While it is true, further setLike calls send
     * nothing.
     */
    private final AtomicBoolean loading = new AtomicBoolean();

    /**
     * The view is handed to the base class through super before the null check runs. The presenter
     * keeps no other reference to it and reads it back through viewOf.
     */
    public VideoDetailPresenter(VideoDetailsView view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    /**
     * The model comes from newModel, which is why the VideoDetailModel cast in modelOf holds.
     */
    @Override
    public BaseModel createModel() {
        return (BaseModel) this.newModel();
    }

    /**
     * Overrides may return a VideoDetailModel subclass, and every action will then use it through
     * modelOf.
     */
    protected VideoDetailModel newModel() {
        return new VideoDetailModel();
    }

    /**
     * Loads one comment page together with the page's share link, HTML and comment count. Only
     * activity is checked, so newsId may be null.
     */
    public final void loadComments(final Activity activity, final String newsId, final int cPage) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // networkIO runs the request setup off the caller's thread. Each call queues its own
        // Runnable, so calls for different pages each send their own request.
        this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
            public final void run() {
                // The model is looked up inside the Runnable, on the network thread. A null model
                // ends the call with no request, no callback and no view update.
                VideoDetailModel model = VideoDetailPresenter.modelOf(VideoDetailPresenter.this);
                if (model != null) {
                    // The anonymous NetCallBack is given to addCallback, and what addCallback
                    // returns is the callback the model passes to ApiClient.
                    model.loadComments(activity, newsId, cPage, VideoDetailPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleResult((JsonObject) o);
                        }

                        // Reads the plain fields on the callback's thread. Each get followed by
                        // checkExpressionValueIsNotNull makes that key mandatory: a reply without
                        // "commentsCount", "iscoll", "newshtml", "wxshareurl" or "ja" throws here,
                        // and nothing is posted to the main thread.
                        public void handleResult(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            JsonElement field = jsonElement.get("commentsCount");
                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"commentsCount\")");
                            final int commentsCount = field.getAsInt();
                            field = jsonElement.get("iscoll");
                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"iscoll\")");
                            // The "iscoll" value is not kept. This call only requires the key to
                            // hold a number, or Gson throws.
                            field.getAsInt();
                            field = jsonElement.get("newshtml");
                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"newshtml\")");
                            final String newsHtml = field.getAsString();
                            field = jsonElement.get("wxshareurl");
                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"wxshareurl\")");
                            final String wxShareUrl = field.getAsString();
                            field = jsonElement.get("ja");
                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"ja\")");
                            // The same applies to "ja": only its presence and array type are
                            // checked here. The list itself is built later, by parseComments on
                            // the main thread.
                            field.getAsJsonArray();
                            // "readed" and "share" are optional. A missing key, or a value that is
                            // not a number, is swallowed by these catches and parsing goes on.
                            try {
                                field = jsonElement.get("readed");
                                Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"readed\")");
                                field.getAsInt();
                            } catch (Exception ignored) {
                            }

                            try {
                                field = jsonElement.get("share");
                                Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"share\")");
                                field.getAsInt();
                            } catch (Exception ignored) {
                            }

                            // The finals captured above carry the parsed values into the
                            // main-thread Runnable. For a reply with commentsCount 12, the view's
                            // setProgress receives 12.
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    // The view is checked once for presence and activity, then
                                    // fetched again before each of the three calls. The title,
                                    // progress and comment list are therefore set only while the
                                    // view is active.
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            // showTitleAndUrl takes the share URL first and the
                                            // HTML second.
                                            target.showTitleAndUrl(wxShareUrl, newsHtml);
                                        }

                                        target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.setProgress(commentsCount);
                                        }

                                        target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            VideoDetailModel latestModel = VideoDetailPresenter.modelOf(VideoDetailPresenter.this);
                                            // Kotlin's throwNpe raises NullPointerException. If
                                            // the model is gone by the time this Runnable runs,
                                            // the comment list is not shown and the exception
                                            // surfaces on the main thread.
                                            if (latestModel == null) {
                                                Intrinsics.throwNpe();
                                            }

                                            // The list is built from the same reply object that
                                            // was already checked to hold a "ja" array, so
                                            // parseComments returns the parsed comments here
                                            // rather than its empty fallback.
                                            target.showVideoList(latestModel.parseComments(jsonElement));
                                        }

                                    }
                                }
                            }));
                        }

                        // Failure handling mirrors success. The Throwable must be non-null, and
                        // the message and code are captured as finals and passed to showMessageAt
                        // on the main thread, under the same view checks.
                        @Override
                        public void onfail(final String message, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.showMessageAt(code, message);
                                        }

                                    }
                                }
                            }));
                        }
                    })));
                }
            }
        }));
    }

    /**
     * Sends a comment. On success the view only dismisses its dialog, since the reply body is not
     * read beyond its null check. Only activity and content are checked, so newsId and shortName
     * may be null.
     */
    public final void postComment(final Activity activity, final String newsId, final String content, final String shortName) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
            public final void run() {
                VideoDetailModel model = VideoDetailPresenter.modelOf(VideoDetailPresenter.this);
                if (model != null) {
                    model.postComment(activity, newsId, content, shortName, VideoDetailPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleResult((JsonObject) o);
                        }

                        public void handleResult(JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.dismissDialog();
                                        }

                                    }
                                }
                            }));
                        }

                        // Only the message reaches the view, through loadDataFail; the code is
                        // dropped, as it is in collectNews and shareNews.
                        @Override
                        public void onfail(final String message, int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.loadDataFail(message);
                                        }

                                    }
                                }
                            }));
                        }
                    })));
                }
            }
        }));
    }

    /**
     * On success, the reply is turned back into a JSON string and mapped to a VideoRecommendBean
     * on the main thread just before showDetail. The mapping therefore runs only when the view is
     * active.
     */
    public final void removeNewsVideo(final Activity activity, final VideoDetailInfoBean info) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
            public final void run() {
                VideoDetailModel model = VideoDetailPresenter.modelOf(VideoDetailPresenter.this);
                if (model != null) {
                    model.removeNewsVideo(activity, info, VideoDetailPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleResult((JsonObject) o);
                        }

                        public void handleResult(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            String json = jsonElement.toString();
                                            Intrinsics.checkExpressionValueIsNotNull(json, "jsonElement.toString()");
                                            target.showDetail((VideoRecommendBean) GsonUtil.GsonToBean(json, VideoRecommendBean.class));
                                        }

                                    }
                                }
                            }));
                        }

                        // A failed removal reaches the view through setTextAt, with both the code
                        // and the message.
                        @Override
                        public void onfail(final String message, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.setTextAt(code, message);
                                        }

                                    }
                                }
                            }));
                        }
                    })));
                }
            }
        }));
    }

    /**
     * newsId must be non-null here, although the model accepts null. shortName may be null.
     */
    public final void readReward(final Activity activity, final String newsId, final String shortName) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(newsId, "newsId");
        this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
            public final void run() {
                VideoDetailModel model = VideoDetailPresenter.modelOf(VideoDetailPresenter.this);
                if (model != null) {
                    model.readReward(activity, newsId, shortName, VideoDetailPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleResult((JsonObject) o);
                        }

                        public void handleResult(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            // Unlike loadComments, nothing is parsed before posting, so a
                            // malformed reward reply throws on the main thread instead of the
                            // network thread.
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            // All three reward fields are required numbers and are
                                            // read only once the view is known to be active. For
                                            // readreward 10, tips 1 and redType 2, the view gets
                                            // showRange(10, 1, 2).
                                            JsonElement field = jsonElement.get("readreward");
                                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"readreward\")");
                                            int rewardValue = field.getAsInt();
                                            field = jsonElement.get("tips");
                                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"tips\")");
                                            int tips = field.getAsInt();
                                            field = jsonElement.get("redType");
                                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"redType\")");
                                            target.showRange(rewardValue, tips, field.getAsInt());
                                        }

                                    }
                                }
                            }));
                        }

                        // Reward failures are shown with setLabelAt, code first, then message.
                        @Override
                        public void onfail(final String message, final int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.setLabelAt(code, message);
                                        }

                                    }
                                }
                            }));
                        }
                    })));
                }
            }
        }));
    }

    /**
     * index goes to the model as its type argument and is handed back to showCurrentIndex on
     * success. The reply body is not read beyond its null check.
     */
    public final void collectNews(final Activity activity, final int index, final NewsFeed.NewsDetail newsDetail) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
            public final void run() {
                VideoDetailModel model = VideoDetailPresenter.modelOf(VideoDetailPresenter.this);
                if (model != null) {
                    model.collectNews(activity, index, newsDetail, VideoDetailPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleResult((JsonObject) o);
                        }

                        public void handleResult(JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.showCurrentIndex(index);
                                        }

                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String message, int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.loadDataFail(message);
                                        }

                                    }
                                }
                            }));
                        }
                    })));
                }
            }
        }));
    }

    /**
     * index is sent as the share "type". shareSuccess never goes to the server; it is passed
     * straight back to setRange along with the reward and tips from the reply.
     */
    public final void shareNews(final Activity activity, final int index, final int shareSuccess) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
            public final void run() {
                VideoDetailModel model = VideoDetailPresenter.modelOf(VideoDetailPresenter.this);
                if (model != null) {
                    model.shareNews(activity, index, VideoDetailPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleResult((JsonObject) o);
                        }

                        public void handleResult(final JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            // "reward" and "tips" are both required numbers and are parsed on the
                            // callback thread before posting. For reward 50, tips 0 and
                            // shareSuccess 1, the view gets setRange(50, 0, 1).
                            JsonElement field = jsonElement.get("reward");
                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"reward\")");
                            final int reward = field.getAsInt();
                            field = jsonElement.get("tips");
                            Intrinsics.checkExpressionValueIsNotNull(field, "jsonElement.get(\"tips\")");
                            final int tips = field.getAsInt();
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.setRange(reward, tips, shareSuccess);
                                        }

                                    }
                                }
                            }));
                        }

                        @Override
                        public void onfail(final String message, int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.loadDataFail(message);
                                        }

                                    }
                                }
                            }));
                        }
                    })));
                }
            }
        }));
    }

    /**
     * Requests the share configuration for one type. showVideoInfo receives the parsed result
     * together with the type that was asked for.
     */
    public final void loadShareConfig(final Activity activity, final int type) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
            public final void run() {
                VideoDetailModel model = VideoDetailPresenter.modelOf(VideoDetailPresenter.this);
                if (model != null) {
                    model.loadShareConfig(activity, type, VideoDetailPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
                        @Override
                        public void success(Object o) {
                            handleResult((JsonObject) o);
                        }

                        public void handleResult(JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            // The whole reply object becomes the ShareBean. It is turned back into
                            // a JSON string and mapped by GsonUtil.GsonToBean on the callback
                            // thread, so fields are matched by the bean's mapping rather than read
                            // one by one here.
                            String json = jsonElement.toString();
                            Intrinsics.checkExpressionValueIsNotNull(json, "jsonElement.toString()");
                            final ShareBean shareBean = (ShareBean) GsonUtil.GsonToBean(json, ShareBean.class);
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.showVideoInfo(type, shareBean);
                                        }

                                    }
                                }
                            }));
                        }

                        // Unlike the other failure handlers, this one requires a non-null message
                        // and shows it through setText2 without the code.
                        @Override
                        public void onfail(final String errorRes, int code, Throwable e) {
                            Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                public final void run() {
                                    VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                    if (view != null && view.isActive()) {
                                        VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (target != null) {
                                            target.setText2(errorRes);
                                        }

                                    }
                                }
                            }));
                        }
                    })));
                }
            }
        }));
    }

    /**
     * pcId and isCount go into the request. likeStatus stays local and is handed back to the view
     * on success: to setCount when isCount is true, to setPlayIndex otherwise. newsId must be
     * non-null.
     */
    public final void setLike(final Activity activity, final String newsId, final int pcId, final boolean isCount, final int likeStatus) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(newsId, "newsId");
        this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
            public final void run() {
                // Skip the request while a previous one is still pending.
                if (VideoDetailPresenter.this.loading.compareAndSet(false, true)) {
                    // compareAndSet checks and sets in one atomic step, so two taps racing on
                    // networkIO threads cannot both get past it. A tap that arrives while the
                    // first request is waiting sees true and returns without any callback or view
                    // update.
                    VideoDetailModel model = VideoDetailPresenter.modelOf(VideoDetailPresenter.this);
                    if (model != null) {
                        model.setLike(activity, newsId, pcId, isCount, likeStatus, VideoDetailPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
                            @Override
                            public void success(Object o) {
                                handleResult((JsonObject) o);
                            }

                            // The like reply body is not read beyond its null check; only the flag
                            // and the local likeStatus matter.
                            public void handleResult(JsonObject jsonElement) {
                                Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                                VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                    public final void run() {
                                        // The flag is cleared on the main thread before the view
                                        // check, so it is reset even when the view is gone or
                                        // inactive.
                                        VideoDetailPresenter.setLoading(VideoDetailPresenter.this, false);
                                        VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (view != null && view.isActive()) {
                                            if (isCount) {
                                                VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                                if (target != null) {
                                                    target.setCount(likeStatus);
                                                }
                                            } else {
                                                VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                                if (target != null) {
                                                    target.setPlayIndex(likeStatus);
                                                }
                                            }

                                        }
                                    }
                                }));
                            }

                            // A failed like clears the flag the same way, so the next tap can send
                            // again, and only the message is shown, through showTitle.
                            @Override
                            public void onfail(final String message, int code, Throwable e) {
                                Intrinsics.checkParameterIsNotNull(e, "e");
                                VideoDetailPresenter.executorsOf(VideoDetailPresenter.this).mainThread().execute((Runnable) (new Runnable() {
                                    public final void run() {
                                        VideoDetailPresenter.setLoading(VideoDetailPresenter.this, false);
                                        VideoDetailsView view = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                        if (view != null && view.isActive()) {
                                            VideoDetailsView target = VideoDetailPresenter.viewOf(VideoDetailPresenter.this);
                                            if (target != null) {
                                                target.showTitle(message);
                                            }

                                        }
                                    }
                                }));
                            }
                        })));
                    }

                }
            }
        }));
    }

    /**
     * These static helpers give the anonymous Runnable and NetCallBack classes access to the view,
     * model, executors and loading flag. viewOf casts whatever the base class holds and can return
     * null, which each caller in this class checks.
     */
    public static final VideoDetailsView viewOf(VideoDetailPresenter $this) {
        return (VideoDetailsView) $this.getView();
    }

    /**
     * setLoading and isLoading act on the same AtomicBoolean that setLike tests with
     * compareAndSet.
     */
    public static final void setLoading(VideoDetailPresenter $this, boolean value) {
        $this.loading.set(value);
    }

    /**
     * modelOf can return null. Every action then skips its request; only the comment-list update
     * turns a null here into an exception.
     */
    public static final VideoDetailModel modelOf(VideoDetailPresenter $this) {
        return (VideoDetailModel) $this.getModel();
    }

    /**
     * The callbacks use executorsOf to reach mainThread(), while the actions call getAppExecutors
     * directly for networkIO.
     */
    public static final AppExecutors executorsOf(VideoDetailPresenter $this) {
        return $this.getAppExecutors();
    }

    /**
     * isLoading reports whether a like request is outstanding, without changing the flag.
     */
    public static final boolean isLoading(VideoDetailPresenter $this) {
        return $this.loading.get();
    }


}
