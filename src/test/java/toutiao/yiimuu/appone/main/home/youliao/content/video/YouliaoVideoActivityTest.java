/*
 * Checks YouliaoVideoActivity on LocalServer. A signed-in user is written to preferences, a video
 * Info is bound to a bare feed View with ArticleHelper, and the Intent that click starts must open
 * the video screen. The related list is then read for its Info ids. The player's completion
 * callback is fired twice to show that the watch reward is paid only once.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import localserver.LedgerEntry;
import localserver.LocalServer;
import localserver.User;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.adapter.ArticleHelper;
import toutiao.yiimuu.appone.news.NewsModels2;
import toutiao.yiimuu.appone.wieght.MyJZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static toutiao.yiimuu.appone.Waits.await;

/** A 163 video opened from its feed item's click shows its related videos; watching it through earns the reward once. */
@RunWith(RobolectricTestRunner.class)
public class YouliaoVideoActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Collects the infoId of each Info item in adapter order and skips items of any other type, so
     * the result can be compared as one string.
     */
    private static List<String> relatedIds(MultiTypeAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            if (item instanceof NewsModels2.Info) {
                ids.add(((NewsModels2.Info) item).getInfoId());
            }
        }
        return ids;
    }

    @Test
    public void videoItemClickShowsRelatedVideosAndPlayingThroughRewardsOnce() throws Exception {
        User user = LocalServer.store().createUser();
        user.type = 1;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("userid_type", 1);

        // The id is passed twice and the type is "video"; the assertion below checks that this
        // click opens YouliaoVideoActivity.
        NewsModels2.Info info = new NewsModels2.Info("stand-in", "20001", null, "20001", "video", "三分钟学会正确的拉伸动作",
                null, "跑步日记", "1700000000000", 0, new ArrayList<>(), null, null, "tiyu", null, 185);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View item = new View(feed);
        ArticleHelper.Companion.bindItemView(new WeakReference<>(item), new WeakReference<>(info));
        item.performClick();
        Intent started = Shadows.shadowOf(feed).getNextStartedActivity();
        assertEquals(YouliaoVideoActivity.class.getName(), started.getComponent().getClassName());

        YouliaoVideoActivity activity = Robolectric.buildActivity(YouliaoVideoActivity.class, started).setup().get();
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((RecyclerView) activity.findViewById(R.id.rv_video_related)).getAdapter();
        // the other video of its channel
        await(() -> !relatedIds(adapter).isEmpty());
        // Only 20005 is listed, so the opened video 20001 is left out of its own related list.
        assertEquals("[20005]", relatedIds(adapter).toString());

        MyJZVideoPlayerStandard player = activity.findViewById(R.id.jcVideoPlayer);
        // onStateAutoComplete is the player's end-of-playback callback; the toast confirms the
        // first reward.
        player.onStateAutoComplete();
        await(() -> "看视频奖励+10头条币".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The second completion gets 300 ms and a looper pass to post any second reward before the
        // ledger is read. One read entry titled 看视频奖励 and a balance of 10 show the reward was paid
        // once.
        player.onStateAutoComplete();
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<LedgerEntry> rewards = LocalServer.store().ledger(user.id, "read");
        assertEquals(1, rewards.size());
        assertEquals("看视频奖励", rewards.get(0).title);
        assertEquals(10, user.gold);
    }
}
