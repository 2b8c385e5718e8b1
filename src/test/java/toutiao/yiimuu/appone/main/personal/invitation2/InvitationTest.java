/*
 * Checks the newer invitation screen, which puts its ranking and apprentice list on two fragments.
 * Three users are set up: a master, an apprentice linked to the master, and a richer user linked
 * to no one. The screen is started through Invitation2Activity.intentFactory while logged in as
 * the master. The test then checks the rank order, the apprentice tab, the share code in the
 * poster dialog and the rules page. Finally it logs in as the apprentice and replays the master
 * screen's intent to check that the master card shows A. texts and clickText walk a view tree to
 * read or click TextViews by their text.
 */
package toutiao.yiimuu.appone.main.personal.invitation2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.invitation2.master.MasterActivity;
import toutiao.yiimuu.appone.main.personal.invitation2.share.ShareCodeDialog;
import toutiao.yiimuu.appone.main.personal.withdrawals.getkit.GetKitActivity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invite friends — after B entered A's invite code, A's invitation screen lists B among the apprentices,
 * the earnings ranking orders users by gold, B's master screen shows A, and the poster carries A's code.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void apprenticeRankingMasterAndPoster() throws InterruptedException {
        LocalServer.startForApp();
        User master = LocalServer.store().createUser();
        master.nick = "师父" + master.id;
        master.gold = 500_000;
        User apprentice = LocalServer.store().createUser();
        apprentice.nick = "徒弟" + apprentice.id;
        apprentice.gold = 300_000;
        apprentice.masterId = master.id;
        User richer = LocalServer.store().createUser();
        richer.nick = "路人" + richer.id;
        // The richer user has the most gold but no masterId, so it must lead the ranking yet be
        // absent from the apprentice tab.
        richer.gold = 900_000;
        loginAs(master);

        // A plain Activity serves only as the context the intent factory needs.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = Invitation2Activity.intentFactory.createIntent(me, master.inviteCode, 20);
        Invitation2Activity invitation = Robolectric.buildActivity(Invitation2Activity.class, intent).setup().get();
        // Fragment 0 is taken as the ranking and fragment 1 as the apprentice list. Their views
        // are re-read on each check because they fill in after the server replies.
        List<Fragment> pages = invitation.getSupportFragmentManager().getFragments();

        // tab 0 "收益总榜": invite codes ranked by gold; tab 1 "我的徒弟": A's apprentices
        Waits.await(() -> texts(pages.get(0).getView()).contains(String.valueOf(apprentice.inviteCode))
                && texts(pages.get(1).getView()).contains(apprentice.nick));
        List<String> ranking = texts(pages.get(0).getView());
        // The expected order follows gold: 900000, then 500000, then 300000.
        assertTrue(ranking.indexOf(String.valueOf(richer.inviteCode)) < ranking.indexOf(String.valueOf(master.inviteCode)));
        assertTrue(ranking.indexOf(String.valueOf(master.inviteCode)) < ranking.indexOf(String.valueOf(apprentice.inviteCode)));
        assertTrue(texts(pages.get(1).getView()).contains("300000"));
        assertTrue(!texts(pages.get(1).getView()).contains(richer.nick));

        // the poster: the share image and the invite-code dialog of the share panel carry A's code
        assertEquals(String.valueOf(master.inviteCode), text(invitation, R.id.sub_share_invitation_code));
        // This opens the share panel. clickText then searches the panel's whole decor view for the
        // text of the invite-code string resource, and clicking it opens the poster dialog.
        invitation.findViewById(R.id.image_st).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), invitation.getString(R.string.appbase_share_invite_code));
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster instanceof ShareCodeDialog);
        assertEquals(String.valueOf(master.inviteCode), ((TextView) poster.findViewById(R.id.dialog_code_invite_num)).getText().toString());

        // the rules page
        invitation.findViewById(R.id.image_award).performClick();
        // getNextStartedActivity consumes each started intent, so every later call returns the
        // next activity started after it.
        Intent rules = shadowOf(invitation).getNextStartedActivity();
        assertEquals(GetKitActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("奖励规则", rules.getStringExtra("activity:title"));

        // "我的师徒" as B: the master card shows A
        invitation.findViewById(R.id.titleorimge_right).performClick();
        // The master screen's intent is captured while logged in as A. Switching to B before
        // building the activity makes it load B's data, so this order matters.
        Intent masterScreen = shadowOf(invitation).getNextStartedActivity();
        loginAs(apprentice);
        MasterActivity masterActivity = Robolectric.buildActivity(MasterActivity.class, masterScreen).setup().get();
        Waits.await(() -> master.nick.equals(text(masterActivity, R.id.master_top_name)));
        assertEquals("师父邀请码：" + master.inviteCode, text(masterActivity, R.id.master_top_invite));
        // A has exactly one apprentice, B.
        assertEquals("1", text(masterActivity, R.id.master_top_apprentice_num));
    }

    private static void loginAs(User user) {
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /**
     * Clicks every TextView whose text equals the given text and still searches all children of
     * each group. If nothing matches, nothing is clicked and the dialog check afterwards fails.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
