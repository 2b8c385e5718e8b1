/*
 * Sends real requests through ApiClient to LocalServer, which is started once for the class, and
 * checks both the parsed answer and the host and path the server recorded. call keeps idling the
 * Robolectric main looper between 10 ms sleeps until either callback sets done.
 */
package com.quadario.common.net;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import localserver.LocalServer;
import okhttp3.HttpUrl;
import toutiao.yiimuu.appone.ad2.AdEndpoint4;
import toutiao.yiimuu.appone.net.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The RPC path (ApiClient.requestData: SignTool + BASE64 form, RetrofitFactory with the appone.server setting,
 * NetCallBack) and ApiClient's host switch against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    /**
     * Records whichever callback ran. done is set in both; message stays null on success and data
     * stays null on failure, which the tests use to tell outcomes apart.
     */
    private static final class Result extends NetCallBack<JsonObject> {
        JsonObject data;
        String message;
        int code;
        boolean done;

        @Override
        public void success(JsonObject jsonObject) {
            data = jsonObject;
            done = true;
        }

        @Override
        public void onfail(String msg, int code, Throwable e) {
            this.message = msg;
            this.code = code;
            done = true;
        }
    }

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    private static Result call(String method, String data) throws InterruptedException {
        Result result = new Result();
        ApiClient.getInstance().requestData(method, data, result);
        // Gives up after 1000 rounds of 10 ms, roughly 10 s plus looper work. Each round idles the
        // main looper so queued callbacks can run.
        for (int i = 0; i < 1000 && !result.done; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with "no answer" if neither callback ran in time.
        assertTrue("no answer", result.done);
        return result;
    }

    @Test
    public void guestRegistrationReturnsANewUserIdFromTheAppsHost() throws Exception {
        Result result = call("news.UserBaseHandler.doRegistNew", "{\"type\":0,\"deviceid\":\"device-a\",\"unionid\":\"\"}");

        assertNull(result.message);
        // The server only has to return a non-empty user id; usertype is expected to be 0 for a
        // request with type 0.
        assertFalse(result.data.get("userid").getAsString().isEmpty());
        assertEquals(0, result.data.get("usertype").getAsInt());
        List<LocalServer.Seen> seen = LocalServer.seen();
        // Only the last recorded request is checked, and the server's log is shared by all tests
        // in this class, so it must be the registration just made.
        assertEquals("api.newsapp.example", seen.get(seen.size() - 1).host);
    }

    @Test
    public void unknownMethodComesBackThroughOnfailWithTheServersMessage() throws Exception {
        Result result = call("news.NoSuchHandler.nothing", "{}");

        assertNull(result.data);
        // The failure code must be the server's unknown-method code, and the message must name the
        // method that was called.
        assertEquals(LocalServer.UNKNOWN_METHOD_CODE, result.code);
        assertNotNull(result.message);
        assertTrue(result.message, result.message.contains("news.NoSuchHandler.nothing"));
    }

    @Test
    public void anAdRequestTaggedAdtype4GoesToTheHostOfAdEndpoint4() throws Exception {
        // Calls the Retrofit service directly and synchronously with execute(), bypassing
        // requestData, so no looper pumping is needed. Only the routing is checked, not the
        // answer.
        ApiClient.getInstance().getApiService().fetchCodeAd("slot", "14", "toutiao.yiimuu.appone", "1.0", 1, 1,
                "vendor", "model", "imei", "mac", "android-id", 1080, 1920, 0, 1).execute();

        List<LocalServer.Seen> seen = LocalServer.seen();
        LocalServer.Seen last = seen.get(seen.size() - 1);
        // The request must reach the host in AdEndpoint4.serverUrl rather than the app's API host.
        assertEquals(HttpUrl.parse(AdEndpoint4.serverUrl).host(), last.host);
        assertEquals("/v/v2.do", last.path);
    }
}
