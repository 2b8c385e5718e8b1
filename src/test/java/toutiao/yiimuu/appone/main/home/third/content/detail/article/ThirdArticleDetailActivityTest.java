/*
 * Opens ThirdArticleDetailActivity the way a feed row does. feedPage loads a channel's first page
 * through NewsListPresenter, and openFromFeed binds its first item to a SingleImageAdapter row,
 * clicks the row and builds the activity from the recorded intent. Before each test a fresh server
 * user is logged in through SPUtil keys. The local await idles the main looper between checks so
 * that posted callbacks run. The first test chains comment, reading reward, share, collection and
 * reopening, and later steps check state that earlier ones left on the user; the ad test changes
 * the server's ad plan and news and restores them in finally.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.article;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.common.utils.SPUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.User;
import localserver.rpc.AdsRpc;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.adapter.EmptyCommentItem;
import toutiao.yiimuu.appone.adapter.SingleImageAdapter;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.main.home.third.content.NewsListContract;
import toutiao.yiimuu.appone.main.login2.Login2Activity;
import toutiao.yiimuu.appone.main.personal.collection.MeCollectionActivity;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.web.JsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A BD article opened from its feed row (ArticleHelper.bindArticleClick), its comments, reading reward, share and collection. */
@RunWith(RobolectricTestRunner.class)
public class ThirdArticleDetailActivityTest {

