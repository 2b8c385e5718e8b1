package toutiao.yiimuu.appone.main.home.moreChannel;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.home.third.HomeNewsFeedTest;
import toutiao.yiimuu.appone.main.home.third.HomeSubFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's "+" opens the channel editor; a channel removed and two swapped there show in the home tab's
 * channel tabs once the editor closes, and again in a restarted HomeActivity (greenDAO).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    private static List<String> tabs(HomeSubFragment news) {
        TabLayout tabs = news.getView().findViewById(R.id.tablayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        return names;
    }

    @Test
    public void removedAndSwappedChannelsShowInTheHomeTabsAndAfterRestart() throws InterruptedException {
        HomeSubFragment news = HomeNewsFeedTest.openHomeNews();
        assertEquals(Arrays.asList("推荐", "科技", "体育", "美食", "旅游"), tabs(news));
        news.getView().findViewById(R.id.img_more_channel).performClick();
        Intent started = shadowOf(news.getActivity()).getNextStartedActivity();
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // edit mode, then tapping 科技 (adapter position 2) moves it to the other channels
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_btn_edit).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv).performClick();
        // a drag of 体育 onto 推荐 (positions 2 and 1 after the removal)
        ((ChannelAdapter) list.getAdapter()).onItemMove(2, 1);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> expected = Arrays.asList("体育", "推荐", "美食", "旅游");
        assertEquals(expected, tabs(news));

        assertEquals(expected, tabs(HomeNewsFeedTest.openHomeNews()));
    }
}
