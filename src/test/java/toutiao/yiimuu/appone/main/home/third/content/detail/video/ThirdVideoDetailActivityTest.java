package toutiao.yiimuu.appone.main.home.third.content.detail.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import localserver.LocalServer;
import localserver.User;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.adapter.ArticleHelper;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.wieght.MyJZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static toutiao.yiimuu.appone.Waits.await;

/** J11: a BD video opened from its feed row (ArticleHelper, hasvideo 1). */
@RunWith(RobolectricTestRunner.class)
public class ThirdVideoDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    private static long count(List<?> items, Class<?> type) {
        return items.stream().filter(type::isInstance).count();
    }

    private static long rewardDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_glod) != null).count();
    }

    @Test
    public void opensWithRecommendedVideosAndCommentsCollectionTogglesAndTheRewardArrivesOnce() throws Exception {
        User user = LocalServer.store().createUser();
        user.type = 1;
        user.nick = "观众" + user.id;
        Activity feed = Robolectric.setupActivity(Activity.class);
        SPUtil.getInstance(feed).putString("userid_newtop", user.id);
        SPUtil.getInstance(feed).putInt("userid_type", 1);

        JsonObject row = new JsonObject();
        row.addProperty("newsId", "20002");
        row.addProperty("cateName", "美食");
        row.addProperty("articleTitle", "五分钟早餐：鸡蛋饼");
        row.addProperty("hasvideo", 1);
        row.addProperty("source", "bd");
        NewsModels.NewsInfo info = GsonUtil.GsonToBean(row.toString(), NewsModels.NewsInfo.class);

        View itemView = new View(feed);
        ArticleHelper.INSTANCE.bindArticleClick(new WeakReference<>(itemView), new WeakReference<>(info));
        itemView.performClick();
        Intent started = Shadows.shadowOf(feed).getNextStartedActivity();
        assertEquals(ThirdVideoDetailActivity.class.getName(), started.getComponent().getClassName());
        ThirdVideoDetailActivity activity = Robolectric.buildActivity(ThirdVideoDetailActivity.class, started).setup().get();

        MultiTypeAdapter adapter = (MultiTypeAdapter) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
        // the other videos of data.json
        await(() -> count(adapter.getItems(), NewsModels.NewsInfo.class) == 4);

        // a comment typed in the bar's input and sent with the done action
        activity.findViewById(R.id.edt_txt).performClick();
        EditText input = activity.findViewById(R.id.ed_details_comment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_details_comment).getVisibility());
        input.setText("看完就会做了");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> input.getText().length() == 0);
        MultiTypeAdapter reopened = (MultiTypeAdapter) ((RecyclerView) Robolectric.buildActivity(ThirdVideoDetailActivity.class, started)
                .setup().get().findViewById(R.id.mRecyclerView)).getAdapter();
        await(() -> count(reopened.getItems(), Comment.class) == 1);
        assertEquals("看完就会做了", ((Comment) reopened.getItems().stream().filter(Comment.class::isInstance).findFirst().get()).getContent());

        ImageView collect = activity.findViewById(R.id.image_collect);
        collect.performClick();
        await(collect::isSelected);
        collect.performClick();
        await(() -> !collect.isSelected());

        // nothing is paid on opening; the watch countdown (no duration: its first tick) ends and pays once
        assertEquals(0, rewardDialogs());
        assertEquals(0, LocalServer.store().ledger(user.id, "read").size());
        ((MyJZVideoPlayerStandard) activity.findViewById(R.id.jcVideoPlayer)).onStatePlaying();
        await(() -> rewardDialogs() == 1);
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, rewardDialogs());
        assertEquals(1, LocalServer.store().ledger(user.id, "read").size());
        assertEquals(10, user.gold);
    }
}
