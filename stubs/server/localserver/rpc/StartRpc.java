// Server stand-in (test sources): start-up RPCs — client version, registration (the ad configuration is AdsRpc's) — and the home
// shell's: timed red packet, gift box, daily sign-in, share copy, telemetry.
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import localserver.Http;
import localserver.HttpCall;
import localserver.HttpReply;
import localserver.Rpc;
import localserver.RpcCall;
import localserver.RpcException;
import localserver.User;

public class StartRpc {

    /** Latest release (data.json "version"): vcode, desc, durl, cisupdate ("1" forced), appKey, secret, newUi. */
    @Rpc("news.ClientHandler.getClientVersion")
    public JsonObject getClientVersion(RpcCall call) {
        return call.store.data().getAsJsonObject("version").deepCopy();
    }

    /**
     * type 0 = guest of this device (deviceid, else imei), 1 = phone, 2 = WeChat, 3 = QQ (unionid). An account
     * registered before is found again and keeps its id (isnew "0").
     */
    @Rpc("news.UserBaseHandler.doRegistNew")
    public JsonObject doRegistNew(RpcCall call) {
        int type = call.integer("type", 0);
        User user;
        boolean isNew = false;
        if (type == 0) {
            String device = call.string("deviceid", "");
            if (device.isEmpty()) {
                device = call.string("imei", "");
            }
            user = device.isEmpty() ? null : call.store.guestByDevice(device);
            if (user == null) {
                user = call.store.createUser();
                user.type = 0;
                user.deviceId = device;
                user.nick = "游客" + user.id;
                isNew = true;
            }
        } else if (type >= 1 && type <= 3) {
            String unionId = call.string("unionid", "");
            if (unionId.isEmpty()) {
                throw new RpcException(400, "账号不能为空");
            }
            user = call.store.userByUnionId(type, unionId);
            if (user == null) {
                user = call.store.createUser();
                user.type = type;
                user.unionId = unionId;
                user.deviceId = call.string("deviceid", "");
                if (type == 1) {
                    user.phone = unionId;
                }
                String nick = call.string("nick", "");
                user.nick = nick.isEmpty() ? "用户" + user.id : nick;
                user.avatar = call.string("headimg", "");
                user.gender = call.integer("gender", 0);
                isNew = true;
            }
        } else {
            throw new RpcException(400, "不支持的注册方式");
        }
        JsonObject result = new JsonObject();
        result.addProperty("userid", user.id);
        result.addProperty("usertype", user.type);
        result.addProperty("isnew", isNew ? "1" : "0");
        result.addProperty("nick", user.nick);
        result.addProperty("pcid", user.inviteCode);
        result.addProperty("points", String.valueOf(user.gold));
        result.addProperty("inviteCode", user.masterId != null ? 1 : 0);
        return result;
    }

    /** Length of the timed red packet's cycle (ms). */
    static final long RED_PACKET_CYCLE = 30 * 60 * 1000L;

    /** Gold of each day of the 7-day sign-in strip. */
    static final int[] SIGN_REWARDS = {10, 20, 30, 40, 50, 60, 100};

    /**
     * The user's timed red packet: the cycle starts at the user's first call and is stored; secondtime is what is
     * left of it (0 = ready). adStatus 1: the stand-in has no ad networks to switch on.
     */
    @Rpc("news.NewsHandler.redTime")
    public JsonObject redTime(RpcCall call) {
        User user = call.user();
        long[] start = user.area("redTime", () -> new long[]{System.currentTimeMillis()});
        JsonObject result = new JsonObject();
        result.addProperty("maxtime", RED_PACKET_CYCLE);
        result.addProperty("secondtime", Math.max(0, start[0] + RED_PACKET_CYCLE - System.currentTimeMillis()));
        result.addProperty("adStatus", 1);
        return result;
    }

