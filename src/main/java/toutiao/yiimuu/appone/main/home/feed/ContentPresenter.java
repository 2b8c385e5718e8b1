/*
 * Requests one page of a news channel list from the server and hands the parsed NewsFeed to the
 * view. loadPage gets the model, and the model builds the parameter map and sends the request. The
 * callback is registered through addCallback and, on success or failure, reaches the view only
 * while it is present and active.
 */
package toutiao.yiimuu.appone.main.home.feed;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import java.util.HashMap;

import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.net.ApiClient;

/**
 * Loads one page of an own-server news channel (news.NewsHandler.getNewsList) with the page index
 * and the mintime/maxtime cursor of the pages shown so far.
 */
public class ContentPresenter extends BasePresenter<ContentPresenter.ContentModel, ContentView> {

    public ContentPresenter(ContentView view) {
        super(view);
    }

    @Override
    protected ContentModel createModel() {
        return new ContentModel();
    }

    public void loadPage(Context context, int page, String channelType, String shortName, long minTime, long maxTime) {
        ContentModel model = getModel();
        // Without a model nothing is sent and the view gets no callback.
        if (model == null) {
            return;
        }
        model.fetchPage(context, page, channelType, shortName, minTime, maxTime, addCallback(new NetCallBack<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject) {
                ContentView view = getView();
                if (view != null && view.isActive()) {
                    // The whole response object, not a nested field, is mapped onto NewsFeed.
                    view.loadDataSuccess(GsonUtil.GsonToBean(jsonObject.toString(), NewsFeed.class));
                }
            }

            @Override
            public void onfail(String message, int code, Throwable e) {
                ContentView view = getView();
                if (view != null && view.isActive()) {
                    view.loadDataFail(message);
                }
            }
        }));
    }

    public static class ContentModel extends BaseModel {
        /**
         * The cursor pair goes out unchanged as mintime and maxtime, with cPage as the page index.
         * requestMap wraps the map into the request payload.
         */
        void fetchPage(Context context, int page, String channelType, String shortName, long minTime, long maxTime, NetCallBack<JsonObject> callback) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("cPage", page);
            map.put("channelType", channelType);
            map.put("shortName", shortName);
            map.put("mintime", minTime);
            map.put("maxtime", maxTime);
            ApiClient.getInstance().requestData("news.NewsHandler.getNewsList", requestMap(context, map), callback);
        }
    }
}
