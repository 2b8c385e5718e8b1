/*
 * Sends the notice request: an empty parameter map goes through requestMap, and the resulting JSON
 * goes to the getNotice handler; replies come back only through the caller's callback.
 */
package toutiao.yiimuu.appone.main.personal.cash;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.net.NetCallBack;

import java.util.HashMap;

import toutiao.yiimuu.appone.net.ApiClient;

public final class NoticeModel extends BaseModel {
	public final void loadNotice(Activity activity, NetCallBack<JsonObject> callback) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		String json = this.requestMap((Context) activity, new HashMap());
		ApiClient.getInstance().requestData("news.UserBaseHandler.getNotice", json, callback);
	}
}
