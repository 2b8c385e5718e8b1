/*
 * Wraps a Retrofit string callback: every outcome is logged, a response with a non-empty body goes
 * to the wrapped callback's onResponse, and anything else, including a null response or a
 * transport failure, goes to its onFailure with a null throwable.
 */
package toutiao.yiimuu.appone.main.withdraw.logistics;

import android.text.TextUtils;

import com.quadario.common.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Logs the call and forwards only responses with a non-empty body.
public final class LoggingCallback implements Callback<String> {

    /**
     * Called on every outcome without a null check, so it must be non-null.
     */
    final Callback callBack;

    LoggingCallback(Callback callBack){
        this.callBack=callBack;
    }

    public void onResponse(Call<String> call, Response<String> response) {
        LogUtil.e("AD Notice onResponse : call [" + (call == null || call.request() == null ? null : call.request().toString()) + "], response [" + (response == null ? null : response.body()) + ']');
        String body=response==null? null: response.body();
        if(body != null && !TextUtils.isEmpty(body.toString())){
            callBack.onResponse(call,response);
        }else{
            callBack.onFailure(call,null);
        }
    }

    public void onFailure(Call<String> call, Throwable throwable) {
        LogUtil.e("AD Notice onFailure : call [" + (call == null || call.request() == null ? null : call.request().toString()) + "], t [" + throwable + ']');
        // The throwable is only logged here; the wrapped callback always receives null instead.
        callBack.onFailure(call,null);
    }
}
