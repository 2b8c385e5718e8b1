/*
 * Sends a bound invitation code to the server. The code goes into a map under "inviteCode",
 * requestMap combines it with the activity into a parameter string, and ApiClient posts that to
 * the named handler, reporting back through callBack.
 */
package toutiao.yiimuu.appone.main.personal.invitation.code;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

class InvitationModel extends BaseModel {

    // 邀请码
    void bindInviteCode(Activity obj, String inviteCode, NetCallBack<JsonObject> callBack) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("inviteCode", inviteCode);
        String params = requestMap(obj, paramMap);
        ApiClient.getInstance().requestData("news.UserHandler.setInviteNewN", params, callBack);
    }

}
