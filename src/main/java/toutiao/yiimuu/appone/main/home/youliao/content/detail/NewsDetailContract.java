/*
 * Defines the view contract, the presenter and the network model behind an article detail screen:
 * loading the article, related items, comments, collect and like actions, read and share rewards,
 * and share settings. Some presenter methods run a Retrofit request on the network executor and
 * post the answer to the main thread. The others hand a parameter map to the model, which sends it
 * by handler name through ApiClient and answers through a NetCallBack. Most callbacks look the
 * view up again and act only while it reports itself active. Between calls the presenter keeps the
 * accumulated related items, the busy flag for likes and the two HTML strings taken from the
 * comment response.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.detail;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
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
import com.quadario.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.news.NewsModels2;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.net.ApiClient;

/**
 * Groups the three roles of the screen as nested types; the outer class holds no state of its own.
 */
public final class NewsDetailContract
{
    /**
     * Callbacks the presenter drives on the screen; loadDataSuccess, loadDataFail and isActive are
     * not declared here and come from BaseView, and the presenter calls them alongside the methods
     * below.
     */
    public interface NewsDetailView extends BaseView<NewsModels2.NewDetail>
    {
        /**
         * Called by loadComments when the comment request fails, with the error text the
         * NetCallBack supplied.
         */
        void showCommentFail(@Nullable String message);

        /**
         * Called by collectInfo when saving the collection fails.
         */
        void showCollectFail(@Nullable String message);

        /**
         * Receives a network error message, the server message for a non-zero code, or a fixed
         * text when no related items exist at all.
         */
        void showEmptyMessage(@Nullable String message);

        /**
         * Receives the comment list parsed from the ja array of the comment response, which may be
         * empty.
         */
        void showRecommendList(@NotNull ArrayList<Comment> comments);

        /**
         * Receives at most one page of related items, or everything collected so far when the
         * server stops sending more.
         */
        void showInfoList(@NotNull List<NewsModels2.Info> data);

        void showCollectStatus(boolean select);

        /**
         * Either argument is null when the comment response lacks that field or it cannot be read
         * as an int.
         */
        void showReadedAndShare(@Nullable Integer readed, @Nullable Integer shareCount);

        /**
         * The third argument is the redType the caller passed to loadShareReward, not a value read
         * from the response.
         */
        void showShareReward(int reward, int tips, int rewardType);

        /**
         * All three values come from the readreward, tips and redType fields of the read reward
         * response.
         */
        void showReadReward(int reward, int tips, int rewardType);

        /**
         * Used only by loadReadReward failures, which also pass the numeric error code.
         */
        void showError(@Nullable String msg, int code);

        /**
         * True only when the comment response has iscoll equal to 1.
         */
        void setCollected(boolean isCollected);

        /**
         * Called only for counts above zero.
         */
        void showCommentCount(int count);

        /**
         * The position argument is the one given to praise, passed back unchanged.
         */
        void onLikeSuccess(int position);

        void onUnlikeSuccess(int position);

        void onCommentSubmitted();

        /**
         * The type echoes the argument of loadShareConfig, and result is the whole response
         * converted to ShareBean.
         */
        void showShareInfo(int type, @Nullable ShareBean result);
    }

    /**
     * Turns screen actions into requests and routes each answer to one view method. Each call
     * starts a new request, except praise, which drops calls while one like request is still
     * pending.
     */
    public static final class NewsDetailPresenter extends BasePresenter
    {
        /**
         * Busy flag for praise: set before a like request and cleared in both of its callbacks, so
         * taps made in between are ignored.
         */
        private boolean loading;
        /**
         * Text taken from newshtml in the comment response; stays empty until a non-empty value
         * arrives and afterwards only changes to another non-empty value.
         */
        @NotNull
        private String newsHtml = "";
        /**
         * Same rule as newsHtml, fed from the wxshareurl field.
         */
        @NotNull
        private String wxNewsHtml = "";
        /**
         * Related items gathered over successive loadRelatedNews rounds; entries persist across
         * calls on the same presenter, so a second load appends to the first.
         */
        private final ArrayList<NewsModels2.Info> relatedInfos = new ArrayList<>();

