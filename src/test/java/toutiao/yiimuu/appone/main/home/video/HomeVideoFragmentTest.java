/*
 * Adds HomeVideoFragment to a bare AppCompatActivity's content view and checks it against the
 * local server: the tab count and the first tab, then the list inside the ViewPager. Titles are
 * gathered only from NewsFeed.NewsDetail items, so the adapter's other item types do not affect
 * the comparison. The list is measured and laid out explicitly so that its first row is bound
 * before that row's title, cover and click are checked. The click is read back as the intent the
 * activity's shadow recorded.
 */
package toutiao.yiimuu.appone.main.home.video;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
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
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.main.home.details.video.VideoDetail2Activity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's video child as HomeGoldFragment adds it — the server's video channels become the tabs, the first
 * channel lists the server's videos newest first with their covers, and tapping a video opens VideoDetail2Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeVideoFragmentTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Test
    public void channelsAreTabsAndTheFirstListsTheServersVideosWhichOpenTheirDetail() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeVideoFragment()).commitNow();

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Tabs arrive from the server asynchronously, so the count is polled before it is checked.
        Waits.await(() -> tabs.getTabCount() > 0);
        assertEquals(5, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());

        // findViewById on the pager returns the first mRecyclerView found in its view tree.
        RecyclerView list = ((ViewPager) activity.findViewById(R.id.viewPager)).findViewById(R.id.mRecyclerView);
        Waits.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof NewsFeed.NewsDetail) {
                titles.add(((NewsFeed.NewsDetail) item).getVideoTitle());
            }
        }
        assertEquals(Arrays.asList("跑前五分钟热身", "旧手机改造成家庭相册", "湖边日落延时摄影", "五分钟早餐：鸡蛋饼", "三分钟学会正确的拉伸动作"),
                titles);
        // Unspecified measure specs followed by a 1080×1920 layout make the list create and bind
        // rows; without this, findViewHolderForAdapterPosition(0) can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("跑前五分钟热身", ((TextView) first.itemView.findViewById(R.id.video_title)).getText().toString());
        ImageView cover = first.itemView.findViewById(R.id.video_thumb);
        // The cover loads asynchronously; a BitmapDrawable in the ImageView marks it as loaded.
        Waits.await(() -> cover.getDrawable() instanceof BitmapDrawable);

        first.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetail2Activity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the clicked item as JSON under "intent:newDetail:json".
        assertTrue(started.getStringExtra("intent:newDetail:json").contains("跑前五分钟热身"));
    }
}
