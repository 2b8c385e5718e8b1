// Server stand-in (test sources): feed RPCs — news and video channels, the BD/own news and video lists paged by
// cPage and the mintime/maxtime cursor, topped items with the gold rate, the 163 (Youliao) channel and info lists
// (publishTime as date text), and the placeholder picture that data.json's blank picture addresses get.
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import localserver.Http;
import localserver.HttpCall;
import localserver.HttpReply;
import localserver.Rpc;
import localserver.RpcCall;

public class FeedRpc {
    static final int NEWS_PAGE_SIZE = 5;
    static final int VIDEO_PAGE_SIZE = 5;
    static final String HOST_163 = "youliao.163yun.com";
    /** The channel that lists the items of every channel. */
    static final String ALL_CHANNEL = "推荐";
    static final String NEWS_IMAGE_PATH = "/img/news.png";
    /** data.json keys whose texts are picture addresses (imgs: a picture set's pages). */
    private static final Set<String> PICTURE_KEYS = new HashSet<>(Arrays.asList("icon", "image_url", "videoImage", "cover", "imgs"));

    /** Channels of data.json "channels": type 0 news tabs {pcid, cateName, remark}, type 1 video tabs (+ channel, shortName). */
    @Rpc("news.WyylNewsHandler.getChannel")
    public JsonObject getChannel(RpcCall call) {
        int type = call.integer("type", 0);
        JsonArray channels = new JsonArray();
        for (JsonElement element : call.store.data().getAsJsonArray("channels")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject channel = new JsonObject();
            channel.addProperty("pcid", source.get("sortId").getAsLong());
            channel.addProperty("cateName", source.get("cateName").getAsString());
            channel.addProperty("remark", source.get("cateName").getAsString());
            if (type == 1) {
                channel.addProperty("channel", "video");
                channel.addProperty("shortName", source.get("shortName").getAsString());
            }
            channels.add(channel);
        }
        JsonObject result = new JsonObject();
        result.add("mychannel", channels);
        return result;
    }

    /**
     * BD news and videos (data.json "news", "bdVideos") of one category (cateName; "推荐" = all), newest first, with
     * their article_type (addArticleType) and share pages.
     */
    @Rpc("news.WyylNewsHandler.getNewsListBD")
    public JsonObject getNewsListBD(RpcCall call) {
        String cateName = call.string("cateName", ALL_CHANNEL);
        List<JsonObject> news = new ArrayList<>();
        for (String kind : new String[]{"news", "bdVideos"}) {
            for (JsonElement element : call.store.data().getAsJsonArray(kind)) {
                JsonObject item = element.getAsJsonObject();
                if (ALL_CHANNEL.equals(cateName) || cateName.equals(item.get("cateName").getAsString())) {
                    JsonObject info = item.deepCopy();
                    info.remove("articleContent");
                    addArticleType(info, item);
                    info.addProperty("source", ReadingRpc.BD_SOURCE);
                    ReadingRpc.addShareUrls(info);
                    news.add(info);
                }
            }
        }
        JsonObject result = feedPage(call, news, NEWS_PAGE_SIZE);
        result.add("myja", new JsonArray());
        return result;
    }

    /** A news item's article_type from its images (data.json image_url): 1 one image, 2 three, 3 text. */
    static void addArticleType(JsonObject info, JsonObject item) {
        int images = new JsonParser().parse(item.get("image_url").getAsString()).getAsJsonArray().size();
        info.addProperty("article_type", images >= 3 ? 2 : images >= 1 ? 1 : 3);
    }

