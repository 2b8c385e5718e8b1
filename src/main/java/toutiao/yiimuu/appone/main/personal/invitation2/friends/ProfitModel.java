/*
 * Builds the request for one page of the list and sends it through the shared ApiClient, which
 * hands the response to the supplied callback.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.friends;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class ProfitModel extends BaseModel {
    public final void loadProfitList(Context context, int i, NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // The fixed type 0 and the page number i go into the map. requestMap turns the map and
        // context into the string that requestData sends under the given method name.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("cPage", i);

        String json = this.requestMap(context, map);
        ApiClient.getInstance().requestData("news.LightAppHandler.getTop", json, callback);
    }
}
