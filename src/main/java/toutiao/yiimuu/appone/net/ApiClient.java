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
import toutiao.yiimuu.appone.ad.source.AdEndpoint31;
import toutiao.yiimuu.appone.ad2.AdEndpoint4;
import toutiao.yiimuu.appone.ad2.AdFetcher;
import toutiao.yiimuu.appone.ad2.AdRequestLoader;
import toutiao.yiimuu.appone.base.TopNewApplication;

/**
 * 封装 retrofit 的请求 api
 */
public class ApiClient {
    private ApiService apiService;

    private static volatile ApiClient instance;

    private ApiClient() {
        RetrofitFactory retrofitFactory = RetrofitFactory.getInstence();

        // 添加拦截器，根据请求头 urlname 切换 api 地址
        retrofitFactory.addClientHttpInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl httpUrl = request.a();
            Request.Builder builder = request.f();
            List<String> urlname = request.b("urlname");
            if (null != urlname && !urlname.isEmpty()) {
                builder.b("urlname");
                String partUrl = urlname.get(0);
                HttpUrl url = null;
                if ("ad".equals(partUrl)) {
                    List<String> adtype = request.b("adtype");
                    if (null != adtype && !adtype.isEmpty()) {
                        builder.b("adtype");
                        String s = adtype.get(0);
                        int i = Integer.parseInt(s);
                        switch (i) {
                            case 4:
                                url = HttpUrl.e(AdEndpoint4.serverUrl);
                                break;
                            case 10:
                            case 13:
                                url = HttpUrl.e(AdRequestLoader.adServerUrl);
                                break;
                            case 11:
                                url = HttpUrl.e(AdEndpoint11.serverUrl);
                                break;
                            case 14:
                                url = HttpUrl.e(AdEndpoint14.serverUrl);
                                break;
                            case 16:
                                url = HttpUrl.e(AdEndpoint16.serverUrl);
                                break;
                            case 19:
                                url = HttpUrl.e(AdEndpoint19.serverUrl);
                                break;
                            case 20:
                                url = HttpUrl.e(AdEndpoint20.serverUrl);
                                break;
                            case 21:
                                url = HttpUrl.e(AdEndpoint21.serverUrl);
                                break;
                            case 22:
                                url = HttpUrl.e(AdEndpoint22.serverUrl);
                                break;
                            case 23:
                                url = HttpUrl.e("http://www.adpartner.example:8180/");
                                break;
                            case 24:
                                url = HttpUrl.e(AdEndpoint24.serverUrl);
                                break;
                            case 25:
                                url = HttpUrl.e(AdEndpoint25.serverUrl);
                                break;
                            case 27:
                                url = HttpUrl.e(AdEndpoint27.serverUrl);
                                break;
                            case 28:
                                url = HttpUrl.e(AdFetcher.serverUrl);
                                break;
                            case 31:
                                url = HttpUrl.e(AdEndpoint31.serverUrl);
                                break;
                        }
                        if (null != url) {
                            Request compat = builder
                                    .url(httpUrl.o().a(url.b())
                                            .d(url.f())
                                            .a(url.g()).c()).b();
                            return chain.proceed(compat);
                        }
                    }
                } else if ("third_content".equals(partUrl)) {
                    List<String> adtype = request.b("third_type");
                    if (null != adtype && !adtype.isEmpty()) {
                        builder.b("third_type");
                        String s = adtype.get(0);
                        int i = Integer.parseInt(s);
                        switch (i) {
                            case 1:
                                url = HttpUrl.e("http://content.service.api.contentpartner.example");
                                break;
                        }
                        if (null != url) {
                            Request compat = builder
                                    .url(httpUrl.o().a(url.b())
                                            .d(url.f())
                                            .a(url.g()).c()).b();
                            return chain.proceed(compat);
                        }
                    }
                } else if ("source_163".equals(partUrl)) {
                    HttpUrl url163 = HttpUrl.e("https://youliao.163yun.com/");
                    if (null != url163) {
                        Request compat = builder
                                .url(httpUrl.o().a(url163.b())
                                        .d(url163.f())
                                        .a(url163.g()).c()).b();
                        return chain.proceed(compat);
                    }
                }
                return chain.proceed(request);
            }
            return chain.proceed(request);
        });

        retrofitFactory.addClientHttpInterceptor(chain -> {
            Request request = chain.request();
            String httpUrl = request.a().toString();
            // v/v2.do 接口的参数加密后放入 p
            if (httpUrl.contains("v/v2.do?")) {
                String[] parts = httpUrl.split("\\?");
                if (parts.length > 1) {
                    httpUrl = parts[0] + '?' + "p=" + AESUtil.encryptToHex(parts[1], "YOUR_AES_KEY_16B");
                }
            }
            Request compat = new Request.Builder().headers(request.c())
                    // 添加新的 user-agent
                    .b("User-Agent").b("User-Agent", AppUtil2.getUserAgent()).a(httpUrl)
                    .method(request.b(), request.d()).b();
            return chain.proceed(compat);
        });
        apiService = retrofitFactory.getRetrofit("http://api.newsapp.example:8888/", ApiService.class);
    }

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
        LogUtil.d("接口sid--->" + param_sid + "参数data-->" + data);
        Map<String, String> params = buildParams(param_sid, data);
        if (null == params) {
            TopNewApplication.APP_EXECUTORS.mainThread().execute(() -> subscriber.onfail("请使用正版APP", 4112, new RuntimeException()));
            return ;
        }
        subscribeEntity(apiService.requestAds(params), subscriber);
    }


    private <T> void subscribeEntity(io.a.l<HttpBaseEntity<T>> apiRequst, NetCallBack<T> subscriber) {
        apiRequst.subscribeOn(io.a.i.a_2.b())
                .unsubscribeOn(io.a.i.a_2.b())
                .observeOn(io.a.a.b.a_2.a())
                .subscribe(subscriber);
    }

    // 封装参数
    @Nullable
    public Map<String, String> buildParams(String param_sid, String data) {
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            if (param_sid != null) {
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
            e.printStackTrace();
        }
        return params;
    }
}
