/*
 * Requests one page of kit records. The page number goes into the parameter map under "cPage", the
 * base model turns the map into a request body, and the shared API client sends it and reports to
 * the callback.
 */
package toutiao.yiimuu.appone.main.personal.kit.record;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class KitRecordModel extends BaseModel {
   public final void getTipsRecords(Activity activity, int cPage, NetCallBack<JsonObject> callBack) {
      HashMap<String, Object> params = new HashMap<>();
      params.put("cPage", cPage);
      String requestBody = this.requestMap((Context)activity, params);
      ApiClient.getInstance().requestData("news.LightAppHandler.getTipsRecords", requestBody, callBack);
   }
}
