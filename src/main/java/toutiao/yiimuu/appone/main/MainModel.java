/*
 * Builds request parameters for the main screen's server calls and sends each one through the
 * shared ApiClient under a fixed method name. Each method puts its own arguments into a map, turns
 * the map into a params string with the inherited requestMap, and passes the caller's callback
 * straight on. None of them waits for or reads the result; MainPresenter decides the thread and
 * handles the outcome.
 */
package toutiao.yiimuu.appone.main;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;
import java.util.Map;

import toutiao.yiimuu.appone.net.ApiClient;

class MainModel extends BaseModel {

    /**
     * shareType goes under the key "type"; MainPresenter uses this one request for
     * loadShareConfig, shareNews and shareWithImage.
     */
    void requestShareConfig(Activity context, int shareType, NetCallBack<JsonObject> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", shareType);
        String params = requestMap(context, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", params, callback);
    }

    void requestSetInviteCode(Activity context, String inviteCode, NetCallBack<JsonObject> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("inviteCode", inviteCode);
        String params = requestMap(context, map);
        ApiClient.getInstance().requestData("news.UserHandler.setInviteNewN", params, callback);
    }

    void requestRedTime(Activity context, NetCallBack<JsonObject> callback) {
        // These requests add no keys of their own, so requestMap receives an empty map.
        String params = requestMap(context, new HashMap<>());
        ApiClient.getInstance().requestData("news.NewsHandler.redTime", params, callback);
    }

    void requestGiftBox(Activity context, NetCallBack<JsonObject> callback) {
        String params = requestMap(context, new HashMap<>());
        ApiClient.getInstance().requestData("news.LightAppHandler.getGiftBox", params, callback);
    }

    void requestSignIn(Activity context, NetCallBack<JsonObject> callback) {
        String params = requestMap(context, new HashMap<>());
        ApiClient.getInstance().requestData("news.UserHandler.signN", params, callback);
    }

    void requestUserCollect(Context context, @Nullable String collectType, @Nullable String pkgs, NetCallBack<JsonObject> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Null or empty values are left out of the map rather than sent blank; with both empty,
        // requestMap receives an empty map.
        if (!TextUtils.isEmpty(collectType)) {
            map.put("location", collectType);
        }
        if (!TextUtils.isEmpty(pkgs)) {
            map.put("appList", pkgs);
        }
        String params = requestMap(context, map);
        ApiClient.getInstance().requestData("news.GameHandler.userCollect", params, callback);
    }
}
