/*
 * Checks entry of a friend's invitation code on a server started once for the class. loggedIn
 * creates a type-1 user and writes both its id and its type to preferences, and open starts the
 * screen with userType 1. One test enters another user's code and expects a reward dialog, the
 * masterId link and a gold increase for the master. The other enters a code no user has and
 * expects a toast with nothing changed.
 */
package toutiao.yiimuu.appone.main.personal.invitation.code;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static toutiao.yiimuu.appone.Waits.waitUntil;

/** A new user enters a friend's invitation code. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Both preference keys are written so the screen sees the same user type that the store holds.
     */
    private static User loggedIn() {
        User user = LocalServer.store().createUser();
        user.type = 1;
        SPUtil sp = SPUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("userid_newtop", user.id);
        sp.putInt("userid_type", 1);
        return user;
    }

    private static InvitationCodeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitationCodeActivity.class).putExtra("userType", 1);
        return Robolectric.buildActivity(InvitationCodeActivity.class, intent).setup().get();
    }

    @Test
    public void anotherUsersCodeIsAcceptedWithTheReward() throws Exception {
        User master = LocalServer.store().createUser();
        master.type = 1;
        // The master's gold is captured first, so the check below is that it grew, not that it
        // reached a fixed amount.
        long masterGold = master.gold;
        User user = loggedIn();
        InvitationCodeActivity screen = open();

        ((EditText) screen.findViewById(R.id.editText)).setText(String.valueOf(master.inviteCode));
        screen.findViewById(R.id.tv_doLogin).performClick();
        // Acceptance is asynchronous, so the test waits for a dialog that is actually showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        TextView reward = ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold);
        // A new user starts with 0 gold, as the second test asserts, so after acceptance user.gold
        // is exactly the reward shown.
        assertEquals("奖励头条币 +" + user.gold, reward.getText().toString());
        assertEquals(master.id, user.masterId);
        assertTrue(master.gold > masterGold);
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        User user = loggedIn();
        InvitationCodeActivity screen = open();

        ((EditText) screen.findViewById(R.id.editText)).setText("123");
        screen.findViewById(R.id.tv_doLogin).performClick();
        waitUntil(() -> "邀请码不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A refused code must leave the user without a master and without gold.
        assertNull(user.masterId);
        assertEquals(0, user.gold);
    }
}
