/*
 * Builds a request for the "news.DdkTaskHandler.getDdkConfig" endpoint through
 * BaseModel.requestMap and hands the caller's callback straight to ApiClient, so the presenter
 * decides which thread handles the result.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class DuoDuoZhuanModel extends BaseModel {
   public final void requestDdkConfig(Context activity, NetCallBack<JsonObject> callback) {
      HashMap params = new HashMap();
      params.put("systemType", Integer.valueOf(1));
      String body = this.requestMap(activity, params);
      ApiClient.getInstance().requestData("news.DdkTaskHandler.getDdkConfig", body, callback);
   }
}
