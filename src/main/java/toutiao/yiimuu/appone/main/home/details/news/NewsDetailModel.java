/*
 * Builds and sends the network requests for the news-detail page and parses two of their
 * responses. Each request method puts its arguments into a HashMap, turns the map into a parameter
 * string with the inherited requestMap, and passes that string, a handler name and the caller's
 * callback to the shared ApiClient; results arrive only through that callback. parseNewsDetail and
 * parseComments turn the JSON delivered there into beans, and NewsDetailPresenter drives all of
 * these methods.
 */
package toutiao.yiimuu.appone.main.home.details.news;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.net.ApiClient;

class NewsDetailModel extends BaseModel {

    void loadNewsDetail(Activity activity, String newsId, String shortName, String cateName,
                        NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("newsId", newsId);
        map.put("shortName", shortName);
        map.put("cateName", cateName);
        String param = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.NewsHandler.getNewsDetailNew", param, callBack);
    }

    /**
     * Gson's JsonObject.toString renders even an empty object as {} rather than as empty text, so
     * the whole response is bound to NewsDetail; a null jsonObject throws before the check is
     * reached.
     */
    NewsDetail parseNewsDetail(JsonObject jsonObject) {
        return TextUtils.isEmpty(jsonObject.toString()) ? null :
                GsonUtil.GsonToBean(jsonObject.toString(), NewsDetail.class);
    }

    void loadComments(Activity activity, String newsId, int cPage, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("newsId", newsId);
        map.put("cPage", cPage);
        String param = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.NewsHandler.getComment", param, callBack);
    }

    /**
     * Returns an empty list, never null, when ja is missing or is not an array; for example
     * {"ja":{}} yields an empty list.
     */
    public List<Comment> parseComments(JsonObject json) {
        List<Comment> list = new ArrayList<>();
        JsonArray ja = json.has("ja") && json.get("ja").isJsonArray() ? json.get("ja").getAsJsonArray() : null;
        if (ja != null) {
            list.addAll(GsonUtil.jsonToList(ja.toString(), Comment.class));
        }
        return list;
    }

    void postComment(Activity activity, String newsId, String comment, String shortName, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("newsId", newsId);
        map.put("content", comment);
        map.put("shortName", shortName);
        String param = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.NewsHandler.setComment", param, callBack);
    }

    void setLaud(Activity activity, String newsId, int pcId, boolean isLaud, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("newsId", newsId);
        map.put("pcid", pcId);
        // The flag is inverted into lstatus: isLaud true sends lstatus 0, and false sends 1. pcId
        // goes out under the key pcid.
        map.put("lstatus", isLaud ? 0 : 1);
        String param = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.NewsHandler.setLaud", param, callBack);
    }

    void readReward(Activity activity, String newsId, String shortName, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("newsId", newsId);
        // type and hasvideo always go out as the constant 0, whatever the article's own hasvideo
        // is.
        map.put("type", 0);
        map.put("shortName", shortName);
        map.put("hasvideo", 0);
        String param = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.UserHandler.readRewardNew", param, callBack);
    }

    /**
     * newsDetail.getJo() must be non-null, because every value after type is read from it.
     */
    void setCollection(Activity activity, String newsId, int isCollect, NewsDetail newsDetail,
                       NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("newsId", newsId);
        map.put("type", isCollect);
        // HashMap.put replaces the earlier entry, so the newsId argument is overwritten by the
        // article's own id before the request is sent.
        map.put("newsId", newsDetail.getJo().getNewsId());
        map.put("shortName", newsDetail.getJo().getShortName());
        map.put("articleAuthor", newsDetail.getJo().getArticleAuthor());
        map.put("cateName",newsDetail.getJo().getCateName());
        map.put("articleHot", newsDetail.getJo().getArticleHot());
        map.put("articleTitle", newsDetail.getJo().getArticleTitle());
        map.put("commentsCount", newsDetail.getJo().getCommentsCount());
        map.put("image_url", newsDetail.getJo().getImage_url());
        map.put("hasvideo", newsDetail.getJo().getHasvideo());
        map.put("date_time", newsDetail.getJo().getDate_time());
        map.put("publish_time", newsDetail.getJo().getArticlePublishTime());
        String param = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.NewsHandler.setCollection", param, callBack);
    }

    void loadShareConfig(Activity activity, int shareType, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", shareType);
        String param = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", param, callBack);
    }

    /**
     * Like loadShareConfig, this sends a single value, and the channel goes out under that same
     * key, type.
     */
    void shareNews(Activity activity, int channel, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", channel);
        String param = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.TaskHandler.shareNews", param, callBack);
    }
}
