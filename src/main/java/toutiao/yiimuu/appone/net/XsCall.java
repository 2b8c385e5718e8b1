/*
 * Lazy singleton holding the ApiService read from ApiClient when it is first built; later calls
 * return that same service.
 */
package toutiao.yiimuu.appone.net;

import android.support.annotation.Nullable;

/**
 * 第二个请求入口(有料、广告请求)，使用 ApiClient 的 retrofit 服务，因而带有按 urlname 切换地址的拦截器
 */
public class XsCall {

    private static volatile XsCall instant;

    private final ApiService apiService;

    private XsCall() {
        apiService = ApiClient.getInstance().getApiService();
    }

    public static XsCall getInstant() {
        // The volatile field and the second null check inside the lock mean racing callers still
        // create only one XsCall.
        if (instant == null) {
            synchronized (XsCall.class) {
                if (instant == null) {
                    instant = new XsCall();
                }
            }
        }
        return instant;
    }

    @Nullable
    public ApiService getApiService() {
        return apiService;
    }
}
