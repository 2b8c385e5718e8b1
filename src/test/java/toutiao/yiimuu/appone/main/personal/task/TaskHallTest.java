/*
 * Opens the task hall as a new user, follows its first task to the partner-content list, and runs
 * that list's reading timer service to the end twice. Both rounds build the list from the same
 * started intent, so the second read is the same task on the same day and has to be refused. The
 * gold is read straight from the server's user object after both rounds.
 */
package toutiao.yiimuu.appone.main.personal.task;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.quadario.common.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.task.content.ThirdContentListActivity;
import toutiao.yiimuu.appone.service.CountTimeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The task hall lists the server's reading tasks; a finished 3-minute read of partner content credits gold once. */
@RunWith(RobolectricTestRunner.class)
public class TaskHallTest {

    private User user;

    @Before
    public void signIn() {
        LocalServer.startForApp();
        user = LocalServer.store().createUser();
        SPUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void finishedReadCreditsTheTaskGoldOnce() throws Exception {
        TaskHallActivity hall = Robolectric.buildActivity(TaskHallActivity.class).setup().get();
        settle();
        RecyclerView tasks = hall.findViewById(R.id.recyclerView);
        assertEquals(2, tasks.getAdapter().getItemCount());
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 1000);
        tasks.getChildAt(0).performClick();
        Intent open = shadowOf(hall).getNextStartedActivity();
        assertEquals(ThirdContentListActivity.class.getName(), open.getComponent().getClassName());

        long goldBefore = user.gold;
        for (int read = 0; read < 2; read++) {
            ThirdContentListActivity list = Robolectric.buildActivity(ThirdContentListActivity.class, open).setup().get();
            settle();
            RecyclerView items = list.findViewById(R.id.recyclerView);
            assertEquals(4, items.getAdapter().getItemCount());
            // The list starts the timer service itself, but Robolectric only records the intent,
            // so the test builds and starts the service from that intent by hand.
            Intent timer = shadowOf(list).getNextStartedService();
            assertNotNull(timer);
            Service service = Robolectric.buildService(CountTimeService.class, timer).create().startCommand(0, 1).get();
            // Moves the looper clock past three minutes so the full read completes without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3).plusSeconds(1));
            settle();
            // Destroys this round's service before the next round builds a new one from the same
            // intent.
            service.onDestroy();
        }

        // Across two reads the gold rises by 30 only once; the second attempt ends with the
        // refusal toast checked below.
        assertEquals(goldBefore + 30, user.gold);
        assertEquals("今天已经领过这个任务的奖励", ShadowToast.getTextOfLatestToast());
    }
}
