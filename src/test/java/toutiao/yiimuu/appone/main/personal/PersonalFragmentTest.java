/*
 * Checks the Me page, a PersonalFragment hosted in a bare FragmentActivity, against users made on
 * the local server. The first test waits for the server's nick and gold, then logs out through the
 * settings screen and expects both fields to be empty. The second follows the FAQ, customer
 * service and message entries. Robolectric does not launch the activities these clicks start:
 * their intents are read from the host's record and, where needed, built by hand.
 */
package toutiao.yiimuu.appone.main.personal;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.KsWebActivity;
import toutiao.yiimuu.appone.main.personal.message.MeMessageActivity;
import toutiao.yiimuu.appone.main.personal.setting.MeSettingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static toutiao.yiimuu.appone.Waits.waitUntil;

/** The Me page shows the server's nick and gold and goes back to the guest state on logout. FAQ and service entries. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    private static FragmentActivity showMePage(User user) {
        // Both preference values are written before the fragment is added, so it loads this user
        // when it starts; the tests set user.type to 1 on the server to match.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("userid_type", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views can be found in the host
        // as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalFragment()).commitNow();
        return host;
    }

    @Test
    public void showsNickAndGoldThenGuestAfterLogout() throws Exception {
        User user = LocalServer.store().createUser();
        user.type = 1;
        user.nick = "小明";
        user.gold = 1234;
        FragmentActivity host = showMePage(user);
        TextView nick = host.findViewById(R.id.user_nick);
        TextView gold = host.findViewById(R.id.tv_glod);
        // The nick arriving shows the server's answer has been applied; gold is then checked
        // without a wait of its own.
        waitUntil(() -> "小明".contentEquals(nick.getText()));
        assertEquals("1234", gold.getText().toString());

        host.findViewById(R.id.image_set).performClick();
        // Robolectric records the settings intent instead of opening it, so the settings screen is
        // built from that intent below.
        Intent settingsIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(MeSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.ll_quit).performClick();
        // Confirms the logout in the dialog that the quit row opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_affirm).performClick();
        // Runs the work posted to the main looper by the logout, so the Me page has updated before
        // its fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        // An empty nick and empty gold are the guest state.
        assertEquals("", nick.getText().toString());
        assertEquals("", gold.getText().toString());
    }

    @Test
    public void faqOpensTheBundledPageServiceOpensTheChatBellOpensMessages() throws Exception {
        User user = LocalServer.store().createUser();
        user.type = 1;
        user.nick = "客服测试";
        FragmentActivity host = showMePage(user);
        TextView nick = host.findViewById(R.id.user_nick);
        waitUntil(() -> "客服测试".contentEquals(nick.getText()));

        host.findViewById(R.id.ll_me_QA).performClick();
        Intent faq = shadowOf(host).getNextStartedActivity();
        assertEquals(KsWebActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("file:///android_asset/html/questions/index.html", faq.getStringExtra("url"));

        host.findViewById(R.id.ll_me_service).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());

        host.findViewById(R.id.image_messag).performClick();
        Intent messages = shadowOf(host).getNextStartedActivity();
        assertEquals(MeMessageActivity.class.getName(), messages.getComponent().getClassName());
        // Building the messages screen from its intent checks that it starts with the data it is
        // given.
        Robolectric.buildActivity(MeMessageActivity.class, messages).setup();
    }
}
