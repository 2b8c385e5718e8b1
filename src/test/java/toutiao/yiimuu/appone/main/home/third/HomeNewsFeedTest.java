/*
 * Opens HomeActivity for a fresh user and checks its home tab. It covers the channel tabs, the
 * first channel's first page of news newest first, the gold rate shown above, and a second page
 * appended when the list is scrolled to its end. ChannelActivityTest also calls openHomeNews, so
 * that helper must keep returning the HomeSubFragment once its tabs exist.
 */
package toutiao.yiimuu.appone.main.home.third;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.HomeActivity;
import toutiao.yiimuu.appone.main.home.third.content.ContentFragment;
import toutiao.yiimuu.appone.news.NewsModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab of HomeActivity shows the server's news channels as tabs and the first channel's BD news,
 * newest first; scrolling to the end of the list loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsFeedTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Polls for up to ten seconds and fails with "timed out" after that. Each round advances the
     * main looper by 100 ms, so delayed tasks due in that span also run, then sleeps 20 ms for
     * background threads.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Starts HomeActivity for a new user and returns the home tab's news child once its channels are bound. */
    public static HomeSubFragment openHomeNews() throws InterruptedException {
        // A new user per call, so each opened HomeActivity starts with its own user id in SPUtil.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", LocalServer.store().createUser().id);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment homeTab = home.getSupportFragmentManager().findFragmentByTag("tab0");
        HomeSubFragment news = null;
        // Keeps the last HomeSubFragment among the home tab's children; the lookups below need one
        // to be there.
        for (Fragment child : homeTab.getChildFragmentManager().getFragments()) {
            if (child instanceof HomeSubFragment) {
                news = (HomeSubFragment) child;
            }
        }
        TabLayout tabs = news.getView().findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() > 0);
        return news;
    }

    /** The list of the first channel's page, once it holds items. */
    static RecyclerView firstChannelList(HomeSubFragment news) throws InterruptedException {
        ViewPager pager = news.getView().findViewById(R.id.viewPager);
        // Asks the pager's adapter for position 0 on each poll, until that page fragment exists
        // and has a view.
        waitFor(() -> pager.getAdapter() != null && ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView() != null);
        ContentFragment first = (ContentFragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView list = first.getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only NewsModels.NewsInfo items give titles; other item types in the adapter are skipped.
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof NewsModels.NewsInfo) {
                titles.add(((NewsModels.NewsInfo) item).getArticleTitle());
            }
        }
        return titles;
    }

    @Test
    public void channelsAreTabsAndTheFirstChannelPagesThroughItsNews() throws InterruptedException {
        HomeSubFragment news = openHomeNews();
        TabLayout tabs = news.getView().findViewById(R.id.tablayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("科技", tabs.getTabAt(1).getText().toString());

        RecyclerView list = firstChannelList(news);
        assertEquals(Arrays.asList("古镇一日游攻略", "周末短途游：城郊湖边徒步路线", "秋天适合煮的五种汤", "家常番茄炒蛋的三个小技巧",
                "晨跑爱好者分享入门训练计划"), titles(list));
        // The rate sits in the parent fragment's view and may arrive after the news, so it is
        // awaited rather than read at once.
        TextView rate = news.getParentFragment().getView().findViewById(R.id.tv_current_price);
        waitFor(() -> "1万金币≈1.00元".contentEquals(rate.getText()));

        list.measure(0, 0);
        // A 400 px tall list and a 10000 px scroll bring the list to its end, which asks for the
        // next page.
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, 10_000);
        waitFor(() -> titles(list).size() > 5);
        // Items 5 to 7 are the first three of the second page, coming after the five of the first
        // page.
        assertEquals(Arrays.asList("城市业余足球联赛周末开赛", "一款新的天气小程序上线测试", "本地社区图书馆开通自助借还服务"),
                titles(list).subList(5, 8));
    }
}
