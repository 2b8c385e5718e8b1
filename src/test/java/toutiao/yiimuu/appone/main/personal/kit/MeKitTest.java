package toutiao.yiimuu.appone.main.personal.kit;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.User;
import localserver.rpc.MoneyRpc;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.kit.record.KitRecordActivity;
import toutiao.yiimuu.appone.main.record.adapter.RecordAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J31: lucky pouches — the pouch screen shows the count, and its records list the server's pouch movements.
 */
@RunWith(RobolectricTestRunner.class)
public class MeKitTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pouchScreenShowsCountAndRecords() throws InterruptedException {
        User user = LocalServer.store().createUser();
        MoneyRpc.creditPouches(user, 3, "阅读奖励");
        MoneyRpc.creditPouches(user, -1, "兑换抽奖次数");
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        MeKitActivity kit = Robolectric.buildActivity(MeKitActivity.class,
                new Intent().putExtra("kitNum", ((Number) user.data.get("tips")).intValue())).setup().get();
        assertEquals("2", ((TextView) kit.findViewById(R.id.me_kit_balance)).getText().toString());

        kit.findViewById(R.id.ll_title_right).performClick();
        Intent next = shadowOf(kit).getNextStartedActivity();
        KitRecordActivity records = Robolectric.buildActivity(KitRecordActivity.class, next).setup().get();
        android.support.v7.widget.RecyclerView list = records.findViewById(R.id.mRecyclerView);
        waitFor(() -> ((RecordAdapter) list.getAdapter()).getItems().size() == 2);
        RecordAdapter adapter = (RecordAdapter) list.getAdapter();
        assertEquals("兑换抽奖次数", adapter.getItems().get(0).getTitle());
        assertEquals("-1个", adapter.getItems().get(0).getTaskReward());
        assertEquals("阅读奖励", adapter.getItems().get(1).getTitle());
    }
}
