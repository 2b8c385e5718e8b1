// Server stand-in (test sources): one account of the in-memory store.
package localserver;

import java.util.HashMap;
import java.util.Map;

public class User {
    public final String id;
    /** 0 guest (device), 1 phone, 2 WeChat, 3 QQ, as doRegistNew's type. */
    public int type;
    /** Phone number / WeChat unionid / QQ openid; "" for a guest. */
    public String unionId = "";
    public String deviceId = "";
    public String phone = "";
    public String nick = "";
    public String avatar = "";
    public int gender;
    public long gold;
    public double money;
    /** The public invite code others enter to become this user's apprentice. */
    public long inviteCode;
    /** Id of the master this user bound with an invite code, or null. */
    public String masterId;
    public final long createdAt = System.currentTimeMillis();
    /** Per-area state (sign-in days, tasks done, collections, ...), keyed by a name the area chooses. */
    public final Map<String, Object> data = new HashMap<>();

    public User(String id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public <T> T area(String key, java.util.function.Supplier<T> initial) {
        return (T) data.computeIfAbsent(key, k -> initial.get());
    }
}
