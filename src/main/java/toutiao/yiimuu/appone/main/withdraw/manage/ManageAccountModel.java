/*
 * Model that turns a bind request into a parameter map of type, account and realname, encodes it
 * with requestMap, and sends it to the news.ExchangeHandler.exAccount endpoint. The response is
 * left to the callback.
 */
package toutiao.yiimuu.appone.main.withdraw.manage;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import toutiao.yiimuu.appone.net.ApiClient;

public final class ManageAccountModel extends BaseModel {

    /**
     * All object arguments must be non-null, and type is sent unchanged as an integer.
     */
    public final void bindAccount(Activity activity , int type, String  account, String  realname, NetCallBack<JsonObject> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        Intrinsics.checkParameterIsNotNull(account, "account");

        Intrinsics.checkParameterIsNotNull(realname, "realName");

        Intrinsics.checkParameterIsNotNull(callback, "callback");

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("account", account);
        params.put("realname", realname);

        String data = this.requestMap((Context)activity, params);
        ApiClient.getInstance().requestData("news.ExchangeHandler.exAccount", data, callback);
    }
}
