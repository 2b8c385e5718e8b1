/*
 * Drives the channel presenter and the news-list presenter against the local server, with two
 * recording views standing in for the screens. Tabs collects each channel's name in arrival order,
 * and Pages appends one list of titles for each answered load, so the test polls their sizes
 * instead of watching the presenters. Either view turns a load failure into an assertion error.
 * The single test loads the channels first, then page 0 and page 1 of one channel through one
 * presenter, in that order.
 */
package toutiao.yiimuu.appone.main.home.third.content;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import toutiao.yiimuu.appone.ad3.ChannelEntity;
import toutiao.yiimuu.appone.main.home.third.HomeChannelContract;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The BD news feed through the home tab's presenters — the screens (HomeSubFragment, ContentFragment) wait on the
 * detail screens their item binders open: the server's channels become the tabs, a channel's first page comes
 * newest first, and the next page continues from the page's cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListPresenterTest {

    /**
     * Runs once for the class, before any test, so the presenters' requests have a server to
     * answer them.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * titles stays empty until loadDataSuccess runs, and that emptiness is what the test polls.
     */
    static class Tabs implements HomeChannelContract.ChannelView {
        final List<String> titles = new ArrayList<>();

        public boolean isActive() {
            return true;
        }

        public void loadDataSuccess(List<? extends ChannelEntity> channels) {
            for (ChannelEntity channel : channels) {
                titles.add(channel.getCateName());
            }
        }

        /**
         * Fails with the presenter's message rather than silently leaving the wait to run out.
         */
        public void loadDataFail(String msg) {
            fail(msg);
        }
    }

    /**
     * One entry per successful load, so pages.size() counts the answered loads: page 0's titles
     * sit at index 0 and the next page's at index 1.
     */
    static class Pages implements NewsListContract.NewsListView {
        final List<List<String>> pages = new ArrayList<>();

        public boolean isActive() {
            return true;
        }

        public void loadDataSuccess(NewsModels.NewsListResult result) {
            List<String> titles = new ArrayList<>();
            for (NewsModels.NewsInfo info : result.getList()) {
                titles.add(info.getArticleTitle());
            }
            pages.add(titles);
        }

        /**
         * Status updates are ignored; only results are recorded.
         */
        public void showStatus(String crate, int status) {
        }

        public void loadDataFail(String msg) {
            fail(msg);
        }
    }

    @Test
    public void channelsBecomeTabsAndPagesFollowTheCursor() throws InterruptedException {
        Tabs tabs = new Tabs();
        new HomeChannelContract.ChannelPresenter(tabs).loadChannels(RuntimeEnvironment.getApplication());
        Waits.await(() -> !tabs.titles.isEmpty());
        // The expected tabs are the server's five channels, in the order they arrive.
        assertEquals(Arrays.asList("推荐", "科技", "体育", "美食", "旅游"), tabs.titles);

        Pages screen = new Pages();
        NewsListContract.NewsListPresenter presenter = new NewsListContract.NewsListPresenter(screen);
        // Index 0 asks for the first page of the 推荐 channel.
        presenter.loadNewsList(RuntimeEnvironment.getApplication(), "推荐", 0);
        Waits.await(() -> screen.pages.size() == 1);
        assertEquals(Arrays.asList("古镇一日游攻略", "周末短途游：城郊湖边徒步路线", "秋天适合煮的五种汤",
                "家常番茄炒蛋的三个小技巧", "晨跑爱好者分享入门训练计划"), screen.pages.get(0));

        // The same presenter asks for index 1, so its result is appended as pages.get(1): four
        // titles, starting with one that was not on the first page.
        presenter.loadNewsList(RuntimeEnvironment.getApplication(), "推荐", 1);
        Waits.await(() -> screen.pages.size() == 2);
        assertEquals(4, screen.pages.get(1).size());
        assertEquals("城市业余足球联赛周末开赛", screen.pages.get(1).get(0));
    }
}
