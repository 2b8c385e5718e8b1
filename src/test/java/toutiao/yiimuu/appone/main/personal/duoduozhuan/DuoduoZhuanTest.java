/*
 * Tests the DuoDuoZhuan screen against the local server: the ad task opens a web page, and staying
 * there for the page's time pays the task's gold. stayOnAdPage builds that page from the started
 * intent and runs the main looper past its countdown. The test is paid once, is refused on a
 * second stay, checks the reloaded progress, and is then paid once more from the daily list
 * further down.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.duoduozhuan.duoduoweb.DuoduoZhuanGunaggaoWebActivity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DuoDuoZhuan — the screen shows the server's timed tasks; staying on the ad page for its time pays the task's
 * gold once, and a second stay inside the cool-down is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DuoduoZhuanTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /** Stays on the web page the task button opens for the time it asks (trule seconds). */
    static DuoduoZhuanGunaggaoWebActivity stayOnAdPage(Intent page) {
        DuoduoZhuanGunaggaoWebActivity web = Robolectric.buildActivity(DuoduoZhuanGunaggaoWebActivity.class, page).setup().get();
        // Runs timeCount plus one simulated second so the countdown is past its end: for a
        // timeCount of 10 the looper runs 11 s, and with no extra it runs only 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(page.getIntExtra("timeCount", 0) + 1));
        return web;
    }

    @Test
    public void watchingAnAdPaysOnceThenCoolsDown() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        DuoduoZhuanActivity screen = Robolectric.buildActivity(DuoduoZhuanActivity.class).setup().get();
        Waits.await(() -> screen.findViewById(R.id.title_kanguanggao) != null
                && "看广告赚金币".equals(((TextView) screen.findViewById(R.id.title_kanguanggao)).getText().toString()));
        assertEquals("看热文赚金币", ((TextView) screen.findViewById(R.id.title_kanrewen)).getText().toString());

        screen.findViewById(R.id.button_kanguanggao).performClick();
        // Robolectric records the page's intent instead of opening it, so stayOnAdPage builds the
        // page from it.
        Intent page = shadowOf(screen).getNextStartedActivity();
        stayOnAdPage(page);
        Waits.await(() -> user.gold == 10);

        // The same intent again, inside the cool-down: the server refuses and the balance stays at
        // 10.
        stayOnAdPage(page);
        Waits.await(() -> "冷却中，请稍后再来".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(10, user.gold);

        // Called by hand so the screen fetches its progress again; the one paid stay shows as 1/10
        // and the button is disabled.
        screen.onResume();
        Waits.await(() -> "奖励1/10".equals(((TextView) screen.findViewById(R.id.progressText_kanguanggao)).getText().toString()));
        assertFalse(((Button) screen.findViewById(R.id.button_kanguanggao)).isEnabled());

        // The daily ad list lives in the DuoduoZhuanGuanggaoFragment among the screen's fragments.
        Fragment dailyTab = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DuoduoZhuanGuanggaoFragment).findFirst().get();
        RecyclerView daily = dailyTab.getView().findViewById(R.id.mRecyclerView);
        Waits.await(() -> daily.getChildCount() > 0);
        NestedScrollView scroll = screen.findViewById(R.id.ddz_scrollview);
        // Scrolls to the bottom of the content so the first daily button lies inside the visible
        // area, which the next assertion checks.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        View button = daily.getChildAt(0).findViewById(R.id.button_guanggao);
        assertTrue(button.getGlobalVisibleRect(new Rect()));
        button.performClick();
        Intent adPage = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://ad.newsapp.example/ddk/goods", adPage.getStringExtra("url"));
        stayOnAdPage(adPage);
        // 25 is 10 from the first task plus 15 from this daily ad.
        Waits.await(() -> user.gold == 25);
    }
}