    /**
     * Daily sign-in: the first call of a day marks it signed (status 1), continues the streak when yesterday was
     * signed (else starts again at day 1; after day 7 a new strip begins) and adds that day's gold; later calls the
     * same day only return the strip (status 0).
     */
    @Rpc("news.UserHandler.signN")
    public JsonObject signN(RpcCall call) {
        User user = call.user();
        long[] sign = user.area("sign", () -> new long[]{Long.MIN_VALUE, 0}); // {last signed epoch day, streak}
        long today = LocalDate.now().toEpochDay();
        int status = 0;
        if (sign[0] != today) {
            sign[1] = sign[0] == today - 1 && sign[1] < SIGN_REWARDS.length ? sign[1] + 1 : 1;
            sign[0] = today;
            call.store.credit(user, "gold", SIGN_REWARDS[(int) sign[1] - 1], 0, "签到");
            status = 1;
        }
        int days = (int) sign[1];
        JsonArray ja = new JsonArray();
        for (int day = 1; day <= SIGN_REWARDS.length; day++) {
            JsonObject item = new JsonObject();
            item.addProperty("pcid", String.valueOf(day));
            item.addProperty("type", 0);
            item.addProperty("title", String.valueOf(SIGN_REWARDS[day - 1]));
            item.addProperty("reward", String.valueOf(SIGN_REWARDS[day - 1]));
            item.addProperty("days", day);
            item.addProperty("desc", "第" + day + "天");
            item.addProperty("status", day <= days ? 1 : 0);
            ja.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("title", "+" + SIGN_REWARDS[days - 1] + "金币");
        result.addProperty("desc", "已连续签到" + days + "天");
        result.addProperty("days", days);
        result.addProperty("status", status);
        result.addProperty("phone", user.phone);
        result.add("ja", ja);
        return result;
    }

    /** The home gift box: offered (status 1) to a user who has not bound a master yet, leading to the gift page. */
    @Rpc("news.LightAppHandler.getGiftBox")
    public JsonObject getGiftBox(RpcCall call) {
        User user = call.user();
        JsonObject result = new JsonObject();
        result.addProperty("status", user.masterId == null ? 1 : 0);
        result.addProperty("icon", AdsRpc.local("/giftbox/icon.png"));
        result.addProperty("url", AdsRpc.local("/giftbox"));
        result.addProperty("title", "新手礼包");
        return result;
    }

    /** The gift page the box opens: the invitee's reward for filling in a friend's invite code. */
    @Http(host = "", path = "/giftbox", method = "GET")
    public HttpReply giftBoxPage(HttpCall call) {
        return HttpReply.text(200, "text/html; charset=utf-8",
                "<html><body><h1>新手礼包</h1><p>填写好友的邀请码，领取" + AccountRpc.INVITEE_GOLD + "金币</p></body></html>");
    }

    /** The gift box's icon: a plain red square. */
    @Http(host = "", path = "/giftbox/icon.png", method = "GET")
    public HttpReply giftBoxIcon(HttpCall call) throws IOException {
        return square(new Color(0xE8, 0x4A, 0x3C));
    }

    /** A placeholder picture: a plain square of one colour, as PNG. */
    static HttpReply square(Color color) throws IOException {
        BufferedImage icon = new BufferedImage(112, 112, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = icon.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 112, 112);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(icon, "png", bytes);
        return new HttpReply(200, "image/png", bytes.toByteArray());
    }

    /** Stores the user's last reported location and installed-app list. */
    @Rpc("news.GameHandler.userCollect")
    public JsonObject userCollect(RpcCall call) {
        Map<String, String> collected = call.userOrNull() == null ? new HashMap<>()
                : call.user().area("collect", HashMap::new);
        if (call.params.has("location")) {
            collected.put("location", call.string("location", ""));
        }
        if (call.params.has("appList")) {
            collected.put("appList", call.string("appList", ""));
        }
        return new JsonObject();
    }

    /**
     * Share copy for a channel (type: 1 moments, 2 WeChat, 3 QQ, 4 QZone, 5 sign-in, 11/12 reward shares, 13 link):
     * the landing page carries the user's invite code.
     */
    @Rpc("news.UserBaseHandler.shareConfigNew")
    public JsonObject shareConfigNew(RpcCall call) {
        User user = call.user();
        JsonObject result = new JsonObject();
        result.addProperty("title", "看新闻也能赚钱");
        result.addProperty("content", "填我的邀请码" + user.inviteCode + "，一起领金币");
        result.addProperty("icon", "");
        result.addProperty("url", "http://share.newsapp.example/invite?code=" + user.inviteCode + "&type=" + call.integer("type", 0));
        result.addProperty("has_system", 0);
        result.addProperty("has_image", 0);
        return result;
    }

    /**
     * The latest release's package, for a data.json version.durl of {server}/release/app.apk (the download manager
     * calls the stand-in directly, so no original host): a zip whose one entry names the release's vcode.
     */
    @Http(host = "", path = "/release/app.apk", method = "GET")
    public HttpReply releaseApk(HttpCall call) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("vcode=" + call.store.data().getAsJsonObject("version").get("vcode").getAsInt())
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new HttpReply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** The public-IP lookup the app makes at start: this machine's address, in the page's script form. */
    @Http(host = "pv.sohu.com", path = "/cityjson", method = "GET")
    public HttpReply cityJson(HttpCall call) {
        return HttpReply.text(200, "application/javascript",
                "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cid\": \"00\", \"cname\": \"local\"};");
    }
}
