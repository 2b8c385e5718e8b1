// Server stand-in (test sources): task hall (partner reading tasks and the partner content host), turntable lottery,
// VIP tribute record, mall (banners, products, delivery addresses) and order screenshots (晒单).
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import localserver.Http;
import localserver.HttpCall;
import localserver.HttpReply;
import localserver.LedgerEntry;
import localserver.Rpc;
import localserver.RpcCall;
import localserver.RpcException;
import localserver.Store;
import localserver.User;

public class TaskHallRpc {
    /** Host of the partner content API (ApiClient's third_content, third_type 1). */
    static final String THIRD_CONTENT_HOST = "content.service.api.contentpartner.example";
    static final int THIRD_CONTENT_BATCH = 4;
    static final int RECORD_PAGE_SIZE = 10;
    static final int PRODUCT_PAGE_SIZE = 10;
    /** The user's spins and pouches, in user.data where the Me page (smallChangeN) reads them. */
    static final String SPINS = "times";
    static final String POUCHES = "tips";

    private final Random random = new Random();

    static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    static JsonObject withArray(String key, JsonArray array) {
        JsonObject result = new JsonObject();
        result.add(key, array);
        return result;
    }

    // ----- task hall -----

    /** Day (start millis) on which the user last finished each task-hall task. */
    static Map<Long, Long> taskHallDone(User user) {
        return user.area("taskHall.done", HashMap::new);
    }

    /** Task-hall tasks (data.json "taskHall") with status 1 when the user has finished them today. */
    @Rpc("news.TaskHandler.taskHall")
    public JsonObject taskHall(RpcCall call) {
        User user = call.user();
        JsonArray ja = new JsonArray();
        for (JsonElement element : call.store.data().getAsJsonArray("taskHall")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            Long doneOn = taskHallDone(user).get(task.get("pcid").getAsLong());
            task.addProperty("status", doneOn != null && doneOn == today() ? 1 : 0);
            ja.add(task);
        }
        return withArray("ja", ja);
    }

