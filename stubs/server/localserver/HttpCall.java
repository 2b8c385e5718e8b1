// Server stand-in (test sources): a plain HTTP request to one of the other hosts the app calls.
package localserver;

import java.util.List;
import java.util.Map;

public class HttpCall {
    public final String host;
    public final String method;
    public final String path;
    /** Decoded query parameters (first value of each). */
    public final Map<String, String> query;
    public final Map<String, List<String>> headers;
    public final byte[] body;
    public final Store store;

    public HttpCall(String host, String method, String path, Map<String, String> query,
                    Map<String, List<String>> headers, byte[] body, Store store) {
        this.host = host;
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.store = store;
    }

    public String bodyText() {
        return new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }
}