    /**
     * data.json leaves its picture addresses blank: each blank text under a picture key (also inside the JSON texts
     * that image_url and cover hold) becomes the placeholder picture's address.
     */
    public static JsonElement withPictures(JsonElement element, boolean picture) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(withPictures(entry.getValue(), picture || PICTURE_KEYS.contains(entry.getKey())));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withPictures(array.get(i), picture));
            }
        } else if (picture && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.isEmpty()) {
                return new JsonPrimitive(AdsRpc.local(NEWS_IMAGE_PATH));
            }
            if (text.startsWith("[")) {
                return new JsonPrimitive(withPictures(new JsonParser().parse(text), true).toString());
            }
        }
        return element;
    }

    /** A 163 item's thumbnails: the one picture given. */
    static JsonArray thumbnails(String url) {
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", url);
        thumbnail.addProperty("height", 0);
        thumbnail.addProperty("width", 0);
        JsonArray thumbnails = new JsonArray();
        thumbnails.add(thumbnail);
        return thumbnails;
    }

    /** The placeholder picture: a plain grey square, fetched straight from this server. */
    @Http(host = "", path = NEWS_IMAGE_PATH, method = "GET")
    public HttpReply newsImage(HttpCall call) throws IOException {
        return StartRpc.square(Color.GRAY);
    }

    /** Operator items (topped own news, istop 1) for the head of the 163 feed, with the gold rate. */
    @Rpc("news.WyylNewsHandler.getNewsList")
    public JsonObject getNewsList(RpcCall call) {
        JsonArray topped = new JsonArray();
        for (JsonElement element : call.store.data().getAsJsonArray("news")) {
            if (element.getAsJsonObject().get("istop").getAsInt() == 1) {
                topped.add(element.getAsJsonObject().deepCopy());
            }
        }
        JsonObject result = goldRate(call);
        result.add("myja", topped);
        return result;
    }

    /** Own-server news of one channel (shortName; the first channel = all), newest first; topped items on page 0. */
    @Rpc("news.NewsHandler.getNewsList")
    public JsonObject getOwnNewsList(RpcCall call) {
        return ownFeed(call, "news", NEWS_PAGE_SIZE);
    }

    /** Videos of one channel (shortName; the first channel = all), newest first. */
    @Rpc("news.NewsHandler.getVideoList")
    public JsonObject getVideoList(RpcCall call) {
        return ownFeed(call, "videos", VIDEO_PAGE_SIZE);
    }

    /** 163 channel list: data.json "channels" as {channelId, channelTag (shortName), channelName (cateName) ...}. */
    @Http(host = HOST_163, path = "/api-server/api/v1/channel/list")
    public HttpReply channelList(HttpCall call) {
        JsonArray channels = new JsonArray();
        for (JsonElement element : call.store.data().getAsJsonArray("channels")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject channel = new JsonObject();
            channel.addProperty("channelId", source.get("sortId").getAsString());
            channel.addProperty("channelTag", source.get("shortName").getAsString());
            channel.addProperty("channelName", source.get("cateName").getAsString());
            channel.addProperty("channelOrder", source.get("sortId").getAsInt());
            channel.addProperty("channelType", 0);
            channel.addProperty("bannerType", 0);
            channel.addProperty("contentType", 0);
            channels.add(channel);
        }
        JsonObject data = new JsonObject();
        data.add("channels", channels);
        return HttpReply.json(result163(data));
    }

    /**
     * 163 info list of channelTag (the first channel = all): num items, news as "article" (or their own "infoType",
     * e.g. "picset") and videos as "video"; topped news (istop 1) are left out, the feed shows them as its operator
     * items (getNewsList). group 1 (pull to refresh) and 2 (back to the top) start from the first
     * item, group 0 (load more) goes on after the items this device was last given of the channel.
     */
    @Http(host = HOST_163, path = "/api-server/api/v1/info/raw/list")
    public HttpReply infoList(HttpCall call) {
        String tag = call.query.getOrDefault("channelTag", "");
        int num = parse(call.query.get("num"), 20);
        int group = parse(call.query.get("group"), 1);
        String served = "163 served " + call.query.get("deviceId") + " " + tag;
        boolean all = tag.equals(firstChannel(call.store.data()));
        JsonArray infos = new JsonArray();
        for (String kind : new String[]{"news", "videos"}) {
            for (JsonElement element : call.store.data().getAsJsonArray(kind)) {
                JsonObject item = element.getAsJsonObject();
                boolean topped = kind.equals("news") && item.get("istop").getAsInt() == 1;
                if (!topped && (all || tag.equals(item.get("shortName").getAsString()))) {
                    infos.add(info163(item, kind.equals("videos"), tag));
                }
            }
        }
        JsonObject data = new JsonObject();
        int start = group == 0 ? (Integer) call.store.shared.getOrDefault(served, 0) : 0;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(infos.size(), start + num); i++) {
            page.add(infos.get(i));
        }
        call.store.shared.put(served, start + page.size());
        data.add("infos", page);
        data.add("banners", new JsonArray());
        data.add("tops", new JsonArray());
        data.addProperty("bannerType", 0);
        data.addProperty("channelType", 0);
        return HttpReply.json(result163(data));
    }

    private static JsonObject ownFeed(RpcCall call, String kind, int size) {
        String shortName = call.string("shortName", "");
        boolean all = shortName.isEmpty() || shortName.equals(firstChannel(call.store.data()));
        List<JsonObject> items = new ArrayList<>();
        JsonArray topped = new JsonArray();
        for (JsonElement element : call.store.data().getAsJsonArray(kind)) {
            JsonObject item = element.getAsJsonObject();
            if (all || shortName.equals(item.get("shortName").getAsString())) {
                JsonObject copy = item.deepCopy();
                copy.remove("articleContent");
                if (item.get("istop").getAsInt() == 1) {
                    topped.add(copy);
                } else {
                    items.add(copy);
                }
            }
        }
        JsonObject result = feedPage(call, items, size);
        result.add("myja", call.integer("cPage", 0) == 0 ? topped : new JsonArray());
        return result;
    }

    /**
     * One page of items sorted newest first by publish_time: cPage 0 (a refresh) or no cursor gives the newest
     * page, a later page the items older than mintime. mintime/maxtime of the answer span the page (the request's
     * cursor when the page is empty); crate/status are the gold rate.
     */
    private static JsonObject feedPage(RpcCall call, List<JsonObject> items, int size) {
        items.sort((a, b) -> Long.compare(b.get("publish_time").getAsLong(), a.get("publish_time").getAsLong()));
        long minTime = call.number("mintime", 0);
        long maxTime = call.number("maxtime", 0);
        boolean fromTop = call.integer("cPage", 0) == 0 || minTime == 0;
        JsonArray page = new JsonArray();
        for (JsonObject item : items) {
            if (page.size() < size && (fromTop || item.get("publish_time").getAsLong() < minTime)) {
                page.add(item);
            }
        }
        JsonObject result = goldRate(call);
        if (page.size() > 0) {
            maxTime = page.get(0).getAsJsonObject().get("publish_time").getAsLong();
            minTime = page.get(page.size() - 1).getAsJsonObject().get("publish_time").getAsLong();
        }
        result.addProperty("mintime", minTime);
        result.addProperty("maxtime", maxTime);
        result.add("ja", page);
        return result;
    }

    /** The current gold-to-cash rate and its trend (data.json "goldRate": crate, status 0 none/1 down/2 up). */
    private static JsonObject goldRate(RpcCall call) {
        JsonObject rate = call.store.data().getAsJsonObject("goldRate");
        JsonObject result = new JsonObject();
        result.addProperty("crate", rate.get("crate").getAsString());
        result.addProperty("status", rate.get("status").getAsInt());
        result.addProperty("url", "");
        return result;
    }

    private static String firstChannel(JsonObject data) {
        return data.getAsJsonArray("channels").get(0).getAsJsonObject().get("shortName").getAsString();
    }

    static JsonObject info163(JsonObject item, boolean video, String tag) {
        JsonObject info = new JsonObject();
        info.addProperty("producer", "stand-in");
        info.addProperty("recId", item.get("newsId").getAsString());
        info.addProperty("infoId", item.get("newsId").getAsString());
        info.addProperty("infoType", video ? "video" : item.has("infoType") ? item.get("infoType").getAsString() : "article");
        info.addProperty("title", item.get(video ? "videoTitle" : "articleTitle").getAsString());
        info.addProperty("source", item.get(video ? "videoAuthor" : "articleAuthor").getAsString());
        info.addProperty("publishTime", date163(item.get("publish_time").getAsLong()));
        info.addProperty("imgType", 0);
        info.add("thumbnails", video ? thumbnails(item.get("videoImage").getAsString()) : new JsonArray());
        info.addProperty("channelTag", tag);
        if (video) {
            info.addProperty("duration", item.get("videoDuration").getAsInt());
        }
        return info;
    }

    /** A 163 item's publishTime: the date text its rows show, from data.json's publish_time (seconds), China time. */
    static String date163(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000));
    }

    private static JsonObject result163(JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.add("data", data);
        result.addProperty("message", "");
        result.addProperty("requestId", "");
        return result;
    }

    private static int parse(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
