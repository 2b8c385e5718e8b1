/*
 * Looks up tracking information for a tracking number in two HTTP steps against a fixed base URL
 * and shows the result on the view. queryLogistics runs detectCompany on the network executor.
 * detectCompany asks which courier codes match the number and, when at least one comes back,
 * queryTrace requests the trace using the first code, with the reply passing through
 * LoggingCallback. The final outcome is posted to the main thread. There it is either parsed into
 * a LogisticsBean for showResult or turned into a loadDataFail message.
 */
package toutiao.yiimuu.appone.main.withdraw.logistics;

import android.text.TextUtils;

import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toutiao.yiimuu.appone.ad.AdTracker;

public final class LogisticsPresenter extends BasePresenter {

    /**
     * Set once in the constructor; both request URLs are made by appending a path to it, so it
     * must keep its trailing slash.
     */
    private final String baseUrl;

    public LogisticsPresenter(LogisticsView view){
        super(view);
        this.baseUrl="http://www.kuaidi100.com/";
    }

    private LogisticsView viewOf() {
        return (LogisticsView) getView();
    }

    @Override
    public BaseModel createModel() {
        return newModel();
    }

    protected LogisticsModel newModel() {
        return new LogisticsModel();
    }

    /**
     * Returns at once; the lookup runs off the caller's thread, and the view hears back later
     * through the main-thread executor.
     */
    public final void queryLogistics(final String num) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                detectCompany(num, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> httpResponse) {
                        LogUtil.e("AD Notice onResponse : call [" + (call == null || call.request() == null ? null : call.request().toString()) + "], response [" + (httpResponse == null ? null : httpResponse.body()) + ']');

                        // View updates are posted to the main thread, whatever thread this
                        // callback runs on.
                        getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public final void run() {
                                // The view may be gone or inactive by the time the reply arrives;
                                // the result is then dropped silently.
                                if (viewOf() != null && viewOf().isActive()) {
                                    String response = httpResponse == null ? null : httpResponse.body();
                                    // An empty body or a null response shows the same fixed
                                    // message as a network failure.
                                    if (response == null || TextUtils.isEmpty(response)) {
                                        viewOf().loadDataFail("暂无物流信息");
                                    } else {
                                    LogisticsBean logisticsBean = GsonUtil.GsonToBean(response.toString(), LogisticsBean.class);
                                        viewOf().showResult(logisticsBean);
                                    }
                                }
                            }
                        });
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        LogUtil.e("AD Notice onFailure : call [" + (call == null || call.request() == null ? null : call.request().toString()) + "], t [" + throwable + ']');

                        getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public final void run() {
                                if (viewOf() != null && viewOf().isActive()) {
                                    viewOf().loadDataFail("暂无物流信息");
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    // Detects the courier company for the tracking number, then queries its trace.
    public final void detectCompany(String postId, final Callback<String> callBack) {

        String key="YOUR_API_KEY";

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("num", postId);
        queryParams.put("key", key);

        // With number 123 this yields baseUrl followed by autonumber/auto?num=123&key= and then
        // the key.
        String url = baseUrl+"autonumber/auto?num="+postId+"&key="+key;

        AdTracker.request(url,new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.e("AD Notice onResponse : call [" + (call == null || call.request() == null ? null : call.request().toString()) + "], response [" + (response == null ? null : response.body()) + ']');

                String body=response==null? null: response.body();
                if(body != null && !TextUtils.isEmpty(body.toString())){
                    ArrayList<LogisticsBean.ComCode> comCodes =  (ArrayList<LogisticsBean.ComCode>) GsonUtil.jsonToList(body.toString(),LogisticsBean.ComCode.class);
                    // A null or empty list ends the chain here with a null throwable, so
                    // queryTrace never receives an empty list.
                    if(comCodes == null || comCodes.isEmpty()){
                        callBack.onFailure(call,null);
                    }else{
                        queryTrace(postId,comCodes,callBack);
                    }
                }else{
                    callBack.onFailure(call,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                LogUtil.e("AD Notice onFailure : call [" + (call == null || call.request() == null ? null : call.request().toString()) + "], t [" + throwable + ']');
                // Unlike the other failure paths, the transport error is passed on, though
                // queryLogistics only logs it.
                callBack.onFailure(call,throwable);
            }
        });
    }

    private final void queryTrace(String postId, ArrayList<LogisticsBean.ComCode> comCodes, Callback<String> callBack){
        // Only the first detected code is used; the random temp value, which can be negative,
        // makes each query URL differ.
        String url = baseUrl+"query?type="+comCodes.get(0).getComCode()+"&postid="+postId+"&temp="+new Random().nextInt();
        // LoggingCallback ensures callBack's onResponse only sees a non-empty body; when reached
        // from queryLogistics, the reply is logged twice.
        AdTracker.request(url,new LoggingCallback(callBack));
    }
    
}
