/*
 * Opens the video detail screen the way the video list opens it, with a feed item's JSON in the
 * intent. It then follows one user through a posted comment and a collect toggle. Each step clicks
 * a real view, then waits with await until the adapter or the view shows the server's answer.
 */
package toutiao.yiimuu.appone.main.home.details.video;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.home.details.Comment;

import static org.junit.Assert.assertEquals;
import static toutiao.yiimuu.appone.Waits.await;

/** An own video opened as the video list opens it (intent:newDetail:json = the feed item's JSON). */
@RunWith(RobolectricTestRunner.class)
public class VideoDetail2ActivityTest {

    /**
     * Runs once before the class's tests; every test then works on the same LocalServer store.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Returns the first Comment among the adapter's mixed items, or null while none is listed, so
     * it can serve as an await condition.
     */
    private static Comment firstComment(VideoDetailAdapter adapter) {
        for (Object item : adapter.getItems()) {
            if (item instanceof Comment) {
                return (Comment) item;
            }
        }
        return null;
    }

    @Test
    public void opensWithRecommendedVideosThenAPostedCommentShowsAndCollectionToggles() throws Exception {
        User user = LocalServer.store().createUser();
        user.type = 1;
        // A nick built from the id is unique to this user, so the check on the posted comment's
        // nick identifies this user's comment.
        user.nick = "观众" + user.id;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("userid_type", 1);

        JsonObject feedItem = new JsonObject();
        feedItem.addProperty("newsId", "20001");
        feedItem.addProperty("shortName", "tiyu");
        feedItem.addProperty("cateName", "体育");
        feedItem.addProperty("videoTitle", "三分钟学会正确的拉伸动作");
        feedItem.addProperty("hasvideo", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetail2Activity.class)
                .putExtra("intent:newDetail:json", feedItem.toString());
        VideoDetail2Activity activity = Robolectric.buildActivity(VideoDetail2Activity.class, intent).setup().get();
        VideoDetailAdapter adapter = (VideoDetailAdapter) ((android.support.v7.widget.RecyclerView)
                activity.findViewById(R.id.rv_video_detail)).getAdapter();
        // the video itself, two headers, and the recommended videos of its channel (20005)
        await(() -> adapter.getItems().size() > 3);

        EditText input = activity.findViewById(R.id.ed_details_comment);
        input.setText("讲得很清楚");
        // Sending goes through the server, so the comment is looked for only after await sees it
        // in the adapter.
        activity.findViewById(R.id.tv_send_comment).performClick();
        await(() -> firstComment(adapter) != null);
        assertEquals("讲得很清楚", firstComment(adapter).getContent());
        assertEquals(user.nick, firstComment(adapter).getNick());

        ImageView collect = activity.findViewById(R.id.img_collect);
        // Each click flips the collected state through the server. The second click must clear
        // what the first set, so the two awaits must run in this order.
        collect.performClick();
        await(collect::isSelected);
        collect.performClick();
        await(() -> !collect.isSelected());
    }
}
