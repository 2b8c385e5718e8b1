/*
 * Gives a new user two cash credits on the local server, then checks that the cash screen shows
 * their sum and that the ledger lists both, the newer one first. The balance reaches the screen
 * through its intent. The ledger is fetched from the server and laid out by hand before its rows
 * are read.
 */
package toutiao.yiimuu.appone.main.personal.cash;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.detail.MeMoneyDetailActivity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My cash — the balance the server holds, and the cash ledger listing earlier rewards newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MeCashTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Test
    public void cashScreenShowsBalanceAndLedgerListsRewards() throws InterruptedException {
        User user = LocalServer.store().createUser();
        // 0.3 and then 1.2 make user.money 1.5, the balance asserted below.
        LocalServer.store().credit(user, "read", 0, 0.3, "阅读奖励");
        LocalServer.store().credit(user, "sign", 0, 1.2, "签到奖励");
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        // The balance comes in through the money extra, so it is on screen as soon as setup
        // returns and needs no wait.
        MeCashActivity cash = Robolectric.buildActivity(MeCashActivity.class,
                new Intent().putExtra("money", user.money)).setup().get();
        assertEquals("1.5", ((TextView) cash.findViewById(R.id.me_cash_balance)).getText().toString());

        cash.findViewById(R.id.ll_title_right).performClick();
        Intent detail = shadowOf(cash).getNextStartedActivity();
        assertEquals(MeMoneyDetailActivity.class.getName(), detail.getComponent().getClassName());
        MeMoneyDetailActivity ledger = Robolectric.buildActivity(MeMoneyDetailActivity.class, detail).setup().get();
        RecyclerView list = ledger.findViewById(R.id.mRecyclerView);
        // Two items means both credits have come back from the server.
        Waits.await(() -> ledger.getAdapter().getAdapterItemCount() == 2);
        // The list is measured and laid out by hand so its rows exist as children before
        // getChildAt reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The sign reward was credited last and sits at child 0, so the newest comes first.
        assertEquals("签到奖励", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("签到奖励", ((TextView) list.getChildAt(0).findViewById(R.id.tv_stitle)).getText().toString());
        // 1.2 is shown with two decimals and a plus sign.
        assertEquals("+1.20元", ((TextView) list.getChildAt(0).findViewById(R.id.tv_reward)).getText().toString());
        assertEquals("阅读奖励", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}
