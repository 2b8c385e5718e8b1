package toutiao.yiimuu.appone.main.task;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.utils.SPUtil;
import com.umeng.socialize.ShareAction;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.HomeActivity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opened from the home screen, the tasks tab shows the server's daily tasks; a done task's reward raises the gold once, and claiming it again
 * the same day is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /** The row of the daily task with this name, or null while the list has none. */
    static View dailyRow(FragmentActivity host, String name) {
        ViewGroup list = host.findViewById(R.id.task_bottom_day_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.task_bottom_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void doneDailyTaskPaysOnce() throws InterruptedException {
        User user = LocalServer.store().createUser();
        LocalServer.store().credit(user, "earning", 10, 0, "看广告赚金币");
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        FragmentActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Waits.await(() -> user.gold == 20); // the home screen's sign-in of the day
        EventMassage.sendEvent(new EventBusEvent(EventBusEvent.EVENT_PAGE_TAB_CHAANGE, HomeActivity.TAB_TASK));
        Waits.await(() -> dailyRow(host, "看广告赚金币") != null);
        View row = dailyRow(host, "看广告赚金币");
        TextView signMoney = host.findViewById(R.id.task_sign_money);
        Waits.await(() -> signMoney.getText().length() > 0);
        assertEquals("+10", signMoney.getText().toString());
        assertEquals("领取", ((TextView) row.findViewById(R.id.task_bottom_affirm)).getText().toString());

        row.findViewById(R.id.task_bottom_affirm).performClick();
        Waits.await(() -> user.gold == 40);

        row.findViewById(R.id.task_bottom_affirm).performClick();
        Waits.await(() -> dailyRow(host, "看广告赚金币") != row);
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(40, user.gold);
    }

    /** The WeChat share task's share goes out through the system-share path; back from it once, the share is paid. */
    @Test
    public void weChatShareTaskPaysOnTheFirstReturn() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        FragmentActivity host = controller.get();
        Waits.await(() -> user.gold == 10); // the home screen's sign-in of the day
        EventMassage.sendEvent(new EventBusEvent(EventBusEvent.EVENT_PAGE_TAB_CHAANGE, HomeActivity.TAB_TASK));
        Waits.await(() -> dailyRow(host, "分享到微信") != null);
        Object before = ShareAction.lastMedia();
        dailyRow(host, "分享到微信").findViewById(R.id.task_bottom_affirm).performClick();
        Waits.await(() -> ShareAction.lastMedia() != before);

        controller.pause().stop().restart().resume();
        Waits.await(() -> user.gold == 30);
    }
}
