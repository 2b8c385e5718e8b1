/*
 * Drives a bask post in two calls: loadUploadInfo asks for num upload credentials and hands the
 * parsed list to the view, then publish sends the text with the image-address JSON. Both follow
 * one path: the request starts on the network executor through the model, its callback is wrapped
 * by addCallback, and the outcome is posted to the main thread. There the view is only called if
 * it exists and reports itself active. Nothing is kept between the two calls, so the view uploads
 * the images and builds the images string in between.
 */
package toutiao.yiimuu.appone.main.personal.withBask.baskIssue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.net.ApiClient;

/**
 * 晒单：先取图片上传凭证（news.QiniuHandler.getUptoken，与头像上传同一个），图片传完后发布文字与图片地址
 * （news.MallHandler.baskIssue）。
 */
public class BaskIssuePresenter extends BasePresenter<BaskIssuePresenter.BaskIssueModel, BaskIssueView> {

    public BaskIssuePresenter(BaskIssueView view) {
        super(view);
    }

    @Override
    protected BaskIssueModel createModel() {
        return new BaskIssueModel();
    }

    /** num：要上传的图片张数，每张一个凭证 */
    public final void loadUploadInfo(final Context context, final int num) {
        // The request starts off the main thread; a null model ends the call with no view
        // callback.
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                BaskIssueModel model = getModel();
                if (model == null) {
                    return;
                }
                model.fetchUploadInfo(context, num, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject) {
                        // Parses the ja array into UploadInfo items in reply order, one per
                        // requested image; the list is built here and only handed to the main
                        // thread.
                        final List<UploadInfo> list = GsonUtil.jsonToList(jsonObject.getAsJsonArray("ja").toString(), UploadInfo.class);
                        getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                BaskIssueView view = getView();
                                // The view is checked after the hop to the main thread, since it
                                // may have gone while the request was in flight; a missing or
                                // inactive view simply loses the result.
                                if (view != null && view.isActive()) {
                                    view.onUploadUrlsReady(list);
                                }
                            }
                        });
                    }

                    @Override
                    public void onfail(final String msg, int code, Throwable e) {
                        getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                BaskIssueView view = getView();
                                if (view != null && view.isActive()) {
                                    view.onError(msg);
                                }
                            }
                        });
                    }
                }));
            }
        });
    }

    /** images：上传后图片地址的 JSON 数组 */
    public final void publish(final Context context, final String text, final String images) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                BaskIssueModel model = getModel();
                if (model == null) {
                    return;
                }
                model.publish(context, text, images, addCallback(new NetCallBack<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject) {
                        // Success carries no data; the view is only told that the post went
                        // through.
                        getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                BaskIssueView view = getView();
                                if (view != null && view.isActive()) {
                                    view.onPublishSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onfail(final String msg, int code, Throwable e) {
                        getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                BaskIssueView view = getView();
                                if (view != null && view.isActive()) {
                                    // Reported through onPublishFailed, apart from onError, so the
                                    // view can tell which of the two steps failed.
                                    view.onPublishFailed(msg);
                                }
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * Each request puts its own parameters in a map, passes it through requestMap with the context
     * and sends it under the named handler method, with the callback receiving the raw JSON reply.
     */
    public static final class BaskIssueModel extends BaseModel {

        void fetchUploadInfo(Context context, int num, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> map = new HashMap<>();
            // Sent as an integer, one credential per image.
            map.put("num", num);
            ApiClient.getInstance().requestData("news.QiniuHandler.getUptoken", requestMap(context, map), callback);
        }

        void publish(Context context, String text, String images, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("content", text);
            // Passed as the given string, not re-encoded, so it must already be a JSON array of
            // addresses.
            map.put("images", images);
            ApiClient.getInstance().requestData("news.MallHandler.baskIssue", requestMap(context, map), callback);
        }
    }
}