    /** A finished read of a task-hall task: its gold, once a day per task. */
    @Rpc("news.TaskHandler.taskHallCallback")
    public JsonObject taskHallCallback(RpcCall call) {
        User user = call.user();
        long pcid = call.number("pcid", -1);
        JsonObject task = null;
        for (JsonElement element : call.store.data().getAsJsonArray("taskHall")) {
            if (element.getAsJsonObject().get("pcid").getAsLong() == pcid) {
                task = element.getAsJsonObject();
            }
        }
        if (task == null) {
            throw new RpcException(4201, "任务不存在");
        }
        Long doneOn = taskHallDone(user).get(pcid);
        if (doneOn != null && doneOn == today()) {
            throw new RpcException(4202, "今天已经领过这个任务的奖励");
        }
        taskHallDone(user).put(pcid, today());
        long gold = task.get("gold").getAsLong();
        call.store.credit(user, "taskHall", gold, 0, task.get("title").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("gold", gold);
        return result;
    }

    /** Partner content list (data.json "thirdContent"): each call hands out the next batch, round the list. */
    @Http(host = THIRD_CONTENT_HOST, path = "/headLine/articleListApi", method = "POST")
    public HttpReply articleList(HttpCall call) {
        JsonArray items = call.store.data().getAsJsonArray("thirdContent");
        long batch = call.store.nextId("taskHall.thirdBatch", 0);
        JsonArray data = new JsonArray();
        for (int i = 0; i < Math.min(THIRD_CONTENT_BATCH, items.size()); i++) {
            data.add(items.get((int) ((batch * THIRD_CONTENT_BATCH + i) % items.size())).deepCopy());
        }
        return HttpReply.json(withArray("data", data));
    }

    // ----- turntable -----

    static JsonObject turntable(Store store) {
        return store.data().getAsJsonObject("turntable");
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> lotteryRecords(Store store) {
        return (List<JsonObject>) store.shared.computeIfAbsent("taskHall.lotteryRecords", k -> new ArrayList<JsonObject>());
    }

    static JsonObject spinsAndPouches(User user) {
        JsonObject result = new JsonObject();
        result.addProperty(SPINS, number(user.data.get(SPINS)));
        result.addProperty(POUCHES, number(user.data.get(POUCHES)));
        return result;
    }

    /** Prizes, exchange offers, the user's spins and pouches and the latest winners of everyone. */
    @Rpc("news.LightAppHandler.getTurnConfigN")
    public JsonObject getTurnConfigN(RpcCall call) {
        User user = call.user();
        JsonObject config = turntable(call.store);
        JsonObject result = spinsAndPouches(user);
        result.add("ja", config.getAsJsonArray("prizes").deepCopy());
        result.add("exJa", config.getAsJsonArray("exchange").deepCopy());
        result.addProperty("desc", config.get("desc").getAsString());
        JsonArray winners = new JsonArray();
        List<JsonObject> records = lotteryRecords(call.store);
        for (int i = records.size() - 1; i >= 0 && winners.size() < RECORD_PAGE_SIZE; i--) {
            JsonObject record = records.get(i);
            if (record.get("gold").getAsLong() > 0) {
                User winner = call.store.user(record.get("userid").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("headimg", winner.avatar);
                item.addProperty("nick", winner.nick);
                item.addProperty("title", record.get("title").getAsString());
                winners.add(item);
            }
        }
        result.add("recordJa", winners);
        return result;
    }

    /** Buys spins with pouches by exchange offer (pcid of data.json turntable.exchange). */
    @Rpc("news.LightAppHandler.exTurnTimesN")
    public JsonObject exTurnTimesN(RpcCall call) {
        User user = call.user();
        long pcid = call.number("pcid", -1);
        JsonObject offer = null;
        for (JsonElement element : turntable(call.store).getAsJsonArray("exchange")) {
            if (element.getAsJsonObject().get("pcid").getAsLong() == pcid) {
                offer = element.getAsJsonObject();
            }
        }
        if (offer == null) {
            throw new RpcException(4301, "兑换方式不存在");
        }
        long pouches = number(user.data.get(POUCHES));
        long cost = offer.get("tips").getAsLong();
        if (pouches < cost) {
            throw new RpcException(4302, "幸运锦囊不足");
        }
        MoneyRpc.creditPouches(user, -cost, "兑换抽奖次数");
        user.data.put(SPINS, number(user.data.get(SPINS)) + offer.get("times").getAsLong());
        return spinsAndPouches(user);
    }

    /** One spin (times = spins to use, 1 when absent): draws a prize by weight and credits its gold. */
    @Rpc("news.TaskHandler.lotteryN")
    public JsonObject lotteryN(RpcCall call) {
        User user = call.user();
        long use = Math.max(1, call.number("times", 1));
        long spins = number(user.data.get(SPINS));
        if (spins < use) {
            throw new RpcException(4303, "抽奖次数不足");
        }
        user.data.put(SPINS, spins - use);
        JsonArray prizes = turntable(call.store).getAsJsonArray("prizes");
        long totalWeight = 0;
        for (JsonElement prize : prizes) {
            totalWeight += prize.getAsJsonObject().get("weight").getAsLong();
        }
        long draw = (long) (random.nextDouble() * totalWeight);
        JsonObject won = null;
        int index = 0;
        for (int i = 0; i < prizes.size() && won == null; i++) {
            draw -= prizes.get(i).getAsJsonObject().get("weight").getAsLong();
            if (draw < 0) {
                won = prizes.get(i).getAsJsonObject();
                index = i;
            }
        }
        long gold = won.get("gold").getAsLong();
        String title = won.get("title").getAsString();
        if (gold > 0) {
            call.store.credit(user, "turntable", gold, 0, "幸运转盘 " + title);
        }
        JsonObject record = new JsonObject();
        record.addProperty("userid", user.id);
        record.addProperty("title", title);
        record.addProperty("gold", gold);
        record.addProperty("date_time", System.currentTimeMillis());
        lotteryRecords(call.store).add(record);
        JsonObject result = spinsAndPouches(user);
        result.addProperty("pcid", won.get("pcid").getAsLong());
        result.addProperty("index", index);
        result.addProperty("title", title);
        result.addProperty("gold", gold);
        return result;
    }

    /** The user's spins, newest first; cPage counts from 0. */
    @Rpc("news.LightAppHandler.getLotteryRecord")
    public JsonObject getLotteryRecord(RpcCall call) {
        User user = call.user();
        JsonArray mine = new JsonArray();
        List<JsonObject> records = lotteryRecords(call.store);
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i);
            if (record.get("userid").getAsString().equals(user.id)) {
                JsonObject item = new JsonObject();
                item.addProperty("title", record.get("title").getAsString());
                item.addProperty("date_time", record.get("date_time").getAsLong());
                mine.add(item);
            }
        }
        return withArray("ja", RpcCall.page(mine, call.integer("cPage", 0) + 1, RECORD_PAGE_SIZE));
    }

    // ----- VIP tribute -----

    /**
     * Tribute: rate % (data.json vipTribute) of every gold credit of the user's apprentices, from the ledger;
     * today's, this month's and all-time sums, and the credits themselves newest first (cPage from 0).
     */
    @Rpc("news.UserVipHandler.getTributeRecord")
    public JsonObject getTributeRecord(RpcCall call) {
        User user = call.user();
        JsonObject rules = call.store.data().getAsJsonObject("vipTribute");
        long rate = rules.get("rate").getAsLong();
        long monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long daily = 0;
        long monthly = 0;
        long total = 0;
        int disciples = 0;
        List<Object[]> rewards = new ArrayList<>();
        for (User other : call.store.users()) {
            if (!user.id.equals(other.masterId)) {
                continue;
            }
            disciples++;
            for (LedgerEntry entry : call.store.ledger(other.id, null)) {
                long tribute = entry.gold * rate / 100;
                if (tribute <= 0) {
                    continue;
                }
                total += tribute;
                monthly += entry.time >= monthStart ? tribute : 0;
                daily += entry.time >= today() ? tribute : 0;
                rewards.add(new Object[]{entry.time, other, tribute});
            }
        }
        rewards.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        JsonArray ja = new JsonArray();
        for (Object[] reward : rewards) {
            User disciple = (User) reward[1];
            JsonObject item = new JsonObject();
            item.addProperty("nick", disciple.nick);
            item.addProperty("headimg", disciple.avatar);
            item.addProperty("taskReward", "+" + reward[2] + "头条币");
            item.addProperty("date_time", (Long) reward[0]);
            ja.add(item);
        }
        JsonObject result = withArray("ja", RpcCall.page(ja, call.integer("cPage", 0) + 1, RECORD_PAGE_SIZE));
        result.addProperty("dailyGold", String.valueOf(daily));
        result.addProperty("monthGold", String.valueOf(monthly));
        result.addProperty("tGold", String.valueOf(total));
        result.addProperty("discipleNum", String.valueOf(disciples));
        result.addProperty("desc", rules.get("desc").getAsString());
        return result;
    }

    // ----- mall and addresses -----

    static JsonObject mall(Store store) {
        return store.data().getAsJsonObject("mall");
    }

    /** Banners and the user's cash balance. */
    @Rpc("news.MallHandler.findBanner")
    public JsonObject findBanner(RpcCall call) {
        User user = call.user();
        JsonObject result = withArray("ja", mall(call.store).getAsJsonArray("banners").deepCopy());
        result.addProperty("money", user.money);
        return result;
    }

    /** Products of one category (categoryid), only the hot ones when ishot is 1; cPage counts from 0. */
    @Rpc("news.MallHandler.findProductN")
    public JsonObject findProductN(RpcCall call) {
        String category = call.string("categoryid", "3");
        boolean hotOnly = call.integer("ishot", 0) == 1;
        JsonArray products = new JsonArray();
        for (JsonElement element : mall(call.store).getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("categoryid").getAsString().equals(category)
                    && (!hotOnly || product.get("ishot").getAsInt() == 1)) {
                products.add(product.deepCopy());
            }
        }
        JsonElement title = mall(call.store).getAsJsonObject("categories").get(category);
        JsonObject result = withArray("ja", RpcCall.page(products, call.integer("cPage", 0) + 1, PRODUCT_PAGE_SIZE));
        result.addProperty("title", title == null ? "" : title.getAsString());
        return result;
    }

