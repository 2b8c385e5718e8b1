package toutiao.yiimuu.appone.net;

/**
 * ApiClient 的别名: RequestClient.getInstance().requestData(...) 即 ApiClient.getInstance().requestData(...)
 */
public class RequestClient {

    public static ApiClient getInstance() {
        return ApiClient.getInstance();
    }
}
