/*
 * Defines the picture-set screen's MVP contract: a view interface, a model that builds request
 * parameters, and a presenter that runs the requests. Each presenter method starts its request on
 * the network executor and posts the result to the main thread. There, a result reaches the view
 * only if it is still present and reports isActive. The model turns a field map into a params
 * string with requestMap and sends it by handler name through ApiClient. Loading comments also
 * updates the presenter's two HTML strings, which the other calls leave untouched.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.picset;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.net.ApiClient;
import toutiao.yiimuu.appone.news.NewsModels2.Info;
import toutiao.yiimuu.appone.news.NewsModels2.NewDetail;
import toutiao.yiimuu.appone.news.NewsModels2.Recommend;
import toutiao.yiimuu.appone.news.NewsModels2.Result;

public final class PicsetContract {
    /**
     * Callbacks the presenter invokes on the main thread; the inherited BaseView<NewDetail>
     * callbacks loadDataSuccess and loadDataFail carry the detail load and the comment-post
     * failure.
     */
    public interface PicsetView extends BaseView<NewDetail> {
        void showPicset(Recommend recommend);
        void showPicsetError(String msg);
        void showComments(ArrayList<Comment> comments);
        void showCommentsError(String msg);
        void showCollectResult(boolean b);
        void showCollectError(String msg);
        void setCommentCount(int count);
        void setCollected(boolean b);
        void onCommentPosted();
    }

    /**
     * Every method here puts its fields into a HashMap, passes it through the inherited requestMap
     * to build the params string, and calls ApiClient.requestData with a handler name and the
     * caller's callback.
     */
    public static final class PicsetModel extends BaseModel{

      public final void fetchComments(@NotNull Context context, @NotNull Info info, int i, @NotNull NetCallBack<JsonObject> callBack){
          Intrinsics.checkParameterIsNotNull(context, "context");
          Intrinsics.checkParameterIsNotNull(info, "info");
          Intrinsics.checkParameterIsNotNull(callBack, "callback");

          HashMap hashMap = new HashMap();
         hashMap.put("newsId", info.getInfoId());
         hashMap.put("producer", info.getProducer());
         hashMap.put("recId", info.getRecId());
         hashMap.put("source", "163");
         // Intrinsics.areEqual is a null-safe equals, so an infoType of "video" sends 1, while any
         // other value, null included, sends 0.
         hashMap.put("hasvideo", Intrinsics.areEqual(info.getInfoType(), "video") ? 1 : 0);
         // Carries the page number that loadComments receives as i.
         hashMap.put("cPage", i);

          String params = this.requestMap(context, hashMap);

          ApiClient.getInstance().requestData( "news.WyylNewsHandler.getComment", params, callBack);
        }
        public final void saveCollection(@NotNull Context context, @NotNull String id, @NotNull Info info, @NotNull NetCallBack<JsonObject> callBack){
      Intrinsics.checkParameterIsNotNull(context, "context");
          Intrinsics.checkParameterIsNotNull(id, "infoId");
          Intrinsics.checkParameterIsNotNull(info, "info");
          Intrinsics.checkParameterIsNotNull(callBack, "callback");

          HashMap hashMap = new HashMap();
          hashMap.put("newsId", id);
          hashMap.put("source", "163");
          // The whole Info is serialized to a JSON string with GsonUtil and sent as the
          // collection's content.
          hashMap.put("content", GsonUtil.GsonString(info));
          // Uses the same video test as fetchComments: 1 for "video", otherwise 0.
          hashMap.put("type", Intrinsics.areEqual(info.getInfoType(), "video") ? 1 : 0);

          String params = this.requestMap(context, hashMap);

          ApiClient.getInstance().requestData("news.WyylNewsHandler.setCollection", params, callBack);
        }
        public final void sendComment(@NotNull Context context, @NotNull String id, @NotNull String content, @Nullable String pid, @NotNull NetCallBack<JsonObject> callBack) {
      Intrinsics.checkParameterIsNotNull(context, "context");
          Intrinsics.checkParameterIsNotNull(id, "infoId");
          Intrinsics.checkParameterIsNotNull(content, "content");
          Intrinsics.checkParameterIsNotNull(callBack, "callback");

          HashMap hashMap = new HashMap();
          hashMap.put("newsId", id);
          hashMap.put("source", "163");
          hashMap.put("content", content);
          // Comments posted through this method always send hasvideo as 0.
          hashMap.put("hasvideo", 0);

          String params = this.requestMap(context, hashMap);

          ApiClient.getInstance().requestData( "news.WyylNewsHandler.setComment", params, callBack);
      }
    }

     public static final class PicsetPresenter extends BasePresenter{
        /**
         * Both strings start empty and are replaced only by non-empty values from a comments
         * response in loadComments.
         */
        private String newsHtml = "";
        private String wxNewsHtml = "";

         public final void setNewsHtml( @NotNull String str) {
             Intrinsics.checkParameterIsNotNull(str, "<set-?>");
             this.newsHtml = str;
         }

         public final void setWxNewsHtml(@NotNull String str) {
             Intrinsics.checkParameterIsNotNull(str, "<set-?>");
             this.wxNewsHtml = str;
         }


         /**
          * Java requires super(view) to come first, so BasePresenter receives the view before the
          * null check runs.
          */
         public PicsetPresenter( @NotNull PicsetView view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }

        /**
         * Protected so a subclass can supply a different model; getPicsetModel casts getModel() to
         * PicsetModel, so any replacement must still be a PicsetModel.
         */
        @NotNull
        protected PicsetModel createPicsetModel() {
            return new PicsetModel();
        }

        /**
         * BasePresenter builds its model through this override, which delegates to
         * createPicsetModel.
         */
        @Override
        public BaseModel createModel() {
            return this.createPicsetModel();
        }


       /**
        * The static accessors below let the anonymous callbacks reach the presenter's view,
        * executors and model through PicsetPresenter.this; each view lookup casts getView() to
        * PicsetView.
        */
       public static final PicsetView getPicsetView(PicsetPresenter presenter) {
            return (PicsetView)presenter.getView();
        }

         public static final AppExecutors getExecutors(PicsetPresenter presenter) {
            return presenter.getAppExecutors();
        }

       public static final PicsetModel getPicsetModel(PicsetPresenter presenter) {
            return (PicsetModel)presenter.getModel();
    }

        /**
         * Loads the item's detail with fetchRelatedInfo and reports it through the inherited
         * loadDataSuccess and loadDataFail callbacks.
         */
        public final void loadPicset(@NotNull String infoId,@NotNull String producer,@NotNull String recId){
            Intrinsics.checkParameterIsNotNull(infoId, "infoId");
            Intrinsics.checkParameterIsNotNull(producer, "producer");
            Intrinsics.checkParameterIsNotNull(recId, "recId");

            // Only the request is started on the network executor; Retrofit then calls the
            // Callback, and each branch moves to the main thread before touching the view.
            this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
                public final void run() {
                toutiao.yiimuu.appone.news.ApiClient.fetchRelatedInfo(infoId,producer,recId,(Callback)(new Callback() {
        public void onFailure(Call call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
        public final void run() {
        PicsetView view = getPicsetView(PicsetPresenter.this);
        // The view is fetched again after the isActive check, and each call is guarded, because
        // getView can return null when no view is attached.
        if (view != null && view.isActive()) {
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        view.loadDataFail(t.getMessage());
        }
        }

        }
        }));
        }

        public void onResponse(@NotNull Call call, @NotNull Response response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
        public final void run() {
        PicsetView view = getPicsetView(PicsetPresenter.this);
        if (view != null && view.isActive()) {
        Result result = (Result)response.body();
        Integer code;
        if (result != null) {
        code = result.getCode();
        } else {
        code = null;
        }

        // Only a non-null body with code 0 counts as success. A null body reaches loadDataFail
        // with null, and a body with code 1 reaches loadDataFail with its message.
        if (code != null && code == 0) {
        NewDetail data = (NewDetail)result.getData();
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        view.loadDataSuccess(data);
        }
        } else {
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        view.loadDataFail(result != null ? result.getMessage() : null);
        }
        }
        }

        }
        }));
        }
                }));
                }
              }));
        }

         /**
          * Fetches recommendations of type "picset" for the item; unlike loadPicset, both failure
          * paths report through showPicsetError.
          */
         public final void loadPicsetInfo(final @NotNull String infoId) {
             Intrinsics.checkParameterIsNotNull(infoId, "infoId");

             this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
                 public final void run() {

         toutiao.yiimuu.appone.news.ApiClient.fetchRecommend(infoId, "picset", (Callback)(new Callback() {  public void onFailure(@NotNull Call call, @NotNull Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
        public final void run() {
        PicsetView view = getPicsetView(PicsetPresenter.this);
        if (view != null && view.isActive()) {
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        view.showPicsetError(t.getMessage());
        }
        }

        }
        }));
        }

        public void onResponse( @NotNull Call call, @NotNull Response response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
        public final void run() {
        PicsetView view = getPicsetView(PicsetPresenter.this);
        if (view != null && view.isActive()) {
        Result result = (Result)response.body();
        Integer code;
        if (result != null) {
        code = result.getCode();
        } else {
        code = null;
        }

        // Same success rule as loadPicset: code 0 passes the Recommend data to showPicset,
        // anything else passes the message, or null when there is no body, to showPicsetError.
        if (code != null && code == 0) {
        Recommend data = (Recommend)result.getData();
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        view.showPicset(data);
        }
        } else {
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        view.showPicsetError(result != null ? (String)result.getMessage() : null);
        }
        }
        }

        }
        }));
        }
         }));
                 }
             }));
    }

        /**
         * Loads page i of the comments and, from the same response, the comment count, the
         * collected flag and the two HTML strings.
         */
        public final void loadComments(final @NotNull Context context, final @NotNull Info info, final int i){
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(info, "info");

            this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
                @Override
                public void run() {
                // If the presenter has no model, the request is skipped and the view is never
                // called back.
                PicsetModel model = getPicsetModel(PicsetPresenter.this);
                 if (model != null )
        model.fetchComments(context, info, i, (NetCallBack)(new NetCallBack() {
        public void success(Object obj) {
            // The callback is raw, so the result is cast to JsonObject before parsing.
            this.handleResponse((JsonObject)obj);
        }

        public void handleResponse( @NotNull JsonObject jsonElement) {
        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
        final ArrayList comments = new ArrayList();
        // Parsing runs on the callback's thread, before the main-thread hop. Each of these keys
        // must be present, because Gson's get returns null for a missing key and the getAs call on
        // that null then throws.
        final int commentsCount = jsonElement.get("commentsCount").getAsInt();
        final int isCollected = jsonElement.get("iscoll").getAsInt();
        final String newsHtml = jsonElement.get("newshtml").getAsString();
        final String wxNewsHtml = jsonElement.get("wxshareurl").getAsString();
        JsonArray jsonElements = jsonElement.get("ja").getAsJsonArray();

        if (jsonElements != null) {
        String jaStr = jsonElements.toString();
        Intrinsics.checkExpressionValueIsNotNull((Object)jaStr, "jsonElements.toString()");
            // The ja array is re-serialized to a string and mapped to Comment objects by
            // GsonUtil.jsonToList.
            comments.addAll((Collection)GsonUtil.jsonToList(jaStr, Comment.class));


        }

        // The parsed values are final locals captured by this Runnable, so the view receives only
        // values fixed before the hop.
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
        public final void run() {
            PicsetView view = getPicsetView(PicsetPresenter.this);
            if (view != null && view.isActive()) {
                view = getPicsetView(PicsetPresenter.this);
                if (view != null) {
                    view.showComments(comments);
                }

                // A count of 0 is not forwarded, so the view keeps whatever count it showed
                // before; a count of 12 calls setCommentCount(12).
                if (commentsCount > 0) {
                    view = getPicsetView(PicsetPresenter.this);
                    if (view != null) {
                        view.setCommentCount(commentsCount);
                    }
                }

                view = getPicsetView(PicsetPresenter.this);
                if (view != null) {
                    // Only an iscoll of exactly 1 marks the item as collected; 0, 2 or any other
                    // value passes false.
                    view.setCollected(isCollected == 1);
                }

                // Empty HTML strings do not overwrite values stored by an earlier page load.
                if (!TextUtils.isEmpty((CharSequence) newsHtml)) {
                    PicsetPresenter.this.setNewsHtml(newsHtml);
                }

                if (!TextUtils.isEmpty((CharSequence) wxNewsHtml)) {
                    PicsetPresenter.this.setWxNewsHtml(wxNewsHtml);
                 }
                }
            }

        }));
        }

        // Only msg reaches the view; code and e are used only for the null check on e.
        public void onfail( String msg, int code,  Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
        public final void run() {
        PicsetView view = getPicsetView(PicsetPresenter.this);
        if (view != null && view.isActive()) {
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        view.showCommentsError(msg);
        }
        }

        }
        }));
        }
         }));
         }

        }));
    }

        /**
         * Saves the item as a collection through the model and reports the caller's collected flag
         * back to the view.
         */
        public final void collect(final @NotNull Context context, final @NotNull Info info, final boolean collected){
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(info, "info");

            this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
                public final void run() {
                PicsetModel model = getPicsetModel(PicsetPresenter.this);
                 // The news id comes from the Info itself, so the id and the serialized content
                 // always describe the same item.
                 if (model != null)
        model.saveCollection((Context)context, ((Info)info).getInfoId(), (Info)info, (NetCallBack)(new NetCallBack() {
        public void success(Object obj) {
        this.handleResponse((JsonObject)obj);
        }

        public void handleResponse( @NotNull JsonObject jsonElement) {
        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                public final void run() {
                    PicsetView view = getPicsetView(PicsetPresenter.this);
                    if (view != null && view.isActive()) {
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        // The response body is not read; the view receives the collected value passed to collect,
        // whatever the server returned.
        view.showCollectResult(collected);
                            }
                        }

                    }
                }));
            }

        // A failed save passes only the message to showCollectError.
        public void onfail(String msg, int code, @NotNull Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
        public final void run() {
        PicsetView view = getPicsetView(PicsetPresenter.this);
        if (view != null && view.isActive()) {
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        view.showCollectError(msg);
        }
        }

        }
        }));

        }
        }));
        }
        }));
    }

        // Default-argument overload: bit 8 of the mask leaves the extra argument null.
        public static void postComment(PicsetPresenter presenter, Context context, String infoId, String content, String pid, int mask, Object unused) {
            // For example, mask 9 gives 9 & 8 = 8, which is non-zero, so pid becomes null; mask 1
            // gives 0, which keeps the given pid.
            if ((mask & 8) != 0) {
                pid = (String)null;
        }

            // Delegates to the instance method, where pid becomes the extra argument.
            presenter.postComment(context, infoId, content, pid);
        }

        /**
         * Sends a comment through the model; extra is forwarded as sendComment's pid argument.
         */
        public final void postComment(final @NotNull Context context, final @NotNull String infoId, final @NotNull String content, final @Nullable String extra){
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(infoId, "infoId");
                Intrinsics.checkParameterIsNotNull(content, "content");

            this.getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
                public final void run() {
                PicsetModel model = getPicsetModel(PicsetPresenter.this);
                 if (model != null )
        model.sendComment((Context)context, infoId, content, extra, (NetCallBack)(new NetCallBack() {
        public void success(Object obj) {
        this.handleResponse((JsonObject)obj);
        }

        public void handleResponse( @NotNull JsonObject jsonElement) {
        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
        public final void run() {
        PicsetView view = getPicsetView(PicsetPresenter.this);
        if (view != null && view.isActive()) {
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        // Success carries no data from the response; the view is only told that the post went
        // through.
        view.onCommentPosted();
                            }
                        }

                    }
                }));
            }

        public void onfail( String msg, int code,  Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        getExecutors(PicsetPresenter.this).mainThread().execute((Runnable)(new Runnable() {
        public final void run() {
        PicsetView view = getPicsetView(PicsetPresenter.this);
        if (view != null && view.isActive()) {
        view = getPicsetView(PicsetPresenter.this);
        if (view != null) {
        // A failed post reports through the inherited loadDataFail rather than a comment-specific
        // callback.
        view.loadDataFail(msg);
        }
        }

        }
        }));
        }
        }));
            }
        }));
        }
    }
}