        /**
         * The view is handed to BasePresenter and viewOf reads it back with a cast, so it must
         * implement NewsDetailView.
         */
        public NewsDetailPresenter(@NotNull NewsDetailView view)
        {
            super(view);
        }

        /**
         * Static accessors used by the anonymous callbacks below; viewOf casts the stored view,
         * and each callback checks its result for null every time it uses it.
         */
        public static final NewsDetailView viewOf(NewsDetailPresenter presenter)
        {
            return (NewsDetailView) presenter.getView();
        }

        /**
         * Writes the busy flag that praise reads.
         */
        public static final void setLoading(NewsDetailPresenter presenter, boolean loading)
        {
            presenter.loading = loading;
        }

        /**
         * Returns the live list, not a copy, so additions through it change the presenter's state.
         */
        public static final ArrayList<NewsModels2.Info> getRelatedInfos(NewsDetailPresenter presenter)
        {
            return presenter.relatedInfos;
        }

        /**
         * Gives callbacks the executors whose mainThread() they post results to.
         */
        public static final AppExecutors executorsOf(NewsDetailPresenter presenter)
        {
            return presenter.getAppExecutors();
        }

        /**
         * Model creation goes through newModel, so a subclass can supply its own; presenter
         * methods cast getModel() to NewsDetailModel, so the model supplied here must be one.
         */
        @Override
        public BaseModel createModel()
        {
            return newModel();
        }

        @NotNull
        public final String getNewsHtml()
        {
            return newsHtml;
        }

        public final void setNewsHtml(@NotNull String newsHtml)
        {
            // The Kotlin check throws on a null argument, which keeps the field non-null.
            Intrinsics.checkParameterIsNotNull(newsHtml, "<set-?>");
            this.newsHtml = newsHtml;
        }

        @NotNull
        public final String getWxNewsHtml()
        {
            return wxNewsHtml;
        }

        public final void setWxNewsHtml(@NotNull String wxNewsHtml)
        {
            Intrinsics.checkParameterIsNotNull(wxNewsHtml, "<set-?>");
            this.wxNewsHtml = wxNewsHtml;
        }

        @NotNull
        protected NewsDetailModel newModel()
        {
            return new NewsDetailModel();
        }

