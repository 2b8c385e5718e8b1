/*
 * Seeds a user's collections on the local server with one article and one video, opens the
 * collections screen as that user, and checks that the list shows only the article. Each seeded
 * entry is built by collected(), whose content is itself a serialized JSON object.
 */
package toutiao.yiimuu.appone.main.personal.collection;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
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
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels;

import static org.junit.Assert.assertEquals;
import static toutiao.yiimuu.appone.Waits.waitUntil;

/** The collections screen lists what the user collected (kept by the server under user.data "collections"). */
@RunWith(RobolectricTestRunner.class)
public class MeCollectionActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * The item carries type and source as fields but its content as a JSON string, with newsId and
     * articleTitle both set to the title and hasvideo equal to type.
     */
    private static JsonObject collected(int type, String source, String title) {
        JsonObject content = new JsonObject();
        content.addProperty("newsId", title);
        content.addProperty("articleTitle", title);
        content.addProperty("article_type", 3);
        content.addProperty("hasvideo", type);
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("source", source);
        item.addProperty("content", content.toString());
        return item;
    }

    @Test
    public void articlesTabListsTheCollectedArticles() throws Exception {
        User user = LocalServer.store().createUser();
        user.type = 1;
        JsonArray collections = new JsonArray();
        // Type 0 is the article and type 1 the video; only the first is expected on this tab.
        collections.add(collected(0, "nbd", "收藏的文章"));
        collections.add(collected(1, "nbd", "收藏的视频"));
        user.data.put("collections", collections);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("userid_type", 1);

        MeCollectionActivity screen = Robolectric.buildActivity(MeCollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // The adapter check comes first because the list may hold another adapter until the data
        // has loaded; a count of one means the video was left out.
        waitUntil(() -> list.getAdapter() instanceof MultiTypeAdapter && list.getAdapter().getItemCount() == 1);

        // The shown item is the content read into a NewsInfo, so its title comes from
        // articleTitle.
        NewsModels.NewsInfo shown = (NewsModels.NewsInfo) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0);
        assertEquals("收藏的文章", shown.getArticleTitle());
    }
}
