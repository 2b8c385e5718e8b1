/*
 * Fetches a content list with a blocking request and converts each returned entity to a
 * ContentEntity. The result goes to a Callback on the calling thread. load sends the type in a
 * JSON body and maps each item with toContent. An unsuccessful response or a null body is reported
 * as an error.
 */
package toutiao.yiimuu.appone.ad;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import toutiao.yiimuu.appone.ad3.AdConstants.ContentEntity;
import toutiao.yiimuu.appone.ad3.ResponseModels;
import toutiao.yiimuu.appone.net.ApiClient;

/**
 * 任务大厅的合作内容列表（third_content 的 articleListApi），在调用线程上同步请求。
 */
public final class TaskHallApi {

    public interface Callback {
        void onSuccess(List<ContentEntity> data);

        void onError();
    }

    public static final class Loader {
        private Loader() {
        }

        public static void load(int thirdType, Callback callback) {
            JsonObject body = new JsonObject();
            body.addProperty("type", thirdType);
            Map<String, Object> head = new HashMap<>();
            List<ContentEntity> list;
            try {
                // execute() blocks until the response arrives, so load must run off the main
                // thread.
                Response<ResponseModels.HttResponse> response = ApiClient.getInstance().getApiService()
                        .fetchArticleList(body.toString(), head).execute();
                ResponseModels.HttResponse result = response.body();
                if (!response.isSuccessful() || result == null) {
                    callback.onError();
                    return;
                }
                // A null data list gives an empty list, which still counts as success.
                list = new ArrayList<>();
                if (result.getData() != null) {
                    for (ResponseModels.HttResponse.Entity item : result.getData()) {
                        list.add(toContent(item));
                    }
                }
            } catch (Exception e) {
                // Any exception in the request or in toContent, such as cover text that is not
                // valid JSON, ends in onError with no partial list.
                callback.onError();
                return;
            }
            // onSuccess is called outside the try, so an exception thrown by the callback itself
            // is not turned into onError.
            callback.onSuccess(list);
        }

        /** cover 是图片对象数组的 JSON 文本，取各张的 src */
        private static ContentEntity toContent(ResponseModels.HttResponse.Entity item) {
            List<String> covers = new ArrayList<>();
            if (item.getCover() != null && !item.getCover().isEmpty()) {
                JsonElement cover = new JsonParser().parse(item.getCover());
                if (cover.isJsonArray()) {
                    for (JsonElement image : (JsonArray) cover) {
                        // Each array element must be an object with a src field. Cover JSON that
                        // is not an array gives an empty cover list.
                        covers.add(image.getAsJsonObject().get("src").getAsString());
                    }
                }
            }
            Integer coverType;
            try {
                // A cover type that cannot be parsed as a number becomes null instead of failing
                // the whole item.
                coverType = Integer.valueOf(item.getCoverType());
            } catch (NumberFormatException e) {
                coverType = null;
            }
            return new ContentEntity(item.getId(), covers, coverType, item.getDuration(), item.getChannelType(),
                    item.getSource(), item.getTitle(), item.getUrl(), String.valueOf(item.getReleaseTime()));
        }
    }
}