        /**
         * Fetches the article itself; all three ids go to fetchRelatedInfo as given, and the
         * outcome reaches the view only as loadDataSuccess or loadDataFail.
         */
        public final void loadNewsDetail(@NotNull final String infoId, @NotNull final String producer, @NotNull final String recId)
        {
            Intrinsics.checkParameterIsNotNull(infoId, "infoId");
            Intrinsics.checkParameterIsNotNull(producer, "producer");
            Intrinsics.checkParameterIsNotNull(recId, "recId");
            // The request starts from the network executor, and both outcomes are posted back to
            // the main executor before the view is touched.
            this.getAppExecutors().networkIO().execute((Runnable)(new Runnable()
            {
                public final void run()
                {
                    toutiao.yiimuu.appone.news.ApiClient.fetchRelatedInfo(infoId, producer, recId, (Callback)(new Callback() {
                        public void onFailure(@NotNull Call call, @NotNull final Throwable t) {
                            Intrinsics.checkParameterIsNotNull(call, "call");
                            Intrinsics.checkParameterIsNotNull(t, "t");
                            executorsOf(NewsDetailPresenter.this).mainThread().execute(new Runnable() {
                                public final void run() {
                                    NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                                    if (v != null && v.isActive()) {
                                        v = viewOf(NewsDetailPresenter.this);
                                        if (v != null) {
                                            // The failure text is the throwable's message, which
                                            // may be null.
                                            v.loadDataFail(t.getMessage());
                                        }
                                    }

                                }
                            });
                        }

                        public void onResponse(@NotNull Call call, @NotNull final Response response) {
                            Intrinsics.checkParameterIsNotNull(call, "call");
                            Intrinsics.checkParameterIsNotNull(response, "response");
                            executorsOf(NewsDetailPresenter.this).mainThread().execute(new Runnable() {
                                public final void run() {
                                    NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                                    if (v != null && v.isActive()) {
                                        // A null body, which Retrofit returns for unsuccessful
                                        // HTTP status codes, is treated like a failed result with
                                        // a null message.
                                        NewsModels2.Result result = (NewsModels2.Result)response.body();
                                        // Only code 0 counts as success; a missing code or any
                                        // other value, such as 1, goes to loadDataFail with the
                                        // server message.
                                        if (((result != null) ? result.getCode() : null) == null || ((Integer)((result != null) ? result.getCode() : null)).intValue() != 0) {
                                            v = viewOf(NewsDetailPresenter.this);
                                            if (v != null) {
                                                v.loadDataFail((result != null) ? result.getMessage() : null);
                                            }
                                        } else {
                                            // The data may still be null here and is passed on
                                            // unchanged.
                                            NewsModels2.NewDetail data = (NewsModels2.NewDetail)result.getData();
                                            v = viewOf(NewsDetailPresenter.this);
                                            if (v != null) {
                                                v.loadDataSuccess(data);
                                            }
                                        }
                                    }

                                }
                            });
                        }
                    }));
                }
            }));
        }

