// Server stand-in (test sources): account RPCs — SMS code login, invitation code, Me page summary, light apps,
// profile, avatar upload (upload host and image host), collections list.
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import localserver.Http;
import localserver.HttpCall;
import localserver.HttpReply;
import localserver.LedgerEntry;
import localserver.Rpc;
import localserver.RpcCall;
import localserver.RpcException;
import localserver.User;

public class AccountRpc {

    /** Form upload host of the image storage (the app's ImageUploader posts there). */
    public static final String UPLOAD_HOST = "upload.qiniup.com";
    /** Host the stored images are served from. */
    public static final String IMAGE_HOST = "img.newsapp.example";
    /** Seconds before the same phone may ask for another code. */
    static final long RESEND_SECONDS = 60;
    /** Minutes an issued code stays valid. */
    static final long CODE_MINUTES = 10;
    /** Gold for the apprentice and for the master when an invitation code is bound. */
    static final long INVITEE_GOLD = 500;
    static final long MASTER_GOLD = 1000;
    /** Key in user.data where the reading area's setCollection keeps the collections (JsonArray of {type, source, content}). */
    public static final String COLLECTIONS = "collections";
    static final int COLLECTION_PAGE_SIZE = 10;

    private final SecureRandom random = new SecureRandom();

    /** Issued SMS codes by phone: {code, issuedAt}. */
    @SuppressWarnings("unchecked")
    static Map<String, long[]> codes(RpcCall call) {
        return (Map<String, long[]>) call.store.shared.computeIfAbsent("account.codes", k -> new HashMap<String, long[]>());
    }

    /** The code last issued for this phone (what the SMS would carry), or null. */
    @SuppressWarnings("unchecked")
    public static String issuedCode(localserver.Store store, String phone) {
        Map<String, long[]> codes = (Map<String, long[]>) store.shared.get("account.codes");
        long[] issued = codes == null ? null : codes.get(phone);
        return issued == null || issued[0] < 0 ? null : String.format("%06d", issued[0]);
    }

    /** Moves the time the phone's code was issued back by seconds (as if that much time had passed). */
    @SuppressWarnings("unchecked")
    public static void age(localserver.Store store, String phone, long seconds) {
        Map<String, long[]> codes = (Map<String, long[]>) store.shared.get("account.codes");
        long[] issued = codes == null ? null : codes.get(phone);
        if (issued != null) {
            issued[1] -= seconds * 1000;
        }
    }

