/*
 * Checks that the earnings screen lists a user's read and share rewards and sums them. The test
 * credits three rewards in the store, puts that user's id in SPUtil, builds the activity and polls
 * until its list fills.
 */
package toutiao.yiimuu.appone.main.home.details.readEarnings;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;

import static org.junit.Assert.assertEquals;

/** The earnings screen lists the user's reading and share rewards with their total. */
@RunWith(RobolectricTestRunner.class)
public class ReadEarningsActivityTest {

    /**
     * Runs once before the class's tests, which then share one LocalServer and its store.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Test
    public void listsTheUsersRewardRecords() throws Exception {
        User user = LocalServer.store().createUser();
        user.type = 1;
        LocalServer.store().credit(user, "read", 10, 0, "阅读文章奖励");
        LocalServer.store().credit(user, "share", 20, 0, "分享文章奖励");
        LocalServer.store().credit(user, "sign", 5, 0, "签到奖励");
        // Written before the activity is built, so the screen starts with this user's id already
        // in SPUtil.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        ActivityController<ReadEarningsActivity> controller = Robolectric.buildActivity(ReadEarningsActivity.class).setup();
        ReadEarningsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_read_earnings);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds. Each round runs the main looper's queued tasks, then sleeps
        // 20 ms so work on other threads can finish. On timeout the loop just ends and the
        // assertions below decide.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Two rows, read 10 and share 20, so the sign-in reward of 5 is left out and the total is
        // 10 + 20 = 30.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_read_gold)).getText().toString());
    }
}