    /** The user's delivery addresses by pcid, in the order added. */
    static Map<Long, JsonObject> addresses(User user) {
        return user.area("taskHall.addresses", LinkedHashMap::new);
    }

    @Rpc("news.MallHandler.findAddr")
    public JsonObject findAddr(RpcCall call) {
        JsonArray ja = new JsonArray();
        for (JsonObject address : addresses(call.user()).values()) {
            ja.add(address.deepCopy());
        }
        return withArray("ja", ja);
    }

    /** type 0 adds (answers the new pcid), 1 edits, 2 deletes the address pcid. */
    @Rpc("news.MallHandler.saveAddr")
    public JsonObject saveAddr(RpcCall call) {
        User user = call.user();
        int type = call.integer("type", 0);
        Map<Long, JsonObject> addresses = addresses(user);
        long pcid = call.number("pcid", 0);
        if (type == 2) {
            if (addresses.remove(pcid) == null) {
                throw new RpcException(4401, "地址不存在");
            }
            return new JsonObject();
        }
        String name = call.string("name", "");
        String phone = call.string("phone", "");
        if (name.trim().isEmpty() || phone.trim().isEmpty()) {
            throw new RpcException(400, "请填写收货人和手机号");
        }
        if (type == 0) {
            pcid = call.store.nextId("taskHall.address", 1);
        } else if (!addresses.containsKey(pcid)) {
            throw new RpcException(4401, "地址不存在");
        }
        JsonObject address = new JsonObject();
        address.addProperty("pcid", pcid);
        address.addProperty("name", name);
        address.addProperty("phone", phone);
        address.addProperty("location", call.string("location", ""));
        address.addProperty("street", call.string("street", ""));
        address.addProperty("status", 0);
        addresses.put(pcid, address);
        JsonObject result = new JsonObject();
        result.addProperty("pcid", pcid);
        return result;
    }

    // ----- order screenshots -----

    /** Publishes a screenshot post (text, images: JSON array of uploaded image URLs); it waits for review. */
    @Rpc("news.MallHandler.baskIssue")
    public JsonObject baskIssue(RpcCall call) {
        User user = call.user();
        String text = call.string("content", "");
        if (text.trim().isEmpty()) {
            throw new RpcException(400, "请填写晒单内容");
        }
        List<JsonObject> posts = user.area("taskHall.basks", ArrayList::new);
        JsonObject post = new JsonObject();
        post.addProperty("pcid", call.store.nextId("taskHall.bask", 1));
        post.addProperty("content", text);
        post.addProperty("images", call.string("images", "[]"));
        post.addProperty("status", 0);
        post.addProperty("date_time", System.currentTimeMillis());
        posts.add(post);
        JsonObject result = new JsonObject();
        result.addProperty("pcid", post.get("pcid").getAsLong());
        return result;
    }
}
