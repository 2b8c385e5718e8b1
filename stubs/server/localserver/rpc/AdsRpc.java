// Server stand-in (test sources): the ad configuration RPCs and the ad servers the app asks for API ads
// (source 28 at s.ad4.com.cn, source 31 at api.yinmiad.com), each answering with one plain ad whose image
// is served here and whose tracking calls are recorded.
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import localserver.Http;
import localserver.HttpCall;
import localserver.HttpReply;
import localserver.LocalServer;
import localserver.Rpc;
import localserver.RpcCall;
import localserver.Store;

public class AdsRpc {

    static final String AD4_HOST = "s.ad4.com.cn";
    static final String YINMI_HOST = "api.yinmiad.com";

    /** store.shared key of the blank-keyed plan value of adConfigN (a JsonArray; data.json "adPlan" until set). */
    public static final String PLAN = "ads.plan";
    /** store.shared key of the tracking calls received (List<String> of "host path?query"). */
    public static final String TRACKED = "ads.tracked";

    /**
     * Ad placement plan. The app reads every plan value (feed ad types, first feed ad position, detail and
     * super-click types, sysOpen) under the same blank key, so the plan is one array under "". deviceip is the
     * address the request came from (this machine).
     */
    @Rpc("news.ExchangeHandler.adConfigN")
    public JsonObject adConfigN(RpcCall call) {
        JsonObject result = new JsonObject();
        result.add("", plan(call.store).deepCopy());
        result.addProperty("deviceip", "127.0.0.1");
        result.addProperty("s_ad_count", 0);
        result.addProperty("s_ad_cache_time", 0);
        result.addProperty("pCount", 30);
        result.addProperty("rnum", 2);
        result.addProperty("url", "");
        return result;
    }

    /** Versioned list of ad sources (data.json "adConfig": config_version, adJa). */
    @Rpc("news.ExchangeHandler.getAdConfigN")
    public JsonObject getAdConfigN(RpcCall call) {
        return call.store.data().getAsJsonObject("adConfig").deepCopy();
    }

    /** Sets the plan adConfigN sends from now on. */
    public static void setPlan(Store store, JsonArray plan) {
        store.shared.put(PLAN, plan);
    }

    /** Tracking calls received so far. */
    @SuppressWarnings("unchecked")
    public static List<String> tracked(Store store) {
        return (List<String>) store.shared.computeIfAbsent(TRACKED, key -> new ArrayList<String>());
    }

    private static JsonArray plan(Store store) {
        Object plan = store.shared.get(PLAN);
        if (plan instanceof JsonArray) {
            return (JsonArray) plan;
        }
        JsonElement fromData = store.data().get("adPlan");
        return fromData != null && fromData.isJsonArray() ? fromData.getAsJsonArray() : new JsonArray();
    }

    /** Source 28: one ad for the requested slot (pid); an unknown app key gets no ad. */
    @Http(host = AD4_HOST, path = "/ad/get", method = "POST")
    public HttpReply ad4(HttpCall call) {
        JsonObject request = new JsonParser().parse(call.bodyText()).getAsJsonObject();
        String pid = request.has("pid") ? request.get("pid").getAsString() : "";
        JsonObject reply = new JsonObject();
        JsonArray ads = new JsonArray();
        if (knownKey(call.store, 28, request.has("appkey") ? request.get("appkey").getAsString() : "")) {
            String track = "http://" + AD4_HOST + "/track";
            JsonObject ad = new JsonObject();
            ad.addProperty("action_type", 0);
            ad.addProperty("adw", 690);
            ad.addProperty("adh", 388);
            ad.addProperty("title", "本地广告 " + pid);
            ad.addProperty("desc", "广告");
            ad.add("image_url", strings(local("/ads/img/ad.svg")));
            ad.addProperty("landing_url", landing(pid));
            ad.add("show_report", strings(track + "/show?pid=" + pid));
            ad.add("click_report", strings(track + "/click?pid=" + pid + "&x=A_CLK_PNT_DOWN_X&y=A_CLK_PNT_DOWN_Y"));
            ads.add(ad);
        }
        reply.addProperty("code", ads.size() > 0 ? 200 : 204);
        reply.addProperty("num", ads.size());
        reply.add("ads", ads);
        return HttpReply.json(reply);
    }

