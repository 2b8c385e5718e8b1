// Server stand-in (test sources): one gold or cash movement of a user (rewards, conversions, withdrawals ...).
package localserver;

public class LedgerEntry {
    public final long id;
    public final String userId;
    /** What the movement was, e.g. "register", "read", "sign", "convert", "withdraw". */
    public final String kind;
    public final long gold;
    public final double money;
    public final String title;
    public final long time = System.currentTimeMillis();

    public LedgerEntry(long id, String userId, String kind, long gold, double money, String title) {
        this.id = id;
        this.userId = userId;
        this.kind = kind;
        this.gold = gold;
        this.money = money;
        this.title = title;
    }
}
