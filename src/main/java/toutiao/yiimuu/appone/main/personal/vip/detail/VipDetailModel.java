/*
 * Builds the tribute-record request: puts the type and page (as cPage) into a map, lets
 * BaseModel's requestMap turn it into the request string, and sends it through ApiClient to the
 * named handler with the caller's callback.
 */
package toutiao.yiimuu.appone.main.personal.vip.detail;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class VipDetailModel extends BaseModel {

    public final void fetchTributeRecord(Activity activity, int type, int page, NetCallBack<JsonObject> callback) {
        HashMap map = new HashMap();
        map.put("type", type);
        map.put("cPage", page);
        final String request = requestMap(activity, (HashMap<String, Object>) map);
        ApiClient.getInstance().requestData("news.UserVipHandler.getTributeRecord", request, callback);
    }
}
