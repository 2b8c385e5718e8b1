package toutiao.yiimuu.appone.main.money2.superclick;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.User;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The super click screen lists the server's tasks; a task's page, read to its bottom for 30 s, pays its gold once a
 * day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SuperClickTest.ShadowLongPage.class)
public class SuperClickTest {

    /** Robolectric lays out no web content: here every page is 2000 px long at scale 1. */
    @Implements(WebView.class)
    public static class ShadowLongPage extends ShadowWebView {
        @Implementation
        protected int getContentHeight() {
            return 2000;
        }

        @Implementation
        protected float getScale() {
            return 1f;
        }
    }

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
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
        Waits.await(() -> !shownTasks(activity).isEmpty());
        SuperClickContract.TaskItem task = shownTasks(activity).get(0);
        assertEquals(9001L, task.getPcid()); // the binder retitles a row by its ad; pcid and gold are the server's
        assertEquals(30, task.getGold());
        assertEquals(4, shownTasks(activity).size());

        // "开始" opens the task's page with its rule and countdown; read to the bottom for 30 s, it pays the task's gold.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        Waits.await(() -> { // the slot's skeleton stands in its place until its ad is loaded
            Button start = list.getLayoutManager().findViewByPosition(2).findViewById(R.id.task1_reward_btn);
            return start != null && start.isEnabled() && "开始".contentEquals(start.getText());
        });
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.task1_reward_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(9001L, started.getLongExtra("pcId", 0));
        TBwebActivity page = Robolectric.buildActivity(TBwebActivity.class, started).setup().get();
        View web = page.findViewById(R.id.webView);
        WebView inner = (WebView) ((ViewGroup) web).getChildAt(0);
        assertEquals(started.getStringExtra("url"), shadowOf(inner).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ad_rule_layout).getVisibility());
        assertEquals("浏览到页面底部并停留30秒即可获得奖励", ((TextView) page.findViewById(R.id.rule_tips)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.floataction).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // 16 ticks (the first comes at once), each 95 / 30 of the bar
        assertEquals(50.67f, ((CircularMusicProgressBar) page.findViewById(R.id.circularprogressbar)).getValue(), 0.01f);
        page.findViewById(R.id.got_it_button).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ad_rule_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        // scrolled to the page's bottom; Robolectric draws no frame, so the scroll is reported as a frame would
        inner.scrollTo(0, 2000 - web.getHeight());
        ReflectionHelpers.callInstanceMethod(web.getViewTreeObserver(), "dispatchOnScrollChanged");
        Waits.await(() -> user.gold == 30);
        Waits.await(() -> task.getStatus() == 1);
        assertEquals("阅读奖励+30头条币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.des)).getText().toString());
        // the others still open, there is no countdown: the title image shows and the finished task reads "已完成"
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_image).getVisibility());
        assertEquals("已完成", ((Button) list.getLayoutManager().findViewByPosition(2).findViewById(R.id.task1_reward_btn)).getText().toString());

        SuperClickContract.SuperClickPresenter presenter = (SuperClickContract.SuperClickPresenter) activity.createPresenter();
        presenter.submitTask(activity, task.getPcid(), 1);
        Waits.await(() -> "今天已经完成这个任务".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(30, user.gold);
    }
}