    /**
     * The same application context backs SPUtil, so the activity reads the user that logIn stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private User user;

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Before
    public void logIn() {
        // A new user for every test keeps the ledger and gold counts limited to that test's
        // actions; the guest test switches type to 0 in both places afterwards.
        user = LocalServer.store().createUser();
        user.type = 1;
        user.nick = "读者" + user.id;
        SPUtil.getInstance(app).putString("userid_newtop", user.id);
        SPUtil.getInstance(app).putInt("userid_type", 1);
    }

    /**
     * Checks done, and if it is false, idles the main looper and sleeps about 20 ms, until done
     * holds or millis pass; the final assert turns a timeout into a failure. If done is already
     * true, it returns without idling.
     */
    private static void await(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** The first page of a channel of the BD feed, as its list presenter loads it. */
    public static List<NewsModels.NewsInfo> feedPage(Context context, String channel) throws InterruptedException {
        // Filled only by loadDataSuccess; loadDataFail does nothing, so a failed load ends in the
        // await's "no answer in time". The video test also calls this method.
        List<NewsModels.NewsInfo> page = new ArrayList<>();
        new NewsListContract.NewsListPresenter(new NewsListContract.NewsListView() {
            public boolean isActive() {
                return true;
            }

            public void loadDataSuccess(NewsModels.NewsListResult result) {
                page.addAll(result.getList());
            }

            public void showStatus(String crate, int status) {
            }

            public void loadDataFail(String msg) {
            }
        }).loadNewsList(context, channel, 0);
        await(10000, () -> !page.isEmpty());
        return page;
    }

    /** The newest item of the 科技 channel as the BD feed loads it, opened by a click on its feed row. */
    private ThirdArticleDetailActivity openFromFeed() throws InterruptedException {
        // The 科技 page; its first item is the one the row opens.
        List<NewsModels.NewsInfo> page = feedPage(app, "科技");

        // the feed's row, in the screen that lists it
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is bound to page.get(0) and clicked; its listener starts the activity from feed,
        // and the shadow records that intent for getNextStartedActivity.
        SingleImageAdapter row = new SingleImageAdapter();
        RecyclerView.ViewHolder holder = row.onCreateViewHolder(LayoutInflater.from(feed), new FrameLayout(feed));
        row.onBindViewHolder(holder, page.get(0));
        holder.itemView.performClick();
        Intent started = Shadows.shadowOf(feed).getNextStartedActivity();
        // setup() takes the activity through create, start and resume with the row's intent.
        return Robolectric.buildActivity(ThirdArticleDetailActivity.class, started).setup().get();
    }

    /** The page reports itself ready, the reader opens it whole and jumps to the comments; the countdown runs. */
    private static void readToTheComments(ThirdArticleDetailActivity activity, RecyclerView.ViewHolder article) {
        // Both tests report the page ready through YLloadReady before calling this.
        article.itemView.findViewById(R.id.fl_web_full).performClick();
        activity.findViewById(R.id.image_flag_top).performClick();
    }

    /**
     * Returns the first adapter item of the given type, or null when there is none yet; the await
     * conditions treat null as "not loaded". It assumes the list's adapter is a MultiTypeAdapter.
     */
    private static <T> T first(RecyclerView list, Class<T> type) {
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }

    @Test
    public void showsTheServersArticleAndRelatedItemsTakesACommentAndPaysTheReadingRewardOnce() throws Exception {
        ThirdArticleDetailActivity activity = openFromFeed();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // This test expects the empty-comment placeholder; the guest test below accepts either a
        // placeholder or a Comment.
        await(10000, () -> first(list, NewsModels.NewsInfo.class) != null && first(list, EmptyCommentItem.class) != null);
        // The first NewsInfo in the adapter is a related item, not the opened article; the
        // article's own title is read from the row at position 0.
        assertEquals("本地社区图书馆开通自助借还服务", first(list, NewsModels.NewsInfo.class).getArticleTitle());

        // the article page reads the body through the bridge and reports itself ready
        RecyclerView.ViewHolder article = list.findViewHolderForAdapterPosition(0);
        assertEquals("一款新的天气小程序上线测试", ((TextView) article.itemView.findViewById(R.id.details_title)).getText().toString());
        // The page registers the bridge under the name "android"; the article body is read through
        // it.
        JsBridge bridge = (JsBridge) Shadows.shadowOf((WebView) article.itemView.findViewById(R.id.webview)).getJavascriptInterface("android");
        assertTrue(bridge.loadYMNewsDetail().contains("一款新的天气小程序上线测试。这是一篇用于本地测试的示例文章。"));
        // Reports the page loaded, as the page's script would.
        bridge.YLloadReady("success");

        EditText input = activity.findViewById(R.id.ed_details_comment);
        input.setText("天气预报很准");
        // The done action sends the comment, and the cleared input is the signal that the send
        // finished.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(10000, () -> input.getText().length() == 0);

        readToTheComments(activity, article);
        // Up to 30 s, because the reading countdown has to run out before the reward dialog with
        // tv_glod appears.
        await(30000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_glod) != null);
        assertEquals("阅读奖励+10头条币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_glod)).getText().toString());
        // One "read" ledger entry and a gold of 10 for the fresh user mean the reward was paid
        // once.
        assertEquals(1, LocalServer.store().ledger(user.id, "read").size());
        assertEquals(10, user.gold);

        // shared to WeChat from the share sheet, the article's first picture as the link's thumbnail: the share carries
        // the article's WeChat page and is rewarded
        activity.findViewById(R.id.img_share).performClick();
        // gold rising above the 10 from reading shows that the share reward was added on top of
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_twentyOne).performClick();
        await(10000, () -> user.gold > 10);
        // The media last handed to the share action carries the article's WeChat page URL.
        assertEquals("https://share.example/wx/news/10002.html", ((UMWeb) ShareAction.lastMedia()).toUrl());

        // collected, it is listed among the collections as a BD article, whose row opens it here again
        activity.findViewById(R.id.img_collect).performClick();
        // The collect icon's selected state is the signal that the collection was recorded.
        await(10000, () -> activity.findViewById(R.id.img_collect).isSelected());
        // The collections screen is built only after that, so its first row is this article, and a
        // click on it starts ThirdArticleDetailActivity.
        MeCollectionActivity collections = Robolectric.buildActivity(MeCollectionActivity.class).setup().get();
        RecyclerView collected = collections.findViewById(R.id.mRecyclerView);
        await(10000, () -> collected.getAdapter() instanceof MultiTypeAdapter && collected.findViewHolderForAdapterPosition(0) != null);
        collected.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ThirdArticleDetailActivity.class.getName(), Shadows.shadowOf(collections).getNextStartedActivity().getComponent().getClassName());

