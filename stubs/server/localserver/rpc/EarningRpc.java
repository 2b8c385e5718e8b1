// Server stand-in (test sources): earning RPCs — make-money centre (timed red packet, shares, ad reward), robbing
// friends' coins, super click, DuoDuoZhuan timed tasks and the tasks tab (task list on getDdkConfig, task rewards on
// receiveReward).
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.Rpc;
import localserver.RpcCall;
import localserver.RpcException;
import localserver.Store;
import localserver.User;

public class EarningRpc {

    /** The make-money red packet opens again this long after it was opened. */
    static final long RED_PACKET_CYCLE = 60 * 60 * 1000L;
    static final double RED_PACKET_MONEY = 0.3;
    /** Gold for a share on the make-money page, once per channel (type) per day. */
    static final long SHARE_GOLD = 20;
    /** Gold for watching an ad to its end (SignHandler.reward), at most AD_REWARD_DAILY times a day. */
    static final long AD_REWARD_GOLD = 20;
    static final int AD_REWARD_DAILY = 5;
    /** A friend can be robbed again this long after the last robbery by the same user. */
    static final long ROB_COOLDOWN = 60 * 60 * 1000L;
    /** A robbery takes ROB_PERCENT % of the friend's gold, at least 1 and at most ROB_MAX. */
    static final long ROB_PERCENT = 10;
    static final long ROB_MAX = 100;
    static final String KIND = "earning";

    /** Super click tasks: pcid, type (1 web page, 2 app download), title, gold, shortName, channelType, desc. */
    static final Object[][] SUPER_CLICKS = {
            {9001L, 1, "浏览精选好物", 30, "好物", 1, "浏览页面30秒即可获得奖励"},
            {9002L, 1, "看看今日特价", 30, "特价", 1, "浏览页面30秒即可获得奖励"},
            {9003L, 2, "下载体验小游戏", 80, "游戏", 2, "下载并打开应用即可获得奖励"},
            {9004L, 1, "阅读生活资讯", 20, "资讯", 1, "浏览页面30秒即可获得奖励"},
    };

    /**
     * DuoDuoZhuan tasks: key (the two timed tasks kggJo, krwJo; the tabs' lists dailyJa of ad pages, limitJa of hot
     * articles), pcid, type, title, desc, ruleDesc, gold, maxNum, cool-down ms, trule (s on an ad page, articles), url.
     */
    static final Object[][] DDK_TASKS = {
            {"kggJo", 7001, 1, "看广告赚金币", "每次观看广告30秒", "每天最多10次，每次间隔5分钟", 10, 10, 5 * 60 * 1000L, 30,
                    "http://ad.newsapp.example/ddk/watch"},
            {"krwJo", 7002, 2, "看热文赚金币", "每次阅读5篇热文", "每天最多5次，每次间隔10分钟", 20, 5, 10 * 60 * 1000L, 5,
                    "http://news.newsapp.example/ddk/hot"},
            {"dailyJa", 7101, 1, "逛逛精选好物", "浏览页面20秒", "每个任务每天最多3次，每次间隔5分钟", 15, 3, 5 * 60 * 1000L, 20,
                    "http://ad.newsapp.example/ddk/goods"},
            {"dailyJa", 7102, 1, "看看今日特价", "浏览页面20秒", "每个任务每天最多3次，每次间隔5分钟", 15, 3, 5 * 60 * 1000L, 20,
                    "http://ad.newsapp.example/ddk/sale"},
            {"limitJa", 7201, 2, "读科技热文", "阅读3篇科技热文", "每个任务每天最多2次，每次间隔10分钟", 25, 2, 10 * 60 * 1000L, 3,
                    "http://news.newsapp.example/ddk/tech"},
            {"limitJa", 7202, 2, "读娱乐热文", "阅读3篇娱乐热文", "每个任务每天最多2次，每次间隔10分钟", 25, 2, 10 * 60 * 1000L, 3,
                    "http://news.newsapp.example/ddk/fun"},
    };

