/*
 * Robolectric tests drive YouliaoDetailActivity against LocalServer, which is started once for the
 * class before any test. Each test signs a user in through shared preferences. It opens the
 * article by clicking a feed row that ArticleHelper binds, then builds the activity from the
 * Intent that click starts. It polls the main looper until the list fills, then scrolls until the
 * comments header is the last visible row and checks the dialog that follows. openFromFeed is
 * public and static, and the picture-set test reuses it.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LedgerEntry;
import localserver.LocalServer;
import localserver.User;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.adapter.ArticleHelper;
import toutiao.yiimuu.appone.adapter.DetailCategoryItem;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.main.login2.Login2Activity;
import toutiao.yiimuu.appone.news.NewsModels2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A 163 article opened from its feed row (ArticleHelper), read to the comments for the reading reward. */
@RunWith(RobolectricTestRunner.class)
public class YouliaoDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Creates a user on the local server and writes its id and type into the app's preferences, so
     * screens built afterwards read this user from there. Type 0 is used for the guest case and 1
     * for a signed-in reader. The nick is the fixed prefix plus the server-made id.
     */
    private static User signIn(int type) {
        User user = LocalServer.store().createUser();
        user.type = type;
        user.nick = "读者" + user.id;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("userid_type", type);
        return user;
    }

    /**
     * Polls until done is true or millis pass, running pending main-looper work before each check
     * and sleeping 20 ms so background calls can answer. The final assert checks the condition
     * once more, so a success on the last pass still counts.
     */
    private static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Clicks the feed row of a 163 article and builds the screen the click starts. */
    public static YouliaoDetailActivity openFromFeed(String infoId) {
        // Only the id (passed twice), the type "article" and the channel are filled in; the other
        // fields are null, empty or zero. The row is a bare View, so the click goes through
        // whatever listener bindItemView sets on it.
        NewsModels2.Info info = new NewsModels2.Info("stand-in", infoId, null, infoId, "article", "", null, "", "0", 0,
                Collections.emptyList(), null, null, "keji", null, null);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new View(feed);
        ArticleHelper.Companion.bindItemView(new WeakReference<>(row), new WeakReference<>(info));
        row.performClick();
        // getNextStartedActivity removes the Intent from the queue; if the click started nothing
        // it is null, and building the activity from it fails.
        Intent started = Shadows.shadowOf(feed).getNextStartedActivity();
        return Robolectric.buildActivity(YouliaoDetailActivity.class, started).setup().get();
    }

    private static List<?> items(YouliaoDetailActivity activity) {
        // A missing adapter gives an empty list, so polls made before the screen sets its adapter
        // return false instead of throwing.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
        return adapter == null ? Collections.emptyList() : ((MultiTypeAdapter) adapter).getItems();
    }

    /**
     * Returns the first list item of the given type in adapter order, or null when none has loaded
     * yet.
     */
    private static <T> T first(YouliaoDetailActivity activity, Class<T> type) {
        for (Object item : items(activity)) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }

    /** Opens the whole article (the preview's overlay), then scrolls until the comments header is the last row shown. */
    private static void readToTheComments(YouliaoDetailActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Row 0 holds the article preview; its fl_web_full overlay is clicked to expand the full
        // text before any scrolling.
        await(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_web_full).performClick();
        // lastIndexOf compares by equals and takes the last header with this title. If no header
        // matches, the index is -1 and the view-holder lookup below returns null.
        int header = items(activity).lastIndexOf(new DetailCategoryItem("最新评论"));
        // Scrolling to the end first puts the header's row on screen, so it has a view holder
        // whose position can be measured.
        list.scrollToPosition(items(activity).size() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The offset is the header's bottom minus the list height, which leaves the header flush
        // with the list's bottom edge. For example, a bottom of 300 in an 800 px list gives
        // scrollBy(0, -500), moving the content down by 500 px.
        list.scrollBy(0, list.findViewHolderForAdapterPosition(header).itemView.getBottom() - list.getHeight());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheArticleRelatedItemsAndCommentsAndPaysTheReadingRewardOnce() throws Exception {
        User user = signIn(1);
        // The first visit only posts a comment on 10001: IME_ACTION_DONE submits it, and an
        // emptied field marks the post as done.
        YouliaoDetailActivity first = openFromFeed("10001");
        EditText input = first.findViewById(R.id.ed_details_comment);
        input.setText("图书馆真方便");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> input.getText().length() == 0, 10000);

        // A second visit to the same article must show the related article 10002 and the comment
        // just posted, so both must come from the server.
        YouliaoDetailActivity activity = openFromFeed("10001");
        await(() -> first(activity, NewsModels2.Info.class) != null && first(activity, Comment.class) != null, 10000);
        assertEquals("10002", first(activity, NewsModels2.Info.class).getInfoId());
        assertEquals("图书馆真方便", first(activity, Comment.class).getContent());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        await(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        WebView article = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.webview);
        // The HTML the WebView loaded and the time row both come from the article's server data.
        assertTrue(Shadows.shadowOf(article).getLastLoadDataWithBaseURL().data.contains("自助借还"));
        TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time);
        assertTrue(time.getText().toString().startsWith("2023-11-15 06:13:20\t"));

        readToTheComments(activity);
        // The reward appears as a dialog whose tv_glod text names the +10 reading reward; up to 30
        // s is allowed for it.
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView gold = dialog == null ? null : dialog.findViewById(R.id.tv_glod);
            return gold != null && "阅读奖励+10头条币".contentEquals(gold.getText());
        }, 30000);
        // Exactly one "read" ledger entry worth 10 for this user shows the reward was paid once,
        // although the article was opened twice.
        List<LedgerEntry> rewards = LocalServer.store().ledger(user.id, "read");
        assertEquals(1, rewards.size());
        assertEquals(10, rewards.get(0).gold);
    }

    @Test
    public void aGuestWhoReadsToTheEndIsAskedToLogIn() throws Exception {
        signIn(0);
        YouliaoDetailActivity activity = openFromFeed("10003");
        await(() -> first(activity, NewsModels2.Info.class) != null, 10000);
        readToTheComments(activity);
        // For a guest, the dialog after reading holds image_share, whose click must start
        // Login2Activity.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image_share) != null, 30000);
        ShadowDialog.getLatestDialog().findViewById(R.id.image_share).performClick();
        Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), login.getComponent().getClassName());
    }
}
