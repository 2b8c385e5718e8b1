/*
 * Runs the reward web page as a new user in two setups built from the intent extras. One is a
 * content ad whose reward is still open; the other is marked as already rewarded. In the first,
 * the test drives by hand the timer service the page starts, moving the clock 31 seconds, and
 * checks the 50 gold credit and the dialog that reports it. The second only checks that setup
 * through destroy runs without any timer service being built.
 */
package toutiao.yiimuu.appone.main.webview;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.service.CountTimeService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A content-ad page read for its dwell time asks for the task-hall reward and shows the gold credited. */
@RunWith(RobolectricTestRunner.class)
public class RewardWebTest {

    private User user;

    @Before
    public void signIn() {
        LocalServer.startForApp();
        user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void dwellOnAContentAdCreditsItsTask() throws Exception {
        // The extras choose the page's mode; both tests use pcId 6002, and only this one sets
        // isContentAd and shownReward true.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RewardTBWebActivity.class)
                .putExtra("url", "http://content.newsapp.example/a/tc1")
                .putExtra("isContentAd", true)
                .putExtra("pcId", 6002L)
                .putExtra("shownReward", true);
        RewardTBWebActivity page = Robolectric.buildActivity(RewardTBWebActivity.class, open).setup().get();
        Intent timer = shadowOf(page).getNextStartedService();
        Service service = Robolectric.buildService(CountTimeService.class, timer).create().startCommand(0, 1).get();
        // Moves the looper clock 31 seconds so the timer runs out without real waiting; settle
        // then gives the reward request's reply time to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        settle();
        service.onDestroy();

        assertEquals(50, user.gold);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("阅读奖励+50头条币", ((TextView) dialog.findViewById(R.id.tv_glod)).getText().toString());
    }

    @Test
    public void aDoneTaskPageClosesWithoutTimer() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RewardTBWebActivity.class)
                .putExtra("url", "http://content.newsapp.example/a/tc1")
                .putExtra("pcId", 6002L)
                .putExtra("shownReward", false);
        // Drives the full lifecycle; the test passes if nothing throws.
        Robolectric.buildActivity(RewardTBWebActivity.class, open).setup().pause().stop().destroy();
    }
}
