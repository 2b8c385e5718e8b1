/*
 * Tests NewsDetailPresenter directly, with a recording NewsDetailView in place of the screen and a
 * bare Activity as context. Before each test a fresh logged-in user is created and its id stored.
 * Each presenter call goes to the local server, and the test waits until the matching field of the
 * recording view is filled. The cases are a blank comment, the reading reward paid once and
 * refused to a guest, and loading the share configuration together with a share reward.
 */
package toutiao.yiimuu.appone.main.home.details.news;

import android.app.Activity;

import com.quadario.common.utils.SPUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.home.details.Comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static toutiao.yiimuu.appone.Waits.await;

/**
 * The rules behind NewDetailsActivity, through NewsDetailPresenter and the request path against the server stand-in:
 * the reading reward (its 20-second countdown runs on a real-time scheduler in the screen), an empty comment, a share.
 * Opening, commenting, liking and collecting go through the screen in NewDetailsActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailPresenterTest {

    /** The view as the screen sees it: the last result of each kind. */
    static final class Screen implements NewsDetailView {
        /**
         * Each field stays null, 0 or false until its callback fires, which is what the waits poll
         * for; a later callback overwrites an earlier value.
         */
        NewsDetail detail;
        List<Comment> comments;
        boolean commentPosted;
        String failure;
        Integer readReward;
        int readRewardError;
        Integer collectResult;
        Integer laudPosition;
        ShareBean shareConfig;
        Integer shareReward;

        public boolean isActive() { return true; }
        public void loadDataSuccess(NewsDetail data) { detail = data; }
        public void loadDataFail(String msg) { failure = msg; }
        public void showReadReward(int readreward, int tips, int redType) { readReward = readreward; }
        public void showReadRewardError(String msg, int code) { readRewardError = code; }
        public void showCollectResult(int isCollect) { collectResult = isCollect; }
        public void showComments(List<Comment> list) { comments = list; }
        public void onLaudCancelled(int position) { laudPosition = position; }
        public void onLaudSucceeded(int position) { laudPosition = position; }
        /**
         * onShareSuccess is what sets commentPosted, so the empty-comment test reads false as no
         * success callback having come.
         */
        public void onShareSuccess() { commentPosted = true; }
        public void showShareConfig(int type, ShareBean bean) { shareConfig = bean; }
        public void showShareReward(int reward, int tips, int position) { shareReward = reward; }
    }

    private static final String NEWS_ID = "10001";
    private Activity activity;
    private User user;

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Before
    public void logIn() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = LocalServer.store().createUser();
        user.type = 1;
        user.nick = "读者" + user.id;
        SPUtil.getInstance(activity).putString("userid_newtop", user.id);
    }

    /**
     * Starts the detail request and the first comment page together and returns once both have
     * answered.
     */
    private Screen open() throws InterruptedException {
        Screen screen = new Screen();
        NewsDetailPresenter presenter = new NewsDetailPresenter(screen);
        presenter.loadNewsDetail(activity, NEWS_ID, "keji", "科技");
        presenter.loadComments(activity, NEWS_ID, 0);
        await(() -> screen.detail != null && screen.comments != null);
        return screen;
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        Screen screen = new Screen();
        // A comment of two spaces must end in loadDataFail, with no success callback.
        new NewsDetailPresenter(screen).postComment(activity, NEWS_ID, "  ", "keji");
        await(() -> screen.failure != null);
        assertFalse(screen.commentPosted);
    }

    @Test
    public void theReadingRewardComesOnceAndAGuestGetsTheLoginPrompt() throws Exception {
        long gold = user.gold;
        Screen screen = open();
        // The freshly loaded detail must report a non-zero reward status before the reward is
        // claimed.
        assertTrue(screen.detail.getRewardStatus() != 0);
        new NewsDetailPresenter(screen).readReward(activity, NEWS_ID, "keji");
        await(() -> screen.readReward != null);
        // The amount paid equals the detail's readreward, and the user's gold becomes its earlier
        // value plus that amount.
        assertEquals(screen.detail.getReadreward(), (int) screen.readReward);
        assertEquals(gold + screen.readReward, user.gold);

        Screen again = new Screen();
        // A second claim by the same user on the same article answers with 0 and leaves the gold
        // unchanged.
        new NewsDetailPresenter(again).readReward(activity, NEWS_ID, "keji");
        await(() -> again.readReward != null);
        assertEquals(0, (int) again.readReward);
        assertEquals(gold + screen.readReward, user.gold);

        // With the store's user type set to 0 the next claim counts as a guest's and must end in
        // showReadRewardError with code -40.
        user.type = 0;
        Screen guest = new Screen();
        new NewsDetailPresenter(guest).readReward(activity, NEWS_ID, "keji");
        await(() -> guest.readRewardError != 0);
        assertEquals(-40, guest.readRewardError);
    }

    @Test
    public void aShareReachesShareNewsAndItsReward() throws Exception {
        long gold = user.gold;
        Screen screen = new Screen();
        NewsDetailPresenter presenter = new NewsDetailPresenter(screen);
        // Both requests are started without waiting between them; the wait ends when both the
        // share bean and the reward have arrived, and the reward must be positive and added to the
        // gold.
        presenter.loadShareConfig(activity, 2);
        presenter.shareNews(activity, 2, 0);
        await(() -> screen.shareConfig != null && screen.shareReward != null);
        assertNotNull(screen.shareConfig.getUrl());
        assertTrue(screen.shareReward > 0);
        assertEquals(gold + screen.shareReward, user.gold);
    }
}
