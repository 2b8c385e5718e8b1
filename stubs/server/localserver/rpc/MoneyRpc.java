// Server stand-in (test sources): money RPCs — cash/gold ledger, gold balance and rate trend, gold→cash conversion
// (limited per day), withdrawal options, bound accounts, withdrawal orders and their records, lucky pouches, activity
// notices, and the express-tracking host answering from an order's courier number.
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import localserver.Http;
import localserver.HttpCall;
import localserver.HttpReply;
import localserver.LedgerEntry;
import localserver.Rpc;
import localserver.RpcCall;
import localserver.RpcException;
import localserver.Store;
import localserver.User;

public class MoneyRpc {
    /** Records in one page of the ledger, pouch and order lists (the app's AppConfig.PAGE_SIZE). */
    static final int PAGE_SIZE = 10;
    static final String EXPRESS_HOST = "www.kuaidi100.com";
    static final String EXPRESS_COMPANY = "yuantong";
    /** Refused: not enough gold / cash, or no conversions left today. */
    static final int NOT_ENOUGH = -10;
    static final int NO_CONVERSIONS = -11;
    static final int NO_ACCOUNT = -12;
    static final int NO_SUCH_ITEM = -13;
    /** Orders of all users, newest last (server-wide, for the notices and the courier lookup). */
    static final String ORDERS = "money.orders";

    // ---------------------------------------------------------------- ledger

    /** One page (cPage 0-based) of the user's cash (type 0) or gold (type 1) movements, newest first. */
    @Rpc("news.LightAppHandler.getTaskRecord")
    public JsonObject getTaskRecord(RpcCall call) {
        User user = call.user();
        boolean cash = call.integer("type", 0) == 0;
        JsonArray records = new JsonArray();
        for (LedgerEntry entry : call.store.ledger(user.id, null)) {
            if (cash ? entry.money == 0 : entry.gold == 0) {
                continue;
            }
            boolean income = cash ? entry.money > 0 : entry.gold > 0;
            JsonObject record = new JsonObject();
            record.addProperty("taskName", entry.title);
            record.addProperty("taskReward", cash ? signed(entry.money) + "元" : (income ? "+" : "") + entry.gold + "头条币");
            // 20-29 are incomes (drawn green), 10-19 expenses (drawn red).
            record.addProperty("type", income ? 20 : 10);
            record.addProperty("title", entry.title);
            record.addProperty("date_time", entry.time);
            records.add(record);
        }
        JsonObject result = new JsonObject();
        result.add("ja", pageFromZero(records, call.integer("cPage", 0)));
        return result;
    }

    // ---------------------------------------------------------------- gold

    /** Gold balance, its cash value at today's rate, the rules and the conversions left today. */
    @Rpc("news.UserBaseHandler.ttCurrency")
    public JsonObject ttCurrency(RpcCall call) {
        User user = call.user();
        JsonObject config = config(call.store);
        BigDecimal rate = rate(call.store);
        JsonObject result = new JsonObject();
        result.addProperty("gold", user.gold);
        result.addProperty("money", rate.multiply(BigDecimal.valueOf(user.gold)).setScale(4, RoundingMode.DOWN).doubleValue());
        result.addProperty("crate", rate.toPlainString());
        result.addProperty("trule", config.get("trule").getAsString());
        result.addProperty("tsuggest", config.get("tsuggest").getAsString());
        result.addProperty("ccount", conversionsLeft(call.store, user));
        return result;
    }

    /** The rate history: the last 6 days (type 1), weeks (2) or 30-day months (3), oldest first, averaged. */
    @Rpc("news.UserBaseHandler.currencyStatis")
    public JsonObject currencyStatis(RpcCall call) {
        call.user();
        int type = call.integer("type", 1);
        int span = type == 3 ? 30 : type == 2 ? 7 : 1;
        JsonArray daily = config(call.store).getAsJsonArray("dailyRates");
        List<BigDecimal> rates = new ArrayList<>();
        for (JsonElement element : daily) {
            rates.add(new BigDecimal(element.getAsString()));
        }
        LocalDate today = LocalDate.now();
        JsonArray points = new JsonArray();
        for (int point = 5; point >= 0; point--) {
            int end = rates.size() - point * span;
            int start = Math.max(0, end - span);
            if (end <= 0) {
                continue;
            }
            BigDecimal sum = BigDecimal.ZERO;
            for (int i = start; i < end; i++) {
                sum = sum.add(rates.get(i));
            }
            JsonObject record = new JsonObject();
            LocalDate day = today.minusDays((long) point * span);
            record.addProperty("date_time", day.getMonthValue() + "." + day.getDayOfMonth());
            record.addProperty("money", sum.divide(BigDecimal.valueOf(end - start), 6, RoundingMode.HALF_UP).toPlainString());
            points.add(record);
        }
        JsonObject result = new JsonObject();
        result.add("ja", points);
        return result;
    }

