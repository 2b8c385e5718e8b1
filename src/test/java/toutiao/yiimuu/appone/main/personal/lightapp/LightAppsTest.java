/*
 * Checks the light-app list that the Me page's model loads from the local server.
 * PersonalModel.loadLightApps is called directly, and the main looper is idled until its reply
 * arrives. The reply's "ja" array is parsed into LightAppBean objects and passed as an extra to
 * LightAppsActivity. Tapping the second row must open TBwebActivity on the server's page for that
 * app, with the floating action button hidden.
 */
package toutiao.yiimuu.appone.main.personal.lightapp;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.LightAppBean;
import toutiao.yiimuu.appone.main.personal.PersonalModel;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The light apps the Me page loads (getLightApp) are listed, and a tap opens the app's page (on the server) in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class LightAppsTest {

    @Test
    public void listsTheServersLightAppsAndOpensOne() throws Exception {
        String server = LocalServer.startForApp();
        // Holds the reply for use outside the callback. onfail does nothing, so on failure this
        // stays null and the assertNotNull below fails after the wait.
        final AtomicReference<JsonObject> answer = new AtomicReference<>();
        new PersonalModel().loadLightApps(RuntimeEnvironment.getApplication(), new NetCallBack<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject) {
                answer.set(jsonObject);
            }

            @Override
            public void onfail(String msg, int code, Throwable e) {
            }
        });
        // Waits up to 60 rounds of 50 ms, about 3 seconds. Each idle runs the callbacks posted to
        // the main thread, which is where success is delivered.
        for (int i = 0; i < 60 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer.get());
        // The apps are in the reply's "ja" array.
        ArrayList<LightAppBean> apps = GsonUtil.jsonToList(answer.get().getAsJsonArray("ja").toString(), LightAppBean.class);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), LightAppsActivity.class)
                .putExtra("intent:action:lightApps", apps);
        LightAppsActivity screen = Robolectric.buildActivity(LightAppsActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Without measure and layout the RecyclerView creates no child rows and getChildAt returns
        // null; 1000 by 1000 gives room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("每日答题", ((TextView) list.getChildAt(0).findViewById(R.id.light_app_name)).getText().toString());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(TBwebActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        // The expected URL starts with the base address startForApp returned, followed by the
        // second app's id.
        assertEquals(server + "/lightapp?appId=la2", url);
        TBwebActivity page = Robolectric.buildActivity(TBwebActivity.class, started).setup().get();
        // The webView id is a container, and its first child is the WebView whose last loaded URL
        // is checked.
        assertEquals(url, shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.webView)).getChildAt(0)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.floataction).getVisibility());
    }
}