    static String phone(RpcCall call) {
        String phone = call.string("unionid", "").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new RpcException(400, "请输入正确的手机号码");
        }
        return phone;
    }

    /** Sends (here: issues and keeps) a six-digit code for the phone; one per phone per minute. */
    @Rpc("news.UserBaseHandler.getVCodeNew")
    public JsonObject getVCodeNew(RpcCall call) {
        String phone = phone(call);
        long now = System.currentTimeMillis();
        long[] issued = codes(call).get(phone);
        if (issued != null && now - issued[1] < RESEND_SECONDS * 1000) {
            throw new RpcException(429, "验证码已发送，请" + (RESEND_SECONDS - (now - issued[1]) / 1000) + "秒后再试");
        }
        codes(call).put(phone, new long[]{random.nextInt(1000000), now});
        return new JsonObject();
    }

    /**
     * Checks the code issued for the phone (used once). isnew "0" = no account has this phone yet (the app then
     * offers the invitation code after registering), "1" = the phone has an account.
     */
    @Rpc("news.UserBaseHandler.checkVCode")
    public JsonObject checkVCode(RpcCall call) {
        String phone = phone(call);
        long[] issued = codes(call).get(phone);
        if (issued == null || issued[0] < 0 || System.currentTimeMillis() - issued[1] > CODE_MINUTES * 60 * 1000) {
            throw new RpcException(401, "请先获取验证码");
        }
        if (!String.format("%06d", issued[0]).equals(call.string("checkcode", "").trim())) {
            throw new RpcException(402, "验证码错误");
        }
        // used once; the time stays for the resend limit
        issued[0] = -1;
        JsonObject result = new JsonObject();
        result.addProperty("isnew", call.store.userByUnionId(1, phone) == null ? "0" : "1");
        return result;
    }

    /** Binds the user to the master owning inviteCode, once; rewards both. */
    @Rpc("news.UserHandler.setInviteNewN")
    public JsonObject setInviteNewN(RpcCall call) {
        User user = call.user();
        if (user.type == 0) {
            throw new RpcException(403, "请先登录");
        }
        if (user.masterId != null) {
            throw new RpcException(409, "已经填写过邀请码");
        }
        long code;
        try {
            code = Long.parseLong(call.string("inviteCode", "").trim());
        } catch (NumberFormatException e) {
            throw new RpcException(404, "邀请码不存在");
        }
        User master = call.store.userByInviteCode(code);
        if (master == null) {
            throw new RpcException(404, "邀请码不存在");
        }
        if (master == user) {
            throw new RpcException(400, "不能填写自己的邀请码");
        }
        user.masterId = master.id;
        call.store.credit(user, "invite", INVITEE_GOLD, 0, "填写邀请码奖励");
        call.store.credit(master, "apprentice", MASTER_GOLD, 0, "邀请好友奖励");
        JsonObject result = new JsonObject();
        result.addProperty("gold", INVITEE_GOLD);
        result.addProperty("tips", "0");
        return result;
    }

    /** Account summary of the Me page. */
    @Rpc("news.UserHandler.smallChangeN")
    public JsonObject smallChangeN(RpcCall call) {
        User user = call.user();
        long todayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long incomeGold = 0;
        double incomeMoney = 0;
        double totalMoney = 0;
        for (LedgerEntry entry : call.store.ledger(user.id, null)) {
            if (entry.money > 0 && !"convert".equals(entry.kind)) {
                totalMoney += entry.money;
            }
            if (entry.time >= todayStart) {
                incomeGold += Math.max(0, entry.gold);
                incomeMoney += Math.max(0, entry.money);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("gold", user.gold);
        result.addProperty("money", user.money);
        result.addProperty("times", number(user.data.get("times")));
        result.addProperty("tips", number(user.data.get("tips")));
        result.addProperty("exchangeGold", user.gold);
        result.addProperty("exchangeRate", 0.0001);
        result.addProperty("content", "满1元即可提现");
        result.addProperty("nick", user.nick);
        result.addProperty("incomeMoney", String.format("%.2f", incomeMoney));
        result.addProperty("incomeGold", incomeGold);
        result.addProperty("shareGold", MASTER_GOLD);
        result.addProperty("gmoney", Math.round(totalMoney * 100) / 100.0);
        result.addProperty("has_image", user.avatar);
        result.addProperty("gameStatus", 0);
        result.addProperty("isvip", false);
        result.addProperty("pcid", user.inviteCode);
        return result;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** Light apps advertised on the Me page (data.json "lightApps"); a path on this server becomes its web address. */
    @Rpc("news.LightAppHandler.getLightApp")
    public JsonObject getLightApp(RpcCall call) {
        JsonElement apps = call.store.data().get("lightApps");
        JsonArray ja = apps != null && apps.isJsonArray() ? apps.getAsJsonArray().deepCopy() : new JsonArray();
        for (JsonElement app : ja) {
            String path = app.getAsJsonObject().get("path").getAsString();
            if (path.startsWith("/")) {
                app.getAsJsonObject().addProperty("path", AdsRpc.local(path));
            }
        }
        JsonObject result = new JsonObject();
        result.add("ja", ja);
        return result;
    }

    /** A light app's page: a plain page with the app's name and description from data.json. */
    @Http(host = "", path = "/lightapp", method = "GET")
    public HttpReply lightAppPage(HttpCall call) {
        String appId = call.query.getOrDefault("appId", "");
        JsonElement apps = call.store.data().get("lightApps");
        for (JsonElement app : apps != null && apps.isJsonArray() ? apps.getAsJsonArray() : new JsonArray()) {
            JsonObject jo = app.getAsJsonObject();
            if (appId.equals(jo.get("appId").getAsString())) {
                return HttpReply.text(200, "text/html; charset=utf-8", "<html><body><h1>" + jo.get("appName").getAsString()
                        + "</h1><p>" + jo.get("content").getAsString() + "</p></body></html>");
            }
        }
        return HttpReply.text(404, "text/html; charset=utf-8", "<html><body><h1>没有这个应用</h1></body></html>");
    }

    @Rpc("news.ExchangeHandler.getUserDetail")
    public JsonObject getUserDetail(RpcCall call) {
        User user = call.user();
        Map<String, String> profile = user.area("account.profile", HashMap::new);
        JsonObject result = new JsonObject();
        result.addProperty("headimg", user.avatar);
        result.addProperty("nick", user.nick);
        result.addProperty("gender", user.gender);
        result.addProperty("birthday", profile.getOrDefault("birthday", ""));
        result.addProperty("location", profile.getOrDefault("location", ""));
        result.addProperty("hobby", profile.getOrDefault("hobby", ""));
        return result;
    }

    /** The whole profile is sent on every edit; absent fields keep their value. */
    @Rpc("news.ExchangeHandler.userDetail")
    public JsonObject userDetail(RpcCall call) {
        User user = call.user();
        String nick = call.string("nick", null);
        if (nick != null) {
            if (nick.trim().length() < 2 || nick.length() > 12) {
                throw new RpcException(400, "昵称必须在2~12个字符之间");
            }
            user.nick = nick;
        }
        user.avatar = call.string("headimg", user.avatar);
        user.gender = call.integer("gender", user.gender);
        Map<String, String> profile = user.area("account.profile", HashMap::new);
        for (String key : new String[]{"birthday", "location", "hobby"}) {
            String value = call.string(key, null);
            if (value != null) {
                profile.put(key, value);
            }
        }
        return new JsonObject();
    }

    /** num (default 1) upload credentials ({token, key}) for the form upload host, one per file; a logged-in user only. */
    @Rpc("news.QiniuHandler.getUptoken")
    public JsonObject getUptoken(RpcCall call) {
        User user = call.user();
        if (user.type == 0) {
            throw new RpcException(403, "请先登录");
        }
        JsonArray ja = new JsonArray();
        for (int i = call.integer("num", 1); i > 0; i--) {
            String token = UUID.randomUUID().toString();
            String key = "avatar/" + user.id + "/" + call.store.nextId("account.upload", 1) + ".jpg";
            tokens(call.store).put(token, key);
            JsonObject image = new JsonObject();
            image.addProperty("token", token);
            image.addProperty("key", key);
            ja.add(image);
        }
        JsonObject result = new JsonObject();
        result.add("ja", ja);
        return result;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> tokens(localserver.Store store) {
        return (Map<String, String>) store.shared.computeIfAbsent("account.uploadTokens", k -> new HashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    public static Map<String, byte[]> images(localserver.Store store) {
        return (Map<String, byte[]>) store.shared.computeIfAbsent("account.images", k -> new HashMap<String, byte[]>());
    }

    /** Multipart form upload (token, key, file): stores the file under key and answers {key, url}. */
    @Http(host = UPLOAD_HOST, path = "/", method = "POST")
    public HttpReply upload(HttpCall call) {
        List<String> types = call.headers.get("Content-type");
        String contentType = types == null || types.isEmpty() ? "" : types.get(0);
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return error(400, "not a multipart form");
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        Map<String, byte[]> parts = multipart(call.body, boundary);
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        byte[] file = parts.get("file");
        String issuedKey = token == null ? null : tokens(call.store).get(token);
        if (issuedKey == null || !issuedKey.equals(key)) {
            return error(401, "bad token");
        }
        if (file == null || file.length == 0) {
            return error(400, "file is empty");
        }
        tokens(call.store).remove(token);
        images(call.store).put(key, file);
        JsonObject result = new JsonObject();
        result.addProperty("key", key);
        result.addProperty("url", "http://" + IMAGE_HOST + "/image?key=" + key);
        return HttpReply.json(result);
    }

    /** Serves a stored image. */
    @Http(host = IMAGE_HOST, path = "/image", method = "GET")
    public HttpReply image(HttpCall call) {
        byte[] image = images(call.store).get(call.query.get("key"));
        return image == null ? HttpReply.text(404, "text/plain", "no such image")
                : new HttpReply(200, "image/jpeg", image);
    }

    private static HttpReply error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return new HttpReply(status, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    /** Parts of a multipart/form-data body by their name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = raw.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length();
            if (raw.startsWith("--", headersStart)) {
                break;
            }
            headersStart += 2; // CRLF
            int headersEnd = raw.indexOf("\r\n\r\n", headersStart);
            int next = raw.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = raw.substring(headersStart, headersEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                parts.put(name, raw.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
            start = next + 2;
        }
        return parts;
    }

    /**
     * The user's collections of one type (0 articles, 1 videos), newest first; cPage counts from 0 as the app
     * sends it. Collections are written by the reading area's setCollection into user.data "collections".
     */
    @Rpc("news.WyylNewsHandler.getCollection")
    public JsonObject getCollection(RpcCall call) {
        User user = call.user();
        int type = call.integer("type", 0);
        JsonArray mine = new JsonArray();
        JsonArray all = collections(user);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject item = all.get(i).getAsJsonObject();
            if (item.has("type") && item.get("type").getAsInt() == type) {
                JsonObject entry = new JsonObject();
                entry.add("source", item.get("source"));
                entry.add("content", item.get("content"));
                mine.add(entry);
            }
        }
        JsonObject result = new JsonObject();
        result.add("ja", RpcCall.page(mine, Math.max(0, call.integer("cPage", 0)) + 1, COLLECTION_PAGE_SIZE));
        return result;
    }

    static JsonArray collections(User user) {
        Object stored = user.data.get(COLLECTIONS);
        if (stored instanceof JsonArray) {
            return (JsonArray) stored;
        }
        if (stored instanceof String) {
            return new JsonParser().parse((String) stored).getAsJsonArray();
        }
        return new JsonArray();
    }
}
