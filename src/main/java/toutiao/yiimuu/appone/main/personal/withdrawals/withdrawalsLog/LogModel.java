/*
 * Requests one page of exchange records: the page goes under "cPage", requestMap builds the
 * payload, and ApiClient sends it to the exchangeRecord handler with the caller's callback.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.withdrawalsLog;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

class LogModel extends BaseModel {

    void requestRecords(Activity activity, int page, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> requestInfo = new HashMap<>();
        requestInfo.put("cPage", page);
        String data = requestMap( activity, requestInfo);
        ApiClient.getInstance().requestData("news.MallHandler.exchangeRecord", data, callBack);
    }
}