    /**
     * Tasks of the tasks tab: list (1 novice, 2 daily), pcid, type, taskName, desc, reward gold, taskNum, jumpAddr.
     * Progress of a task is counted from the user's ledger today (novice: ever) by the kind named in TASK_KINDS.
     */
    static final Object[][] TASKS = {
            {1, 6001, 1, "首次分享", "分享一次文章或邀请给好友", 50, 1, "2"},
            {2, 6101, 2, "阅读文章", "阅读3篇文章或视频", 30, 3, "0"},
            {2, 6102, 2, "分享到微信", "把邀请分享到微信好友", 20, 1, "2"},
            {2, 6103, 2, "分享到QQ", "把邀请分享到QQ", 20, 1, "3"},
            {2, 6104, 2, "看广告赚金币", "在多多赚看一次广告", 20, 1, "toutiao.yiimuu.appone.main.personal.duoduozhuan.DuoduoZhuanActivity"},
    };
    /** What counts as one step of the task with the same index in TASKS (ledger kind, ledger title prefix or null). */
    static final String[][] TASK_KINDS = {
            {KIND, "分享"},
            {"read", null},
            {KIND, "分享到微信"},
            {KIND, "分享到QQ"},
            {KIND, "看广告赚金币"},
    };
    /** The limited-time chest: opens when CHEST_TASKS daily tasks are done today. */
    static final int CHEST_PCID = 6201;
    static final int CHEST_TASKS = 2;
    static final long CHEST_GOLD = 100;
    static final String[] SHARE_TITLES = {"", "分享到朋友圈", "分享到微信", "分享到QQ", "分享到空间"};

    static long today() {
        return LocalDate.now().toEpochDay();
    }