    /** Converts gold to cash at today's rate: refused above the balance or when no conversions are left today. */
    @Rpc("news.TaskHandler.convert")
    public JsonObject convert(RpcCall call) {
        User user = call.user();
        long gold = call.number("gold", 0);
        if (gold <= 0) {
            throw new RpcException(400, "需转换的头条币个数不能为0！");
        }
        if (gold > user.gold) {
            throw new RpcException(NOT_ENOUGH, "头条币不足");
        }
        if (conversionsLeft(call.store, user) <= 0) {
            throw new RpcException(NO_CONVERSIONS, "今天的转换次数已用完");
        }
        double cash = rate(call.store).multiply(BigDecimal.valueOf(gold)).setScale(2, RoundingMode.DOWN).doubleValue();
        if (cash < 0.01) {
            throw new RpcException(NOT_ENOUGH, "转换的头条币太少，不足0.01元");
        }
        call.store.credit(user, "convert", -gold, 0, "头条币转换现金");
        call.store.credit(user, "convert", 0, cash, "头条币转换现金");
        Map<String, Object> today = conversionsToday(user);
        today.put("count", ((Integer) today.get("count")) + 1);
        JsonObject result = new JsonObject();
        result.addProperty("gold", user.gold);
        result.addProperty("cmoney", BigDecimal.valueOf(cash).setScale(2, RoundingMode.DOWN));
        return result;
    }

    // ---------------------------------------------------------------- withdrawal

    /** The withdrawal items, the account bound for this type (1 Alipay, 2 phone) and the cash balance. */
    @Rpc("news.UserHandler.getExchangeConfigN")
    public JsonObject getExchangeConfigN(RpcCall call) {
        User user = call.user();
        int type = call.integer("type", 1);
        user.data.put("money.withdrawType", type);
        JsonObject config = config(call.store);
        Map<String, String> account = accounts(user).get(type);
        JsonObject exjo = new JsonObject();
        exjo.addProperty("account", account == null ? "" : account.get("account"));
        exjo.addProperty("realname", account == null ? "" : account.get("realname"));
        JsonObject result = new JsonObject();
        result.addProperty("tmoney", money(user.money));
        result.addProperty("content", config.get("withdrawContent").getAsString());
        result.add("ja", config.getAsJsonArray("items").deepCopy());
        result.add("exjo", exjo);
        result.addProperty("exflag", account == null ? 0 : 1);
        result.addProperty("isvip", false);
        result.addProperty("days", 0);
        return result;
    }

    /** Binds (or replaces) the user's withdrawal account of a type. */
    @Rpc("news.ExchangeHandler.exAccount")
    public JsonObject exAccount(RpcCall call) {
        User user = call.user();
        String account = call.string("account", "").trim();
        String realname = call.string("realname", "").trim();
        if (account.isEmpty() || realname.isEmpty()) {
            throw new RpcException(400, "请填写账户和姓名");
        }
        Map<String, String> bound = new HashMap<>();
        bound.put("account", account);
        bound.put("realname", realname);
        accounts(user).put(call.integer("type", 1), bound);
        return new JsonObject();
    }

