/*
 * Builds a paged news search request. The keyword and page number go into a map, the inherited
 * requestMap turns that map into a request string, and ApiClient sends it to the news search
 * handler.
 */
package toutiao.yiimuu.appone.main.home.search.related.news;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;
import java.util.Map;

import toutiao.yiimuu.appone.net.ApiClient;

public final class NewsSearchModel extends BaseModel {

    public final void searchNewsList(Activity activity, String keyword, final int i, NetCallBack<JsonObject> netCallBack) {
        HashMap hashMap = new HashMap();
        hashMap.put("keywords", keyword);
        // cPage is stored as a boxed Integer, not as text.
        hashMap.put("cPage",  i);
        String requestMap = (String) requestMap(activity, hashMap);
        ApiClient.getInstance().requestData("news.NewsHandler.searchNewsList", requestMap, netCallBack);
    }
}
