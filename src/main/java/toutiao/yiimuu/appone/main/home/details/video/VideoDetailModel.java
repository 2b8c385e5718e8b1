/*
 * Wraps the server calls behind the video detail page. Each request method packs its arguments
 * into a HashMap of named parameters, turns that map into a request string with the inherited
 * requestMap, and passes the string, a handler name and the caller's callback to the shared
 * ApiClient. Results come back only through that callback. parseComments is the one method that
 * reads a response: it turns the response's "ja" array into Comment objects. The class keeps no
 * state between calls.
 */
package toutiao.yiimuu.appone.main.home.details.video;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.net.ApiClient;

public final class VideoDetailModel extends BaseModel {

    /**
     * Asks for one page of comments and sends cPage as given. The "source" and "hasvideo" values
     * are the same on every call. Only activity and callBack are checked, so newsId may be null.
     */
    public final void loadComments(Activity activity, String newsId, int cPage, NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callBack, "callback");
        HashMap<String, Object> map = new HashMap();
        map.put("newsId", newsId);
        map.put("cPage", cPage);
        map.put("source", "bd");
        map.put("hasvideo", 1);
        String s = this.requestMap(activity, map);
        ApiClient.getInstance().requestData("news.WyylNewsHandler.getComment", s, callBack);

    }


    /**
     * Returns an empty list, never null, when the input is null or has no "ja" key. Otherwise the
     * array is turned back into a JSON string, and GsonUtil.jsonToList maps each element to a
     * Comment.
     */
    public final List<Comment> parseComments(JsonObject jsonElement) {
        List<Comment> dataProvider;
        JsonArray jsonArray = null;

        JsonElement jsonArrayElement = jsonElement != null ? jsonElement.get("ja") : null;
        if (jsonArrayElement != null) {
            // With Gson, a "ja" that is JSON null or is not an array makes getAsJsonArray throw
            // IllegalStateException. The response must therefore carry an array or leave the key
            // out.
            jsonArray = jsonArrayElement.getAsJsonArray();
        }
        if (jsonArray != null) {
            String json = jsonArray.toString();
            Intrinsics.checkExpressionValueIsNotNull(json, "jsonArray.toString()");
            dataProvider = GsonUtil.jsonToList(json, Comment.class);

        } else {

            dataProvider = new ArrayList<>();
        }

        return dataProvider;
    }

    /**
     * Posts one comment. Only content, activity and callBack are checked, so newsId and shortName
     * may reach the server as null.
     */
    public final void postComment(Activity activity, String newsId, String content, String shortName, NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(callBack, "callback");
        HashMap<String, Object> map = new HashMap();
        map.put("newsId", newsId);
        map.put("content", content);
        map.put("shortName", shortName);
        map.put("source", "bd");
        map.put("hasvideo", 1);
        String s = this.requestMap(activity, map);
        ApiClient.getInstance().requestData("news.WyylNewsHandler.setComment", s, callBack);
    }

    /**
     * A null info still sends the request, with newsId, cateName and shortName all set to null.
     */
    public final void removeNewsVideo(Activity activity, VideoDetailInfoBean info, NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callBack, "callback");
        HashMap<String, Object> map = new HashMap();
        map.put("newsId", info != null ? info.getNewsId() : null);
        map.put("cateName", info != null ? info.getCateName() : null);
        map.put("shortName", info != null ? info.getShortName() : null);
        String s = this.requestMap(activity, map);
        ApiClient.getInstance().requestData("news.WyylNewsHandler.videoRmNew", s, callBack);
    }

    /**
     * Alongside the id and shortName, the reward request sends the fixed values type 0 and
     * hasvideo 1.
     */
    public final void readReward(Activity activity, String newsId, String shortName, NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callBack, "callback");
        HashMap<String, Object> map = new HashMap();
        map.put("newsId", newsId);
        map.put("type", 0);
        map.put("shortName", shortName);
        map.put("hasvideo", 1);
        String s = this.requestMap(activity,map);
        ApiClient.getInstance().requestData("news.UserHandler.readRewardNew", s, callBack);
    }

    /**
     * A null newsDetail fails at once through the callback with code 4113, and no request is sent.
     * Otherwise the whole detail object is serialized with GsonUtil and sent as "content". The
     * "type" sent is the constant 1.
     */
    public final void collectNews(Activity activity, int type, NewsFeed.NewsDetail newsDetail, NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callBack, "callback");
        if (newsDetail == null) {
            callBack.onfail("信息错误！", 4113, new Exception());
        } else {
            HashMap<String, Object> map = new HashMap();
            map.put("newsId", newsDetail.getNewsId());
            map.put("content", GsonUtil.GsonString(newsDetail));
            map.put("source", "bd");
            map.put("type", 1);
            String s = this.requestMap(activity, map);
            ApiClient.getInstance().requestData("news.WyylNewsHandler.setCollection", s, callBack);
        }
    }

    /**
     * loadShareConfig and shareNews send the same single "type" parameter and differ only in the
     * handler name.
     */
    public final void loadShareConfig(Activity activity, int type, NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callBack, "callback");
        HashMap<String, Object> map = new HashMap();
        map.put("type", type);
        String s = this.requestMap(activity, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", s, callBack);
    }

    public final void shareNews(Activity activity, int type, NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callBack, "callback");
        HashMap<String, Object> map = new HashMap();
        map.put("type", type);
        String s = this.requestMap(activity, map);
        ApiClient.getInstance().requestData("news.TaskHandler.shareNews", s, callBack);
    }

    /**
     * lstatus comes from isCount: true sends 0, false sends 1. For example, setLike(a, "n1", 5,
     * true, 2, cb) sends pcid 5 and lstatus 0. newsId is checked here, unlike in the other
     * requests.
     */
    public final void setLike(Activity activity, String newsId, int pcId, boolean isCount, int likeStatus, NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(newsId, "newsId");
        Intrinsics.checkParameterIsNotNull(callBack, "callback");
        HashMap<String, Object> map = new HashMap();
        map.put("newsId", newsId);
        map.put("pcid", pcId);
        map.put("lstatus", isCount ? 0 : 1);
        String s = this.requestMap(activity, map);
        ApiClient.getInstance().requestData("news.WyylNewsHandler.setLaud", s, callBack);
    }

}
