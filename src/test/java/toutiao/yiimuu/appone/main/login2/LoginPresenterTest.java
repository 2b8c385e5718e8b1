package toutiao.yiimuu.appone.main.login2;

import android.os.Looper;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.User;
import localserver.rpc.AccountRpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17 log in / register through the login screen's presenter and model against the server stand-in
 * (Login2Activity itself waits for HomeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /** What the login screen is told. */
    static final class Screen implements LoginView {
        User2Bean user;
        String failure;
        boolean codeSent;

        @Override
        public void onCodeSent() {
            codeSent = true;
        }

        @Override
        public void onCodeFailed(String msg) {
            failure = msg;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void loadDataSuccess(Object data) {
            user = (User2Bean) data;
        }

        @Override
        public void loadDataFail(String msg) {
            failure = msg;
        }
    }

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    private static String requestCode(LoginPresenter presenter, Screen screen, String phone) throws Exception {
        presenter.sendSmsCode(RuntimeEnvironment.getApplication(), phone, 1);
        waitUntil(() -> screen.codeSent);
        return AccountRpc.issuedCode(LocalServer.store(), phone);
    }

    @Test
    public void phoneWithTheIssuedCodeLogsInToTheSameUserAgain() throws Exception {
        String phone = "13900139001";
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter(screen);

        presenter.verifyLoginCode(RuntimeEnvironment.getApplication(), phone, requestCode(presenter, screen, phone), 1);
        waitUntil(() -> screen.user != null);
        User user = LocalServer.store().userByUnionId(1, phone);
        assertEquals(user.id, screen.user.getUserId());
        assertEquals(1, screen.user.getUserType());
        // a phone without an account is offered the invitation code
        assertEquals("0", SPUtil.getInstance(RuntimeEnvironment.getApplication()).getString("phone_isNew", ""));

        Screen again = new Screen();
        LoginPresenter second = new LoginPresenter(again);
        second.verifyLoginCode(RuntimeEnvironment.getApplication(), phone, requestCodeAfterResendWait(second, again, phone), 1);
        waitUntil(() -> again.user != null);
        assertEquals(user.id, again.user.getUserId());
        assertEquals("0", again.user.isNew());
    }

    /** The server lets a phone ask again only after a minute; the test moves the last code's time back. */
    private static String requestCodeAfterResendWait(LoginPresenter presenter, Screen screen, String phone) throws Exception {
        presenter.sendSmsCode(RuntimeEnvironment.getApplication(), phone, 1);
        waitUntil(() -> screen.failure != null);
        assertTrue(screen.failure, screen.failure.contains("秒后再试"));
        AccountRpc.age(LocalServer.store(), phone, 61);
        screen.failure = null;
        return requestCode(presenter, screen, phone);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String phone = "13900139002";
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter(screen);
        String code = requestCode(presenter, screen, phone);

        presenter.verifyLoginCode(RuntimeEnvironment.getApplication(), phone,
                String.format("%06d", (Integer.parseInt(code) + 1) % 1000000), 1);
        waitUntil(() -> screen.failure != null);

        assertEquals("验证码错误", screen.failure);
        assertNull(screen.user);
        assertNull(LocalServer.store().userByUnionId(1, phone));
    }

    @Test
    public void weChatLoginSendsNicknameAsNickAndIconAsAvatar() throws Exception {
        Screen screen = new Screen();
        new LoginPresenter(screen).loginWithThirdParty(RuntimeEnvironment.getApplication(), "wx-union-p1",
                "微信昵称", "http://img.newsapp.example/wx-p1.png", "男");
        waitUntil(() -> screen.user != null || screen.failure != null);
        assertNull(screen.failure);

        User user = LocalServer.store().userByUnionId(2, "wx-union-p1");
        assertEquals(user.id, screen.user.getUserId());
        assertEquals("微信昵称", user.nick);
        assertEquals("http://img.newsapp.example/wx-p1.png", user.avatar);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