        // A second open from the feed loads the comments again, so the comment sent earlier is
        // listed with the nick set in logIn.
        RecyclerView reopened = openFromFeed().findViewById(R.id.mRecyclerView);
        await(10000, () -> first(reopened, Comment.class) != null);
        assertEquals("天气预报很准", first(reopened, Comment.class).getContent());
        assertEquals(user.nick, first(reopened, Comment.class).getNick());
    }

    @Test
    public void aGuestWhoReadsToTheEndGetsTheRedPacketThatOpensTheLogin() throws Exception {
        // Both the server user and SPUtil are set to 0 before opening, so the activity sees a
        // guest.
        user.type = 0;
        SPUtil.getInstance(app).putInt("userid_type", 0);
        ThirdArticleDetailActivity activity = openFromFeed();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        await(10000, () -> first(list, NewsModels.NewsInfo.class) != null
                && (first(list, EmptyCommentItem.class) != null || first(list, Comment.class) != null));
        RecyclerView.ViewHolder article = list.findViewHolderForAdapterPosition(0);
        ((JsBridge) Shadows.shadowOf((WebView) article.itemView.findViewById(R.id.webview)).getJavascriptInterface("android")).YLloadReady("success");

        readToTheComments(activity, article);
        // The red packet is told apart from the reward dialog by having image_share and no
        // tv_glod.
        await(30000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.image_share) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_glod) == null);
        ShadowDialog.getLatestDialog().findViewById(R.id.image_share).performClick();
        // Tapping the red packet starts Login2Activity.
        assertEquals(Login2Activity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A guest gets no reading ledger entry.
        assertTrue(LocalServer.store().ledger(user.id, "read").isEmpty());
    }

    /** With the server's plan [28], an API ad (AdItemViewBinder) follows every second related item; a click opens its page and is tracked. */
    @Test
    public void theRelatedListsApiAdOpensItsPageAndReachesTheTracker() throws Exception {
        // The server's ad plan becomes the single type 28; clearing the cached detail types and
        // fetching and refreshing the config loads that plan and fills adList, and the await waits
        // for both.
        JsonArray plan = new JsonArray();
        plan.add(28);
        AdsRpc.setPlan(LocalServer.store(), plan);
        AdConfigManager.setAdNetDetailTypes(null);
        AdConfigManager.fetchAdConfig(app);
        AdConfigManager.refreshAdConfig(app);
        await(10000, () -> java.util.Collections.singletonList(28).equals(AdConfigManager.getAdNetDetailTypes()) && !AdConfigManager.adList.isEmpty());
        // Appends a deep copy of the first stored news item with its own newsId and an older
        // date_time, so the article has one more entry to relate to.
        JsonArray news = LocalServer.store().data().getAsJsonArray("news");
        JsonObject older = news.get(0).getAsJsonObject().deepCopy();
        older.addProperty("newsId", "19431");
        older.addProperty("date_time", 1600000000000L);
        news.add(older);
        // finally removes the copy, puts back the data's default adPlan and resets
        // AdConfigManager, so later tests see the default configuration.
        try {
            ThirdArticleDetailActivity activity = openFromFeed();
            RecyclerView list = activity.findViewById(R.id.mRecyclerView);
            await(10000, () -> first(list, NewsModels.NewsInfo.class) != null);
            // article, ad, "related" header, two related items, then the API ad (rnum 2)
            List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
            // Indexes 3 and 4 are the two related items, and index 5 is the API ad of type 28.
            assertTrue(items.get(3) instanceof NewsModels.NewsInfo && items.get(4) instanceof NewsModels.NewsInfo);
            assertEquals(28, ((AdItem) items.get(5)).getType());

            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(5, 0);
            // The ad row at position 5 has no holder until it is scrolled into view and its title
            // is bound, so the await checks both.
            await(10000, () -> {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(5);
                TextView title = row == null ? null : row.itemView.findViewById(R.id.ad_title);
                return title != null && "本地广告 local-detail".contentEquals(title.getText());
            });
            list.findViewHolderForAdapterPosition(5).itemView.performClick();
            Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
            // The ad click opens TBwebActivity with a landing URL for the slot.
            assertEquals(TBwebActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").endsWith("/ads/landing?slot=local-detail"));
            // The tracker must receive the click URL with the slot's pid and the coordinates the
            // ad sends.
            await(10000, () -> AdsRpc.tracked(LocalServer.store()).contains("s.ad4.com.cn/track/click?pid=local-detail&x=-999&y=-999"));
        } finally {
            news.remove(older);
            AdsRpc.setPlan(LocalServer.store(), LocalServer.store().data().getAsJsonArray("adPlan"));
            AdConfigManager.reset(app);
        }
    }
}
