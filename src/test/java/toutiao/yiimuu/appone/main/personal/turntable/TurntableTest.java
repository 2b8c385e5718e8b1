/*
 * Exercises the turntable screen against the local server, with each user given exactly one spin
 * through the times entry of its data. The first test spins twice. It sums the turntable ledger to
 * learn what the server drew, then checks that the gold, the spent spin, the refusal toast and the
 * records screen agree. The second test seeds ten shared winner records and checks that the
 * winners list, capped at eight rows, rotates on the looper clock.
 */
package toutiao.yiimuu.appone.main.personal.turntable;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadario.common.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LedgerEntry;
import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.turntable.record.TurntableRecordActivity;
import toutiao.yiimuu.appone.main.personal.turntable.record.TurntableRecordAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A spin with spins left credits the drawn prize and lists it in the records; with none left it is refused. */
@RunWith(RobolectricTestRunner.class)
public class TurntableTest {

    private User user;

    @Before
    public void signIn() {
        LocalServer.startForApp();
        user = LocalServer.store().createUser();
        // Stored as a Long because the test later compares this entry with 0L.
        user.data.put("times", 1L);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void spinCreditsThePrizeOnceThenIsRefused() throws Exception {
        TurntableActivity turntable = Robolectric.buildActivity(TurntableActivity.class).setup().get();
        settle();
        // There are six prize cells once the prize list has loaded.
        assertEquals(6, ((GridLayout) turntable.findViewById(R.id.turntable_prizes)).getChildCount());

        turntable.findViewById(R.id.turntable_start).performClick();
        settle();
        // The prize is random, so the expected gold is read back from the turntable ledger instead
        // of fixed; the test expects this sum to equal the whole balance.
        long won = 0;
        for (LedgerEntry entry : LocalServer.store().ledger(user.id, "turntable")) {
            won += entry.gold;
        }
        assertEquals(won, user.gold);
        assertEquals(0L, user.data.get("times"));

        // With times at 0, the second click must leave the gold unchanged and only show the
        // refusal toast.
        turntable.findViewById(R.id.turntable_start).performClick();
        settle();
        assertEquals("抽奖次数不足", ShadowToast.getTextOfLatestToast());
        assertEquals(won, user.gold);

        TurntableRecordActivity records = Robolectric.buildActivity(TurntableRecordActivity.class).setup().get();
        settle();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        TurntableRecordAdapter adapter = (TurntableRecordAdapter) list.getAdapter();
        assertEquals(1, adapter.getItems().size());
        String shown = ((TextView) turntable.findViewById(R.id.turntable_result)).getText().toString();
        // The screen's result text ends with the prize title, which must match the only record
        // listed.
        assertTrue(shown, shown.endsWith(adapter.getItems().get(0).getTitle()));
    }

    /** Over eight winners, the list brings one more to the top every three seconds, also after a spin reloads it. */
    @Test
    public void winnersRotateOneEveryThreeSeconds() throws Exception {
        // The records sit in the store's shared map under a fixed key and are created if absent,
        // so both the spin and the screen's load see the ten entries added here.
        @SuppressWarnings("unchecked")
        List<JsonObject> records = (List<JsonObject>) LocalServer.store().shared.computeIfAbsent("taskHall.lotteryRecords", key -> new ArrayList<JsonObject>());
        for (int i = 0; i < 10; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("userid", user.id);
            record.addProperty("title", "奖品" + i);
            record.addProperty("gold", 10);
            records.add(record);
        }
        TurntableActivity turntable = Robolectric.buildActivity(TurntableActivity.class).setup().get();
        settle();
        turntable.findViewById(R.id.turntable_start).performClick();
        settle();
        RecyclerView winners = turntable.findViewById(R.id.turntable_winners);
        // There are ten records but only eight rows, because the list shows at most eight.
        assertEquals(8, winners.getAdapter().getItemCount());
        String top = shownTitle(winners, 0);

        // Three seconds on the looper clock is one rotation step, after which the former top row
        // sits at position 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(8, winners.getAdapter().getItemCount());
        assertEquals(top, shownTitle(winners, 1));
    }

    private static String shownTitle(RecyclerView list, int position) {
        // Reads only a bound row; a position with no laid-out holder gives null, and this line
        // then throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_turn_info)).getText().toString();
    }
}
