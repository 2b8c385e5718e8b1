/*
 * Posts a task callback for a pcid and type to the news.DdkTaskHandler.ddkCallback endpoint and
 * hands the reply to the caller's NetCallBack.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan.duoduoweb;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class DuoduoModel extends BaseModel {
    public DuoduoModel() {
        super();
    }

    public final void postDdkCallback(Context context, long pcid, int type, NetCallBack<JsonObject> callback) {
        // A null context or callback throws here, before any request is built.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(callback, "callBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("pcid", pcid);
        params.put("type", type);
        // systemType is fixed at 1 on every call, while pcid and type go through unchanged.
        params.put("systemType", 1);
        String mparams = requestMap(context, params);
        ApiClient.getInstance().requestData("news.DdkTaskHandler.ddkCallback", mparams, callback);
    }

}
