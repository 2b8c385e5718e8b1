/*
 * Checks the older invitation activity against a local server. The test links an apprentice to a
 * master through masterId, logs in as the master, and starts the screen with the master's code as
 * "pcid" and a share gold of 20. Tab 0 and tab 1 fill the same recycler view, so texts flattens
 * every TextView under it and the test waits until the expected entries appear. The rule button is
 * pressed only after the activity's private awardInfo field, checked by reflection, holds the
 * server's reply.
 */
package toutiao.yiimuu.appone.main.personal.invitation;

import android.content.Intent;
import android.support.design.widget.TabLayout;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older invitation screen, started by its intent: the server's earnings ranking in one list with its own
 * rank column, the apprentices tab reloading that list, and the reward rule shown in its own dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    @Test
    public void rankingApprenticesAndRuleDialog() throws InterruptedException {
        LocalServer.startForApp();
        User master = LocalServer.store().createUser();
        master.nick = "师父" + master.id;
        // Gold is set directly on the stored users. 800000 against 700000 puts the master above
        // the apprentice, and the raw number "800000" is expected among the row texts.
        master.gold = 800_000;
        User apprentice = LocalServer.store().createUser();
        apprentice.nick = "徒弟" + apprentice.id;
        apprentice.gold = 700_000;
        apprentice.masterId = master.id;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", master.id);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitationActivity.class)
                .putExtra("pcid", master.inviteCode).putExtra("shareGold", 20);
        InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
        View list = activity.findViewById(R.id.recycle_view);
        // The code line must show the same invite code that was passed as "pcid", followed by the
        // copy hint.
        assertEquals("我的邀请码  " + master.inviteCode + "(点击可复制)", ((TextView) activity.findViewById(R.id.tv_invitation_code)).getText().toString());

        // tab 0: invite codes by gold, the master above his apprentice
        Waits.await(() -> texts(list).contains(String.valueOf(apprentice.inviteCode)));
        // The order of texts follows child order, so comparing indexes compares row positions in
        // the list.
        List<String> ranking = texts(list);
        assertTrue(ranking.indexOf(String.valueOf(master.inviteCode)) < ranking.indexOf(String.valueOf(apprentice.inviteCode)));
        assertTrue(ranking.contains("800000"));

        // tab 1: the master's apprentices
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 reloads the same view, so the test waits for the apprentice's nick to
        // replace the ranking rows.
        Waits.await(() -> texts(list).contains(apprentice.nick));
        assertTrue(texts(list).contains("700000"));

        // the rule button shows the server's invite rule (once its reply is in)
        Waits.await(() -> ReflectionHelpers.getField(activity, "awardInfo") != null);
        // The click happens only once awardInfo is non-null, because the dialog text comes from
        // that server reply.
        activity.findViewById(R.id.btn_invitation_rule).performClick();
        // The dialog's title view is looked up through its window.
        String rule = ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_tile)).getText().toString();
        assertTrue(rule, rule.contains("每位好友只能填写一次邀请码"));
    }

    /**
     * Walks the tree depth-first in child order and collects the text of every TextView, including
     * subclasses such as buttons. Other leaf views add nothing, and a null view gives an empty
     * list.
     */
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
}
