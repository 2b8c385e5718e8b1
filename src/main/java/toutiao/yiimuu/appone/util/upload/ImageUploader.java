package toutiao.yiimuu.appone.util.upload;

import android.content.Context;

import com.quadario.common.net.RetrofitFactory;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import toutiao.yiimuu.appone.main.personal.withBask.baskIssue.BaskImage;

/**
 * 图片上传：按 getUptoken 给的凭证(token, key)把文件以表单上传到存储的上传地址，
 * 结果(上传地址返回的 JSON，含 url)交给监听者，回调在主线程
 */
public final class ImageUploader {

    private static final String UPLOAD_URL = "https://upload.qiniup.com/";

    private static volatile ImageUploader instance;

    private UploadService service;
    private UploadListener listener;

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

    /**
     * @param action 原样回传给 onSuccess
     */
    public void uploadAvatar(String path, BaskImage image, Context context, final int action) {
        File file = new File(path);
        if (!file.isFile()) {
            notifyFailure("文件不存在", -1);
            return;
        }
        if (service == null) {
            service = RetrofitFactory.getInstence().getRetrofit(UPLOAD_URL, UploadService.class);
        }
        MediaType text = MediaType.parse("text/plain");
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        service.upload(RequestBody.create(text, image.getToken()), RequestBody.create(text, image.getKey()), part)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            if (listener != null) {
                                listener.onSuccess(response.body(), action);
                            }
                        } else {
                            notifyFailure(response.message(), response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        notifyFailure(String.valueOf(t.getMessage()), -1);
                    }
                });
    }

    private void notifyFailure(String message, int code) {
        if (listener != null) {
            listener.onFailure(message, code);
        }
    }

    interface UploadService {
        @Multipart
        @POST("/")
        Call<String> upload(@Part("token") RequestBody token, @Part("key") RequestBody key, @Part MultipartBody.Part file);
    }

    public interface UploadListener {
        void onSuccess(String message, int action);

        void onFailure(String message, int code);
    }
}
