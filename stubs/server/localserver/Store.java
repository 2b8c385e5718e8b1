// Server stand-in (test sources): the in-memory state of the server stand-in (users, ledger, content of data.json).
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import localserver.rpc.FeedRpc;

/**
 * Handlers run one at a time (the server serialises them on the store), so nothing here needs its own locking.
 */
public class Store {

    /** System property overriding the content file; default stubs/server/data.json under the working directory. */
    public static final String DATA_PROPERTY = "appone.server.data";

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<LedgerEntry> ledger = new ArrayList<>();
    private final Map<String, Long> sequences = new HashMap<>();
    /** Server-wide state of an area (comment ids, notices, ...), keyed by a name the area chooses. */
    public final Map<String, Object> shared = new HashMap<>();
    private JsonObject data;

    /** Next value of a named counter, starting at start. */
    public long nextId(String name, long start) {
        long next = sequences.getOrDefault(name, start - 1) + 1;
        sequences.put(name, next);
        return next;
    }

    public User createUser() {
        User user = new User(String.valueOf(nextId("user", 100001)));
        user.inviteCode = nextId("inviteCode", 800001);
        users.put(user.id, user);
        return user;
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The account registered with this type and unionid (phone/WeChat/QQ), or null. */
    public User userByUnionId(int type, String unionId) {
        for (User user : users.values()) {
            if (user.type == type && user.unionId.equals(unionId)) {
                return user;
            }
        }
        return null;
    }

    /** The guest account (type 0) of this device, or null. */
    public User guestByDevice(String deviceId) {
        for (User user : users.values()) {
            if (user.type == 0 && user.deviceId.equals(deviceId)) {
                return user;
            }
        }
        return null;
    }

    public User userByInviteCode(long inviteCode) {
        for (User user : users.values()) {
            if (user.inviteCode == inviteCode) {
                return user;
            }
        }
        return null;
    }

    /** Adds gold and/or cash (negative to take) to the user and records it in the ledger. */
    public LedgerEntry credit(User user, String kind, long gold, double money, String title) {
        user.gold += gold;
        user.money = Math.round((user.money + money) * 100) / 100.0;
        LedgerEntry entry = new LedgerEntry(nextId("ledger", 1), user.id, kind, gold, money, title);
        ledger.add(entry);
        return entry;
    }

    /** The user's ledger entries of this kind (null = all kinds), newest first. */
    public List<LedgerEntry> ledger(String userId, String kind) {
        List<LedgerEntry> result = new ArrayList<>();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            LedgerEntry entry = ledger.get(i);
            if (entry.userId.equals(userId) && (kind == null || kind.equals(entry.kind))) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * The content of data.json (channels, news, videos ...), read once, its blank picture addresses at the placeholder
     * picture. Handlers must not modify it.
     */
    public JsonObject data() {
        if (data == null) {
            Path path = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server/data.json"));
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                data = FeedRpc.withPictures(new JsonParser().parse(reader), false).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + path.toAbsolutePath(), e);
            }
        }
        return data;
    }
}
