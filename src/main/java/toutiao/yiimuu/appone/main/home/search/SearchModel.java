/*
 * Handles the data side of search: it posts a keyword search to the remote API, and it keeps the
 * keyword history as a JSON list of strings under a single SPUtil key.
 */
package toutiao.yiimuu.appone.main.home.search;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.net.ApiClient;

class SearchModel extends BaseModel {

    /**
     * Wraps the keyword in a request map through BaseModel.requestMap and sends it to the search
     * handler. The callback receives the reply as a JsonObject.
     */
    void searchRemote(Activity act, String keyword, NetCallBack<JsonObject> callback) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", keyword);

        String json = requestMap(act, map);
        ApiClient.getInstance().requestData("news.NewsHandler.searchNewsAndVideo", json, callback);
    }

    /**
     * Builds a new list on each call. A stored value that is absent or empty yields an empty list.
     */
    public List<String> loadHistory(Activity ctx) {
        List<String> history = new ArrayList<>();
        String json = SPUtil.getInstance(ctx).getString("serach_key", "");
        if (!TextUtils.isEmpty(json)) {
            history.addAll(GsonUtil.jsonToList(json, String.class));
        }
        return history;
    }

    public void saveHistory( Activity act, List<String> keywords) {
        // Removes the key, then writes the whole list as JSON, so each save replaces the stored
        // value with the full list.
        SPUtil.getInstance(act).remove("serach_key");
        SPUtil.getInstance(act).putString("serach_key", GsonUtil.GsonString(keywords));
    }

    public void clearHistory( Activity act) {
        SPUtil.getInstance(act).remove("serach_key");
    }

}
