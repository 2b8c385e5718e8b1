/*
 * Drives the make-money screen against the local server with a fresh user in each test, and checks
 * amounts on the server's User objects rather than on screen text alone. Each test stores the
 * user's id in preferences, builds the activity and waits for the four server tasks to show. It
 * then clicks through one feature: the red packet, the reading row or the share row. The server is
 * started once for the class, and each wait polls until the screen's requests have landed.
 */
package toutiao.yiimuu.appone.main.money2;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static toutiao.yiimuu.appone.Waits.await;
import static toutiao.yiimuu.appone.Waits.waitUntil;

/**
 * The make-money page lists the server's tasks; its red packet opens once when the timer is over.
 */
@RunWith(RobolectricTestRunner.class)
public class Money2Test {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Test
    public void redPacketOpensOncePerTimer() throws InterruptedException {
        User user = LocalServer.store().createUser();
        // Written before the activity is built, so the screen finds this user's id as it starts
        // and its requests act on this user.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        Money2Activity activity = Robolectric.buildActivity(Money2Activity.class).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.recyclerView);
        View redOpen = activity.findViewById(R.id.image_redOpen);
        // Four rows is the task count the server sends here; the red-open image must also be
        // visible before the click can be tried.
        Waits.await(() -> tasks.getAdapter().getItemCount() == 4 && redOpen.getVisibility() == View.VISIBLE);

        redOpen.performClick();
        // The wait reads the same User object the store returned, so it ends only when the server
        // has paid; 0.3 is what one opening pays here.
        Waits.await(() -> user.money > 0);
        assertEquals(0.3, user.money, 1e-9);

        // A second click inside the same timer gets the toast below and no money, so the balance
        // stays at 0.3.
        redOpen.performClick();
        Waits.await(() -> "红包还没到时间".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0.3, user.money, 1e-9);
    }

    @Test
    public void readingRowFinishesWithToIndex() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        Money2Activity activity = Robolectric.buildActivity(Money2Activity.class).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.recyclerView);
        Waits.await(() -> tasks.getAdapter().getItemCount() == 4);
        // Row 3 may sit below the visible part of the list; its view holder stays null until the
        // list has scrolled and bound it, hence the wait that follows.
        tasks.scrollToPosition(3);
        Waits.await(() -> tasks.findViewHolderForAdapterPosition(3) != null);
        TextView read = tasks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_glod);
        assertEquals("去阅读", read.getText().toString());

        read.performClick();
        // The reading row ends this screen and hands back toIndex=true; the default false makes a
        // missing extra fail.
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("toIndex", false));
    }

    /** The share row's sheet shares to WeChat moments; back from WeChat, the share reward the server pays shows. */
    @Test
    public void shareRowSharesToMomentsAndShowsTheReward() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        // The controller is kept, not just the activity, so the loop below can drive pause, stop,
        // restart and resume.
        ActivityController<Money2Activity> controller = Robolectric.buildActivity(Money2Activity.class).setup();
        RecyclerView tasks = controller.get().findViewById(R.id.recyclerView);
        await(() -> tasks.getAdapter().getItemCount() == 4);
        tasks.scrollToPosition(2);
        waitUntil(() -> tasks.findViewHolderForAdapterPosition(2) != null);
        View row = tasks.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("分享赚金币", ((TextView) row.findViewById(R.id.tv_flag)).getText().toString());
        row.findViewById(R.id.tv_glod).performClick();

        // The share sheet is the latest dialog, opened by the row's click.
        View moments = ShadowDialog.getLatestDialog().findViewById(R.id.share_twentyTwo);
        assertEquals(View.VISIBLE, moments.getVisibility());
        moments.performClick();
        // the share goes out to WeChat once shareConfigNew answers; the reward is asked for when the user comes back
        for (int i = 0; i < 20 && user.gold == 0; i++) {
            // Leaving and reopening the activity stands for going to WeChat and back; each return
            // asks for the reward, and the loop stops once gold arrives or after 20 rounds.
            controller.pause().stop().restart().resume();
            Dialog loading = ShadowDialog.getLatestDialog();
            // Waits for the dialog shown on return to close, so the next round checks gold only
            // after it is gone.
            await(() -> !loading.isShowing());
        }
        // All shown dialogs are scanned, not just the latest, for a visible one whose tv_glod
        // reads the +20 reward.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog.findViewById(R.id.tv_glod) != null
                && "头条币+20个".equals(((TextView) dialog.findViewById(R.id.tv_glod)).getText().toString())));
        assertEquals(20, user.gold);
    }
}
