/*
 * Sends the three turntable requests: fetching the config, exchanging for times and drawing the
 * lottery. Each method puts its arguments into a HashMap and lets requestMap from BaseModel build
 * the parameter string with the activity. It then passes that string, a handler name and the
 * caller's NetCallBack to ApiClient. The callback is handed over unchanged, so threading and
 * parsing of the reply are left to the caller.
 */
package toutiao.yiimuu.appone.main.personal.turntable;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

/**
 * 转盘网络请求控制
 */
public final class TurntableModel extends BaseModel {
    /**
     * 获取转盘配置
     * @param activity Activity
     * @param netCallBack NetCallBack<JsonObject>
     */
    public final void fetchTurnConfig(Activity activity, NetCallBack<JsonObject> netCallBack) {
        HashMap hashMap = new HashMap();
        String para = requestMap(activity, hashMap);
        ApiClient.getInstance().requestData("news.LightAppHandler.getTurnConfigN", para, netCallBack);
    }

    /**
     * 奖励兑换次数
     * @param activity Activity
     * @param page int
     * @param netCallBack NetCallBack<JsonObject>
     */
    public final void exchangeTimes(Activity activity,
                                    int page,
                                    NetCallBack<JsonObject> netCallBack) {
        HashMap hashMap = new HashMap();
        // The page argument is sent under the key pcid.
        hashMap.put("pcid", page);
        String para = requestMap(activity, hashMap);
        ApiClient.getInstance().requestData("news.LightAppHandler.exTurnTimesN", para, netCallBack);
    }

    /**
     * 抽奖
     * @param activity Activity
     * @param page int
     * @param netCallBack NetCallBack<JsonObject>
     */
    public final void lottery(Activity activity,
                              int page,
                              NetCallBack<JsonObject> netCallBack) {
        HashMap hashMap = new HashMap();
        hashMap.put("times", page);
        String para = requestMap(activity, hashMap);
        ApiClient.getInstance().requestData("news.TaskHandler.lotteryN", para, netCallBack);
    }
}
