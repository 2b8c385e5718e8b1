// Server stand-in (test sources): search RPCs — news and videos of data.json whose title holds the keywords (first
// few of each, then paged per type) — and the hot-search list of the web search host (data.json "hotSearch").
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import localserver.Http;
import localserver.HttpCall;
import localserver.HttpReply;
import localserver.Rpc;
import localserver.RpcCall;
import localserver.RpcException;

public class SearchRpc {
    /** Items of each type on the first search screen. */
    static final int FIRST_SIZE = 4;
    /** Items per page of the related news / related videos lists. */
    static final int PAGE_SIZE = 5;
    static final String HOT_HOST = "api.m.sm.cn";

    /** {keywords} -> {ja: first news, jv: first videos} whose titles hold the keywords. */
    @Rpc("news.NewsHandler.searchNewsAndVideo")
    public JsonObject searchNewsAndVideo(RpcCall call) {
        String keywords = keywords(call);
        JsonObject result = new JsonObject();
        result.add("ja", RpcCall.page(matches(call, "news", "articleTitle", keywords), 1, FIRST_SIZE));
        result.add("jv", RpcCall.page(matches(call, "videos", "videoTitle", keywords), 1, FIRST_SIZE));
        return result;
    }

    /** {keywords, cPage} -> {ja: news of that page}; the app counts pages from 0. */
    @Rpc("news.NewsHandler.searchNewsList")
    public JsonObject searchNewsList(RpcCall call) {
        return pageOf(call, "news", "articleTitle");
    }

    /** {keywords, cPage} -> {ja: videos of that page}; the app counts pages from 0. */
    @Rpc("news.NewsHandler.searchVideoList")
    public JsonObject searchVideoList(RpcCall call) {
        return pageOf(call, "videos", "videoTitle");
    }

    /** GET /rest?method=tools.hot&size=N&from=ID -> [{title, hot_flag, url}]; size 0 = all; url relative to the search host. */
    @Http(host = HOT_HOST, path = "/rest", method = "GET")
    public HttpReply hotList(HttpCall call) {
        if (!"tools.hot".equals(call.query.get("method"))) {
            return HttpReply.text(404, "text/plain", "unknown method");
        }
        int size = parse(call.query.get("size"));
        String from = call.query.get("from") == null ? "" : call.query.get("from");
        JsonArray hot = new JsonArray();
        for (JsonElement element : call.store.data().getAsJsonArray("hotSearch")) {
            if (size > 0 && hot.size() == size) {
                break;
            }
            JsonObject source = element.getAsJsonObject();
            String title = source.get("title").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("title", title);
            item.addProperty("hot_flag", source.get("hot_flag").getAsInt());
            item.addProperty("url", "s?from=" + encode(from) + "&q=" + encode(title));
            hot.add(item);
        }
        return HttpReply.json(hot);
    }

    private JsonObject pageOf(RpcCall call, String kind, String titleKey) {
        String keywords = keywords(call);
        int page = Math.max(0, call.integer("cPage", 0)) + 1;
        JsonObject result = new JsonObject();
        result.add("ja", RpcCall.page(matches(call, kind, titleKey, keywords), page, PAGE_SIZE));
        return result;
    }

    private static String keywords(RpcCall call) {
        String keywords = call.string("keywords", "").trim();
        if (keywords.isEmpty()) {
            throw new RpcException(400, "请输入搜索关键词");
        }
        return keywords;
    }

    /** Items of data.json kind whose title holds keywords (case-insensitive), newest first; without articleContent, date_time in seconds. */
    private static JsonArray matches(RpcCall call, String kind, String titleKey, String keywords) {
        String wanted = keywords.toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : call.store.data().getAsJsonArray(kind)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get(titleKey).getAsString().toLowerCase(Locale.ROOT).contains(wanted)) {
                JsonObject copy = item.deepCopy();
                copy.remove("articleContent");
                copy.addProperty("date_time", item.get("date_time").getAsLong() / 1000);
                found.add(copy);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("date_time").getAsLong(), a.get("date_time").getAsLong()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