    static long startOfToday() {
        return LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Times marked today under key in the user's per-day counters (reset each day). */
    static Map<String, Long> daily(User user) {
        Map<String, Long> counters = user.area("earning.daily", HashMap::new);
        if (!Long.valueOf(today()).equals(counters.get("day"))) {
            counters.clear();
            counters.put("day", today());
        }
        return counters;
    }

    static long count(User user, String key) {
        return daily(user).getOrDefault(key, 0L);
    }

    static void mark(User user, String key) {
        daily(user).merge(key, 1L, Long::sum);
    }

    // ----- make-money centre -----

    /** The make-money page: balance, the red packet (open when secondtime is 0), banners and the task links. */
    @Rpc("news.UserVipHandler.getMakeMoneyN")
    public JsonObject getMakeMoneyN(RpcCall call) {
        User user = call.user();
        long[] packet = user.area("earning.redPacket", () -> new long[]{0});
        long left = Math.max(0, packet[0] - System.currentTimeMillis());
        JsonObject result = new JsonObject();
        result.addProperty("nick", user.nick);
        result.addProperty("headimg", user.avatar);
        result.addProperty("icon", "");
        result.addProperty("url", "http://share.newsapp.example/welfare");
        result.addProperty("status", user.type == 0 ? 0 : 1);
        result.addProperty("secondtime", left);
        result.addProperty("shareStatus", left == 0 ? 1 : 0);
        result.addProperty("inviteCode", user.inviteCode);
        result.addProperty("isOpen", 0);
        result.addProperty("tmoney", user.money);
        result.addProperty("usertype", user.type);
        result.add("exjo", header("邀请好友，一起赚钱", "邀请好友", "jump://kktt/invitation"));
        result.add("injo", header("好友阅读越多，红包越大", "邀请好友拆红包", "jump://kktt/invitation"));
        JsonArray ja = new JsonArray();
        ja.add(item(8001, "超级点点", "点一点，金币拿不停", "去点击", 0, "jump://kktt/superClick"));
        ja.add(item(8002, "多多赚", "看广告、读热文赚金币", "去赚钱", 0, "jump://kktt/DuoduoZhuan"));
        ja.add(item(8003, "分享赚金币", "分享给好友，每个渠道每天可领一次", "去分享", (int) SHARE_GOLD, "share://kktt"));
        ja.add(item(8004, "阅读赚金币", "回首页阅读新闻", "去阅读", 0, "jump://kktt/home"));
        result.add("ja", ja);
        return result;
    }

    private static JsonObject header(String content, String title, String url) {
        JsonObject header = new JsonObject();
        header.addProperty("content", content);
        header.addProperty("money", 0);
        header.addProperty("pcid", 0);
        header.addProperty("title", title);
        header.addProperty("url", url);
        return header;
    }

    private static JsonObject item(long pcid, String title, String content, String buttonName, int money, String url) {
        JsonObject item = new JsonObject();
        item.addProperty("buttonName", "[\"" + buttonName + "\",\"已完成\"]"); // the rows read a JSON array: status 0, else 1
        item.addProperty("content", content);
        item.addProperty("icon", AdsRpc.local(FeedRpc.NEWS_IMAGE_PATH));
        item.addProperty("keywords", "");
        item.addProperty("money", money);
        item.addProperty("pcid", pcid);
        item.addProperty("secondtime", 0);
        item.addProperty("status", 0);
        item.addProperty("title", title);
        item.addProperty("url", url);
        return item;
    }

    /**
     * With pcid: the reward of a task of the tasks tab (or its chest), once a day when the task is done.
     * Without: opens the make-money red packet when its timer is over, credits RED_PACKET_MONEY, restarts the timer
     * and offers a share (shareStatus "1") that pays the same amount once more.
     */
    @Rpc("news.UserBaseHandler.receiveReward")
    public JsonObject receiveReward(RpcCall call) {
        User user = call.user();
        if (call.params.has("pcid")) {
            return receiveTaskReward(call, user, call.integer("pcid", 0));
        }
        long[] packet = user.area("earning.redPacket", () -> new long[]{0});
        long now = System.currentTimeMillis();
        if (packet[0] > now) {
            throw new RpcException(4101, "红包还没到时间");
        }
        packet[0] = now + RED_PACKET_CYCLE;
        call.store.credit(user, KIND, 0, RED_PACKET_MONEY, "拆红包");
        user.area("earning.packetShare", () -> new double[]{0})[0] = RED_PACKET_MONEY;
        JsonObject result = new JsonObject();
        result.addProperty("reward", String.format("%.2f", RED_PACKET_MONEY));
        result.addProperty("shareStatus", "1");
        return result;
    }

    /**
     * Reward for a share that succeeded: type 5 pays the red packet's share bonus in cash (once per packet); 1-4 and
     * 11/12 pay SHARE_GOLD once per channel per day and count for the share tasks of the tasks tab. money is the cash
     * for type 5 and the gold for the others, as the page shows it.
     */
    @Rpc("news.LightAppHandler.share")
    public JsonObject share(RpcCall call) {
        User user = call.user();
        int type = call.integer("type", 0);
        String reward;
        if (type == 5) {
            double[] bonus = user.area("earning.packetShare", () -> new double[]{0});
            if (bonus[0] <= 0) {
                throw new RpcException(4102, "没有可领取的分享红包");
            }
            double money = bonus[0];
            bonus[0] = 0;
            call.store.credit(user, KIND, 0, money, "分享红包");
            reward = String.format("%.2f", money);
        } else {
            int channel = type == 11 ? 2 : type == 12 ? 3 : type;
            if (channel < 1 || channel > 4) {
                throw new RpcException(400, "参数错误: type");
            }
            if (count(user, "share" + channel) > 0) {
                throw new RpcException(4103, "今天已经领过这个渠道的分享奖励");
            }
            mark(user, "share" + channel);
            call.store.credit(user, KIND, SHARE_GOLD, 0, SHARE_TITLES[channel]);
            reward = String.valueOf(SHARE_GOLD);
        }
        JsonObject result = new JsonObject();
        result.addProperty("money", reward);
        return result;
    }

    /** Gold for an ad watched to its end, at most AD_REWARD_DAILY times a day. */
    @Rpc("news.SignHandler.reward")
    public JsonObject reward(RpcCall call) {
        User user = call.user();
        if (count(user, "adReward") >= AD_REWARD_DAILY) {
            throw new RpcException(4104, "今天的广告奖励已领完");
        }
        mark(user, "adReward");
        call.store.credit(user, KIND, AD_REWARD_GOLD, 0, "广告奖励 " + call.string("channelName", ""));
        JsonObject result = new JsonObject();
        result.addProperty("gold", AD_REWARD_GOLD);
        return result;
    }

    // ----- rob friends' coins -----

    /** The user's friends: the master and the apprentices. */
    static List<User> friends(Store store, User user) {
        List<User> friends = new ArrayList<>();
        for (User other : store.users()) {
            if (other != user && (other.id.equals(user.masterId) || user.id.equals(other.masterId))) {
                friends.add(other);
            }
        }
        return friends;
    }

    /** Friends with the time left before each can be robbed again, and the robberies the user took part in. */
    @Rpc("news.UserBaseHandler.toucaiNew")
    public JsonObject toucaiNew(RpcCall call) {
        User user = call.user();
        Map<String, Long> robbedAt = user.area("earning.robbedAt", HashMap::new);
        long now = System.currentTimeMillis();
        JsonArray caidi = new JsonArray();
        for (User friend : friends(call.store, user)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("cuserid", friend.id);
            entry.addProperty("headimg", friend.avatar);
            entry.addProperty("nick", friend.nick);
            entry.addProperty("remain", Math.max(0, robbedAt.getOrDefault(friend.id, Long.MIN_VALUE / 2) + ROB_COOLDOWN - now));
            caidi.add(entry);
        }
        JsonArray gonggao = new JsonArray();
        for (JsonObject event : robLog(call.store)) {
            if (user.id.equals(event.get("robber").getAsString()) || user.id.equals(event.get("victim").getAsString())) {
                JsonObject entry = new JsonObject();
                entry.addProperty("points", event.get("points").getAsInt());
                entry.addProperty("headimg", event.get("headimg").getAsString());
                entry.addProperty("nick", event.get("nick").getAsString());
                entry.addProperty("tnick", event.get("tnick").getAsString());
                entry.addProperty("type", user.id.equals(event.get("robber").getAsString()) ? 0 : 1);
                gonggao.add(entry);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("banner", "");
        result.addProperty("btarget", "");
        result.addProperty("btype", 0);
        result.add("caidi", caidi);
        result.add("gonggao", gonggao);
        result.addProperty("duiba", "");
        result.addProperty("redbag", String.valueOf(user.area("earning.redbag", () -> new long[]{0})[0]));
        result.addProperty("userid", user.id);
        return result;
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> robLog(Store store) {
        return (List<JsonObject>) store.shared.computeIfAbsent("earning.robLog", k -> new ArrayList<JsonObject>());
    }

    /** The share of the victim's gold one robbery takes (0 when the victim has none). */
    static long robAmount(User victim) {
        return victim.gold <= 0 ? 0 : Math.min(ROB_MAX, Math.max(1, victim.gold * ROB_PERCENT / 100));
    }

    /** Robs a friend whose cool-down is over: moves part of the friend's gold to the user. */
    @Rpc("news.UserBaseHandler.doToucaiNew")
    public JsonObject doToucaiNew(RpcCall call) {
        User user = call.user();
        User victim = call.store.user(call.string("cuserid", null));
        if (victim == null || !friends(call.store, user).contains(victim)) {
            throw new RpcException(4105, "不是你的好友");
        }
        Map<String, Long> robbedAt = user.area("earning.robbedAt", HashMap::new);
        long now = System.currentTimeMillis();
        Long last = robbedAt.get(victim.id);
        if (last != null && last + ROB_COOLDOWN > now) {
            throw new RpcException(4106, "还不能偷，请稍后再来");
        }
        long points = robAmount(victim);
        if (points == 0) {
            throw new RpcException(4107, "好友没有金币可偷了");
        }
        robbedAt.put(victim.id, now);
        call.store.credit(victim, KIND, -points, 0, "被" + user.nick + "偷走金币");
        call.store.credit(user, KIND, points, 0, "偷" + victim.nick + "的金币");
        JsonObject event = new JsonObject();
        event.addProperty("robber", user.id);
        event.addProperty("victim", victim.id);
        event.addProperty("points", points);
        event.addProperty("headimg", user.avatar);
        event.addProperty("nick", user.nick);
        event.addProperty("tnick", victim.nick);
        robLog(call.store).add(0, event);
        String shareFlag = "rob" + call.store.nextId("earning.shareFlag", 1);
        Map<String, String> flags = user.area("earning.shareFlags", HashMap::new);
        flags.put(shareFlag, victim.id);
        JsonObject result = new JsonObject();
        result.addProperty("points", points);
        result.addProperty("redbag", points);
        result.addProperty("shareFlag", shareFlag);
        result.addProperty("userid", user.id);
        result.addProperty("tips", 0);
        result.addProperty("remain", ROB_COOLDOWN);
        return result;
    }

    /**
     * Sharing a robbery (once per shareFlag) takes as much again from the same friend's balance as a red bag
     * (redbag = gold received).
     */
    @Rpc("news.TaskHandler.shareResultNew")
    public JsonObject shareResultNew(RpcCall call) {
        User user = call.user();
        Map<String, String> flags = user.area("earning.shareFlags", HashMap::new);
        String victimId = flags.remove(call.string("shareFlag", ""));
        if (victimId == null) {
            throw new RpcException(4108, "分享奖励已领取");
        }
        User victim = call.store.user(victimId);
        long points = robAmount(victim);
        if (points > 0) {
            call.store.credit(victim, KIND, -points, 0, "被" + user.nick + "分享红包");
            call.store.credit(user, KIND, points, 0, "分享红包");
        }
        long[] redbag = user.area("earning.redbag", () -> new long[]{0});
        redbag[0] += points;
        JsonObject result = new JsonObject();
        result.addProperty("redbag", points);
        result.addProperty("tips", 0);
        return result;
    }

    // ----- super click -----

    /** Today's super click tasks (status 1 = done today); secondtime is 0 while one is open, else ms to tomorrow. */
    @Rpc("news.UserVipHandler.getChaoJiDian")
    public JsonObject getChaoJiDian(RpcCall call) {
        User user = call.user();
        boolean open = false;
        JsonArray ja = new JsonArray();
        for (Object[] task : SUPER_CLICKS) {
            JsonObject item = new JsonObject();
            item.addProperty("pcid", (Long) task[0]);
            item.addProperty("type", (Integer) task[1]);
            item.addProperty("title", (String) task[2]);
            item.addProperty("gold", (Integer) task[3]);
            item.addProperty("shortName", (String) task[4]);
            item.addProperty("channelType", (Integer) task[5]);
            boolean done = count(user, "click" + task[0]) > 0;
            item.addProperty("status", done ? 1 : 0);
            open |= !done;
            item.addProperty("desc", (String) task[6]);
            ja.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("ja", ja);
        result.addProperty("secondtime", open ? 0 : Math.max(0, startOfToday() + 24 * 60 * 60 * 1000L - System.currentTimeMillis()));
        return result;
    }

    /** Completes a super click task: its gold once a day. */
    @Rpc("news.UserVipHandler.setChaoJiDian")
    public JsonObject setChaoJiDian(RpcCall call) {
        User user = call.user();
        long pcid = call.number("pcid", -1);
        Object[] task = null;
        for (Object[] candidate : SUPER_CLICKS) {
            if ((Long) candidate[0] == pcid) {
                task = candidate;
            }
        }
        if (task == null) {
            throw new RpcException(4109, "任务不存在");
        }
        if (count(user, "click" + pcid) > 0) {
            throw new RpcException(4110, "今天已经完成这个任务");
        }
        mark(user, "click" + pcid);
        int gold = (Integer) task[3];
        call.store.credit(user, KIND, gold, 0, "超级点点 " + task[2]);
        JsonObject result = new JsonObject();
        result.addProperty("gold", gold);
        return result;
    }

    // ----- DuoDuoZhuan, tasks tab -----

    /** The two timed tasks and the tabs' daily (ad page) and timed (hot article) tasks, with today's progress and cool-down left. */
    @Rpc("news.DdkTaskHandler.getDdkConfig")
    public JsonObject getDdkConfig(RpcCall call) {
        User user = call.user();
        Map<String, Long> nextAt = user.area("earning.ddkNextAt", HashMap::new);
        long now = System.currentTimeMillis();
        JsonObject result = new JsonObject();
        result.add("dailyJa", new JsonArray());
        result.add("limitJa", new JsonArray());
        for (Object[] task : DDK_TASKS) {
            JsonObject jo = new JsonObject();
            jo.addProperty("title", (String) task[3]);
            jo.addProperty("desc", (String) task[4]);
            jo.addProperty("ruleDesc", (String) task[5]);
            jo.addProperty("gold", (Integer) task[6]);
            jo.addProperty("maxNum", (Integer) task[7]);
            jo.addProperty("currNum", count(user, "ddk" + task[1]));
            jo.addProperty("time", Math.max(0, nextAt.getOrDefault(String.valueOf(task[1]), 0L) - now));
            jo.addProperty("url", (String) task[10]);
            jo.addProperty("pcid", (Integer) task[1]);
            jo.addProperty("trule", (Integer) task[9]);
            jo.addProperty("type", (Integer) task[2]);
            jo.addProperty("icon", AdsRpc.local(FeedRpc.NEWS_IMAGE_PATH));
            jo.addProperty("status", count(user, "ddk" + task[1]) >= (Integer) task[7] ? 1 : 0);
            if (result.has((String) task[0])) {
                result.getAsJsonArray((String) task[0]).add(jo);
            } else {
                result.add((String) task[0], jo);
            }
        }
        return result;
    }

    /** The tasks of the tasks tab (dailyJa, tiroJa, limitJa chest) and the invite code. */
    @Rpc("news.DdkTaskHandler.getTaskConfig")
    public JsonObject getTaskConfig(RpcCall call) {
        User user = call.user();
        JsonObject result = new JsonObject();
        JsonArray dailyJa = new JsonArray();
        JsonArray tiroJa = new JsonArray();
        int done = 0;
        for (int i = 0; i < TASKS.length; i++) {
            Object[] task = TASKS[i];
            int status = taskStatus(call.store, user, i);
            JsonObject item = new JsonObject();
            item.addProperty("buttonName", "[\"去完成\",\"领取\",\"已完成\"]");
            item.addProperty("currNum", Math.min(progress(call.store, user, i), (Integer) task[6]));
            item.addProperty("desc", (String) task[4]);
            item.addProperty("jumpAddr", (String) task[7]);
            item.addProperty("pcid", (Integer) task[1]);
            item.addProperty("reward", String.valueOf(task[5]));
            item.addProperty("status", status);
            item.addProperty("taskName", (String) task[3]);
            item.addProperty("title", (String) task[3]);
            item.addProperty("gold", (Integer) task[5]);
            item.addProperty("type", (Integer) task[2]);
            item.addProperty("timeLimited", 0);
            item.addProperty("taskNum", (Integer) task[6]);
            if ((Integer) task[0] == 1) {
                tiroJa.add(item);
            } else {
                dailyJa.add(item);
                if (status > 0) {
                    done++;
                }
            }
        }
        JsonArray limitJa = new JsonArray();
        JsonObject chest = new JsonObject();
        chest.addProperty("buttonName", "");
        chest.addProperty("currNum", Math.min(done, CHEST_TASKS));
        chest.addProperty("desc", "完成" + CHEST_TASKS + "个日常任务开宝箱");
        chest.addProperty("pcid", CHEST_PCID);
        chest.addProperty("reward", String.valueOf(CHEST_GOLD));
        chest.addProperty("status", count(user, "task" + CHEST_PCID) > 0 ? 2 : done >= CHEST_TASKS ? 1 : 3);
        chest.addProperty("taskName", "每日宝箱");
        chest.addProperty("title", "每日宝箱");
        chest.addProperty("gold", CHEST_GOLD);
        chest.addProperty("taskNum", CHEST_TASKS);
        chest.addProperty("type", 3);
        chest.addProperty("timeLimited", 0);
        limitJa.add(chest);
        result.add("dailyJa", dailyJa);
        result.add("limitJa", limitJa);
        result.add("tiroJa", tiroJa);
        result.addProperty("inviteCode", user.inviteCode);
        return result;
    }

    /** Steps of task i done: ledger entries of its kind today (novice tasks: ever). */
    static int progress(Store store, User user, int i) {
        long since = (Integer) TASKS[i][0] == 1 ? Long.MIN_VALUE : startOfToday();
        int steps = 0;
        for (localserver.LedgerEntry entry : store.ledger(user.id, TASK_KINDS[i][0])) {
            if (entry.time >= since && (TASK_KINDS[i][1] == null || entry.title.startsWith(TASK_KINDS[i][1]))) {
                steps++;
            }
        }
        return steps;
    }

    /** 0 to do, 1 reward to receive, 2 received (novice tasks once ever, daily tasks once a day). */
    static int taskStatus(Store store, User user, int i) {
        int pcid = (Integer) TASKS[i][1];
        boolean received = (Integer) TASKS[i][0] == 1
                ? user.area("earning.noviceDone", java.util.HashSet<Integer>::new).contains(pcid)
                : count(user, "task" + pcid) > 0;
        return received ? 2 : progress(store, user, i) >= (Integer) TASKS[i][6] ? 1 : 0;
    }

    private JsonObject receiveTaskReward(RpcCall call, User user, int pcid) {
        long gold;
        if (pcid == CHEST_PCID) {
            int done = 0;
            for (int i = 0; i < TASKS.length; i++) {
                if ((Integer) TASKS[i][0] == 2 && taskStatus(call.store, user, i) > 0) {
                    done++;
                }
            }
            if (count(user, "task" + pcid) > 0) {
                throw new RpcException(4111, "宝箱已经开过了");
            }
            if (done < CHEST_TASKS) {
                throw new RpcException(4112, "任务还没完成");
            }
            mark(user, "task" + pcid);
            gold = CHEST_GOLD;
            call.store.credit(user, "task", gold, 0, "每日宝箱");
        } else {
            int index = -1;
            for (int i = 0; i < TASKS.length; i++) {
                if ((Integer) TASKS[i][1] == pcid) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new RpcException(4109, "任务不存在");
            }
            int status = taskStatus(call.store, user, index);
            if (status == 2) {
                throw new RpcException(4111, "奖励已经领取过了");
            }
            if (status == 0) {
                throw new RpcException(4112, "任务还没完成");
            }
            if ((Integer) TASKS[index][0] == 1) {
                user.area("earning.noviceDone", java.util.HashSet<Integer>::new).add(pcid);
            } else {
                mark(user, "task" + pcid);
            }
            gold = (Integer) TASKS[index][5];
            call.store.credit(user, "task", gold, 0, (String) TASKS[index][3]);
        }
        JsonObject result = new JsonObject();
        result.addProperty("reward", String.valueOf(gold));
        result.addProperty("gold", gold);
        result.addProperty("shareStatus", "0");
        return result;
    }

    /** Watching an ad / reading hot articles for trule seconds: gold up to maxNum a day, then its cool-down. */
    @Rpc("news.DdkTaskHandler.ddkCallback")
    public JsonObject ddkCallback(RpcCall call) {
        User user = call.user();
        int pcid = call.integer("pcid", -1);
        Object[] task = null;
        for (Object[] candidate : DDK_TASKS) {
            if ((Integer) candidate[1] == pcid) {
                task = candidate;
            }
        }
        if (task == null) {
            throw new RpcException(4109, "任务不存在");
        }
        if (count(user, "ddk" + pcid) >= (Integer) task[7]) {
            throw new RpcException(4113, "今天的次数已用完");
        }
        Map<String, Long> nextAt = user.area("earning.ddkNextAt", HashMap::new);
        long now = System.currentTimeMillis();
        if (nextAt.getOrDefault(String.valueOf(pcid), 0L) > now) {
            throw new RpcException(4114, "冷却中，请稍后再来");
        }
        mark(user, "ddk" + pcid);
        nextAt.put(String.valueOf(pcid), now + (Long) task[8]);
        int gold = (Integer) task[6];
        call.store.credit(user, KIND, gold, 0, (String) task[3]);
        JsonObject result = new JsonObject();
        result.addProperty("gold", gold);
        return result;
    }
}
