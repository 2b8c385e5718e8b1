/*
 * Opens ThirdVideoDetailActivity from a VideoAdapter row bound to the first item with hasVideo 1
 * on the 体育 feed page, which ThirdArticleDetailActivityTest.feedPage loads. It logs a fresh user
 * in through SPUtil, then posts a comment and collects the video, and opens the same intent a
 * second time to see both kept; there it toggles the collection off. Reward checks come last:
 * nothing is paid before playback, then onStatePlaying on the first activity's player starts the
 * countdown. Extra looper rounds after the first dialog confirm that the reward is shown and
 * recorded once.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.User;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.adapter.VideoAdapter;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.main.home.third.content.detail.article.ThirdArticleDetailActivityTest;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.wieght.MyJZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static toutiao.yiimuu.appone.Waits.await;

/** A BD video opened from its row in the BD feed (VideoAdapter, hasvideo 1). */
@RunWith(RobolectricTestRunner.class)
public class ThirdVideoDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Counts items that are instances of type, subclasses included.
     */
    private static long count(List<?> items, Class<?> type) {
        return items.stream().filter(type::isInstance).count();
    }

    /**
     * A new list of every dialog shown so far, keeping only those with tv_glod, which are the
     * reward dialogs; removeIf works on this new list.
     */
    private static List<Dialog> rewardDialogs() {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        shown.removeIf(d -> d.findViewById(R.id.tv_glod) == null);
        return shown;
    }

    @Test
    public void opensWithRecommendedVideosAndCommentsCollectionTogglesAndTheRewardArrivesOnce() throws Exception {
        User user = LocalServer.store().createUser();
        user.type = 1;
        user.nick = "观众" + user.id;
        // A bare activity stands in for the feed screen and provides the context for SPUtil and
        // the row.
        Activity feed = Robolectric.setupActivity(Activity.class);
        SPUtil.getInstance(feed).putString("userid_newtop", user.id);
        SPUtil.getInstance(feed).putInt("userid_type", 1);

        List<NewsModels.NewsInfo> page = ThirdArticleDetailActivityTest.feedPage(feed, "体育");
        // get() throws if the page has no video item.
        NewsModels.NewsInfo info = page.stream().filter(i -> i.getHasVideo() == 1).findFirst().get();
        VideoAdapter row = new VideoAdapter();
        RecyclerView.ViewHolder holder = row.onCreateViewHolder(LayoutInflater.from(feed), new FrameLayout(feed));
        row.onBindViewHolder(holder, info);
        holder.itemView.performClick();
        Intent started = Shadows.shadowOf(feed).getNextStartedActivity();
        // The row's click must target this activity before it is built from the same intent.
        assertEquals(ThirdVideoDetailActivity.class.getName(), started.getComponent().getClassName());
        ThirdVideoDetailActivity activity = Robolectric.buildActivity(ThirdVideoDetailActivity.class, started).setup().get();

        MultiTypeAdapter adapter = (MultiTypeAdapter) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
        // the videos of data.json
        await(() -> count(adapter.getItems(), NewsModels.NewsInfo.class) == 5);

        // a comment typed in the bar's input and sent with the done action
        activity.findViewById(R.id.edt_txt).performClick();
        EditText input = activity.findViewById(R.id.ed_details_comment);
        // Clicking edt_txt must show the comment bar before text is typed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_details_comment).getVisibility());
        input.setText("看完就会做了");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> input.getText().length() == 0);
        ImageView collect = activity.findViewById(R.id.image_collect);
        collect.performClick();
        // The selected state of the collect icon is the signal that the collection was recorded.
        await(collect::isSelected);

        // opened again: the comment is listed and the video shows collected
        ThirdVideoDetailActivity again = Robolectric.buildActivity(ThirdVideoDetailActivity.class, started).setup().get();
        MultiTypeAdapter reopened = (MultiTypeAdapter) ((RecyclerView) again.findViewById(R.id.mRecyclerView)).getAdapter();
        // Exactly one comment is listed, the one this user just sent.
        await(() -> count(reopened.getItems(), Comment.class) == 1);
        assertEquals("看完就会做了", ((Comment) reopened.getItems().stream().filter(Comment.class::isInstance).findFirst().get()).getContent());
        ImageView collectAgain = again.findViewById(R.id.image_collect);
        await(collectAgain::isSelected);
        // Toggling on the reopened screen turns the collection off again.
        collectAgain.performClick();
        await(() -> !collectAgain.isSelected());

        // nothing is paid on opening; the watch countdown (the video's 2 s, real time) ends and pays once
        assertEquals(0, rewardDialogs().size());
        // No ledger entry before playback: opening alone pays nothing.
        assertEquals(0, LocalServer.store().ledger(user.id, "read").size());
        ((MyJZVideoPlayerStandard) activity.findViewById(R.id.jcVideoPlayer)).onStatePlaying();
        await(() -> rewardDialogs().size() == 1);
        // About 20 more idle rounds of 20 ms each, so that a second reward dialog would have time
        // to appear if the countdown paid twice.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, rewardDialogs().size());
        assertEquals("奖励头条币+10头条币", ((TextView) rewardDialogs().get(0).findViewById(R.id.tv_glod)).getText().toString());
        assertEquals(1, LocalServer.store().ledger(user.id, "read").size());
        // A fresh user left with gold 10 confirms the single payment.
        assertEquals(10, user.gold);
    }
}
