/*
 * Lazily builds one shared Retrofit service and installs two OkHttp interceptors on the shared
 * factory before creating it. The first interceptor reads marker headers and moves the request to
 * a different scheme, host and port. The second encrypts the query string of one endpoint and
 * replaces the User-Agent. requestData encrypts the sid and data arguments into a form map, posts
 * it on an IO thread and delivers the result to the callback on the main thread.
 */
package toutiao.yiimuu.appone.net;

import android.support.annotation.Nullable;

import appone.yiimuu.sign.SignTool;

import com.google.gson.JsonObject;
import com.quadario.common.entity.HttpBaseEntity;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.net.RetrofitFactory;
import com.quadario.common.utils.AESUtil;
import com.quadario.common.utils.AppUtil2;
import com.quadario.common.utils.BASE64;
import com.quadario.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.HttpUrl;

import toutiao.yiimuu.appone.ad2.AdEndpoint11;
import toutiao.yiimuu.appone.ad2.AdEndpoint14;
import toutiao.yiimuu.appone.ad2.AdEndpoint16;
import toutiao.yiimuu.appone.ad2.AdEndpoint19;
import toutiao.yiimuu.appone.ad2.AdEndpoint20;
import toutiao.yiimuu.appone.ad2.AdEndpoint21;
import toutiao.yiimuu.appone.ad2.AdEndpoint22;
import toutiao.yiimuu.appone.ad2.AdEndpoint24;
import toutiao.yiimuu.appone.ad2.AdEndpoint25;
import toutiao.yiimuu.appone.ad2.AdEndpoint27;
import toutiao.yiimuu.appone.ad2.AdEndpoint4;
import toutiao.yiimuu.appone.ad2.AdFetcher;
import toutiao.yiimuu.appone.ad2.AdRequestLoader;
import toutiao.yiimuu.appone.ad2.YinMiAdSource;
import toutiao.yiimuu.appone.base.TopNewApplication;

/**
 * 封装 retrofit 的请求 api
 */
public class ApiClient {
    /**
     * Set once in the constructor and never reassigned afterwards.
     */
    private ApiService apiService;

    /**
     * Volatile so that the double-checked read in getInstance never sees a partly constructed
     * client.
     */
    private static volatile ApiClient instance;

