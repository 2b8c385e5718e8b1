/*
 * Sends the invite page's three server requests. Each method fills a parameter map and turns it
 * into a JSON string with the given context, using requestMap from BaseModel. It then passes that
 * string with a fixed method name to the shared ApiClient, and the answer arrives in the given
 * NetCallBack as a JsonObject. Only the share config request carries a parameter, the share type.
 */
package toutiao.yiimuu.appone.main.personal.invitation2;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;
import java.util.Map;

import toutiao.yiimuu.appone.net.ApiClient;

public final class InvitationModel extends BaseModel {


    public final void fetchNotice(Context context, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        String jsonParams = requestMap(context, paramsMap);
        ApiClient.getInstance().requestData("news.UserBaseHandler.getNotice", jsonParams, callBack);
    }

    /**
     * 加载分享信息
     *
     * @param type    1.朋友圈 2.微信好友 3.QQ好友 4.QQ空间
     */
    public final void fetchShareConfig(Context context, int type, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The type numbers match those Invitation2Activity sends, including 13 for copy.
        paramsMap.put("type", type);
        String jsonParams = requestMap(context, paramsMap);
        ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", jsonParams, callBack);
    }

    /**
     * 获取邀请奖励规则
     */
    public final void inviteRewardRule(Context context, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        String jsonParams = requestMap(context, paramsMap);
        ApiClient.getInstance().requestData("news.UserBaseHandler.inviteRewardRule", jsonParams, callBack);
    }


}
