/*
 * Tests Login2Activity and a login check on another screen, against LocalServer. Before each test
 * the stored user id is removed and type 0 is written, so every test starts as a guest. Phone
 * login goes through requestCode, which passes the slider captcha by trial and reads the issued
 * code straight from AccountRpc. The code is then typed and submitted, and the stored user id, its
 * type and the server's user record are checked.
 */
package toutiao.yiimuu.appone.main.login2;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luozm.captcha.Captcha;
import com.quadario.common.utils.SPUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import localserver.LocalServer;
import localserver.User;
import localserver.rpc.AccountRpc;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.KsWebActivity;
import toutiao.yiimuu.appone.main.personal.invitation.code.InvitationCodeActivity;
import toutiao.yiimuu.appone.main.personal.message.MeMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static toutiao.yiimuu.appone.Waits.waitUntil;

/** Log in / register (phone + SMS code, WeChat) and the agreement page, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Login2ActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Before
    public void asGuest() {
        SPUtil sp = SPUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.remove("userid_newtop");
        sp.putInt("userid_type", 0);
    }

    @Test
    public void guestTappingLoginOnlyActionReachesLogin() {
        MeMessageActivity screen = Robolectric.buildActivity(MeMessageActivity.class).setup().get();

        // For a guest, checkLogin returns false and starts Login2Activity.
        assertFalse(screen.checkLogin());
        assertEquals(Login2Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneWithTheIssuedCodeLogsIn() throws Exception {
        String phone = "16600138001";
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        String code = requestCode(login, phone);

        ((EditText) login.findViewById(R.id.edt_psw)).setText(code);
        login.findViewById(R.id.tv_login).performClick();
        // A non-empty user id in preferences marks a finished login. Phone accounts are looked up
        // by union type 1, keyed by the number.
        waitUntil(() -> !SPUtil.getInstance(login).getString("userid_newtop", "").isEmpty());

        User user = LocalServer.store().userByUnionId(1, phone);
        assertEquals(user.id, SPUtil.getInstance(login).getString("userid_newtop", ""));
        assertEquals(1, SPUtil.getInstance(login).getInt("userid_type", 0));
        // a new phone is offered the invitation code
        assertTrue(startedScreens(login).contains(InvitationCodeActivity.class.getName()));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String phone = "13800138002";
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        String code = requestCode(login, phone);

        // Adds 1 modulo 1000000 and pads to six digits, so the wrong code always differs but keeps
        // the format: 123456 gives 123457, and 999999 gives 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        ((EditText) login.findViewById(R.id.edt_psw)).setText(wrong);
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A refused code must neither store a user id nor create a server user for the number.
        assertEquals("", SPUtil.getInstance(login).getString("userid_newtop", ""));
        assertNull(LocalServer.store().userByUnionId(1, phone));
    }

    @Test
    public void captchaMissedSlideIsRefusedAndSendsNoCode() {
        String phone = "13800138003";
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(phone);
        login.findViewById(R.id.tv_vCode).performClick();
        // The captcha is inside the dialog that tv_vCode opens; findSlider takes its SeekBar.
        Captcha captcha = ShadowDialog.getLatestDialog().findViewById(R.id.captCha);
        SeekBar slider = findSlider(captcha);

        // the gap is never at the start, so releasing the untouched slider misses it
        shadowOf(slider).getOnSeekBarChangeListener().onStartTrackingTouch(slider);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        shadowOf(Looper.getMainLooper()).idle();

        // The failure count appears in the captcha's last child. The dialog stays open, tv_vCode
        // stays enabled and no code is issued.
        assertEquals("验证失败,已失败1次", ((TextView) captcha.getChildAt(captcha.getChildCount() - 1)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(login.findViewById(R.id.tv_vCode).isEnabled());
        assertNull(AccountRpc.issuedCode(LocalServer.store(), phone));
    }

    @Test
    public void weChatLoginSendsNicknameAsNickAndIconAsAvatar() throws Exception {
        // This profile is what the WEIXIN platform hands the app: unionid keys the account,
        // screen_name becomes the nick and iconurl the avatar.
        Map<String, String> profile = new HashMap<>();
        profile.put("unionid", "wx-union-17");
        profile.put("screen_name", "微信昵称");
        profile.put("iconurl", "http://img.newsapp.example/wx-17.png");
        profile.put("gender", "男");
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.WEIXIN, profile);
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();

        login.findViewById(R.id.tv_wechat_login).performClick();
        waitUntil(() -> !SPUtil.getInstance(login).getString("userid_newtop", "").isEmpty());

        // This login is looked up under union type 2, and 2 is also what is stored as userid_type.
        User user = LocalServer.store().userByUnionId(2, "wx-union-17");
        assertEquals("微信昵称", user.nick);
        assertEquals("http://img.newsapp.example/wx-17.png", user.avatar);
        assertEquals(2, SPUtil.getInstance(login).getInt("userid_type", 0));
    }

    @Test
    public void agreementOpensTheBundledPage() {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();

        login.findViewById(R.id.tv_xy).performClick();

        // tv_xy opens KsWebActivity with the bundled asset page in its url extra.
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(KsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/html/app.html", web.getStringExtra("url"));
    }

    /**
     * Drains the started-activity queue in order. getNextStartedActivity removes each Intent, so a
     * second call returns an empty list.
     */
    private static java.util.List<String> startedScreens(Login2Activity login) {
        java.util.List<String> screens = new java.util.ArrayList<>();
        for (Intent next = shadowOf(login).getNextStartedActivity(); next != null; next = shadowOf(login).getNextStartedActivity()) {
            screens.add(next.getComponent().getClassName());
        }
        return screens;
    }

    /** Types the phone, passes the slider captcha and returns the code the server issued (the SMS). */
    private static String requestCode(Login2Activity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.login_mobile)).setText(phone);
        login.findViewById(R.id.tv_vCode).performClick();
        Captcha captcha = ShadowDialog.getLatestDialog().findViewById(R.id.captCha);
        SeekBar slider = findSlider(captcha);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
        // Tries up to 2000 releases and stops once a code is issued or tv_vCode is disabled.
        // Progress attempt*7 % 101 visits every value from 0 to 100 within the first 101 attempts,
        // because 7 and 101 share no factor; attempt 15 gives 105 % 101 = 4.
        for (int attempt = 0; attempt < 2000 && AccountRpc.issuedCode(LocalServer.store(), phone) == null
                && login.findViewById(R.id.tv_vCode).isEnabled(); attempt++) {
            slider.setProgress(attempt * 7 % 101);
            listener.onStartTrackingTouch(slider);
            listener.onStopTrackingTouch(slider);
        }
        // The send may finish after the loop ends, so the code is awaited before it is returned.
        waitUntil(() -> AccountRpc.issuedCode(LocalServer.store(), phone) != null);
        return AccountRpc.issuedCode(LocalServer.store(), phone);
    }

    /**
     * Returns the captcha's first SeekBar child; the AssertionError makes a missing slider fail
     * the test plainly.
     */
    private static SeekBar findSlider(Captcha captcha) {
        for (int i = 0; i < captcha.getChildCount(); i++) {
            if (captcha.getChildAt(i) instanceof SeekBar) {
                return (SeekBar) captcha.getChildAt(i);
            }
        }
        throw new AssertionError("no slider");
    }
}
