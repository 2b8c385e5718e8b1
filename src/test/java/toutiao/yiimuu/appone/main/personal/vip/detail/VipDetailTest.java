/*
 * Creates a master and one apprentice pointing at it, credits the apprentice twice through the
 * store, and checks what the master's tribute screen shows. The expected numbers match a tribute
 * of one tenth per credit: 100 gives 10 and 50 gives 5. That makes 15 both for today and overall,
 * from one accepted apprentice, across two records.
 */
package toutiao.yiimuu.appone.main.personal.vip.detail;

import android.os.Looper;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tribute screen shows the server's totals and one record per apprentice credit. */
@RunWith(RobolectricTestRunner.class)
public class VipDetailTest {

    @Test
    public void showsTheTributeOfTheApprenticesCredits() throws Exception {
        LocalServer.startForApp();
        User master = LocalServer.store().createUser();
        User apprentice = LocalServer.store().createUser();
        apprentice.masterId = master.id;
        apprentice.nick = "小徒弟";
        LocalServer.store().credit(apprentice, "reading", 100, 0, "阅读奖励");
        LocalServer.store().credit(apprentice, "reading", 50, 0, "阅读奖励");
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", master.id);

        VipDetailActivity screen = Robolectric.buildActivity(VipDetailActivity.class).setup().get();
        TextView today = screen.findViewById(R.id.vip_detail_today);
        // Waits until the today field gets any text, polling up to 100 times with 50 ms sleeps,
        // about 5 s at most.
        for (int i = 0; i < 100 && today.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("15", today.getText().toString());
        assertEquals("15", ((TextView) screen.findViewById(R.id.vip_detail_grand_tribute)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.vip_detail_grand_accept)).getText().toString());
        VipDetailAdapter adapter = (VipDetailAdapter) ((android.support.v7.widget.RecyclerView)
                screen.findViewById(R.id.vip_detail_mRecyclerView)).getAdapter();
        assertEquals(2, adapter.getItems().size());
        // The first record is the later credit of 50, which gives +5.
        assertEquals("小徒弟", adapter.getItems().get(0).getNick());
        assertEquals("+5头条币", adapter.getItems().get(0).getTaskReward());
    }
}
