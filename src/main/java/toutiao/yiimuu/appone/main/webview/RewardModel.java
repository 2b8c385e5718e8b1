/*
 * Builds the three reward claims sent after a reward page is read. Each puts its own parameters
 * into a fresh map, turns it into a body with BaseModel's requestMap and posts it to a fixed
 * server method through the ApiClient singleton. Calls run on the caller's thread; RewardPresenter
 * invokes them from its network executor.
 */
package toutiao.yiimuu.appone.main.webview;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

/**
 * 奖励网页读完后的领奖请求：广告奖励同赚钱页的 SignHandler.reward，内容广告同任务大厅的 taskHallCallback，
 * 超级点点同超级点点页的 setChaoJiDian。
 */
public final class RewardModel extends BaseModel {

    public void adReward(Context context, String adId, String channelName, NetCallBack<JsonObject> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adid", adId);
        map.put("channelName", channelName);
        ApiClient.getInstance().requestData("news.SignHandler.reward", requestMap(context, map), callback);
    }

    public void contentAdReward(Context context, long pcId, NetCallBack<JsonObject> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pcid", pcId);
        ApiClient.getInstance().requestData("news.TaskHandler.taskHallCallback", requestMap(context, map), callback);
    }

    /**
     * pcid and type are sent as given, with no range check here.
     */
    public void superClickReward(Context context, long pcId, int type, NetCallBack<JsonObject> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pcid", pcId);
        map.put("type", type);
        ApiClient.getInstance().requestData("news.UserVipHandler.setChaoJiDian", requestMap(context, map), callback);
    }
}
