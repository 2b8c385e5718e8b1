/*
 * Checks the gold screen against a local server that is started once for the class. Each test
 * creates its own user, credits gold in the server's store, and writes the user id under
 * "userid_newtop" so the screen loads that user. It then builds the activity and polls with
 * Waits.await until the balance text matches. The convert helper opens the dialog, sets the seek
 * bar and confirms, and results are read both from the store's User object and from the screen's
 * text. The second test changes the default locale and the third empties the server's rate list;
 * both put the original back in finally.
 */
package toutiao.yiimuu.appone.main.personal.gold;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.detail.MeMoneyDetailActivity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * My gold — converting gold to cash at the server's rate, and the server refusing more gold than the user has
 * or a conversion worth less than 0.01.
 */
@RunWith(RobolectricTestRunner.class)
public class MeGoldTest {

    /**
     * Runs once before all tests, so the tests share one server store; each test still creates a
     * separate user, so balances do not mix between tests.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /** Opens the convert dialog, moves the seek bar to progress (percent of the gold shown) and confirms. */
    private static void convert(MeGoldActivity screen, int progress) {
        // The dialog is found as the most recently shown one, so nothing may open another dialog
        // between the click and this lookup. Progress 20 on a shown balance of 5000 asks for 1000
        // gold.
        screen.findViewById(R.id.me_gold_but).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.gold_seekbar)).setProgress(progress);
        // Confirming only sends the request; the server's reply arrives later, which is why
        // callers wait on the User or the screen rather than asserting at once.
        dialog.findViewById(R.id.dialog_gold_btn).performClick();
    }

    @Test
    public void convertsAtTheServersRateAndRefusesMoreThanTheUserHas() throws InterruptedException {
        User user = LocalServer.store().createUser();
        LocalServer.store().credit(user, "read", 5000, 0, "阅读奖励");
        // The screen reads the current user id from this preference, so it has to be written
        // before the activity is built.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        MeGoldActivity screen = Robolectric.buildActivity(MeGoldActivity.class).setup().get();
        TextView balance = screen.findViewById(R.id.me_gold_balance);
        // The balance arrives asynchronously after setup, so it is polled rather than read
        // immediately.
        Waits.await(() -> "5000".equals(balance.getText().toString()));

        // 20 percent of the shown 5000 is 1000 gold; the server leaves 4000 and credits 0.10 cash,
        // which means 100 gold is worth 0.01 here.
        convert(screen, 20);
        // The User object is the one the store mutates, so waiting on its gold field shows the
        // server has applied the conversion.
        Waits.await(() -> user.gold == 4000);
        assertEquals(0.10, user.money, 1e-9);
        Waits.await(() -> "4000".equals(balance.getText().toString()));
        // After a successful conversion the latest dialog is the result dialog, which shows the
        // cash gained to two decimals.
        assertEquals("现金+0.10元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_glod)).getText().toString());

        // This debit happens only on the server, so the screen keeps showing 4000 while the store
        // holds 3000.
        LocalServer.store().credit(user, "mall", -1000, 0, "兑换商品");
        // 100 percent of the shown 4000 asks for 4000 gold, more than the 3000 the server holds,
        // so the server refuses and neither gold nor cash changes.
        convert(screen, 100);
        Waits.await(() -> "头条币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3000, user.gold);
        assertEquals(0.10, user.money, 1e-9);
        // The amount is based on the stale shown 4000: 2 percent is 80 gold. At 1000 gold per 0.10
        // that is 0.008, which is below the 0.01 minimum.
        convert(screen, 2); // 80 gold, worth less than 0.01: refused, nothing moves
        Waits.await(() -> "转换的头条币太少，不足0.01元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3000, user.gold);
        assertEquals(0.10, user.money, 1e-9);

        TextView ledger = screen.findViewById(R.id.titleorimge_right);
        assertEquals(View.VISIBLE, ledger.getVisibility());
        assertEquals("明细", ledger.getText().toString());
        // The click goes to the title bar's right container, not to the "明细" text view checked
        // above, and it is expected to start the money detail screen with detailType 1.
        screen.findViewById(R.id.ll_title_right).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeMoneyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("detailType", -1));
    }

    @Test
    public void convertsWhereTheLocaleWritesADecimalComma() throws InterruptedException {
        Locale locale = Locale.getDefault();
        // The default locale is changed before the user and screen are created, so every number
        // the screen formats uses a decimal comma. The same 1000-gold conversion must still credit
        // exactly 0.10.
        Locale.setDefault(Locale.GERMANY);
        try {
            User user = LocalServer.store().createUser();
            LocalServer.store().credit(user, "read", 5000, 0, "阅读奖励");
            SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
            MeGoldActivity screen = Robolectric.buildActivity(MeGoldActivity.class).setup().get();
            TextView balance = screen.findViewById(R.id.me_gold_balance);
            Waits.await(() -> "5000".equals(balance.getText().toString()));

            convert(screen, 20);
            Waits.await(() -> "4000".equals(balance.getText().toString()));
            assertEquals(0.10, user.money, 1e-9);
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the German locale for
            // later tests in the same JVM.
            Locale.setDefault(locale);
        }
    }

    /** Without a rate history the server's trend has no records: the screen still opens and stays. */
    @Test
    public void opensWithAnEmptyRateTrend() throws InterruptedException {
        // The store's JSON is shared by every test, so the original array is kept here and put
        // back at the end.
        JsonObject money = LocalServer.store().data().getAsJsonObject("money");
        JsonArray rates = money.getAsJsonArray("dailyRates");
        // Replacing the array with an empty one makes the server's trend reply carry no records.
        money.add("dailyRates", new JsonArray());
        try {
            User user = LocalServer.store().createUser();
            LocalServer.store().credit(user, "read", 300, 0, "阅读奖励");
            SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
            MeGoldActivity screen = Robolectric.buildActivity(MeGoldActivity.class).setup().get();
            Waits.await(() -> "300".equals(((TextView) screen.findViewById(R.id.me_gold_balance)).getText().toString()));
            // After the balance shows, the test waits one more second so the trend reply can
            // arrive and be handled. If handling the empty list closed the screen, isFinishing
            // would then be true.
            long settled = System.currentTimeMillis() + 1000;
            Waits.await(() -> System.currentTimeMillis() > settled);
            assertFalse(screen.isFinishing());
        } finally {
            money.add("dailyRates", rates);
        }
    }
}
