package toutiao.yiimuu.appone.main.personal.invitation.code;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: a new user enters a friend's invitation code, through the invitation screen's presenter and model
 * (InvitationCodeActivity waits for HomeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationPresenterTest {

    static final class Screen implements InvitationView {
        JsonObject reward;
        String failure;

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void loadDataSuccess(Object data) {
            reward = (JsonObject) data;
        }

        @Override
        public void loadDataFail(String msg) {
            failure = msg;
        }
    }

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    private static Activity loggedIn(User user) {
        user.type = 1;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtil.getInstance(activity).putString("userid_newtop", user.id);
        SPUtil.getInstance(activity).putInt("userid_type", 1);
        return activity;
    }

    @Test
    public void anotherUsersCodeBindsTheMasterOnceWithTheReward() throws Exception {
        User master = LocalServer.store().createUser();
        User user = LocalServer.store().createUser();
        Activity activity = loggedIn(user);
        Screen screen = new Screen();

        new InvitationPresenter(screen).submitInviteCode(activity, String.valueOf(master.inviteCode));
        waitUntil(() -> screen.reward != null || screen.failure != null);

        assertNull(screen.failure);
        assertEquals(user.gold, screen.reward.get("gold").getAsLong());
        assertTrue(user.gold > 0 && master.gold > 0);
        assertEquals(master.id, user.masterId);

        Screen again = new Screen();
        new InvitationPresenter(again).submitInviteCode(activity, String.valueOf(master.inviteCode));
        waitUntil(() -> again.failure != null);
        assertEquals("已经填写过邀请码", again.failure);
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        User user = LocalServer.store().createUser();
        Activity activity = loggedIn(user);
        Screen screen = new Screen();

        new InvitationPresenter(screen).submitInviteCode(activity, "123");
        waitUntil(() -> screen.failure != null);

        assertEquals("邀请码不存在", screen.failure);
        assertNull(user.masterId);
        assertEquals(0, user.gold);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