    /**
     * Withdraws the item pcid: refused when the cash balance is below its amount or (cash items) no account is bound;
     * otherwise takes the amount and records an order in review. Shopping cards (type "11") are sent by courier.
     */
    @Rpc("news.UserHandler.exchangeMoneyN")
    public JsonObject exchangeMoneyN(RpcCall call) {
        User user = call.user();
        long pcid = call.number("pcid", -1);
        JsonObject item = null;
        for (JsonElement element : config(call.store).getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("pcid").getAsLong() == pcid) {
                item = element.getAsJsonObject();
            }
        }
        if (item == null) {
            throw new RpcException(NO_SUCH_ITEM, "该提现项目不存在");
        }
        double amount = item.get("money").getAsDouble();
        if (amount > user.money) {
            throw new RpcException(NOT_ENOUGH, "余额不足，无法提现");
        }
        boolean goods = "11".equals(item.get("type").getAsString());
        int withdrawType = user.data.get("money.withdrawType") instanceof Integer ? (Integer) user.data.get("money.withdrawType") : 1;
        Map<String, String> account = accounts(user).get(withdrawType);
        if (!goods && account == null) {
            throw new RpcException(NO_ACCOUNT, withdrawType == 1 ? "请设置支付宝账户" : "请设置手机号码");
        }
        String title = goods ? item.get("title").getAsString() : (withdrawType == 1 ? "支付宝提现" : "话费充值") + money(amount) + "元";
        LedgerEntry entry = call.store.credit(user, "withdraw", 0, -amount, title);
        JsonObject order = new JsonObject();
        order.addProperty("date_time", entry.time);
        order.addProperty("money", money(amount));
        order.addProperty("pcid", pcid);
        order.addProperty("pid", entry.id);
        order.addProperty("status", 0);
        order.addProperty("type", goods ? 11 : withdrawType);
        order.addProperty("reason", "");
        order.addProperty("account", account == null ? "" : account.get("account"));
        order.addProperty("realname", account == null ? "" : account.get("realname"));
        order.addProperty("name", "");
        order.addProperty("phone", "");
        order.addProperty("addr", "");
        order.addProperty("ordernum", String.valueOf(call.store.nextId("money.ordernum", 20180001)));
        order.addProperty("icon", item.get("icon").getAsString());
        order.addProperty("isvirtual", goods ? "0" : "1");
        order.addProperty("expwd", goods ? String.valueOf(call.store.nextId("money.courier", 880000000001L)) : "");
        order.addProperty("title", title);
        order.addProperty("userid", user.id);
        orders(call.store).add(order);
        JsonObject result = new JsonObject();
        result.addProperty("money", money(user.money));
        return result;
    }

    /** One page (cPage 0-based) of the user's withdrawal / exchange orders, newest first. */
    @Rpc("news.MallHandler.exchangeRecord")
    public JsonObject exchangeRecord(RpcCall call) {
        User user = call.user();
        JsonArray mine = new JsonArray();
        List<JsonObject> orders = orders(call.store);
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).get("userid").getAsString().equals(user.id)) {
                JsonObject order = orders.get(i).deepCopy();
                order.remove("userid");
                mine.add(order);
            }
        }
        JsonObject result = new JsonObject();
        result.add("ja", pageFromZero(mine, call.integer("cPage", 0)));
        return result;
    }

    // ---------------------------------------------------------------- pouches, notices

    /** One page (cPage 0-based) of the user's lucky-pouch movements, newest first. */
    @Rpc("news.LightAppHandler.getTipsRecords")
    public JsonObject getTipsRecords(RpcCall call) {
        User user = call.user();
        List<JsonObject> records = pouchRecords(user);
        JsonArray newest = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            newest.add(records.get(i).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("ja", pageFromZero(newest, call.integer("cPage", 0)));
        return result;
    }

    /** Marquee lines: the latest withdrawals of all users (masked ids), then the standing notices. */
    @Rpc("news.UserBaseHandler.getNotice")
    public JsonObject getNotice(RpcCall call) {
        JsonArray lines = new JsonArray();
        List<JsonObject> orders = orders(call.store);
        for (int i = orders.size() - 1; i >= 0 && lines.size() < 10; i--) {
            JsonObject order = orders.get(i);
            String id = order.get("userid").getAsString();
            JsonObject line = new JsonObject();
            line.addProperty("title", "用户" + id.substring(0, Math.min(3, id.length())) + "***成功提现" + order.get("money").getAsString() + "元");
            lines.add(line);
        }
        for (JsonElement notice : config(call.store).getAsJsonArray("notices")) {
            JsonObject line = new JsonObject();
            line.addProperty("title", notice.getAsString());
            lines.add(line);
        }
        JsonObject result = new JsonObject();
        result.add("na", lines);
        return result;
    }

    /**
     * Adds (or, negative, takes) lucky pouches: the count kept under the user's "tips" and a record for
     * getTipsRecords. For the handlers that reward pouches.
     */
    public static void creditPouches(User user, long count, String title) {
        long now = user.data.get("tips") instanceof Number ? ((Number) user.data.get("tips")).longValue() : 0;
        user.data.put("tips", now + count);
        JsonObject record = new JsonObject();
        record.addProperty("title", title);
        record.addProperty("taskReward", (count > 0 ? "+" : "") + count + "个");
        record.addProperty("date_time", System.currentTimeMillis());
        pouchRecords(user).add(record);
    }

    // ---------------------------------------------------------------- express host

    /** Which company a courier number belongs to: the stand-in's courier for numbers it handed out, else none. */
    @Http(host = EXPRESS_HOST, path = "/autonumber/auto", method = "GET")
    public HttpReply autonumber(HttpCall call) {
        JsonArray companies = new JsonArray();
        if (orderByCourierNumber(call.store, call.query.get("num")) != null) {
            JsonObject company = new JsonObject();
            company.addProperty("comCode", EXPRESS_COMPANY);
            company.addProperty("id", "");
            company.addProperty("noCount", "1");
            company.addProperty("noPre", call.query.get("num").substring(0, 4));
            company.addProperty("startTime", "");
            companies.add(company);
        }
        return HttpReply.json(companies);
    }

    /** The trace of a courier number: accepted when the order was made, then in transit (newest first). */
    @Http(host = EXPRESS_HOST, path = "/query", method = "GET")
    public HttpReply query(HttpCall call) {
        String number = call.query.get("postid");
        JsonObject order = orderByCourierNumber(call.store, number);
        JsonObject result = new JsonObject();
        if (order == null || !EXPRESS_COMPANY.equals(call.query.get("type"))) {
            result.addProperty("message", "快递公司参数异常：单号不存在或者已经过期");
            result.addProperty("status", "201");
            result.add("data", new JsonArray());
            return HttpReply.json(result);
        }
        // Unlike the public tracking service, which reports a parcel's actual scan events, this
        // stub builds a fixed two-step trace from the order's own time: with two steps, step 0 (in
        // transit) is stamped one minute after the order and step 1 (picked up) at the order time,
        // so the list runs newest first.
        long sent = order.get("date_time").getAsLong();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JsonArray trace = new JsonArray();
        String[][] steps = {{"快件已从杭州转运中心发出，正在运往目的地", "杭州"}, {"商家已发货，快递员已揽件", "杭州"}};
        for (int i = 0; i < steps.length; i++) {
            String time = format.format(new Date(sent + (steps.length - 1 - i) * 60_000L));
            JsonObject step = new JsonObject();
            step.addProperty("time", time);
            step.addProperty("ftime", time);
            step.addProperty("context", steps[i][0]);
            step.addProperty("location", steps[i][1]);
            trace.add(step);
        }
        result.addProperty("message", "ok");
        result.addProperty("nu", number);
        result.addProperty("ischeck", "0");
        result.addProperty("condition", "00");
        result.addProperty("com", EXPRESS_COMPANY);
        result.addProperty("status", "200");
        result.addProperty("state", "0");
        result.add("data", trace);
        return HttpReply.json(result);
    }

    // ---------------------------------------------------------------- state

    static JsonObject config(Store store) {
        return store.data().getAsJsonObject("money");
    }

    static BigDecimal rate(Store store) {
        return new BigDecimal(config(store).get("crate").getAsString());
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> orders(Store store) {
        return (List<JsonObject>) store.shared.computeIfAbsent(ORDERS, key -> new ArrayList<JsonObject>());
    }

    static JsonObject orderByCourierNumber(Store store, String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        for (JsonObject order : orders(store)) {
            if (number.equals(order.get("expwd").getAsString())) {
                return order;
            }
        }
        return null;
    }

    static Map<Integer, Map<String, String>> accounts(User user) {
        return user.area("money.accounts", HashMap::new);
    }

    static List<JsonObject> pouchRecords(User user) {
        return user.area("money.pouches", ArrayList::new);
    }

    /** Today's conversions of the user ({day, count}); a new day starts from 0. */
    static Map<String, Object> conversionsToday(User user) {
        Map<String, Object> today = user.area("money.conversions", HashMap::new);
        String day = LocalDate.now().toString();
        if (!day.equals(today.get("day"))) {
            today.put("day", day);
            today.put("count", 0);
        }
        return today;
    }

    static int conversionsLeft(Store store, User user) {
        return Math.max(0, config(store).get("convertsPerDay").getAsInt() - (Integer) conversionsToday(user).get("count"));
    }

    static JsonArray pageFromZero(JsonArray items, int page) {
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, page) * PAGE_SIZE; i < Math.min(items.size(), (Math.max(0, page) + 1) * PAGE_SIZE); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String signed(double value) {
        return (value > 0 ? "+" : "") + money(value);
    }
}
