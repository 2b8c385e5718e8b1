// Server stand-in (test sources): reading RPCs — article/video details (own, BD and 163 items of data.json), comments
// with likes, collections, the reading reward (once per user and item, -40 for a guest), share rewards (the share configuration,
// shareConfigNew, is StartRpc's), the reading-earnings record, and the 163 raw/detail and raw/related endpoints.
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import localserver.Http;
import localserver.HttpCall;
import localserver.HttpReply;
import localserver.LedgerEntry;
import localserver.Rpc;
import localserver.RpcCall;
import localserver.RpcException;
import localserver.User;

public class ReadingRpc {
    static final String HOST_163 = "youliao.163yun.com";
    /** Key in user.data of the collections: JsonArray of {type (0 article, 1 video), source, content (JSON text)}. */
    static final String COLLECTIONS = "collections";
    /** Source under which the own server's articles are commented. */
    static final String OWN_SOURCE = "own";
    /**
     * Source of the BD items as the BD lists and the collection list name it; "bd", which the BD video screen sends
     * for its comments, names the same items. The own server's articles are collected under it too: the collection
     * list reads their fields (NewsInfo's) under it.
     */
    static final String BD_SOURCE = "nbd";
    static final int COMMENT_PAGE_SIZE = 10;
    static final int RELATED_SIZE = 5;
    /** Guest (usertype 0) asking for the reading reward: the app then opens its login prompt. */
    static final int GUEST_CODE = -40;
    static final String READ_KIND = "read";
    static final String SHARE_KIND = "share";

    // ---------------------------------------------------------------- own server (NewsHandler)

    /** Own article with its related items (same channel), the reward amounts and the user's collect/reward state. */
    @Rpc("news.NewsHandler.getNewsDetailNew")
    public JsonObject getNewsDetailNew(RpcCall call) {
        String newsId = call.string("newsId", "");
        JsonObject item = find(call, "news", newsId);
        User user = call.userOrNull();
        JsonObject jo = item.deepCopy();
        jo.addProperty("articlePublishTime", item.get("publish_time").getAsLong());
        jo.addProperty("commentsCount", commentsCount(call, OWN_SOURCE, item));
        jo.addProperty("articleAvatar", "");
        jo.addProperty("articleTopics", "");
        jo.addProperty("newshtml", shareUrl("news", newsId));
        jo.addProperty("wxshareurl", shareUrl("wx/news", newsId));
        jo.addProperty("share", setting(call, "shareReward"));
        jo.addProperty("readed", setting(call, "readReward"));
        JsonObject result = new JsonObject();
        result.addProperty("iscoll", user != null && collected(user, BD_SOURCE, newsId) ? 1 : 0);
        result.addProperty("readreward", setting(call, "readReward"));
        result.addProperty("rewardStatus", user != null && rewarded(user).contains(rewardKey(newsId, 0)) ? 0 : 1);
        result.add("jo", jo);
        result.add("ja", related(call, "news", item, null));
        return result;
    }

    @Rpc("news.NewsHandler.getComment")
    public JsonObject getComment(RpcCall call) {
        JsonObject result = new JsonObject();
        result.add("ja", commentPage(call, OWN_SOURCE, call.string("newsId", "")));
        return result;
    }

    @Rpc("news.NewsHandler.setComment")
    public JsonObject setComment(RpcCall call) {
        addComment(call, OWN_SOURCE);
        return null;
    }

    /** lstatus is the comment's new state for the user: 1 = liked, 0 = not liked (as Comment.lstatus reads). */
    @Rpc({"news.NewsHandler.setLaud", "news.WyylNewsHandler.setLaud"})
    public JsonObject setLaud(RpcCall call) {
        User user = call.user();
        long pcid = call.number("pcid", 0);
        JsonObject comment = comments(call).byId.get(pcid);
        if (comment == null) {
            throw new RpcException(400, "评论不存在");
        }
        Set<Long> lauds = user.area("reading.lauds", HashSet::new);
        boolean like = call.integer("lstatus", 0) == 1;
        if (like && lauds.add(pcid)) {
            comment.addProperty("lcount", comment.get("lcount").getAsInt() + 1);
        } else if (!like && lauds.remove(pcid)) {
            comment.addProperty("lcount", comment.get("lcount").getAsInt() - 1);
        }
        return null;
    }

