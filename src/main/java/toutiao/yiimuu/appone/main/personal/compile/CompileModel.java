/*
 * Builds the parameters for three profile-screen requests and hands each one to the shared
 * ApiClient with a server method name. The reply goes straight to the caller's NetCallBack. Every
 * method first turns a map of fields into a parameter string through the inherited requestMap,
 * using the given Context. The two fetch calls pass an empty map.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class CompileModel extends BaseModel {

    //获取用户详情
   public final void getUserDetail(CompileActivity activity, NetCallBack<JsonObject> callBack) {
       Intrinsics.checkParameterIsNotNull(activity, "activity");
       Intrinsics.checkParameterIsNotNull(callBack, "callBack");
       // Nothing of its own is sent here; the parameter string comes from requestMap over an empty
       // map.
       String params = requestMap(activity, new HashMap());
       ApiClient.getInstance().requestData("news.ExchangeHandler.getUserDetail", params, callBack);
   }

    //更新用户详细资料
   public final void updateUserDetail(CompileActivity activity, String headImg, String nick,
                                      Integer gender, String birthday, String location, String hobby,
                                      NetCallBack<JsonObject> callBack) {
       Intrinsics.checkParameterIsNotNull(activity, "activity");
       Intrinsics.checkParameterIsNotNull(callBack, "callBack");
       // Null arguments go into the map as they are, since HashMap accepts null values, and gender
       // is an Integer, so it can be null as well.
       HashMap map = new HashMap();
        map.put("headimg", headImg);
        map.put("nick", nick);
        map.put("gender", gender);
        map.put("birthday", birthday);
        map.put("location", location);
        map.put("hobby", hobby);
        String params = requestMap(activity, map);
        ApiClient.getInstance().requestData("news.ExchangeHandler.userDetail", params, callBack);
   }

    //获取图片上传凭证
    public final void getUptoken(Context context, NetCallBack<JsonObject> callBack) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");

        String params = this.requestMap(context, new HashMap());
        ApiClient.getInstance().requestData("news.QiniuHandler.getUptoken", params, callBack);
    }
}
