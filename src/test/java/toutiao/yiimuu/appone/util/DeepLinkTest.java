/*
 * Simulates a tapped push by handing a custom-action UMessage to the push agent's notification
 * click handler, then reads the activities the application started. A user type of 1 in
 * preferences makes the invitation link open its page over the home screen. With no type set, only
 * home opens. The application is read from Robolectric's runtime once per test instance.
 */
package toutiao.yiimuu.appone.util;

import android.app.Application;
import android.content.Intent;

import com.quadario.common.utils.SPUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import toutiao.yiimuu.appone.main.HomeActivity;
import toutiao.yiimuu.appone.main.personal.invitation.code.InvitationCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A clicked push with a custom action opens the deep link's page over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void clickPush(String custom) throws Exception {
        UMessage msg = new UMessage(new JSONObject()
                .put("body", new JSONObject().put("after_open", UMessage.NOTIFICATION_GO_CUSTOM).put("custom", custom)));
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void invitationCodeLinkOpensOverHome() throws Exception {
        SPUtil.getInstance(app).putInt("userType_kktt", 1);
        clickPush("inapp://invatitioncode");
        Intent page = shadowOf(app).getNextStartedActivity(); // the latest first
        assertEquals(InvitationCodeActivity.class.getName(), page.getComponent().getClassName());
        // The stored user type is passed on to the page as its userType extra.
        assertEquals(1, page.getIntExtra("userType", 0));
        assertEquals(HomeActivity.class.getName(), nextScreen());
    }

    @Test
    public void guestOpensOnlyHome() throws Exception {
        clickPush("inapp://makemoeny");
        assertEquals(HomeActivity.class.getName(), nextScreen());
        // A second read gives null, which shows nothing opened over home.
        assertNull(nextScreen());
    }
}