    /** type 0 adds the article (a snapshot of the fields sent, with its source and article_type), 1 removes it. */
    @Rpc("news.NewsHandler.setCollection")
    public JsonObject setCollection(RpcCall call) {
        User user = call.user();
        String newsId = call.string("newsId", "");
        JsonArray collections = collections(user);
        remove(collections, BD_SOURCE, newsId);
        if (call.integer("type", 0) == 0) {
            JsonObject snapshot = new JsonObject();
            for (String key : new String[]{"newsId", "shortName", "articleAuthor", "cateName", "articleHot",
                    "articleTitle", "commentsCount", "image_url", "hasvideo", "date_time", "publish_time"}) {
                if (call.params.has(key)) {
                    snapshot.add(key, call.params.get(key));
                }
            }
            snapshot.addProperty("source", BD_SOURCE);
            FeedRpc.addArticleType(snapshot, snapshot);
            collections.add(collection(call.integer("hasvideo", 0) == 1 ? 1 : 0, BD_SOURCE, snapshot.toString()));
        }
        return null;
    }

    // ---------------------------------------------------------------- outside items (WyylNewsHandler)

    /** BD article (data.json "news") with recommendations of its category. */
    @Rpc("news.WyylNewsHandler.getNewsDetailBD")
    public JsonObject getNewsDetailBD(RpcCall call) {
        String newsId = call.string("newsId", "");
        JsonObject item = find(call, "news", newsId);
        JsonObject jo = item.deepCopy();
        jo.addProperty("source", BD_SOURCE);
        FeedRpc.addArticleType(jo, item);
        jo.addProperty("share", setting(call, "shareReward"));
        jo.addProperty("readed", setting(call, "readReward"));
        jo.addProperty("newshtml", shareUrl("news", newsId));
        jo.addProperty("wxshareurl", shareUrl("wx/news", newsId));
        JsonObject result = new JsonObject();
        result.add("jo", jo);
        result.add("ja", related(call, "news", item, BD_SOURCE));
        return result;
    }

    /** Comments of an outside item (source + newsId) with the user's collect flag and the item's share pages. */
    @Rpc("news.WyylNewsHandler.getComment")
    public JsonObject getWyylComment(RpcCall call) {
        String newsId = call.string("newsId", "");
        String source = call.string("source", "");
        User user = call.userOrNull();
        JsonObject result = new JsonObject();
        result.addProperty("commentsCount", comments(call).of(source, newsId).size());
        result.addProperty("iscoll", user != null && collected(user, source, newsId) ? 1 : 0);
        result.addProperty("newshtml", shareUrl(call.integer("hasvideo", 0) == 1 ? "video" : "news", newsId));
        result.addProperty("wxshareurl", shareUrl(call.integer("hasvideo", 0) == 1 ? "wx/video" : "wx/news", newsId));
        result.addProperty("readed", setting(call, "readReward"));
        result.addProperty("share", setting(call, "shareReward"));
        result.add("ja", commentPage(call, source, newsId));
        return result;
    }

    @Rpc("news.WyylNewsHandler.setComment")
    public JsonObject setWyylComment(RpcCall call) {
        addComment(call, call.string("source", ""));
        return null;
    }

    /** Toggles the item (source + newsId) in the user's collections, keeping the item's JSON text sent as content. */
    @Rpc("news.WyylNewsHandler.setCollection")
    public JsonObject setWyylCollection(RpcCall call) {
        User user = call.user();
        String newsId = call.string("newsId", "");
        String source = call.string("source", "");
        JsonArray collections = collections(user);
        if (!remove(collections, source, newsId)) {
            collections.add(collection(call.integer("type", 0), source, call.string("content", "{}")));
        }
        return null;
    }

