/*
 * Builds the request for one page of records. It puts cPage into a parameter map, has
 * BaseModel.requestMap turn the map and the activity into a parameter string, and sends that
 * string through ApiClient, which reports back to the given callback.
 */
package toutiao.yiimuu.appone.main.personal.turntable.record;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

/**
 * 大转盘抽奖记录
 */
public final class TurntableRecordModel extends BaseModel {

    public final void requestRecords(Activity activity,int cPage,NetCallBack<JsonObject> callback){
        Intrinsics.checkParameterIsNotNull(activity,"activity");
        Intrinsics.checkParameterIsNotNull(callback,"callBack");

        HashMap<String,Object> map = new HashMap<>();
        map.put("cPage",cPage);
        String param = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.LightAppHandler.getLotteryRecord",param,callback);
    }
}
