// Server stand-in (test sources) for the app's backend and the other hosts it calls: an HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver). RPCs arrive as POST / with form fields sid (method name) and data (JSON parameters),
// each BASE64 of SignTool's encryption; answers are {"code": int, "message": String, "data": object}, code 0 = success.
package localserver;

import appone.yiimuu.sign.SignTool;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start with {@link #start()} (returns the base URL) or {@link #startForApp()} (also sets the app's setting
 * appone.server to it). Handlers live in the area classes localserver.rpc.&lt;AREA&gt; listed in {@link #AREAS};
 * absent ones are skipped, so each area adds its own class without editing this file.
 */
public class LocalServer {

    /** The app's setting (RetrofitFactory.SERVER_PROPERTY) that points its hosts at this server. */
    public static final String SERVER_PROPERTY = "appone.server";

    /** Header in which the app's last interceptor passes the host the request was meant for. */
    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";

    public static final int SUCCESS_CODE = 0;
    public static final int UNKNOWN_METHOD_CODE = 404;

    /** Area handler classes in package localserver.rpc, loaded when present. */
    public static final String[] AREAS = {"StartRpc", "FeedRpc", "ReadingRpc", "SearchRpc", "AccountRpc",
            "MoneyRpc", "EarningRpc", "TaskHallRpc", "InvitationRpc", "AdsRpc"};

    private static LocalServer running;

    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, Handler> rpcs = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<Seen> seen = Collections.synchronizedList(new ArrayList<>());

    /** A request as it reached the server: the host the app meant, the HTTP method and the path. */
    public static final class Seen {
        public final String host;
        public final String method;
        public final String path;

        Seen(String host, String method, String path) {
            this.host = host;
            this.method = method;
            this.path = path;
        }

        @Override
        public String toString() {
            return method + " " + host + path;
        }
    }

    private static final class Handler {
        final Object target;
        final Method method;

        Handler(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        Object call(Object argument) throws Throwable {
            try {
                return method.invoke(target, argument);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    private LocalServer(int port) throws IOException {
        loadAreas();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "local-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts the server once (ephemeral port) and returns its base URL, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new LocalServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running.baseUrl();
    }

    /** {@link #start()} and point the app at it (system property appone.server). */
    public static String startForApp() {
        String url = start();
        System.setProperty(SERVER_PROPERTY, url);
        return url;
    }

    /** The running server's state. */
    public static synchronized Store store() {
        start();
        return running.store;
    }

    /** Requests the running server has received, oldest first. */
    public static synchronized List<Seen> seen() {
        start();
        synchronized (running.seen) {
            return new ArrayList<>(running.seen);
        }
    }

    /** java -cp ... localserver.LocalServer [port] : serves until killed. */
    public static void main(String[] args) throws IOException, InterruptedException {
        LocalServer server = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("server stand-in at " + server.baseUrl() + " (run the app with -D" + SERVER_PROPERTY + "="
                + server.baseUrl() + "); RPCs: " + server.rpcs.keySet().size() + ", routes: " + server.routes.keySet());
        // the server's threads are daemons
        Thread.currentThread().join();
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void loadAreas() {
        for (String area : AREAS) {
            Class<?> type;
            try {
                type = Class.forName("localserver.rpc." + area);
            } catch (ClassNotFoundException e) {
                continue;
            }
            Object instance = null;
            for (Method method : type.getMethods()) {
                Rpc rpc = method.getAnnotation(Rpc.class);
                Http http = method.getAnnotation(Http.class);
                if (rpc == null && http == null) {
                    continue;
                }
                if (instance == null && !Modifier.isStatic(method.getModifiers())) {
                    try {
                        instance = type.getConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(type + " needs a public no-arg constructor", e);
                    }
                }
                Handler handler = new Handler(Modifier.isStatic(method.getModifiers()) ? null : instance, method);
                List<String> keys = new ArrayList<>();
                Map<String, Handler> table = rpc != null ? rpcs : routes;
                if (rpc != null) {
                    Collections.addAll(keys, rpc.value());
                } else {
                    keys.add(routeKey(http.host(), http.path(), http.method()));
                }
                for (String key : keys) {
                    if (table.put(key, handler) != null) {
                        throw new IllegalStateException("two handlers for " + key);
                    }
                }
            }
        }
    }

    private static String routeKey(String host, String path, String method) {
        return method.toUpperCase() + " " + host + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst(ORIGINAL_HOST_HEADER);
            host = host == null ? "" : host;
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            seen.add(new Seen(host, method, path));

            Handler route = routes.get(routeKey(host, path, method));
            if (route == null) {
                route = routes.get(routeKey(host, path, ""));
            }
            if (route != null) {
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                HttpReply reply;
                synchronized (store) {
                    reply = (HttpReply) route.call(new HttpCall(host, method, path, query,
                            exchange.getRequestHeaders(), body, store));
                }
                send(exchange, reply);
                return;
            }
            Map<String, String> form = "POST".equals(method)
                    ? parseForm(new String(body, StandardCharsets.UTF_8)) : Collections.emptyMap();
            if (form.containsKey("sid")) {
                send(exchange, HttpReply.json(rpc(form, host)));
                return;
            }
            JsonObject error = envelope(UNKNOWN_METHOD_CODE, "no handler for " + method + " " + host + path, null);
            send(exchange, new HttpReply(404, "application/json; charset=utf-8",
                    error.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Throwable e) {
            e.printStackTrace();
            send(exchange, HttpReply.text(500, "text/plain; charset=utf-8", String.valueOf(e)));
        }
    }

    private JsonObject rpc(Map<String, String> form, String host) throws Throwable {
        String name;
        JsonObject params;
        try {
            name = new String(decrypt(form.get("sid")), StandardCharsets.UTF_8);
            String data = form.containsKey("data") ? new String(decrypt(form.get("data")), StandardCharsets.UTF_8) : "{}";
            JsonElement parsed = new JsonParser().parse(data);
            params = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (GeneralSecurityException | IllegalArgumentException | IllegalStateException e) {
            return envelope(400, "请求无法解密: " + e, null);
        }
        Handler handler = rpcs.get(name);
        if (handler == null) {
            return envelope(UNKNOWN_METHOD_CODE, "未知方法: " + name, null);
        }
        try {
            JsonObject data;
            synchronized (store) {
                data = (JsonObject) handler.call(new RpcCall(name, params, store, host));
            }
            return envelope(SUCCESS_CODE, "success", data);
        } catch (RpcException e) {
            return envelope(e.code, e.getMessage(), null);
        }
    }

    private static JsonObject envelope(int code, String message, JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data == null ? new JsonObject() : data);
        return envelope;
    }

    /** BASE64 (standard or URL-safe alphabet, padding optional) then SignTool's cipher backwards. */
    static byte[] decrypt(String base64) throws GeneralSecurityException {
        String text = base64.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        while (text.length() % 4 != 0) {
            text += "=";
        }
        Cipher cipher = Cipher.getInstance(SignTool.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SignTool.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(Base64.getDecoder().decode(text));
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            form.putIfAbsent(key, value);
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, HttpReply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
