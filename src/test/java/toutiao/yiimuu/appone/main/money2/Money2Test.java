package toutiao.yiimuu.appone.main.money2;

import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: the make-money page lists the server's tasks; its red packet opens once when the timer is over.
 */
@RunWith(RobolectricTestRunner.class)
public class Money2Test {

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
    public void redPacketOpensOncePerTimer() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        Money2Activity activity = Robolectric.buildActivity(Money2Activity.class).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.recyclerView);
        View redOpen = activity.findViewById(R.id.image_redOpen);
        waitFor(() -> tasks.getAdapter().getItemCount() == 4 && redOpen.getVisibility() == View.VISIBLE);

        redOpen.performClick();
        waitFor(() -> user.money > 0);
        assertEquals(0.3, user.money, 1e-9);

        redOpen.performClick();
        waitFor(() -> "红包还没到时间".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0.3, user.money, 1e-9);
    }

    @Test
    public void readingRowFinishesWithToIndex() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        Money2Activity activity = Robolectric.buildActivity(Money2Activity.class).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.recyclerView);
        Waits.await(() -> tasks.getAdapter().getItemCount() == 4);
        tasks.scrollToPosition(3);
        Waits.await(() -> tasks.findViewHolderForAdapterPosition(3) != null);
        TextView read = tasks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_glod);
        assertEquals("去阅读", read.getText().toString());

        read.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("toIndex", false));
    }
}
