package toutiao.yiimuu.appone.main.money2.superclick;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.User;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26: the super click screen lists the server's tasks; finishing one pays its gold once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperClickTest {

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

    static List<SuperClickContract.TaskItem> shownTasks(SuperClickActivity activity) {
        List<SuperClickContract.TaskItem> tasks = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        if (list == null) {
            return tasks; // the loading skeleton still covers the list
        }
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof SuperClickContract.TaskBatch) {
                tasks.addAll(((SuperClickContract.TaskBatch) item).getTasks());
            }
        }
        return tasks;
    }

    @Test
    public void listsTheServersTasksAndPaysEachOncePerDay() throws InterruptedException {
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        SuperClickActivity activity = Robolectric.buildActivity(SuperClickActivity.class).setup().get();
        waitFor(() -> !shownTasks(activity).isEmpty());
        SuperClickContract.TaskItem task = shownTasks(activity).get(0);
        assertEquals(9001L, task.getPcid()); // the binder retitles a row by its ad; pcid and gold are the server's
        assertEquals(30, task.getGold());
        assertEquals(4, shownTasks(activity).size());

        SuperClickContract.SuperClickPresenter presenter = (SuperClickContract.SuperClickPresenter) activity.createPresenter();
        presenter.submitTask(activity, task.getPcid(), 1);
        waitFor(() -> task.getStatus() == 1);
        assertEquals(30, user.gold);

        presenter.submitTask(activity, task.getPcid(), 1);
        waitFor(() -> "今天已经完成这个任务".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(30, user.gold);
    }
}
