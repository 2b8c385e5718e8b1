/*
 * Signs in through preferences alone, with a fixed id and a user type of 1 but no server-side
 * account. Waits for the server's version reply, then logs out through the confirmation dialog and
 * checks that both preferences are cleared and the screen closes. The server starts once for the
 * whole class.
 */
package toutiao.yiimuu.appone.main.personal.setting;

import android.os.Looper;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localserver.LocalServer;
import toutiao.yiimuu.appone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings show the version the server reports as current; logging out clears the account from the device. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Test
    public void showsTheVersionAndLogsOut() throws Exception {
        SPUtil sp = SPUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("userid_newtop", "100001");
        sp.putInt("userid_type", 1);
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        TextView version = settings.findViewById(R.id.version);
        // Polls up to 300 times, sleeping 50 ms and moving the looper clock 100 ms each round, and
        // stops as soon as the version text matches, so the wait takes at most about 15 s of real
        // time.
        for (int i = 0; i < 300 && !"V 1.0.0".contentEquals(version.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("V 1.0.0", version.getText().toString());

        settings.findViewById(R.id.ll_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_affirm).performClick();

        assertEquals("", sp.getString("userid_newtop", ""));
        assertEquals(0, sp.getInt("userid_type", 0));
        assertTrue(settings.isFinishing());
    }
}