        /**
         * Collects related items until a full page is available and calls itself again when one
         * response is not enough. With a page count of 10, responses of 6 and then 7 items give 13
         * collected and the first 10 shown. A later empty response instead shows whatever was
         * already gathered.
         */
        public final void loadRelatedNews(@NotNull final String infoId)
        {
            Intrinsics.checkParameterIsNotNull(infoId, "infoId");
            this.getAppExecutors().networkIO().execute((Runnable)(new Runnable()
            {
                public final void run()
                {
                    // Always asks for the article kind, whatever the item's own type.
                    toutiao.yiimuu.appone.news.ApiClient.fetchRecommend(infoId, "article", (Callback)(new Callback() {
                        public void onFailure(@NotNull Call call, @NotNull final Throwable t) {
                            Intrinsics.checkParameterIsNotNull(call, "call");
                            Intrinsics.checkParameterIsNotNull(t, "t");
                            executorsOf(NewsDetailPresenter.this).mainThread().execute(new Runnable() {
                                public final void run() {
                                    NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                                    if (v != null && v.isActive()) {
                                        v = viewOf(NewsDetailPresenter.this);
                                        if (v != null) {
                                            // A failed request shows the throwable's message
                                            // through the empty-state method rather than
                                            // loadDataFail, so the article itself stays on screen.
                                            v.showEmptyMessage(t.getMessage());
                                        }
                                    }

                                }
                            });
                        }

                        public void onResponse(@NotNull Call call, @NotNull final Response response) {
                            Intrinsics.checkParameterIsNotNull(call, "call");
                            Intrinsics.checkParameterIsNotNull(response, "response");
                            executorsOf(NewsDetailPresenter.this).mainThread().execute(new Runnable() {
                                public final void run() {
                                    NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                                    if (v != null && v.isActive()) {
                                        NewsModels2.Result result = (NewsModels2.Result)response.body();
                                        // Same success rule as loadNewsDetail: only code 0
                                        // proceeds.
                                        if (((result != null) ? result.getCode() : null) == null || ((Integer)((result != null) ? result.getCode() : null)).intValue() != 0) {
                                            v = viewOf(NewsDetailPresenter.this);
                                            if (v != null) {
                                                v.showEmptyMessage((result != null) ? result.getMessage() : null);
                                            }
                                        } else {
                                            NewsModels2.Recommend data = (NewsModels2.Recommend)result.getData();
                                            // Null data ends the loop: the view gets either what
                                            // earlier rounds collected or the fixed empty message.
                                            if (data == null) {
                                                if (getRelatedInfos(NewsDetailPresenter.this).isEmpty()) {
                                                    v = viewOf(NewsDetailPresenter.this);
                                                    if (v != null) {
                                                        v.showEmptyMessage("暂无相关推荐");
                                                    }
                                                } else {
                                                    v = viewOf(NewsDetailPresenter.this);
                                                    if (v != null) {
                                                        v.showInfoList(getRelatedInfos(NewsDetailPresenter.this));
                                                    }
                                                }
                                            } else {
                                                // A null or empty info list counts as no new items.
                                                boolean notEmpty = false;
                                                List<NewsModels2.Info> infos = data.getInfos();
                                                if (infos != null && !infos.isEmpty()) {
                                                    notEmpty = true;
                                                }

                                                if (notEmpty) {
                                                    // Appends to the shared list before checking the
                                                    // size, so items from earlier rounds count toward
                                                    // the page.
                                                    getRelatedInfos(NewsDetailPresenter.this).addAll((Collection)data.getInfos());
                                                    // keep loading until a full page of related items is collected
                                                    if (getRelatedInfos(NewsDetailPresenter.this).size() >= AdConfigManager.getPageCount()) {
                                                        v = viewOf(NewsDetailPresenter.this);
                                                        if (v != null) {
                                                            // subList returns a view backed by relatedInfos
                                                            // holding exactly the page count; any extra items
                                                            // stay in the list.
                                                            v.showInfoList(getRelatedInfos(NewsDetailPresenter.this).subList(0, AdConfigManager.getPageCount()));
                                                        }
                                                    } else {
                                                        // Fewer than a page so far: the same request runs
                                                        // again on the network executor and its items are
                                                        // appended.
                                                        loadRelatedNews(infoId);
                                                    }
                                                } else if (getRelatedInfos(NewsDetailPresenter.this).isEmpty()) {
                                                    v = viewOf(NewsDetailPresenter.this);
                                                    if (v != null) {
                                                        // No new items and nothing gathered before: the view
                                                        // gets the fixed message saying there are no related
                                                        // recommendations.
                                                        v.showEmptyMessage("暂无相关推荐");
                                                    }
                                                } else {
                                                    v = viewOf(NewsDetailPresenter.this);
                                                    if (v != null) {
                                                        v.showInfoList(getRelatedInfos(NewsDetailPresenter.this));
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            });
                        }

                    }));
                }
            }));
        }

        /**
         * Loads one page of comments together with screen state carried in the same response: read
         * and share counts, collect flag, comment total and the two HTML strings.
         */
        public final void loadComments(@NotNull Context context, @NotNull NewsModels2.Info info, int page)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(info, "info");
            // No request is made when there is no model.
            NewsDetailModel model = (NewsDetailModel)this.getModel();
            if (model != null)
            {
                // The NetCallBack is wrapped by addCallback before it reaches the model; results
                // come back through success or onfail.
                model.getComments(context, info, page, this.addCallback((NetCallBack)(new NetCallBack<JsonObject>()
                {
                    public void success(@NotNull JsonObject jsonElement)
                    {
                        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                        ArrayList<Comment> comments = new ArrayList<>();
                        // commentsCount, iscoll, newshtml, wxshareurl and ja are required: a
                        // missing field makes get return null and the Kotlin check throws, before
                        // the view is even checked.
                        JsonElement element = jsonElement.get("commentsCount");
                        Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"commentsCount\")");
                        final int commentsCount = element.getAsInt();
                        element = jsonElement.get("iscoll");
                        Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"iscoll\")");
                        final int iscoll = element.getAsInt();
                        element = jsonElement.get("newshtml");
                        Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"newshtml\")");
                        final String newsHtml = element.getAsString();
                        element = jsonElement.get("wxshareurl");
                        Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"wxshareurl\")");
                        final String wxNewsHtml = element.getAsString();
                        element = jsonElement.get("ja");
                        Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"ja\")");
                        JsonArray jsonElements = element.getAsJsonArray();
                        // readed and share are optional and are read inside try blocks, so their
                        // absence yields null rather than an exception.
                        Integer readed = null;

                        try
                        {
                            element = jsonElement.get("readed");
                            Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"readed\")");
                            readed = element.getAsInt();
                        }
                        catch (Exception e)
                        {
                            // a missing or invalid value leaves readed null
                        }

                        Integer shareCount = null;

                        try
                        {
                            element = jsonElement.get("share");
                            Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"share\")");
                            shareCount = element.getAsInt();
                        }
                        catch (Exception e)
                        {
                            // a missing or invalid value leaves shareCount null
                        }

                        if (jsonElements != null)
                        {
                            // The ja array is turned back into JSON text and handed to
                            // GsonUtil.jsonToList to build the Comment list.
                            comments.addAll((Collection)GsonUtil.jsonToList(jsonElements.toString(), Comment.class));
                        }

                        // Parsing comes first; the view receives the results, and the HTML fields
                        // are stored, only while it is active.
                        NewsDetailContract.NewsDetailView view = viewOf(NewsDetailPresenter.this);
                        if (view != null && view.isActive())
                        {
                            view = viewOf(NewsDetailPresenter.this);
                            if (view != null)
                            {
                                view.showReadedAndShare(readed, shareCount);
                            }

                            view = viewOf(NewsDetailPresenter.this);
                            if (view != null)
                            {
                                view.showRecommendList(comments);
                            }

                            // A count of 0 or below skips showCommentCount.
                            if (commentsCount > 0)
                            {
                                view = viewOf(NewsDetailPresenter.this);
                                if (view != null)
                                {
                                    view.showCommentCount(commentsCount);
                                }
                            }

                            view = viewOf(NewsDetailPresenter.this);
                            if (view != null)
                            {
                                // Any value other than 1, such as 0 or 2, marks the article as not
                                // collected.
                                view.setCollected(iscoll == 1);
                            }

                            // Empty strings are ignored, so a response without HTML does not wipe
                            // a value stored by an earlier call.
                            if (!TextUtils.isEmpty((CharSequence)newsHtml))
                            {
                                NewsDetailPresenter presenter = NewsDetailPresenter.this;
                                Intrinsics.checkExpressionValueIsNotNull(newsHtml, "newsHtml");
                                presenter.setNewsHtml(newsHtml);
                            }

                            if (!TextUtils.isEmpty((CharSequence)wxNewsHtml))
                            {
                                NewsDetailPresenter presenter = NewsDetailPresenter.this;
                                Intrinsics.checkExpressionValueIsNotNull(wxNewsHtml, "wxNewsHtml");
                                presenter.setWxNewsHtml(wxNewsHtml);
                            }
                        }

                    }

                    // Failures report only the message; the error code and throwable are not
                    // passed to the view.
                    public void onfail(@Nullable String errorMsg, int code, @NotNull Throwable e)
                    {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        NewsDetailContract.NewsDetailView view = viewOf(NewsDetailPresenter.this);
                        if (view != null && view.isActive())
                        {
                            view = viewOf(NewsDetailPresenter.this);
                            if (view != null)
                            {
                                view.showCommentFail(errorMsg);
                            }
                        }

                    }
                })));
            }

        }

        /**
         * Saves the article to the collection; collected is the state the view shows on success
         * and is not sent to the server.
         */
        public final void collectInfo(@NotNull Context context, @NotNull final NewsModels2.Info info, final boolean collected)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(info, "info");
            NewsDetailModel model = (NewsDetailModel)this.getModel();
            if (model != null)
            {
                // The item id is taken from info and sent alongside the serialised info.
                model.saveCollection(context, info.getInfoId(), info, this.addCallback((NetCallBack)(new NetCallBack<JsonObject>() {
                    public void success(@NotNull JsonObject jsonElement) {
                        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                // The response body is not read; the view is told the caller's
                                // collected value.
                                v.showCollectStatus(collected);
                            }
                        }

                    }

                    public void onfail(@Nullable String errorMsg, int code, @NotNull Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                v.showCollectFail(errorMsg);
                            }
                        }

                    }
                })));
            }

        }

        // Calls submitComment, passing null for extra when bit 8 of the mask is set.
        public static void submitCommentDefault(NewsDetailPresenter presenter, Context context, String infoId, String content, String extra, int mask, Object marker) {
            // A mask of 8 or 12 replaces extra with null, while a mask of 0 or 7 keeps the
            // caller's value.
            if ((mask & 8) != 0) {
                extra = (String)null;
            }

            presenter.submitComment(context, infoId, content, extra);
        }

        /**
         * Posts a new comment; the view hears onCommentSubmitted on success and loadDataFail on
         * failure, so a failed post is reported the same way as a failed load.
         */
        public final void submitComment(@NotNull Context context, @NotNull String infoId, @NotNull String content, @Nullable String extra)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(infoId, "infoId");
            Intrinsics.checkParameterIsNotNull(content, "content");
            NewsDetailModel model = (NewsDetailModel)this.getModel();
            if (model != null)
            {
                model.postComment(context, infoId, content, extra, this.addCallback((NetCallBack)(new NetCallBack<JsonObject>() {
                    public void success(@NotNull JsonObject jsonElement) {
                        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                v.onCommentSubmitted();
                            }
                        }

                    }

                    public void onfail(@Nullable String errorMsg, int code, @NotNull Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                v.loadDataFail(errorMsg);
                            }
                        }

                    }
                })));
            }

        }

        /**
         * Likes or unlikes one comment. Only one request runs at a time: while loading is true,
         * further calls return at once, so a second tap before the answer arrives is dropped.
         */
        public final void praise(@NotNull Context context, int commentId, final boolean like, final int position)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (!this.loading)
            {
                // The flag is raised before the model check, and both callbacks below clear it.
                this.loading = true;
                NewsDetailModel model = (NewsDetailModel)this.getModel();
                if (model != null)
                {
                    model.setPraise(context, commentId, like, this.addCallback((NetCallBack)(new NetCallBack<JsonObject>() {
                        public void success(@NotNull JsonObject jsonElement) {
                            Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                            // Cleared before the view check, so the next tap works even when the
                            // view is gone.
                            NewsDetailPresenter.this.loading = false;
                            NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                            if (v != null && v.isActive() == true) {
                                // The like argument picks the view method; the response content is
                                // not read.
                                if (like) {
                                    v = viewOf(NewsDetailPresenter.this);
                                    if (v != null) {
                                        v.onLikeSuccess(position);
                                    }
                                } else {
                                    v = viewOf(NewsDetailPresenter.this);
                                    if (v != null) {
                                        v.onUnlikeSuccess(position);
                                    }
                                }
                            }

                        }

                        public void onfail(@Nullable String errorMsg, int code, @NotNull Throwable e) {
                            Intrinsics.checkParameterIsNotNull(e, "e");
                            // This failure path skips the isActive check and calls loadDataFail on
                            // any non-null view.
                            NewsDetailPresenter.this.loading = false;
                            NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                v.loadDataFail(errorMsg);
                            }

                        }
                    })));
                }
            }

        }

        /**
         * Asks for the reward for reading an article, sending a fixed short name value, and shows
         * the reward, tips and redType fields.
         */
        public final void loadReadReward(@NotNull Context context, @NotNull String infoId)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(infoId, "infoId");
            NewsDetailModel model = (NewsDetailModel)this.getModel();
            if (model != null)
            {
                model.readReward(context, infoId, "163", this.addCallback((NetCallBack)(new NetCallBack<JsonObject>() {
                    public void success(@NotNull JsonObject jsonElement) {
                        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                // All three fields are required; a missing one makes the Kotlin
                                // check throw.
                                JsonElement element = jsonElement.get("readreward");
                                Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"readreward\")");
                                int reward = element.getAsInt();
                                element = jsonElement.get("tips");
                                Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"tips\")");
                                int tips = element.getAsInt();
                                element = jsonElement.get("redType");
                                Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"redType\")");
                                v.showReadReward(reward, tips, element.getAsInt());
                            }
                        }

                    }

                    public void onfail(@Nullable String errorMsg, int code, @NotNull Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                // The only failure path in this presenter that passes the numeric
                                // code to the view.
                                v.showError(errorMsg, code);
                            }
                        }

                    }
                })));
            }

        }

        /**
         * Reports a share of the given type and shows the reward granted; redType is not sent and
         * is only passed through to showShareReward.
         */
        public final void loadShareReward(@NotNull Context context, int type, final int redType)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            NewsDetailModel model = (NewsDetailModel)this.getModel();
            if (model != null)
            {
                model.reportShare(context, type, this.addCallback((NetCallBack)(new NetCallBack<JsonObject>() {
                    public void success(@NotNull JsonObject jsonElement) {
                        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                        // The whole response is written to the debug log before the view check.
                        LogUtil.d("分享回调消息：" + jsonElement);
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            // reward and tips must both be present; a missing one throws.
                            JsonElement element = jsonElement.get("reward");
                            Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"reward\")");
                            int reward = element.getAsInt();
                            element = jsonElement.get("tips");
                            Intrinsics.checkExpressionValueIsNotNull(element, "jsonElement.get(\"tips\")");
                            int tips = element.getAsInt();
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                v.showShareReward(reward, tips, redType);
                            }
                        }

                    }

                    public void onfail(@Nullable String errorMsg, int code, @NotNull Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                v.loadDataFail(errorMsg);
                            }
                        }

                    }
                })));
            }

        }

        /**
         * Fetches share settings for the given type and hands them to the view as a ShareBean.
         */
        public final void loadShareConfig(@NotNull Activity activity, final int type)
        {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            NewsDetailModel model = (NewsDetailModel)this.getModel();
            if (model != null)
            {
                model.getShareConfig((Context)activity, type, this.addCallback((NetCallBack)(new NetCallBack<JsonObject>() {
                    public void success(@NotNull JsonObject jsonElement) {
                        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            // The entire response object, not a nested field, is converted to
                            // ShareBean.
                            ShareBean shareBean = (ShareBean)GsonUtil.GsonToBean(jsonElement.toString(), ShareBean.class);
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                v.showShareInfo(type, shareBean);
                            }
                        }

                    }

                    // This override declares the message as non-null and checks it, unlike the
                    // other onfail overrides, which accept null.
                    public void onfail(@NotNull String errorRes, int code, @NotNull Throwable e) {
                        Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        NewsDetailContract.NewsDetailView v = viewOf(NewsDetailPresenter.this);
                        if (v != null && v.isActive()) {
                            v = viewOf(NewsDetailPresenter.this);
                            if (v != null) {
                                v.loadDataFail(errorRes);
                            }
                        }

                    }
                })));
            }

        }
    }

    /**
     * Builds request parameters for each screen action and sends them by handler name. Each method
     * puts its values in a HashMap, turns it into the request string with requestMap, and passes
     * that string and the caller's callback to ApiClient.requestData. No method waits for or
     * returns a result.
     */
    public static final class NewsDetailModel extends BaseModel
    {
        public final void getComments(@NotNull Context context, @NotNull NewsModels2.Info info, int page, @NotNull NetCallBack<JsonObject> callback)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(info, "info");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            HashMap<String, Object> params = new HashMap<>();
            params.put("newsId", info.getInfoId());
            params.put("producer", info.getProducer());
            params.put("recId", info.getRecId());
            params.put("source", "163");
            // hasvideo is 1 only when the info type equals "video"; areEqual also accepts a null
            // type, which gives 0.
            params.put("hasvideo", Intrinsics.areEqual(info.getInfoType(), "video") ? 1 : 0);
            // cPage carries the caller's page number unchanged.
            params.put("cPage", page);
            String json = this.requestMap(context, params);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.getComment", json, callback);
        }

        public final void saveCollection(@NotNull Context context, @NotNull String infoId, @NotNull NewsModels2.Info info, @NotNull NetCallBack<JsonObject> callback)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(infoId, "infoId");
            Intrinsics.checkParameterIsNotNull(info, "info");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            HashMap<String, Object> params = new HashMap<>();
            params.put("newsId", infoId);
            params.put("source", "163");
            // The whole info object is stored as JSON text in content, with type 1 for video items
            // and 0 otherwise.
            params.put("content", GsonUtil.GsonString(info));
            params.put("type", Intrinsics.areEqual(info.getInfoType(), "video") ? 1 : 0);
            String json = this.requestMap(context, params);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.setCollection", json, callback);
        }

        public final void postComment(@NotNull Context context, @NotNull String infoId, @NotNull String content, @Nullable String extra, @NotNull NetCallBack<JsonObject> callback)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(infoId, "infoId");
            Intrinsics.checkParameterIsNotNull(content, "content");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            HashMap<String, Object> params = new HashMap<>();
            params.put("newsId", infoId);
            params.put("source", "163");
            params.put("content", content);
            // hasvideo is always 0 here, whatever the item is.
            params.put("hasvideo", 0);
            String json = this.requestMap(context, params);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.setComment", json, callback);
        }

        public final void setPraise(@NotNull Context context, int pcid, boolean like, @NotNull NetCallBack<JsonObject> callback)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            HashMap<String, Object> params = new HashMap<>();
            params.put("pcid", pcid);
            // lstatus is 0 for a like and 1 for an unlike.
            params.put("lstatus", (like) ? 0 : 1);
            String json = this.requestMap(context, params);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.setLaud", json, callback);
        }

        public final void readReward(@NotNull Context context, @NotNull String infoId, @NotNull String shortName, @NotNull NetCallBack<JsonObject> callback)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(infoId, "infoId");
            Intrinsics.checkParameterIsNotNull(shortName, "shortName");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            HashMap<String, Object> params = new HashMap<>();
            params.put("newsId", infoId);
            // type and hasvideo are always 0; the short name comes from the caller.
            params.put("type", Integer.valueOf(0));
            params.put("shortName", shortName);
            params.put("hasvideo", 0);
            String json = this.requestMap(context, params);
            ApiClient.getInstance().requestData("news.UserHandler.readRewardNew", json, callback);
        }

        public final void getShareConfig(@NotNull Context context, int type, @NotNull NetCallBack<JsonObject> callBack)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(callBack, "callBack");
            HashMap<String, Object> params = new HashMap<>();
            // Only the type is sent; the handler name selects the share settings service.
            params.put("type", type);
            String json = this.requestMap(context, params);
            ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", json, callBack);
        }

        public final void reportShare(@NotNull Context context, int type, @NotNull NetCallBack<JsonObject> callBack)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(callBack, "callBack");
            HashMap<String, Object> params = new HashMap<>();
            // Same parameter shape as getShareConfig, sent to a different handler.
            params.put("type", type);
            String json = this.requestMap(context, params);
            ApiClient.getInstance().requestData("news.TaskHandler.shareNews", json, callBack);
        }
    }
}
