/*
 * Requests the current user's master data. requestMaster builds a request body from an empty
 * parameter map through BaseModel.requestMap, then passes it with the method name to the shared
 * ApiClient; the callback receives the result.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.master;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class MasterModel extends BaseModel{

    public final void requestMaster(Context context, NetCallBack<JsonObject> callBack) {
        String method = "news.SignHandler.myMaster";
        HashMap params = new HashMap();
        String body=this.requestMap(context, params);
        ApiClient.getInstance().requestData(method, body, callBack);
    }

}
