// Server stand-in (test sources): the answer of a plain HTTP handler.
package localserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

public class HttpReply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public HttpReply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static HttpReply json(JsonElement json) {
        return new HttpReply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static HttpReply text(int status, String contentType, String text) {
        return new HttpReply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }
}
