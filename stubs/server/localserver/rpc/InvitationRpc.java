// Server stand-in (test sources): invitation RPCs — invite rules, earnings ranking, apprentices, master
// (the notices of news.UserBaseHandler.getNotice are the money area's).
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import localserver.LedgerEntry;
import localserver.Rpc;
import localserver.RpcCall;
import localserver.Store;
import localserver.User;

/**
 * A user whose masterId is another user's id (set when they entered that user's invite code) is that user's
 * apprentice. What a master earned through apprentices is his ledger of kind {@link #APPRENTICE_KIND}.
 */
public class InvitationRpc {

    /** Ledger kind of the gold a master receives for an apprentice. */
    public static final String APPRENTICE_KIND = "apprentice";
    static final int PAGE_SIZE = 20;

    /** The invite rules (HTML) of data.json "inviteRule". */
    @Rpc("news.UserBaseHandler.inviteRewardRule")
    public JsonObject inviteRewardRule(RpcCall call) {
        JsonObject result = new JsonObject();
        result.addProperty("content", call.store.data().getAsJsonObject("inviteRule").get("content").getAsString());
        return result;
    }

    /**
     * type 0: the earnings ranking of all users by gold, {ja: [{tpoints, pcid (invite code), discipleNum}]};
     * type 1: the caller's apprentices by gold, {ja: [{nick, gold}]}. cPage counts from 0.
     */
    @Rpc("news.LightAppHandler.getTop")
    public JsonObject getTop(RpcCall call) {
        User me = call.user();
        int type = call.integer("type", 0);
        List<User> users = type == 1 ? apprentices(call.store, me) : call.store.users();
        users.sort(Comparator.comparingLong((User user) -> user.gold).reversed());
        JsonArray all = new JsonArray();
        for (User user : users) {
            JsonObject item = new JsonObject();
            if (type == 1) {
                item.addProperty("nick", user.nick);
                item.addProperty("gold", String.valueOf(user.gold));
            } else {
                item.addProperty("tpoints", user.gold);
                item.addProperty("pcid", user.inviteCode);
                item.addProperty("discipleNum", apprentices(call.store, user).size());
            }
            all.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("ja", RpcCall.page(all, Math.max(0, call.integer("cPage", 0)) + 1, PAGE_SIZE));
        return result;
    }

    /** exjo: the caller's master (inviteCode "" when none); jo: the caller's own apprentice figures. */
    @Rpc("news.SignHandler.myMaster")
    public JsonObject myMaster(RpcCall call) {
        User me = call.user();
        User master = call.store.user(me.masterId);
        JsonObject exjo = new JsonObject();
        exjo.addProperty("inviteCode", master == null ? "" : String.valueOf(master.inviteCode));
        exjo.addProperty("headimg", master == null ? "" : master.avatar);
        exjo.addProperty("nick", master == null ? "" : master.nick);
        exjo.addProperty("sfNum", master == null ? 0 : apprentices(call.store, master).size());
        exjo.addProperty("sfMoney", master == null ? 0 : apprenticeGold(call.store, master, 0, Long.MAX_VALUE)[1]);

        long todayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long yesterdayStart = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long[] today = apprenticeGold(call.store, me, todayStart, Long.MAX_VALUE);
        long[] yesterday = apprenticeGold(call.store, me, yesterdayStart, todayStart);
        JsonObject jo = new JsonObject();
        jo.addProperty("headimg", me.avatar);
        jo.addProperty("nick", me.nick);
        jo.addProperty("inviteCode", String.valueOf(me.inviteCode));
        jo.addProperty("myNum", apprentices(call.store, me).size());
        jo.addProperty("myMoney", apprenticeGold(call.store, me, 0, Long.MAX_VALUE)[1]);
        jo.addProperty("todayNum", today[0]);
        jo.addProperty("todayMoney", today[1]);
        jo.addProperty("yesterdayNum", yesterday[0]);
        jo.addProperty("yesterdayMoney", yesterday[1]);

        JsonObject result = new JsonObject();
        result.add("exjo", exjo);
        result.add("jo", jo);
        return result;
    }

    static List<User> apprentices(Store store, User master) {
        List<User> result = new ArrayList<>();
        for (User user : store.users()) {
            if (master.id.equals(user.masterId)) {
                result.add(user);
            }
        }
        return result;
    }

    /** {number of apprentice rewards, gold of them} the master received in [from, to). */
    static long[] apprenticeGold(Store store, User master, long from, long to) {
        long[] result = new long[2];
        for (LedgerEntry entry : store.ledger(master.id, APPRENTICE_KIND)) {
            if (entry.time >= from && entry.time < to) {
                result[0]++;
                result[1] += entry.gold;
            }
        }
        return result;
    }
}
