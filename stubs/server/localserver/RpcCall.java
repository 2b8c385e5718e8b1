// Server stand-in (test sources): one decoded RPC (method name from sid, parameters from data) as a handler sees it.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RpcCall {
    public final String method;
    public final JsonObject params;
    public final Store store;
    /** The host the app addressed (X-Original-Host), "" when called directly. */
    public final String host;

    public RpcCall(String method, JsonObject params, Store store, String host) {
        this.method = method;
        this.params = params;
        this.store = store;
        this.host = host;
    }

    public String string(String key, String otherwise) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? otherwise
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public long number(String key, long otherwise) {
        String value = string(key, null);
        if (value == null || value.isEmpty()) {
            return otherwise;
        }
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new RpcException(400, "参数错误: " + key);
        }
    }

    public int integer(String key, int otherwise) {
        return (int) number(key, otherwise);
    }

    /** The page asked for in cPage (1 when absent). */
    public int page() {
        return Math.max(1, integer("cPage", 1));
    }

    /** The user named by the userid parameter, or null. */
    public User userOrNull() {
        return store.user(string("userid", null));
    }

    /** The user named by the userid parameter; an error (code 4001) when there is none. */
    public User user() {
        User user = userOrNull();
        if (user == null) {
            throw new RpcException(4001, "用户不存在");
        }
        return user;
    }

    /** Page (1-based) of size items from items. */
    public static JsonArray page(JsonArray items, int page, int size) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            result.add(items.get(i));
        }
        return result;
    }
}
