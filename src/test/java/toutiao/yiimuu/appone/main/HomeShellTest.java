/*
 * Builds HomeActivity under Robolectric against the local server, with a fresh user per test
 * logged in by writing its id to the preference key. It then checks what the home screen shows
 * once the server answers. openHomeAndWaitForSignIn builds a new home and waits until a sign-in
 * dialog other than the previous one is showing and the home info has arrived. Along the way it
 * checks the timed red packet's maximum and remaining time. The other tests cover the gift box
 * icon and link, a recreated activity's tab container, and an invite code carried in the launch
 * link.
 */
package toutiao.yiimuu.appone.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.money2.SignDialog;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home shell against the server stand-in — the daily sign-in pop-up, the timed red packet and the gift box.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * The previous dialog is passed in so the wait ignores a SignDialog left from an earlier home;
     * null accepts any.
     */
    private static SignDialog openHomeAndWaitForSignIn(Dialog previous) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Waits.await(() -> ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog() != previous
                && home.getHomeInfo() != null);
        // 30 * 60 * 1000 = 1,800,000 ms is the expected maximum, and the remaining time must lie
        // in (0, max].
        assertEquals(30 * 60 * 1000L, home.getHomeInfo().getMaxtime());
        long left = home.getHomeInfo().getSecondtime();
        assertTrue(left > 0 && left <= home.getHomeInfo().getMaxtime());
        return (SignDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void signInShowsTheWeekWithTodaySignedAndPaysOncePerDay() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        SignDialog first = openHomeAndWaitForSignIn(null);
        assertEquals("签到成功", text(first, R.id.sign_issucceed));
        assertEquals("今天", text(first, R.id.sign_text_dey1));
        assertEquals("2天", text(first, R.id.sign_text_dey2));
        // After the first open the user is signed in for today and holds 10 gold.
        assertEquals(10, user.gold);

        SignDialog second = openHomeAndWaitForSignIn(first);
        assertNotSame(first, second);
        assertEquals("已签到", text(second, R.id.sign_issucceed));
        // A second home on the same day shows the already-signed text and the gold stays at 10, so
        // the reward is paid once.
        assertEquals(10, user.gold);
    }

    @Test
    public void giftBoxShowsItsIconAndOpensItsPage() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView icon = home.findViewById(R.id.ll_serach_gift);
        Waits.await(() -> icon.getDrawable() instanceof BitmapDrawable);
        home.findViewById(R.id.ll_gift_click).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife re-enable clicks (a static flag) for later tests
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // startForApp's return value serves as the server's base URL; the gift box page is that
        // URL plus /giftbox, sent as an ACTION_VIEW intent.
        assertEquals(LocalServer.startForApp() + "/giftbox", page.getDataString());
    }

    @Test
    public void aRecreatedHomeShowsEachTabOnce() {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate destroys and rebuilds the activity; after the looper runs, the container must
        // hold exactly one child view, not one per instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.home_container)).getChildCount());
    }

    @Test
    public void inviteCodeInTheLaunchLinkBindsTheMaster() throws InterruptedException {
        User master = LocalServer.store().createUser();
        User user = LocalServer.store().createUser();
        user.type = 1;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        // The invite code travels as the inviteCode query parameter; String.valueOf turns a
        // missing toast text into "null", so the wait keeps polling until the store links the
        // master and the reward toast shows.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setData(Uri.parse("inapp://home?inviteCode=" + master.inviteCode));
        Robolectric.buildActivity(HomeActivity.class, launch).setup();
        Waits.await(() -> master.id.equals(user.masterId) && "+500金币".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
