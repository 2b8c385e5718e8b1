/*
 * Uploads an image file as a multipart form whose fields come from a server-issued credential
 * object, then hands the outcome to a listener on the main thread. Callers get the shared
 * instance, register an UploadListener or UploadCallback, then call uploadAvatar or upload. Both
 * go through post, which enqueues the request on one OkHttpClient, and the OkHttp callback posts
 * the result through UIHandler. The singleton holds only one listener and one callback, so the
 * latest setter wins and release clears them. Each delivery checks for null on the main thread, so
 * results that arrive after release are dropped.
 */
package toutiao.yiimuu.appone.util.upload;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadario.common.net.RetrofitFactory;
import com.quadario.common.utils.UIHandler;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import toutiao.yiimuu.appone.main.personal.withBask.baskIssue.BaskImage;
import toutiao.yiimuu.appone.main.personal.withBask.baskIssue.UploadInfo;

/**
 * 图片上传：把文件连同服务端发的上传凭证（token、key 等字段）以表单提交到上传主机，结果在主线程回调。
 * 头像用 uploadAvatar + UploadListener，晒单图片用 upload + UploadCallback。
 */
public class ImageUploader {

    /** 头像上传结果 */
    public interface UploadListener {
        void onSuccess(String message, int action);

        void onFailure(String message, int code);
    }

    /** 晒单图片上传结果 */
    public interface UploadCallback {
        void onImageUploaded(String msg, int index);

        void onImageSetFailed(String path, int position);
    }

    private static final String UPLOAD_HOST = "https://upload.qiniup.com/";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ImageUploader instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    private UploadListener listener;
    private UploadCallback callback;

    public static ImageUploader getInstance() {
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /** 去掉两个回调，避免单例持有页面 */
    public void release() {
        listener = null;
        callback = null;
    }

    public void uploadAvatar(String path, BaskImage credential, Context context, final int action) {
        post(path, credential, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                UIHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // A network failure reports the exception message with code -1, which
                            // no HTTP status uses.
                            listener.onFailure(e.getMessage(), -1);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on OkHttp's thread, because the UI runnable only receives
                // the string.
                final String body = response.body() != null ? response.body().string() : "";
                UIHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        // Only status 200 counts as success; any other code passes the body and
                        // the status to onFailure.
                        if (code == 200) {
                            listener.onSuccess(body, action);
                        } else {
                            listener.onFailure(body, code);
                        }
                    }
                });
            }
        });
    }

    public void upload(final String path, UploadInfo credential, Context context, final int index) {
        post(path, credential, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UIHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageSetFailed(path, index);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply gives an empty string but still goes to onImageUploaded, so only
                // network errors reach onImageSetFailed with the original path and index.
                final String body = response.isSuccessful() && response.body() != null ? response.body().string() : "";
                if (response.body() != null) {
                    response.body().close();
                }
                UIHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageUploaded(body, index);
                        }
                    }
                });
            }
        });
    }

    /** 凭证对象的每个字段作为表单字段，文件作为 file 字段 */
    private void post(String path, Object credential, Callback resultCallback) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Gson turns the credential into a JSON tree, and only primitive values (strings, numbers,
        // booleans) become text parts, so nested objects, arrays and fields Gson omits send
        // nothing; the credential parts are added before the file part.
        JsonElement fields = gson.toJsonTree(credential);
        if (fields != null && fields.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : ((JsonObject) fields).entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    form.addFormDataPart(field.getKey(), field.getValue().getAsString());
                }
            }
        }
        File file = new File(path);
        form.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // The header named by RetrofitFactory.ORIGINAL_HOST_HEADER always carries the upload
        // host's name, even when uploadUrl sends the request somewhere else.
        Request request = new Request.Builder().url(uploadUrl()).header(RetrofitFactory.ORIGINAL_HOST_HEADER, HttpUrl.parse(UPLOAD_HOST).host()).post(form.build()).build();
        client.newCall(request).enqueue(resultCallback);
    }

    /** 设置了本机服务（appone.server）时改发到那里 */
    private static HttpUrl uploadUrl() {
        HttpUrl url = HttpUrl.parse(UPLOAD_HOST);
        // If the property is missing, or its value does not parse as a URL, the upload host is
        // used as it is.
        String server = System.getProperty(RetrofitFactory.SERVER_PROPERTY);
        HttpUrl serverUrl = server != null ? HttpUrl.parse(server) : null;
        if (serverUrl == null) {
            return url;
        }
        // Only the scheme, host and port come from the property, and the upload path is kept; a
        // value with no port gets its scheme's default port, for example 80 for http.
        return url.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build();
    }
}