    /**
     * Both interceptors must be registered before getRetrofit is called, so the service it builds
     * carries them.
     */
    private ApiClient() {
        RetrofitFactory retrofitFactory = RetrofitFactory.getInstence();

        // 添加拦截器，根据请求头 urlname 切换 api 地址
        retrofitFactory.addClientHttpInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl httpUrl = request.url();
            Request.Builder builder = request.newBuilder();
            // The urlname header selects the target host. Requests without it pass through
            // untouched.
            List<String> urlname = request.headers("urlname");
            if (null != urlname && !urlname.isEmpty()) {
                // The marker header is removed from the builder so it is not sent to the rewritten
                // host.
                builder.removeHeader("urlname");
                String partUrl = urlname.get(0);
                HttpUrl url = null;
                // For ad requests, the numeric adtype header picks the server. A non-numeric value
                // makes parseInt throw NumberFormatException out of the interceptor.
                if ("ad".equals(partUrl)) {
                    List<String> adtype = request.headers("adtype");
                    if (null != adtype && !adtype.isEmpty()) {
                        builder.removeHeader("adtype");
                        String s = adtype.get(0);
                        int i = Integer.parseInt(s);
                        // Types 10 and 13 share one server. Any type without a case leaves url
                        // null, and the request then falls through to the unchanged original.
                        switch (i) {
                            case 4:
                                url = HttpUrl.parse(AdEndpoint4.serverUrl);
                                break;
                            case 10:
                            case 13:
                                url = HttpUrl.parse(AdRequestLoader.adServerUrl);
                                break;
                            case 11:
                                url = HttpUrl.parse(AdEndpoint11.serverUrl);
                                break;
                            case 14:
                                url = HttpUrl.parse(AdEndpoint14.serverUrl);
                                break;
                            case 16:
                                url = HttpUrl.parse(AdEndpoint16.serverUrl);
                                break;
                            case 19:
                                url = HttpUrl.parse(AdEndpoint19.serverUrl);
                                break;
                            case 20:
                                url = HttpUrl.parse(AdEndpoint20.serverUrl);
                                break;
                            case 21:
                                url = HttpUrl.parse(AdEndpoint21.serverUrl);
                                break;
                            case 22:
                                url = HttpUrl.parse(AdEndpoint22.serverUrl);
                                break;
                            case 23:
                                url = HttpUrl.parse("http://www.adpartner.example:8180/");
                                break;
                            case 24:
                                url = HttpUrl.parse(AdEndpoint24.serverUrl);
                                break;
                            case 25:
                                url = HttpUrl.parse(AdEndpoint25.serverUrl);
                                break;
                            case 27:
                                url = HttpUrl.parse(AdEndpoint27.serverUrl);
                                break;
                            case 28:
                                url = HttpUrl.parse(AdFetcher.serverUrl);
                                break;
                            case 31:
                                url = HttpUrl.parse(YinMiAdSource.serverUrl);
                                break;
                        }
                        if (null != url) {
                            // Only scheme, host and port are swapped, so the path and query
                            // survive. For example, a request for /x?y goes out as /x?y on the ad
                            // host.
                            Request compat = builder
                                    .url(httpUrl.newBuilder().scheme(url.scheme())
                                            .host(url.host())
                                            .port(url.port()).build()).build();
                            return chain.proceed(compat);
                        }
                    }
                } else if ("third_content".equals(partUrl)) {
                    // The third-party content branch has the same shape as the ad branch, keyed by
                    // the third_type header, with only type 1 mapped.
                    List<String> adtype = request.headers("third_type");
                    if (null != adtype && !adtype.isEmpty()) {
                        builder.removeHeader("third_type");
                        String s = adtype.get(0);
                        int i = Integer.parseInt(s);
                        switch (i) {
                            case 1:
                                url = HttpUrl.parse("http://content.service.api.contentpartner.example");
                                break;
                        }
                        if (null != url) {
                            Request compat = builder
                                    .url(httpUrl.newBuilder().scheme(url.scheme())
                                            .host(url.host())
                                            .port(url.port()).build()).build();
                            return chain.proceed(compat);
                        }
                    }
                } else if ("source_163".equals(partUrl)) {
                    // This branch needs no second header. It always redirects to one fixed host.
                    HttpUrl url163 = HttpUrl.parse("https://youliao.163yun.com/");
                    if (null != url163) {
                        Request compat = builder
                                .url(httpUrl.newBuilder().scheme(url163.scheme())
                                        .host(url163.host())
                                        .port(url163.port()).build()).build();
                        return chain.proceed(compat);
                    }
                }
                // This is reached when no target URL was resolved. It sends the original request,
                // so the marker headers that were removed only on the builder are still present.
                return chain.proceed(request);
            }
            return chain.proceed(request);
        });

        // This second interceptor rebuilds every request to replace the User-Agent. For the
        // v/v2.do endpoint it also encrypts the query.
        retrofitFactory.addClientHttpInterceptor(chain -> {
            Request request = chain.request();
            String httpUrl = request.url().toString();
            // v/v2.do 接口的参数加密后放入 p
            if (httpUrl.contains("v/v2.do?")) {
                // For example, "…/v/v2.do?a=1&b=2" becomes "…/v/v2.do?p=" followed by the AES hex
                // of "a=1&b=2". URLs without a query are left unchanged.
                String[] parts = httpUrl.split("\\?");
                if (parts.length > 1) {
                    httpUrl = parts[0] + '?' + "p=" + AESUtil.encryptToHex(parts[1], "YOUR_AES_KEY_16B");
                }
            }
            // Headers, method and body are copied from the incoming request, so only the URL and
            // User-Agent differ.
            Request compat = new Request.Builder().headers(request.headers())
                    // 添加新的 user-agent
                    .removeHeader("User-Agent").addHeader("User-Agent", AppUtil2.getUserAgent()).url(httpUrl)
                    .method(request.method(), request.body()).build();
            return chain.proceed(compat);
        });
        // Every request uses this base URL unless the first interceptor redirects it by header.
        apiService = retrofitFactory.getRetrofit("http://api.newsapp.example:8888/", ApiService.class);
    }

    /**
     * The lock is taken only while the instance is still null, so later calls return the cached
     * client without synchronising.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    @Nullable
    public ApiService getApiService() {
        return apiService;
    }

    // 请求数据，参数无法加密时回调失败
    public void requestData(String param_sid, String data, NetCallBack<JsonObject> subscriber) {
        // Logs the plaintext sid and data before they are encrypted.
        LogUtil.d("接口sid--->" + param_sid + "参数data-->" + data);
        Map<String, String> params = buildParams(param_sid, data);
        if (null == params) {
            // A null map means encryption produced nothing. The callback then receives a failure
            // with code 4112, posted to the main thread to match normal result delivery.
            TopNewApplication.APP_EXECUTORS.mainThread().execute(() -> subscriber.onfail("请使用正版APP", 4112, new RuntimeException()));
            return ;
        }
        // The encrypted map is posted as form fields, and the reply is delivered as a JsonObject.
        subscribeEntity(apiService.postForm(params), subscriber);
    }

    // requestData 的别名
    public void request(String param_sid, String data, NetCallBack<JsonObject> subscriber) {
        requestData(param_sid, data, subscriber);
    }


    private <T> void subscribeEntity(io.reactivex.Observable<HttpBaseEntity<T>> apiRequst, NetCallBack<T> subscriber) {
        // The network work and disposal run on the IO scheduler, and the callbacks run on the
        // Android main thread.
        apiRequst.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 封装参数
    @Nullable
    public Map<String, String> buildParams(String param_sid, String data) {
        // Returns null when either encryption yields null or empty bytes. A null argument is
        // simply left out, so passing null for both gives an empty map.
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            if (param_sid != null) {
                // Both fields are encrypted with the application context, then Base64-encoded for
                // transport.
                byte[] sig_bytes = SignTool.encryptHttpParams(TopNewApplication.getAppInstance().getApplicationContext(), param_sid.getBytes());
                if (sig_bytes == null || sig_bytes.length == 0) {
                    return null;
                }
                String sid = BASE64.encode(sig_bytes);
                params.put("sid", sid);
            }
            if (data != null) {
                byte[] data_bytes = SignTool.encryptHttpParams(TopNewApplication.getAppInstance().getApplicationContext(), data.getBytes());
                if (data_bytes == null || data_bytes.length == 0) {
                    return null;
                }
                String jsonParams = BASE64.encode(data_bytes);
                params.put("data", jsonParams);
            }
        } catch (Exception e) {
            // An exception is only printed. The map is still returned with whatever entries were
            // added before the throw, for example sid without data.
            e.printStackTrace();
        }
        return params;
    }
}
