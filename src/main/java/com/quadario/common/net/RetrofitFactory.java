/*
 * Builds each Retrofit service on its own OkHttp client with 15 s connect and 20 s read and write
 * timeouts, the registered interceptors, and a final interceptor that moves requests to the
 * appone.server host when that property is set. Services return RxJava2 types. openConnection
 * applies the same move to plain HttpURLConnection requests.
 */
package com.quadario.common.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 创建 retrofit 请求服务，添加的拦截器按添加顺序作用于之后创建的服务
 */
public class RetrofitFactory {

    /**
     * 设置后(例如 -Dappone.server=http://127.0.0.1:8080)所有请求改发到该地址，原主机名放在请求头 X-Original-Host；
     * 未设置时请求发往代码中的原地址
     */
    public static final String SERVER_PROPERTY = "appone.server";

    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";

    /**
     * volatile makes the double-checked locking in getInstence publish a fully built instance to
     * other threads.
     */
    private static volatile RetrofitFactory instence;

    private final List<Interceptor> interceptors = new ArrayList<>();

    public static RetrofitFactory getInstence() {
        if (instence == null) {
            synchronized (RetrofitFactory.class) {
                if (instence == null) {
                    instence = new RetrofitFactory();
                }
            }
        }
        return instence;
    }

    public synchronized void addClientHttpInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public synchronized <T> T getRetrofit(String baseUrl, Class<T> serviceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // 最后一个拦截器: 按设置改发到本机服务
        builder.addInterceptor(RetrofitFactory::redirectToServerSetting);
        // Retrofit uses the first converter that accepts a type: scalars takes String and
        // primitives, protobuf takes message types, and Gson takes the rest.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(ProtoConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    /** Opens a plain connection to {@code address}, sent to the server setting's address when it is set. */
    public static java.net.HttpURLConnection openConnection(String address) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl url = HttpUrl.parse(address);
        // An empty or unparsable setting leaves the address unchanged here, whereas the
        // interceptor throws on an unparsable one.
        HttpUrl serverUrl = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (url == null || serverUrl == null) {
            return (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
        }
        // Only scheme, host and port come from the setting, and path and query stay. A request for
        // /v1/x?q=1 on any host therefore opens /v1/x?q=1 on the setting's host and port.
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.newBuilder().scheme(serverUrl.scheme())
                .host(serverUrl.host()).port(serverUrl.port()).build().url().openConnection();
        // The header keeps the original host, which the rewritten URL no longer carries.
        conn.setRequestProperty(ORIGINAL_HOST_HEADER, url.host());
        return conn;
    }

    /**
     * Added last to the client, so earlier interceptors see and can change the original URL before
     * it is rewritten.
     */
    private static Response redirectToServerSetting(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl serverUrl = HttpUrl.parse(server);
        if (serverUrl == null) {
            // A value that is set but unparsable fails each call with an IOException instead of
            // sending it.
            throw new IOException(SERVER_PROPERTY + " is not an http(s) address: " + server);
        }
        HttpUrl url = request.url();
        HttpUrl redirected = url.newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(redirected)
                .header(ORIGINAL_HOST_HEADER, url.host())
                .build());
    }
}
