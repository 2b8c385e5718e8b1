/*
 * Sends five kinds of network request, each to its own fixed endpoint. Every method follows one
 * pattern: null checks on its object arguments, then a parameter map, then BaseModel.requestMap to
 * turn the map and activity into a body string. It ends with ApiClient.getInstance().requestData,
 * given the endpoint name and the caller's callback. Calls are independent of each other, and no
 * state is kept between them.
 */
package toutiao.yiimuu.appone.main.money2;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import toutiao.yiimuu.appone.net.ApiClient;

public final class MakeMoneyModel extends BaseModel {

    public final void getMakeMoneyInfo(
            Activity activity,
            NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // systemType is always sent as 1; callers have no way to change it.
        HashMap map = new HashMap();
        ((Map) map).put("systemType", 1);
        String body = this.requestMap((Context) activity, map);
        ApiClient.getInstance().requestData("news.UserVipHandler.getMakeMoneyN", body, callback);
    }

    /**
     * Identical to InteractionRedModel.requestShareConfig: the same endpoint and the same type
     * parameter.
     */
    public final void requestShareConfig(
            Activity activity,
            int type,
            NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        HashMap map = new HashMap();
        ((Map) map).put("type", type);
        String body = this.requestMap((Context) activity, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", body, callBack);
    }

    /**
     * Takes the same type parameter as requestShareConfig but sends it to
     * news.LightAppHandler.share.
     */
    public final void shareLightApp(
            Activity activity,
            int type,
            NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        HashMap map = new HashMap();
        ((Map) map).put("type", type);
        String body = this.requestMap((Context) activity, map);
        ApiClient.getInstance().requestData("news.LightAppHandler.share", body, callBack);
    }

    public final void receiveReward(
            Activity activity,
            NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // The map stays empty, so this method adds no parameters of its own.
        HashMap<String, Object> map = new HashMap<>();
        String body = this.requestMap((Context) activity, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.receiveReward",body, callback);
    }

    public final void reward(
            Activity activity,
            String adId,
            int type,
            String channelName,
            NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(adId, "adId");
        Intrinsics.checkParameterIsNotNull(channelName, "channelName");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Keys differ from the parameter names: adId goes out as adid, while type and channelName
        // keep their names. adId and channelName must be non-null, or the checks above throw.
        HashMap<String, Object> map = new HashMap<>();
        ((Map) map).put("adid", adId);
        ((Map) map).put("type", type);
        ((Map) map).put("channelName", channelName);
        String body = this.requestMap((Context) activity, map);
        ApiClient.getInstance().requestData("news.SignHandler.reward",body, callback);
    }

}
