/*
 * Requests one page of exchange records. The page number goes into the parameter map as cPage.
 * BaseModel.requestMap turns the map into the request string, using the activity as context.
 * ApiClient then sends it to the exchangeRecord handler and reports to the given callback.
 */
package toutiao.yiimuu.appone.main.withdraw.withdrawalsLog;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class WithdrawalModel extends BaseModel {
   public final void requestRecords(Activity activity, int page, NetCallBack<JsonObject> callBack) {
      HashMap<String, Object> hashMap = new HashMap<>();
      hashMap.put("cPage", Integer.valueOf(page));
      String params = this.requestMap((Context)activity, hashMap);
      ApiClient.getInstance().requestData("news.MallHandler.exchangeRecord", params, callBack);
   }
}
