/*
 * Sends the withdrawal screen's two server calls, fetching the exchange configuration and
 * submitting an exchange, through the shared ApiClient singleton. Each method puts its one
 * argument into a map. The inherited requestMap turns that map, together with the activity
 * context, into the request string. The caller's NetCallBack goes straight to requestData, so
 * results arrive however ApiClient invokes that callback.
 */
package toutiao.appone.main.withdraw;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class WithdrawModel extends BaseModel {
//兑换配置
public final void getExchangeConfig(Activity activity, int type, NetCallBack<JsonObject> callback) {
   Intrinsics.checkParameterIsNotNull(activity, "activity");
   Intrinsics.checkParameterIsNotNull(callback, "callback");
   HashMap<String, Object> map = new HashMap<>();
    // The int is boxed and sent under the "type" key, the only entry this method adds.
    map.put("type", type);
   String request = requestMap((Context) activity, map);
   ApiClient.getInstance().requestData("news.UserHandler.getExchangeConfigN", request, callback);
}

//兑换
public final void exchangeMoney(Activity activity, String pcid, NetCallBack<JsonObject> callback) {
   Intrinsics.checkParameterIsNotNull(activity, "activity");
   Intrinsics.checkParameterIsNotNull(pcid, "pcid");
   Intrinsics.checkParameterIsNotNull(callback, "callback");
   HashMap<String, Object> map = new HashMap<>();
    // pcid is the only entry this method adds; the null check above rejects a missing id before
    // any request is built.
    map.put("pcid", pcid);
   String request = requestMap((Context) activity, map);
   ApiClient.getInstance().requestData("news.UserHandler.exchangeMoneyN", request, callback);
}
}
