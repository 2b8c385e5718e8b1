/*
 * Sends the network requests used by InteractionRedActivity and by sharing. Each method first
 * checks its object arguments, and those checks throw before any request is built. It then puts
 * its parameters in a map and turns the map into a body string with BaseModel.requestMap, using
 * the activity as Context. Finally it passes a fixed endpoint name, that body and the caller's
 * callback to the ApiClient singleton. Results arrive only through the callback, and the model
 * keeps no state between calls.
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
import toutiao.yiimuu.appone.main.money2.interaction.InteractionRedActivity;
import toutiao.yiimuu.appone.net.ApiClient;

public final class InteractionRedModel extends BaseModel {

    public final void requestToucai(
            InteractionRedActivity activity,
            NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // The map stays empty, so the body holds only what requestMap builds from the activity.
        HashMap<String, Object> map = new HashMap<>();
        String body = this.requestMap((Context) activity, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.toucaiNew",body, callback);
    }

    public final void requestDoToucai(
            InteractionRedActivity activity,
            String cuserid,
            NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(cuserid, "cuserid");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        HashMap<String, Object> map = new HashMap<>();
        ((Map) map).put("cuserid", cuserid);
        String body = this.requestMap((Context) activity, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.doToucaiNew",body, callback);
    }

    public final void requestShareConfig(
            Activity activity,
            int type,
            NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        // Uses the same endpoint and type parameter as MakeMoneyModel.requestShareConfig; type is
        // boxed into the map as an Integer.
        HashMap map = new HashMap();
        ((Map) map).put("type", type);
        String body = this.requestMap((Context) activity, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", body, callBack);
    }

    public final void reportShareResult(
            Activity activity,
            String shareFlag,
            int shareType,
            NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(shareFlag, "shareFlag");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        // The server keys are shareFlag and the all-lowercase sharetype. Renaming a map key to
        // match its parameter name would change the request the server receives.
        HashMap<String, Object> map = new HashMap<>();
        ((Map) map).put("shareFlag", shareFlag);

        ((Map) map).put("sharetype",shareType);

        String body = this.requestMap((Context) activity, map);

        ApiClient.getInstance().requestData("news.TaskHandler.shareResultNew", body, callBack);
    }

}
