/*
 * Hosts a HomeContentFragment in a bare FragmentActivity, calls refresh itself, then waits for the
 * adapter to fill. It checks the news titles in order and the gold rate that the refresh writes to
 * the static HomeActivity.crate. It also checks that a tapped news row starts NewDetailsActivity.
 */
package toutiao.yiimuu.appone.main.home.feed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.main.HomeActivity;
import toutiao.yiimuu.appone.main.home.details.news.NewDetailsActivity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An own-server channel (HomeContentFragment; no screen of the app hosts it, so the test refreshes it as a host
 * would) lists the first page of the server's news newest first, takes the gold rate, and a news row opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeContentFragmentTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Test
    public void firstPageOfTheChannelIsListedNewestFirstAndOpensTheDetail() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeContentFragment fragment = HomeContentFragment.Factory.newInstance("推荐", "0", "tuijian");
        // commitNow attaches the fragment at once, so its view exists for refresh and for the
        // lookups below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // crate is static and outlives earlier tests, so it is cleared first; the later check then
        // proves this refresh set it.
        HomeActivity.crate = "";
        fragment.refresh();

        RecyclerView list = fragment.getView().findViewById(R.id.mRecyclerView);
        HomeFeedAdapter adapter = (HomeFeedAdapter) list.getAdapter();
        Waits.await(() -> adapter.getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        // Only NewsFeed.NewsDetail items give titles; other item types in the data are skipped.
        for (Object item : adapter.getData()) {
            if (item instanceof NewsFeed.NewsDetail) {
                titles.add(((NewsFeed.NewsDetail) item).getArticleTitle());
            }
        }
        assertEquals(Arrays.asList("古镇一日游攻略", "周末短途游：城郊湖边徒步路线", "秋天适合煮的五种汤", "家常番茄炒蛋的三个小技巧",
                "晨跑爱好者分享入门训练计划"), titles);
        assertEquals("1万金币≈1.00元", HomeActivity.crate);

        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Index of the first news item in the data, so the row checked is a news row even if other
        // items come before it.
        int first = adapter.getData().indexOf(adapter.getData().stream().filter(i -> i instanceof NewsFeed.NewsDetail).findFirst().get());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(first);
        assertEquals("古镇一日游攻略", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        row.itemView.performClick();
        // Robolectric records the started intent instead of launching it, so its target and its
        // groupid_flag extra can be read here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10008", started.getStringExtra("groupid_flag"));
    }
}
