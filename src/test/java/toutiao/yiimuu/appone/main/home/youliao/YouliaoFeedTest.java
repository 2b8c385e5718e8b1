/*
 * Appends two news entries to the local server's data, copied from the first stored item: one with
 * istop 1 in channel 科技, and one with infoType picset; both are removed in finally. The test adds
 * HomeGoldFragment to a FragmentActivity, finds the ChannelFragment among its children, reads its
 * tab titles, and then reads the list of the pager's first page. The adapter holds
 * NewsFeed.NewsDetail items for operator entries ahead of NewsModels2.Info items for regular ones.
 * The checks cover both that data order and the bound rows, the video row's source line, and the
 * header's price text.
 */
package toutiao.yiimuu.appone.main.home.youliao;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.Waits;
import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.news.NewsModels2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The 163 home tab (HomeGoldFragment of the youliao feed) shows the 163 server's channels as tabs; the first
 * channel lists its infos without the picture sets, the operator items of getNewsList come first (and only there),
 * video rows show their date, and its gold rate reaches the header.
 */
@RunWith(RobolectricTestRunner.class)
public class YouliaoFeedTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Deep-copies news[0] so its other fields stay as the server expects, then overrides newsId,
     * articleTitle and one chosen key, and appends the copy; the returned object is what finally
     * removes. It needs news to be non-empty.
     */
    private static JsonObject addNews(JsonArray news, String id, String title, String key, String value) {
        JsonObject item = news.get(0).getAsJsonObject().deepCopy();
        item.addProperty("newsId", id);
        item.addProperty("articleTitle", title);
        item.addProperty(key, value);
        news.add(item);
        return item;
    }

    @Test
    public void channelsAreTabsAndTheFirstListsItsInfosAfterTheOperatorItems() throws InterruptedException {
        JsonArray news = LocalServer.store().data().getAsJsonArray("news");
        // Put in 科技, yet expected as the first item of the first tab's list and never among its
        // infos.
        JsonObject topped = addNews(news, "19801", "运营推荐：社区秋季运动会报名", "cateName", "科技");
        topped.addProperty("istop", 1);
        JsonObject picset = addNews(news, "19802", "图集：湖边的秋天", "infoType", "picset");
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            HomeGoldFragment home = new HomeGoldFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            // The last ChannelFragment child wins; if there is none, channels stays null and
            // getView() below throws.
            ChannelFragment channels = null;
            for (Fragment child : home.getChildFragmentManager().getFragments()) {
                if (child instanceof ChannelFragment) {
                    channels = (ChannelFragment) child;
                }
            }

            TabLayout tabs = channels.getView().findViewById(R.id.tablayout);
            Waits.await(() -> tabs.getTabCount() > 0);
            List<String> tabTitles = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabTitles.add(tabs.getTabAt(i).getText().toString());
            }
            assertEquals(Arrays.asList("推荐", "科技", "体育", "美食", "旅游"), tabTitles);

            ViewPager pager = channels.getView().findViewById(R.id.viewPager);
            // instantiateItem returns the page fragment at position 0, whose view is null until it
            // is created, hence the wait.
            Waits.await(() -> ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView() != null);
            RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.mRecyclerView);
            // Waits until the first item is a NewsDetail and not merely until the list is
            // non-empty, because the operator item is placed ahead of infos that may already be
            // there.
            Waits.await(() -> !((MultiTypeAdapter) list.getAdapter()).getItems().isEmpty()
                    && ((MultiTypeAdapter) list.getAdapter()).getItems().get(0) instanceof NewsFeed.NewsDetail);

            List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
            assertEquals("运营推荐：社区秋季运动会报名", ((NewsFeed.NewsDetail) items.get(0)).getArticleTitle());
            List<String> infos = new ArrayList<>();
            for (Object item : items) {
                if (item instanceof NewsModels2.Info) {
                    infos.add(((NewsModels2.Info) item).getTitle());
                }
            }
            // Thirteen infos, with the picset copy left out and the operator item counted only as
            // a NewsDetail.
            assertEquals(13, infos.size());
            assertEquals("本地社区图书馆开通自助借还服务", infos.get(0));
            assertTrue(!infos.contains("运营推荐：社区秋季运动会报名"));
            assertTrue(infos.contains("跑前五分钟热身"));
            assertTrue(!infos.contains("图集：湖边的秋天"));
            // each row shows its own item: the operator item was inserted before the infos the rows showed
            list.scrollToPosition(0);
            Waits.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && list.findViewHolderForAdapterPosition(1) != null);
            // Position 0 must show the operator title and position 1 the first info, so the rows
            // were rebound after the insertion and none shows a shifted item.
            assertEquals("运营推荐：社区秋季运动会报名", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
            assertEquals(infos.get(0), ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
            // The adapter index of the info titled 跑前五分钟热身; get() throws if it is missing.
            int video = items.indexOf(items.stream().filter(i -> i instanceof NewsModels2.Info
                    && "跑前五分钟热身".equals(((NewsModels2.Info) i).getTitle())).findFirst().get());
            list.scrollToPosition(video);
            Waits.waitUntil(() -> list.findViewHolderForAdapterPosition(video) != null);
            // The video row's tv_video_source combines a source name with a timestamp.
            assertEquals("跑步日记 2023-11-15 11:43:20", ((TextView) list.findViewHolderForAdapterPosition(video).itemView
                    .findViewById(R.id.tv_video_source)).getText().toString());
            // The header's tv_current_price shows the channel's gold rate.
            assertEquals("1万金币≈1.00元", ((TextView) home.getView().findViewById(R.id.tv_current_price)).getText().toString());
        } finally {
            // Removed by the same objects that addNews returned, so the shared server data is back
            // to its starting state for other tests.
            news.remove(topped);
            news.remove(picset);
        }
    }
}
