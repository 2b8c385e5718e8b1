/*
 * Builds the messages screen without starting a server, checks its title and empty-state texts
 * right after setup, then checks that clicking back finishes it.
 */
package toutiao.yiimuu.appone.main.personal.message;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import toutiao.yiimuu.appone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The messages screen opens (no message source exists) and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class MeMessageActivityTest {

    @Test
    public void showsNoMessagesAndGoesBack() {
        MeMessageActivity messages = Robolectric.buildActivity(MeMessageActivity.class).setup().get();

        assertEquals("我的消息", ((TextView) messages.findViewById(R.id.title)).getText().toString());
        assertEquals("暂无消息", ((TextView) messages.findViewById(R.id.message_empty)).getText().toString());
        messages.findViewById(R.id.back).performClick();
        // finish() only marks the activity as finishing here and does not destroy it, so
        // isFinishing is what shows the back click worked.
        assertTrue(messages.isFinishing());
    }
}