    /** Own video (data.json "videos") with the recommended videos of its channel and the user's state. */
    @Rpc("news.WyylNewsHandler.videoRmNew")
    public JsonObject videoRmNew(RpcCall call) {
        String newsId = call.string("newsId", "");
        JsonObject item = find(call, "videos", newsId);
        User user = call.userOrNull();
        JsonArray recommended = new JsonArray();
        for (JsonElement element : related(call, "videos", item, null)) {
            JsonObject video = element.getAsJsonObject();
            video.addProperty("rewardStatus", 1);
            video.addProperty("newshtml", shareUrl("video", video.get("newsId").getAsString()));
            video.addProperty("wxshareurl", shareUrl("wx/video", video.get("newsId").getAsString()));
            recommended.add(video);
        }
        JsonObject result = new JsonObject();
        result.addProperty("newsId", newsId);
        result.addProperty("cateName", item.get("cateName").getAsString());
        result.addProperty("shortName", item.get("shortName").getAsString());
        result.addProperty("userid", user == null ? "" : user.id);
        result.add("ja", recommended);
        result.addProperty("share", setting(call, "shareReward"));
        result.addProperty("readed", setting(call, "readReward"));
        result.addProperty("newshtml", shareUrl("video", newsId));
        result.addProperty("wxshareurl", shareUrl("wx/video", newsId));
        result.addProperty("iscoll", user != null && collected(user, BD_SOURCE, newsId) ? 1 : 0);
        result.addProperty("rewardStatus", user != null && rewarded(user).contains(rewardKey(newsId, 1)) ? 0 : 1);
        return result;
    }

    /** Recommended BD videos: the other videos of the item's category, as feed items. */
    @Rpc("news.WyylNewsHandler.videoRmNewBD")
    public JsonObject videoRmNewBD(RpcCall call) {
        String newsId = call.string("newsId", "");
        JsonArray items = new JsonArray();
        for (JsonElement element : call.store.data().getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (!video.get("newsId").getAsString().equals(newsId) && items.size() < RELATED_SIZE) {
                JsonObject info = video.deepCopy();
                info.addProperty("articleTitle", video.get("videoTitle").getAsString());
                info.addProperty("articleAuthor", video.get("videoAuthor").getAsString());
                info.addProperty("image_url", "[]");
                info.addProperty("source", BD_SOURCE);
                items.add(info);
            }
        }
        JsonObject result = new JsonObject();
        result.add("ja", items);
        return result;
    }

    // ---------------------------------------------------------------- rewards and shares

    /**
     * Reading reward for one item (newsId + hasvideo): a guest gets -40; a member gets the gold of data.json
     * "reading.readReward" and the lucky pouches of "reading.readTips" the first time and 0 afterwards. redType 2:
     * the reward is gold (1 would be cash, 3 pouches).
     */
    @Rpc("news.UserHandler.readRewardNew")
    public JsonObject readRewardNew(RpcCall call) {
        User user = call.user();
        if (user.type == 0) {
            throw new RpcException(GUEST_CODE, "登录后才能领取阅读奖励");
        }
        String newsId = call.string("newsId", "");
        long gold = 0;
        long tips = 0;
        if (rewarded(user).add(rewardKey(newsId, call.integer("hasvideo", 0)))) {
            gold = setting(call, "readReward");
            tips = setting(call, "readTips");
            String title = call.integer("hasvideo", 0) == 1 ? "看视频奖励" : "阅读文章奖励";
            call.store.credit(user, READ_KIND, gold, 0, title);
            MoneyRpc.creditPouches(user, tips, title);
        }
        JsonObject result = new JsonObject();
        result.addProperty("readreward", gold);
        result.addProperty("tips", tips);
        result.addProperty("redType", 2);
        return result;
    }

