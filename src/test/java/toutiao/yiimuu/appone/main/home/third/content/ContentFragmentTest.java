/*
 * Hosts a ContentFragment for the 推荐 channel in a bare AppCompatActivity and checks three things.
 * A downward pull on its refresh layout replaces the listed items with newly fetched, equal ones.
 * A page rebuilt by recreate still appends its next page. The ad plan held in the store decides at
 * which indices AdItem rows appear. Each test signs in a new user first, and waitFor drives the
 * main looper while polling.
 */
package toutiao.yiimuu.appone.main.home.third.content;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.quadario.common.utils.SPUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.rpc.AdsRpc;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.ad3.ChannelEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * One channel's BD news page: a pull on its refresh layout fetches the page again, and the server's
 * ad plan decides where ad rows sit among the news.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Runs before each test, so every test starts under a user of its own.
     */
    @Before
    public void signIn() {
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", LocalServer.store().createUser().id);
    }

    /**
     * Same polling as in HomeNewsFeedTest: up to ten seconds, with 100 ms of main looper time and
     * a 20 ms sleep per round, failing with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The "推荐" channel's page in an activity, once its first page is listed. */
    private static View openChannel() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContentFragment fragment = ContentFragment.factory.newInstance(new ChannelEntity(1L, "推荐", "推荐", true, 1));
        // commitNow attaches the fragment at once, so its view exists for the lookup that follows.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return fragment.getView();
    }

    private static List<?> items(View page) {
        return ((MultiTypeAdapter) ((RecyclerView) page.findViewById(R.id.mRecyclerView)).getAdapter()).getItems();
    }

    private static void pullDown(View layout) {
        long now = SystemClock.uptimeMillis();
        // Down at y 10, then moves to 40, 400 and 1000 every 20 ms, and a lift at 100 ms: a 990 px
        // downward drag.
        float[] ys = {10, 40, 400, 1000};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    @Test
    public void aPullFetchesThePageAgain() throws InterruptedException {
        View page = openChannel();
        Object shown = items(page).get(0);

        pullDown(page.findViewById(R.id.xrefreshview));
        // The first item must become a different object, which shows the list was replaced by a
        // new fetch. It must still be equal, which shows the page content is the same.
        waitFor(() -> items(page).get(0) != shown);
        assertEquals(shown, items(page).get(0));
    }

    @Test
    public void aPageRestoredAfterARotationAppendsTheNextPage() throws InterruptedException {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                ContentFragment.factory.newInstance(new ChannelEntity(1L, "推荐", "推荐", true, 1))).commitNow();
        View first = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        waitFor(() -> items(first).size() > 0);

        // recreate destroys the activity and builds a new one. The fragment is looked up again
        // because the old view belongs to the destroyed instance.
        controller.recreate();
        View page = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        int shown = items(page).size();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, 10_000);
        waitFor(() -> items(page).size() > shown);
        // The adapter's count and its items list must agree after the append.
        assertEquals(items(page).size(), list.getAdapter().getItemCount());
    }

    private static List<Integer> adPositionsWithPlan(int planValue) throws InterruptedException {
        JsonArray plan = new JsonArray();
        plan.add(planValue);
        // Stores a one-value plan, reloads the ad config, and waits until AdConfigManager reports
        // exactly that plan. Only then does it open the channel, so the page is built with that
        // plan.
        AdsRpc.setPlan(LocalServer.store(), plan);
        AdConfigManager.fetchAdConfig(RuntimeEnvironment.getApplication());
        waitFor(() -> Collections.singletonList(planValue).equals(AdConfigManager.getAdNetRecommendTypes()));

        List<Integer> positions = new ArrayList<>();
        List<?> items = items(openChannel());
        // Indices of AdItem rows in the page's item list.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AdItem) {
                positions.add(i);
            }
        }
        return positions;
    }

    @Test
    public void theServersAdPlanPlacesAdRowsAmongTheNews() throws InterruptedException {
        // With plan 2 the rows run news 0 and 1, ad 2, news 3 and 4, ad 5. With plan 40 the first
        // ad index lies past the page.
        try {
            // first ad after two news, then one after every three rows
            assertEquals(Arrays.asList(2, 5), adPositionsWithPlan(2));
            // a first position past the page: no ads
            assertEquals(Collections.emptyList(), adPositionsWithPlan(40));
        } finally {
            // Removes the plan even on failure, so later tests see no plan set.
            LocalServer.store().shared.remove(AdsRpc.PLAN);
        }
    }
}
