/*
 * Builds the request for one page of the apprentice top list and hands it to the shared API
 * client.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.ranking;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class ApprenticeModel extends BaseModel {
    /**
     * Sends type fixed at 1 and cPage set to page. The map goes through requestMap, and the
     * resulting string is posted to news.LightAppHandler.getTop with the caller's callback.
     */
    public final void fetchTopList(Context context, int page, NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        HashMap paramsMap = new HashMap();
        paramsMap.put("type", 1);
        paramsMap.put("cPage", page);
        String params = requestMap(context, paramsMap);
        ApiClient.getInstance().requestData("news.LightAppHandler.getTop", params, callback);
    }
}
