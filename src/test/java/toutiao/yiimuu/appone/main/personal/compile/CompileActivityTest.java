/*
 * Renames a user through the profile screen and checks the new nick on a second instance of the
 * screen. The first screen is destroyed before the second is built, so the second shows the name
 * it gets from the server, not one left over in the first.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import android.widget.EditText;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;

import static org.junit.Assert.assertEquals;
import static toutiao.yiimuu.appone.Waits.waitUntil;

/** Profile edits are kept by the server and shown again when the screen is reopened. */
@RunWith(RobolectricTestRunner.class)
public class CompileActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Test
    public void nickEditShowsOnReopening() throws Exception {
        User user = LocalServer.store().createUser();
        user.type = 1;
        user.nick = "旧昵称";
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("userid_type", 1);
        ActivityController<CompileActivity> first = Robolectric.buildActivity(CompileActivity.class).setup();
        TextView nick = first.get().findViewById(R.id.compile_nick_text);
        // The old nick on screen means the first load from the server is done before editing
        // starts.
        waitUntil(() -> "旧昵称".equals(nick.getText().toString()));

        // Opens the rename dialog, whose text field is filled in before confirming.
        first.get().findViewById(R.id.compile_nick_click).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alter_nick_text)).setText("新昵称");
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_confirm).performClick();
        // Waits on the server's User, so the rename has been stored before the screen is closed.
        waitUntil(() -> "新昵称".equals(user.nick));
        first.pause().stop().destroy();

        CompileActivity second = Robolectric.buildActivity(CompileActivity.class).setup().get();
        TextView shown = second.findViewById(R.id.compile_nick_text);
        waitUntil(() -> "新昵称".equals(shown.getText().toString()));
    }
}
