/*
 * Tests the rob-a-friend screen against the local server. Each test creates a user and a friend
 * linked to it, gives the friend 500 gold and opens the screen as that user. Friend views are read
 * from the third child of interaction_red and polled until the server's list has filled it.
 * Balances are checked on the server's User objects, so each amount shows what the server moved
 * between the two.
 */
package toutiao.yiimuu.appone.main.money2.interaction;

import android.view.View;
import android.view.ViewGroup;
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
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static toutiao.yiimuu.appone.Waits.await;

/**
 * Rob a friend — the screen shows the user's friends from the server; tapping a friend whose timer is over moves
 * part of the friend's gold to the user once; the same friend tapped again inside the cool-down is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionRedTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /** The view in the first friend slot (the first two children of interaction_red are not slots). */
    static View firstSlot(InteractionRedActivity screen) {
        // Child 2 of interaction_red holds the friend slots; the cast expects it to be a
        // ViewGroup.
        ViewGroup slot = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.interaction_red)).getChildAt(2);
        // Null while the slot is still empty, so callers can poll until the server's friends are
        // shown.
        return slot.getChildCount() == 0 ? null : slot.getChildAt(0);
    }

    @Test
    public void robbingAFriendPaysOnceThenWaits() throws InterruptedException {
        User user = LocalServer.store().createUser();
        User friend = LocalServer.store().createUser();
        // Links the friend to this user so it is listed as one of the user's friends.
        friend.masterId = user.id;
        friend.nick = "阿明";
        friend.gold = 500;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        InteractionRedActivity screen = Robolectric.buildActivity(InteractionRedActivity.class).setup().get();
        Waits.await(() -> firstSlot(screen) != null);
        View friendView = firstSlot(screen);
        assertEquals("阿明", ((TextView) friendView.findViewById(R.id.interaction_name)).getText().toString());

        friendView.performClick();
        // With 500 gold the rob moves 50: the user goes from 0 to 50 and the friend from 500 to
        // 450. A new view in the first slot shows the list was rebuilt after the rob.
        Waits.await(() -> user.gold == 50 && firstSlot(screen) != friendView);
        assertEquals(450, friend.gold);
        assertEquals("恭喜，获得了50个头条币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_interaction_text)).getText().toString());
        // The rebuilt friend view shows its timer, the cool-down that refuses the next tap.
        assertTrue(firstSlot(screen).findViewById(R.id.interaction_time).getVisibility() == View.VISIBLE);

        // The old, detached view still carries its click handler, so this asks the server to rob
        // the same friend again.
        friendView.performClick();
        Waits.await(() -> "还不能偷，请稍后再来".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(50, user.gold);
        assertEquals(450, friend.gold);
    }

    /** Sharing a robbery to QQ from the result dialog's sheet: the red bag the server pays for it shows. */
    @Test
    public void sharingARobberyPaysItsRedBag() throws InterruptedException {
        User user = LocalServer.store().createUser();
        User friend = LocalServer.store().createUser();
        friend.masterId = user.id;
        friend.gold = 500;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        InteractionRedActivity screen = Robolectric.buildActivity(InteractionRedActivity.class).setup().get();
        await(() -> firstSlot(screen) != null);
        firstSlot(screen).performClick();
        await(() -> screen.getDialog() != null);
        screen.getDialog().findViewById(R.id.tv_interaction_share).performClick();

        View qq = screen.getShareDialog().findViewById(R.id.share_twentyFive);
        assertEquals(View.VISIBLE, qq.getVisibility());
        qq.performClick();
        // The share pays 45 more: 50 + 45 = 95 for the user, and 500 - 50 - 45 = 405 for the
        // friend, so the share's coins also come out of the friend.
        await(() -> "分享成功 获得头条币".equals(((TextView) screen.getDialog().findViewById(R.id.tv_text_content)).getText().toString()));
        assertEquals("恭喜，获得了45个头条币", ((TextView) screen.getDialog().findViewById(R.id.tv_interaction_text)).getText().toString());
        assertEquals(95, user.gold);
        assertEquals(405, friend.gold);
    }
}
