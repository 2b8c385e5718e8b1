package com.quadario.common.net;

import android.os.Looper;

import appone.yiimuu.sign.SignTool;

import com.google.gson.JsonObject;
import com.quadario.common.entity.HttpBaseEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import localserver.LocalServer;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The RPC path (SignTool + BASE64 form, RetrofitFactory with the appone.server setting, NetCallBack) against the
 * server stand-in. Until net.ApiClient compiles, the request is built here the way ApiClient.buildParams and
 * ApiService.postForm build it (POST / with sid and data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestPathTest {

    interface FormService {
        @FormUrlEncoded
        @POST("/")
        Observable<HttpBaseEntity<JsonObject>> postForm(@FieldMap Map<String, String> fields);
    }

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
        Map<String, String> params = new HashMap<>();
        params.put("sid", Base64.getEncoder().encodeToString(
                SignTool.encryptHttpParams(null, method.getBytes(StandardCharsets.UTF_8))));
        params.put("data", Base64.getEncoder().encodeToString(
                SignTool.encryptHttpParams(null, data.getBytes(StandardCharsets.UTF_8))));
        Result result = new Result();
        RetrofitFactory.getInstence().getRetrofit("http://api.newsapp.example:8888/", FormService.class)
                .postForm(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
        for (int i = 0; i < 1000 && !result.done; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    @Test
    public void guestRegistrationReturnsANewUserIdFromTheAppsHost() throws Exception {
        Result result = call("news.UserBaseHandler.doRegistNew", "{\"type\":0,\"deviceid\":\"device-a\",\"unionid\":\"\"}");

        assertNull(result.message);
        assertFalse(result.data.get("userid").getAsString().isEmpty());
        assertEquals(0, result.data.get("usertype").getAsInt());
        List<LocalServer.Seen> seen = LocalServer.seen();
        assertEquals("api.newsapp.example", seen.get(seen.size() - 1).host);
    }

    @Test
    public void unknownMethodComesBackThroughOnfailWithTheServersMessage() throws Exception {
        Result result = call("news.NoSuchHandler.nothing", "{}");

        assertNull(result.data);
        assertEquals(LocalServer.UNKNOWN_METHOD_CODE, result.code);
        assertNotNull(result.message);
        assertTrue(result.message, result.message.contains("news.NoSuchHandler.nothing"));
    }
}
