/*
 * Builds the version query for the settings screen. It puts type 1 into a parameter map, has
 * BaseModel.requestMap turn the map and activity into a request string, and sends that string
 * through ApiClient to getClientVersion with the caller's callback.
 */
package toutiao.yiimuu.appone.main.personal.setting;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

class SettingModel extends BaseModel {


    /**
     * 获取客户端版本
     * @param context 上下文
     * @param callback 回调
     */
    void fetchClientVersion(Activity context, NetCallBack<JsonObject> callback){
        HashMap<String,Object> params=new HashMap<>();
        params.put("type",1);
        String requestStr=requestMap(context, params);
        ApiClient.getInstance().requestData("news.ClientHandler.getClientVersion",requestStr,callback);
    }
}