    /** A share done on platform type: share reward gold and pouches for the first shares of a day (reading.shareLimit). */
    @Rpc("news.TaskHandler.shareNews")
    public JsonObject shareNews(RpcCall call) {
        User user = call.user();
        Map<String, Integer> shares = user.area("reading.shares", HashMap::new);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int done = shares.getOrDefault(today, 0);
        long gold = 0;
        long tips = 0;
        if (done < setting(call, "shareLimit")) {
            gold = setting(call, "shareReward");
            tips = setting(call, "shareTips");
            call.store.credit(user, SHARE_KIND, gold, 0, "分享文章奖励");
            MoneyRpc.creditPouches(user, tips, "分享文章奖励");
        }
        shares.put(today, done + 1);
        JsonObject result = new JsonObject();
        result.addProperty("reward", gold);
        result.addProperty("tips", tips);
        return result;
    }

    /** The user's reading and share rewards, newest first, paged by cPage from 0, with their gold in total. */
    @Rpc("news.UserHandler.getReadRecord")
    public JsonObject getReadRecord(RpcCall call) {
        User user = call.user();
        List<LedgerEntry> entries = new ArrayList<>();
        long total = 0;
        for (LedgerEntry entry : call.store.ledger(user.id, null)) {
            if (READ_KIND.equals(entry.kind) || SHARE_KIND.equals(entry.kind)) {
                entries.add(entry);
                total += entry.gold;
            }
        }
        JsonArray records = new JsonArray();
        for (LedgerEntry entry : entries) {
            JsonObject record = new JsonObject();
            record.addProperty("date_time", entry.time);
            record.addProperty("type", READ_KIND.equals(entry.kind) ? 1 : 2);
            record.addProperty("taskName", entry.title);
            record.addProperty("taskReward", "+" + entry.gold);
            record.addProperty("title", entry.title);
            records.add(record);
        }
        JsonObject result = new JsonObject();
        result.addProperty("gold", String.valueOf(total));
        result.add("ja", RpcCall.page(records, Math.max(0, call.integer("cPage", 0)) + 1, COMMENT_PAGE_SIZE));
        return result;
    }

    /** A report of an article (newsId, reason, content) kept for review; the reason is required. */
    @Rpc("news.NewsHandler.complaint")
    public JsonObject complaint(RpcCall call) {
        User user = call.user();
        String reason = call.string("reason", "");
        if (reason.isEmpty()) {
            throw new RpcException(400, "请选择举报原因");
        }
        JsonObject report = new JsonObject();
        report.addProperty("userid", user.id);
        report.addProperty("newsId", call.string("newsId", ""));
        report.addProperty("reason", reason);
        report.addProperty("content", call.string("content", ""));
        ((JsonArray) call.store.shared.computeIfAbsent("reading.complaints", k -> new JsonArray())).add(report);
        return null;
    }

    // ---------------------------------------------------------------- 163 (Youliao) hosts