    @Http(host = AD4_HOST, path = "/track/show", method = "GET")
    public HttpReply ad4Show(HttpCall call) {
        return record(call);
    }

    @Http(host = AD4_HOST, path = "/track/click", method = "GET")
    public HttpReply ad4Click(HttpCall call) {
        return record(call);
    }

    /** The ads' placeholder image, fetched straight from this server. */
    @Http(host = "", path = "/ads/img/ad.svg", method = "GET")
    public HttpReply ad4Image(HttpCall call) {
        return HttpReply.text(200, "image/svg+xml",
                "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"690\" height=\"388\"><rect width=\"690\" height=\"388\" fill=\"#cccccc\"/></svg>");
    }

    /** Source 31: one bid for the first impression's position id. */
    @Http(host = YINMI_HOST, path = "/adx/ad", method = "POST")
    public HttpReply yinmi(HttpCall call) {
        JsonObject request = new JsonParser().parse(call.bodyText()).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("bid", request.has("bid") ? request.get("bid").getAsLong() : 0L);
        JsonArray seatbid = new JsonArray();
        JsonArray imp = request.has("imp") ? request.getAsJsonArray("imp") : new JsonArray();
        if (imp.size() > 0) {
            JsonObject first = imp.get(0).getAsJsonObject();
            String posid = first.has("posid") ? first.get("posid").getAsString() : "0";
            String track = "http://" + YINMI_HOST + "/track";
            JsonObject ad = new JsonObject();
            ad.addProperty("imp_id", first.has("imp_id") ? first.get("imp_id").getAsString() : "");
            ad.addProperty("ad_id", 1);
            ad.addProperty("ldp", landing(posid));
            ad.add("image", strings(local("/ads/img/ad.svg")));
            ad.add("cm", strings(track + "/click?pos=" + posid));
            ad.add("pm", strings(track + "/show?pos=" + posid));
            ad.addProperty("width", 690);
            ad.addProperty("height", 388);
            ad.addProperty("title", "本地广告 " + posid);
            ad.addProperty("description", "广告");
            seatbid.add(ad);
        }
        reply.add("seatbid", seatbid);
        return HttpReply.json(reply);
    }

    @Http(host = YINMI_HOST, path = "/track/show", method = "GET")
    public HttpReply yinmiShow(HttpCall call) {
        return record(call);
    }

    @Http(host = YINMI_HOST, path = "/track/click", method = "GET")
    public HttpReply yinmiClick(HttpCall call) {
        return record(call);
    }

    private static HttpReply record(HttpCall call) {
        StringBuilder query = new StringBuilder();
        call.query.forEach((key, value) -> query.append(query.length() == 0 ? "?" : "&").append(key).append('=').append(value));
        tracked(call.store).add(call.host + call.path + query);
        return HttpReply.text(200, "text/plain", "ok");
    }

    /** True when the configured sources (data.json adConfig.adJa) have the source id with this key. */
    private static boolean knownKey(Store store, int sourceId, String key) {
        for (JsonElement element : store.data().getAsJsonObject("adConfig").getAsJsonArray("adJa")) {
            JsonObject source = element.getAsJsonObject();
            if (source.get("AD_ID").getAsInt() == sourceId && key.equals(source.get("AD_KEY").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The ads' landing page, opened straight from this server. */
    @Http(host = "", path = "/ads/landing", method = "GET")
    public HttpReply landingPage(HttpCall call) {
        return HttpReply.text(200, "text/html; charset=utf-8",
                "<html><body><h1>本地广告 " + call.query.getOrDefault("slot", "") + "</h1></body></html>");
    }

    private static String landing(String slot) {
        return local("/ads/landing?slot=" + slot);
    }

    /** An address on this server (its own address when it runs for the app). */
    static String local(String path) {
        return System.getProperty(LocalServer.SERVER_PROPERTY, "http://127.0.0.1") + path;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }
}
