/*
 * Sends the kit screen's notice request: the base model builds a request body from an empty
 * parameter map, and the shared API client sends it and reports to the given callback.
 */
package toutiao.yiimuu.appone.main.personal.kit;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class KitNoticeModel extends BaseModel {
   public final void getNotice(Activity activity, NetCallBack<JsonObject> callback) {
      String requestBody = this.requestMap((Context)activity, new HashMap<>());
      ApiClient.getInstance().requestData("news.UserBaseHandler.getNotice", requestBody, callback);
   }
}
