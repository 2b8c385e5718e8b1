/*
 * Exercises the own-article detail screen through its views against the local server. Before each
 * test, a fresh user with a nickname is logged in through the id and type preference keys. open
 * builds NewDetailsActivity with the article id and the three-element array. The single test walks
 * one order: the article and a related article load, and a comment posted with the done key shows
 * on a reopened screen under the user's nickname. Liking that comment and collecting the article
 * then change their state, the collections list opens the article, and sharing raises the user's
 * gold.
 */
package toutiao.yiimuu.appone.main.home.details.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import localserver.User;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.main.home.third.content.detail.article.ThirdArticleDetailActivity;
import toutiao.yiimuu.appone.main.personal.collection.MeCollectionActivity;
import toutiao.yiimuu.appone.news.NewsModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static toutiao.yiimuu.appone.Waits.await;

/** An own article opened as the feed opens it (groupid_flag, otherid_flag = [commentCount, shortName, cateName]). */
@RunWith(RobolectricTestRunner.class)
public class NewDetailsActivityTest {

    /**
     * The same article id is used to open the screen and to check the article the collections row
     * opens.
     */
    private static final String NEWS_ID = "10001";
    private User user;

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Runs before each test, so each test works on a new user; type 1 is set both on the store's
     * user and in the userid_type preference.
     */
    @Before
    public void logIn() {
        user = LocalServer.store().createUser();
        user.type = 1;
        user.nick = "读者" + user.id;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("userid_type", 1);
    }

    /**
     * The array is passed in the order count, short name, category name; a count of 0 is given
     * here even after a comment has been posted.
     */
    private static NewDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailsActivity.class)
                .putExtra("groupid_flag", NEWS_ID)
                .putExtra("otherid_flag", new String[]{"0", "keji", "科技"});
        return Robolectric.buildActivity(NewDetailsActivity.class, intent).setup().get();
    }

    private static DetailAdapter adapterOf(NewDetailsActivity activity) {
        return (DetailAdapter) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    /**
     * Returns the first item of the given class in the adapter's current list, or null while it
     * has not arrived; the waits poll this.
     */
    private static <T> T first(DetailAdapter adapter, Class<T> type) {
        for (Object item : adapter.getItems()) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }

    @Test
    public void opensWithTheServersArticleThenAPostedCommentShowsAndLikeAndCollectionToggle() throws Exception {
        NewDetailsActivity activity = open();
        DetailAdapter adapter = adapterOf(activity);
        await(() -> first(adapter, NewsDetail.NewsArticle.class) != null);
        assertTrue(first(adapter, NewsDetail.NewsArticle.class).getArticleContent().contains("自助借还"));
        assertTrue(first(adapter, NewsDetail.RelatedArticle.class) != null);

        // the keyboard's done key posts the comment; the input is cleared on success
        EditText input = activity.findViewById(R.id.ed_details_comment);
        input.setText("写得真好");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> input.getText().length() == 0);

        // A second screen is opened so the comment is read from a list freshly loaded from the
        // server, not from the screen that posted it.
        NewDetailsActivity reopened = open();
        DetailAdapter shown = adapterOf(reopened);
        await(() -> first(shown, Comment.class) != null);
        Comment comment = first(shown, Comment.class);
        assertEquals("写得真好", comment.getContent());
        assertEquals(user.nick, comment.getNick());

        // like it from its row
        RecyclerView list = reopened.findViewById(R.id.mRecyclerView);
        int position = shown.getItems().indexOf(comment);
        // Scrolling and idling the looper lay out the row; findViewHolderForAdapterPosition
        // returns null for a row that is not attached.
        list.scrollToPosition(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_comment_count).performClick();
        // The like is seen on the comment object itself: its status becomes 1 and its like count
        // 1.
        await(() -> comment.getLstatus() == 1);
        assertEquals(1, comment.getLcount());

        // collect: the collections list it as an article row that opens the article; then take it back
        ImageView collect = reopened.findViewById(R.id.img_collect);
        collect.performClick();
        await(collect::isSelected);
        MeCollectionActivity collections = Robolectric.buildActivity(MeCollectionActivity.class).setup().get();
        RecyclerView collected = collections.findViewById(R.id.mRecyclerView);
        // Waits for the MultiTypeAdapter and a laid-out first row, which is the collected article.
        await(() -> collected.getAdapter() instanceof MultiTypeAdapter && collected.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = collected.findViewHolderForAdapterPosition(0);
        assertEquals("本地社区图书馆开通自助借还服务", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        row.itemView.performClick();
        Intent opened = Shadows.shadowOf(collections).getNextStartedActivity();
        assertEquals(ThirdArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes the article as a serialized NewsInfo under intent:news:info, whose id
        // must be the collected one.
        assertEquals(NEWS_ID, ((NewsModels.NewsInfo) opened.getSerializableExtra("intent:news:info")).getNewsId());
        collect.performClick();
        await(() -> !collect.isSelected());

        // share to WeChat from the share sheet: the share is reported and rewarded
        long goldBefore = user.gold;
        reopened.findViewById(R.id.img_share).performClick();
        // The share sheet is the latest dialog; its share_twentyOne view is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_twentyOne).performClick();
        // Any rise over the gold read just before the share passes; the amount itself is not
        // checked.
        await(() -> user.gold > goldBefore);
    }
}
