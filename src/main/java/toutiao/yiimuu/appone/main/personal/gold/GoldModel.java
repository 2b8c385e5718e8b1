/*
 * Builds request parameters for the gold screen and sends them through ApiClient, each method to
 * its own endpoint, with the activity as the context for requestMap. Replies go straight to the
 * given NetCallBack on success or failure, and no method returns a value.
 */
package toutiao.yiimuu.appone.main.personal.gold;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class GoldModel extends BaseModel {

    public GoldModel() {
        super();
    }

    /**
     * Sends no fields of its own, so the request holds only what requestMap adds.
     */
    public final void fetchCurrency(MeGoldActivity activity, NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callback, "callBack");
        HashMap<String, Object> params = new HashMap<>();
        String mparams = requestMap(activity, params);
        ApiClient.getInstance().requestData("news.UserBaseHandler.ttCurrency", mparams, callback);
    }

    public final void fetchCurrencyStats(MeGoldActivity activity, String type, NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(callback, "callBack");
        HashMap<String, Object> params = new HashMap<>();
        // The type goes to the server as the caller's string, without validation.
        params.put("type", type);
        String mparams = requestMap(activity, params);
        ApiClient.getInstance().requestData("news.UserBaseHandler.currencyStatis", mparams, callback);
    }

    public final void convertGold(MeGoldActivity activity, String gold, NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(gold, "gold");
        Intrinsics.checkParameterIsNotNull(callback, "callBack");
        HashMap<String, Object> params = new HashMap<>();
        // The amount stays a string, so "100" is sent as "100" with no parsing or range check
        // here.
        params.put("gold", gold);
        String mparams = requestMap(activity, params);
        ApiClient.getInstance().requestData("news.TaskHandler.convert", mparams, callback);
    }
}
