/*
 * Drives the withdrawal screen under Robolectric against the local server, which is started once
 * for the class. Each test creates a user in the server's store and writes its id to shared
 * preferences so the app's requests refer to that user. It then builds WithdrawActivity with a
 * money extra and binds an account: clicking the withdraw type row starts ManageAccessActivity for
 * a result, and the test builds that screen from the started intent, fills it in and submits it.
 * The first test also hands the result back, withdraws once with too little balance and once with
 * enough, and reads the records list.
 */
package toutiao.appone.main.withdraw;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.withdrawals.MeWithDrawalsSuccessActivity;
import toutiao.yiimuu.appone.main.withdraw.manage.ManageAccessActivity;
import toutiao.yiimuu.appone.main.withdraw.withdrawalsLog.WithdrawalsLogActivity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdraw — bind an Alipay account, a withdrawal above the cash balance comes back with the server's refusal,
 * one within it succeeds (success screen, balance lowered, order in review in the records).
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before both tests, so they share one server store; each test creates its own
        // user, which keeps their balances apart.
        LocalServer.startForApp();
    }

    @Test
    public void withdrawalWithinBalanceSucceedsAndAboveItIsRefused() throws InterruptedException {
        User user = LocalServer.store().createUser();
        // Gives the user a cash balance of 0.5, which matches the money extra below and is under
        // the 1-yuan first cash item, so the first attempt must be refused.
        LocalServer.store().credit(user, "read", 0, 0.5, "阅读奖励");
        // Written before the activity is built, so the screen's first requests already go out as
        // this user.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class, new Intent().putExtra("money", "0.50")).setup().get();
        // 0 is View.VISIBLE, so the wait ends once the withdraw type row is shown and can take the
        // click.
        Waits.await(() -> screen.findCachedView(R.id.withdraw_type).getVisibility() == 0);

        screen.findCachedView(R.id.withdraw_type).performClick();
        // Robolectric records the started activity instead of running it; the same intent is used
        // to build the account screen and as the key when the result is delivered back.
        Intent manage = shadowOf(screen).getNextStartedActivityForResult().intent;
        ManageAccessActivity account = Robolectric.buildActivity(ManageAccessActivity.class, manage).setup().get();
        ((EditText) account.findViewById(R.id.manage_name)).setText("pay@example.com");
        ((EditText) account.findViewById(R.id.manage_acc)).setText("张三");
        account.findViewById(R.id.manage_but).performClick();
        Waits.await(account::isFinishing);
        // Delivers the account screen's result intent with request code 101; the following wait
        // checks that the bound address then heads the type name text.
        shadowOf(screen).receiveResult(manage, 101, shadowOf(account).getResultIntent());
        Waits.await(() -> ((android.widget.TextView) screen.findCachedView(R.id.withdraw_type_name)).getText().toString().startsWith("pay@example.com"));

        // the first cash item (1 yuan) is selected; the balance is 0.50
        screen.findCachedView(R.id.tv_tx).performClick();
        // 0.50 is below the selected 1-yuan item, so the refusal arrives as a toast and the stored
        // balance stays 0.5.
        Waits.await(() -> "余额不足，无法提现".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.5, user.money, 1e-9);

        // Raises the balance in the store to 0.5 + 10 = 10.5 without telling the screen, so the
        // second click depends on the server's own balance check.
        LocalServer.store().credit(user, "sign", 0, 10, "签到奖励");
        // Lets 3 seconds of the main looper's clock run, so delayed work from the refused attempt
        // has run before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.findCachedView(R.id.tv_tx).performClick();
        Waits.await(screen::isFinishing);
        // 10.5 minus the 1-yuan item leaves 9.5; the success screen gets the same amount as the
        // myMoney extra with two decimals.
        assertEquals(9.5, user.money, 1e-9);
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeWithDrawalsSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("9.50", success.getStringExtra("myMoney"));

        ActivityController<WithdrawalsLogActivity> records = Robolectric.buildActivity(WithdrawalsLogActivity.class).setup();
        android.support.v7.widget.RecyclerView list = records.get().findViewById(R.id.mRecyclerView);
        Waits.await(() -> ((toutiao.yiimuu.appone.main.withdraw.withdrawalsLog.WithdrawalsAdapter) list.getAdapter()).getAdapterItemCount() >= 1);
        // 1 << 30 is MeasureSpec.EXACTLY; without a measure and layout pass the RecyclerView has
        // no child rows to read.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, 1 << 30), android.view.View.MeasureSpec.makeMeasureSpec(1920, 1 << 30));
        list.layout(0, 0, 1080, 1920);
        // The user's only order is the 1-yuan withdrawal, shown as still in review.
        assertEquals("审核中", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.withdrawals_log_status)).getText().toString());
        assertEquals("1.00", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.withdrawals_log_money)).getText().toString());
    }

    /** The phone top-up binds a mobile number of a newer prefix (166) like any other. */
    @Test
    public void topUpBindsAMobileNumberOfANewerPrefix() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        // The extra intent:type 2 opens the screen in its phone top-up mode.
        Intent topUp = new Intent().putExtra("money", "0.50").putExtra("intent:type", 2);
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class, topUp).setup().get();
        Waits.await(() -> screen.findCachedView(R.id.withdraw_type).getVisibility() == 0);

        screen.findCachedView(R.id.withdraw_type).performClick();
        Intent manage = shadowOf(screen).getNextStartedActivityForResult().intent;
        ManageAccessActivity account = Robolectric.buildActivity(ManageAccessActivity.class, manage).setup().get();
        ((EditText) account.findViewById(R.id.manage_name)).setText("16612345678");
        ((EditText) account.findViewById(R.id.manage_acc)).setText("张三");
        account.findViewById(R.id.manage_but).performClick();
        // The test passes once the account screen accepts the 166 number and finishes; the result
        // is not sent back to the withdrawal screen.
        Waits.await(account::isFinishing);
    }
}
