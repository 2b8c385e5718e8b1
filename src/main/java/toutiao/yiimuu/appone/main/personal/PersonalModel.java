/*
 * Builds the personal page's server requests and sends them through the shared ApiClient. Each
 * method turns a parameter map into a JSON string with BaseModel.requestMap. It hands that string,
 * a handler name and the caller's callback to requestData. Results come back only through that
 * callback, which PersonalPresenter supplies.
 */
package toutiao.yiimuu.appone.main.personal;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;
import toutiao.yiimuu.appone.util.SystemUtils;

public final class PersonalModel extends BaseModel {
	public final void loadSmallChange(Activity activity, NetCallBack<JsonObject> callback) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		// The only key sent is "type", set to the device model that SystemUtils reports;
		// loadLightApps sends an empty map instead.
		HashMap params = new HashMap();
		params.put("type", SystemUtils.getDeviceModel());
		String json = this.requestMap(activity, params);
		ApiClient.getInstance().requestData("news.UserHandler.smallChangeN", json, callback);
	}

	public final void loadLightApps(Context context, NetCallBack<JsonObject> callBack) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(callBack, "callBack");
		String json = this.requestMap(context, new HashMap());
		ApiClient.getInstance().requestData("news.LightAppHandler.getLightApp", json, callBack);
	}
}