    /** 163 item detail (infoId = newsId of data.json news/videos/picsets): HTML body, the video's play addresses, or the set's images. */
    @Http(host = HOST_163, path = "/api-server/api/v1/info/raw/detail")
    public HttpReply rawDetail(HttpCall call) {
        String infoId = call.query.getOrDefault("infoId", "");
        JsonObject item = null;
        boolean video = false;
        for (String kind : new String[]{"news", "videos"}) {
            for (JsonElement element : call.store.data().getAsJsonArray(kind)) {
                if (element.getAsJsonObject().get("newsId").getAsString().equals(infoId)) {
                    item = element.getAsJsonObject();
                    video = kind.equals("videos");
                }
            }
        }
        if (item == null) {
            JsonObject picset = picset(call, infoId);
            return HttpReply.json(picset == null ? result163(404, null) : result163(0, picsetDetail(picset, call.query.getOrDefault("producer", ""))));
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("infoId", infoId);
        detail.addProperty("infoType", video ? "video" : "article");
        detail.addProperty("title", item.get(video ? "videoTitle" : "articleTitle").getAsString());
        detail.addProperty("publishTime", FeedRpc.date163(item.get("publish_time").getAsLong()));
        detail.addProperty("source", item.get(video ? "videoAuthor" : "articleAuthor").getAsString());
        detail.addProperty("summary", "");
        detail.addProperty("content", video ? "" : item.get("articleContent").getAsString());
        detail.addProperty("producer", call.query.getOrDefault("producer", ""));
        detail.add("imgs", new JsonArray());
        JsonArray videos = new JsonArray();
        if (video) {
            JsonObject play = new JsonObject();
            play.addProperty("cover", item.get("videoImage").getAsString());
            play.addProperty("playsize", 0);
            play.addProperty("duration", item.get("videoDuration").getAsInt());
            play.addProperty("mp4SdUrl", item.get("videoUrl").getAsString());
            play.addProperty("sdUrl", item.get("videoUrl").getAsString());
            videos.add(play);
        }
        detail.add("videos", videos);
        detail.add("audios", new JsonArray());
        return HttpReply.json(result163(0, detail));
    }

    /**
     * 163 related items: the other items of the same kind (infoType) and channel as infoId, an article's followed by
     * its channel's picture sets, each given once to a device (deviceId) for that infoId; when all were given the
     * list is empty and the next call starts over.
     */
    @Http(host = HOST_163, path = "/api-server/api/v1/info/raw/related")
    @SuppressWarnings("unchecked")
    public HttpReply rawRelated(HttpCall call) {
        String infoId = call.query.getOrDefault("infoId", "");
        Set<String> given = (Set<String>) call.store.shared.computeIfAbsent(
                "reading.related163/" + call.query.getOrDefault("deviceId", "") + "/" + infoId, k -> new HashSet<String>());
        boolean video = "video".equals(call.query.get("infoType"));
        if ("picset".equals(call.query.get("infoType"))) {
            return HttpReply.json(result163(0, relatedPicsets(call, infoId)));
        }
        JsonArray all = call.store.data().getAsJsonArray(video ? "videos" : "news");
        String channel = null;
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get("newsId").getAsString().equals(infoId)) {
                channel = element.getAsJsonObject().get("shortName").getAsString();
            }
        }
        JsonArray infos = new JsonArray();
        for (JsonElement element : all) {
            JsonObject item = element.getAsJsonObject();
            if (!item.get("newsId").getAsString().equals(infoId) && item.get("shortName").getAsString().equals(channel)
                    && infos.size() < RELATED_SIZE && given.add(item.get("newsId").getAsString())) {
                infos.add(FeedRpc.info163(item, video, item.get("shortName").getAsString()));
            }
        }
        for (JsonElement element : call.store.data().getAsJsonArray("picsets")) {
            JsonObject item = element.getAsJsonObject();
            if (!video && item.get("shortName").getAsString().equals(channel) && infos.size() < RELATED_SIZE
                    && given.add(item.get("newsId").getAsString())) {
                infos.add(picsetInfo(item));
            }
        }
        if (infos.size() == 0) {
            given.clear();
        }
        JsonObject data = new JsonObject();
        data.add("infos", infos);
        return HttpReply.json(result163(0, data));
    }

    // ---------------------------------------------------------------- state

    /** All comments, by item (source/newsId, itemSource) newest first and by id (ids are unique across items). */
    static final class Comments {
        final Map<String, List<JsonObject>> byItem = new HashMap<>();
        final Map<Long, JsonObject> byId = new HashMap<>();

        List<JsonObject> of(String source, String newsId) {
            return byItem.computeIfAbsent(itemSource(source) + "/" + newsId, k -> new ArrayList<>());
        }
    }

    private static Comments comments(RpcCall call) {
        return (Comments) call.store.shared.computeIfAbsent("reading.comments", k -> new Comments());
    }

    /** An empty comment is refused; otherwise it is stored under the user's nick and avatar, newest first. */
    private static void addComment(RpcCall call, String source) {
        User user = call.user();
        String content = call.string("content", "").trim();
        if (content.isEmpty()) {
            throw new RpcException(400, "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("pcid", call.store.nextId("comment", 1));
        comment.addProperty("nick", user.nick);
        comment.addProperty("headimg", user.avatar);
        comment.addProperty("content", content);
        comment.addProperty("date_time", System.currentTimeMillis());
        comment.addProperty("lcount", 0);
        comment.addProperty("userid", user.id);
        Comments comments = comments(call);
        comments.of(source, call.string("newsId", "")).add(0, comment);
        comments.byId.put(comment.get("pcid").getAsLong(), comment);
    }

    /** Page cPage (from 0) of the item's comments, with lstatus 1 where the caller liked the comment. */
    private static JsonArray commentPage(RpcCall call, String source, String newsId) {
        User user = call.userOrNull();
        Set<Long> lauds = user == null ? new HashSet<>() : user.area("reading.lauds", HashSet::new);
        JsonArray all = new JsonArray();
        for (JsonObject comment : comments(call).of(source, newsId)) {
            JsonObject copy = comment.deepCopy();
            copy.remove("userid");
            copy.addProperty("lstatus", lauds.contains(comment.get("pcid").getAsLong()) ? 1 : 0);
            all.add(copy);
        }
        return RpcCall.page(all, Math.max(0, call.integer("cPage", 0)) + 1, COMMENT_PAGE_SIZE);
    }

    private static int commentsCount(RpcCall call, String source, JsonObject item) {
        return item.get("commentsCount").getAsInt() + comments(call).of(source, item.get("newsId").getAsString()).size();
    }

    private static JsonArray collections(User user) {
        Object stored = user.data.get(COLLECTIONS);
        if (!(stored instanceof JsonArray)) {
            stored = new JsonArray();
            user.data.put(COLLECTIONS, stored);
        }
        return (JsonArray) stored;
    }

    private static JsonObject collection(int type, String source, String content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("source", source);
        entry.addProperty("content", content);
        return entry;
    }

    private static boolean collected(User user, String source, String newsId) {
        for (JsonElement element : collections(user)) {
            if (matches(element.getAsJsonObject(), source, newsId)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the item's entries; true when there was one. */
    private static boolean remove(JsonArray collections, String source, String newsId) {
        boolean removed = false;
        for (int i = collections.size() - 1; i >= 0; i--) {
            if (matches(collections.get(i).getAsJsonObject(), source, newsId)) {
                collections.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** The entry is the item when its source matches (itemSource) and its content names the newsId (newsId or infoId). */
    private static boolean matches(JsonObject entry, String source, String newsId) {
        if (!itemSource(entry.get("source").getAsString()).equals(itemSource(source))) {
            return false;
        }
        try {
            JsonObject content = new com.google.gson.JsonParser().parse(entry.get("content").getAsString()).getAsJsonObject();
            for (String key : new String[]{"newsId", "infoId"}) {
                if (content.has(key) && content.get(key).getAsString().equals(newsId)) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    /** The source that names an item: both BD sources ("bd", "nbd") name one BD item. */
    private static String itemSource(String source) {
        return "bd".equals(source) ? BD_SOURCE : source;
    }

    private static Set<String> rewarded(User user) {
        return user.area("reading.rewarded", HashSet::new);
    }

    private static String rewardKey(String newsId, int hasVideo) {
        return newsId + "/" + hasVideo;
    }

    // ---------------------------------------------------------------- content

    private static JsonObject find(RpcCall call, String kind, String newsId) {
        for (JsonElement element : call.store.data().getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get("newsId").getAsString().equals(newsId)) {
                return element.getAsJsonObject();
            }
        }
        throw new RpcException(404, "内容不存在");
    }

    /** Other items of the item's channel (shortName), without their bodies; source (and the BD article_type and share pages) set when given. */
    private static JsonArray related(RpcCall call, String kind, JsonObject item, String source) {
        JsonArray result = new JsonArray();
        for (JsonElement element : call.store.data().getAsJsonArray(kind)) {
            JsonObject other = element.getAsJsonObject();
            if (!other.get("newsId").equals(item.get("newsId")) && other.get("shortName").equals(item.get("shortName"))
                    && result.size() < RELATED_SIZE) {
                JsonObject copy = other.deepCopy();
                copy.remove("articleContent");
                if (source != null) {
                    copy.addProperty("source", source);
                    FeedRpc.addArticleType(copy, other);
                    addShareUrls(copy);
                }
                result.add(copy);
            }
        }
        return result;
    }

    /** A number of data.json "reading" (readReward, shareReward, shareLimit). */
    private static int setting(RpcCall call, String key) {
        return call.store.data().getAsJsonObject("reading").get(key).getAsInt();
    }

    private static String shareUrl(String kind, String newsId) {
        return "https://share.example/" + kind + "/" + newsId + ".html";
    }

    /** A BD list item's share pages (newshtml, wxshareurl), as its detail answer gives them. */
    static void addShareUrls(JsonObject info) {
        String kind = info.get("hasvideo").getAsInt() == 1 ? "video" : "news";
        info.addProperty("newshtml", shareUrl(kind, info.get("newsId").getAsString()));
        info.addProperty("wxshareurl", shareUrl("wx/" + kind, info.get("newsId").getAsString()));
    }

    private static JsonObject picset(HttpCall call, String infoId) {
        for (JsonElement element : call.store.data().getAsJsonArray("picsets")) {
            if (element.getAsJsonObject().get("newsId").getAsString().equals(infoId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A picture set's detail: its images with their notes, in order. */
    private static JsonObject picsetDetail(JsonObject picset, String producer) {
        JsonObject detail = new JsonObject();
        detail.addProperty("infoId", picset.get("newsId").getAsString());
        detail.addProperty("infoType", "picset");
        detail.addProperty("title", picset.get("title").getAsString());
        detail.addProperty("publishTime", FeedRpc.date163(picset.get("publish_time").getAsLong()));
        detail.addProperty("source", picset.get("author").getAsString());
        detail.addProperty("summary", "");
        detail.addProperty("content", "");
        detail.addProperty("producer", producer);
        JsonArray imgs = new JsonArray();
        for (JsonElement element : picset.getAsJsonArray("imgs")) {
            JsonObject img = element.getAsJsonObject().deepCopy();
            img.addProperty("height", 0);
            img.addProperty("width", 0);
            img.addProperty("type", "jpg");
            imgs.add(img);
        }
        detail.add("imgs", imgs);
        detail.add("videos", new JsonArray());
        detail.add("audios", new JsonArray());
        return detail;
    }

    /** The other picture sets of infoId's channel. */
    private static JsonObject relatedPicsets(HttpCall call, String infoId) {
        JsonObject picset = picset(call, infoId);
        JsonArray infos = new JsonArray();
        for (JsonElement element : call.store.data().getAsJsonArray("picsets")) {
            JsonObject item = element.getAsJsonObject();
            if (picset != null && !item.get("newsId").equals(picset.get("newsId"))
                    && item.get("shortName").equals(picset.get("shortName")) && infos.size() < RELATED_SIZE) {
                infos.add(picsetInfo(item));
            }
        }
        JsonObject data = new JsonObject();
        data.add("infos", infos);
        return data;
    }

    /** A picture set as a 163 item: its first image as thumbnail, num its image count. */
    private static JsonObject picsetInfo(JsonObject item) {
        JsonObject info = new JsonObject();
        info.addProperty("producer", "stand-in");
        info.addProperty("recId", item.get("newsId").getAsString());
        info.addProperty("infoId", item.get("newsId").getAsString());
        info.addProperty("infoType", "picset");
        info.addProperty("title", item.get("title").getAsString());
        info.addProperty("source", item.get("author").getAsString());
        info.addProperty("publishTime", FeedRpc.date163(item.get("publish_time").getAsLong()));
        info.addProperty("imgType", 1);
        info.add("thumbnails", FeedRpc.thumbnails(item.getAsJsonArray("imgs").get(0).getAsJsonObject().get("url").getAsString()));
        info.addProperty("channelTag", item.get("shortName").getAsString());
        info.addProperty("num", item.getAsJsonArray("imgs").size());
        return info;
    }

    private static JsonObject result163(int code, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.add("data", data);
        result.addProperty("message", code == 0 ? "" : "not found");
        result.addProperty("requestId", "");
        return result;
    }
}
