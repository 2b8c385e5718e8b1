/*
 * Builds the four network requests behind the invite screen. Each method puts its parameters in a
 * map, lets BaseModel's requestMap turn the activity and map into the request string, and sends it
 * through the shared ApiClient to a named server method; the caller's callback receives the
 * result.
 */
package toutiao.yiimuu.appone.main.personal.invitation;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;
import java.util.Map;

import toutiao.yiimuu.appone.net.ApiClient;

class InvitationModel extends BaseModel {

    /**
     * 邀请收徒获取列表
     */
    void getTopRanking(Activity activity, int type, NetCallBack<JsonObject> netCallBack) {
        HashMap<String, Object> params = new HashMap();
        // type is the tab position, 0 or 1, as sent by loadTopRanking.
        params.put("type", type);
        String requestMap = requestMap(activity, params);
        ApiClient.getInstance().requestData("news.LightAppHandler.getTop", requestMap, netCallBack);
    }

    /**
     * 获取通知邀请收徒头条列表
     */
    void getNotice(Activity activity, NetCallBack<JsonObject> netCallBack) {

        // Empty map: the request carries only what requestMap adds.
        HashMap<String,Object> map=new HashMap<String, Object>();
        String requestMap = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.getNotice", requestMap, netCallBack);
    }

    /**
     * 获取分享配置数据
     */
    void getShareConfig(Activity activity, int type, NetCallBack<JsonObject> netCallBack) {
        HashMap<String, Object> params = new HashMap();
        // type is the share choice, 1 to 4, from the activity's dialog.
        params.put("type", type);
        String requestMap = requestMap(activity, params);
        ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", requestMap, netCallBack);
    }

    void getInviteRewardRule(Activity activity, NetCallBack<JsonObject> netCallBack) {
        HashMap<String,Object> map=new HashMap();
        String requestMap = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.UserBaseHandler.inviteRewardRule", requestMap, netCallBack);
    }
}
