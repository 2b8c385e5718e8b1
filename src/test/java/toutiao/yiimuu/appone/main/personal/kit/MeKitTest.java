/*
 * Checks lucky pouches on a server started once for the class. The first test credits pouches
 * through MoneyRpc, passes the store's "tips" count as the "kitNum" extra, and checks the shown
 * count and the records list. The second earns a pouch by sharing an article from its detail
 * screen, spends it on a turntable exchange, and expects both movements in the records. Each
 * started screen is replayed by building its activity from the intent the previous screen started.
 */
package toutiao.yiimuu.appone.main.personal.kit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.Collections;

import localserver.LocalServer;
import localserver.User;
import localserver.rpc.MoneyRpc;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.Waits;
import toutiao.yiimuu.appone.adapter.ArticleHelper;
import toutiao.yiimuu.appone.main.home.youliao.content.detail.YouliaoDetailActivity;
import toutiao.yiimuu.appone.main.personal.kit.record.KitRecordActivity;
import toutiao.yiimuu.appone.main.personal.turntable.TurntableActivity;
import toutiao.yiimuu.appone.main.record.adapter.RecordAdapter;
import toutiao.yiimuu.appone.news.NewsModels2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lucky pouches — the pouch screen shows the count, and its records list the server's pouch movements.
 */
@RunWith(RobolectricTestRunner.class)
public class MeKitTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Test
    public void pouchScreenShowsCountAndRecords() throws InterruptedException {
        User user = LocalServer.store().createUser();
        // 3 credited then 1 spent leaves 2 pouches, which is the value read from "tips" below.
        MoneyRpc.creditPouches(user, 3, "阅读奖励");
        MoneyRpc.creditPouches(user, -1, "兑换抽奖次数");
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        // The count is passed in as the kitNum extra, so it is read from the store after the
        // credits are applied.
        MeKitActivity kit = Robolectric.buildActivity(MeKitActivity.class,
                new Intent().putExtra("kitNum", ((Number) user.data.get("tips")).intValue())).setup().get();
        assertEquals("2", ((TextView) kit.findViewById(R.id.me_kit_balance)).getText().toString());

        kit.findViewById(R.id.ll_title_right).performClick();
        Intent next = shadowOf(kit).getNextStartedActivity();
        KitRecordActivity records = Robolectric.buildActivity(KitRecordActivity.class, next).setup().get();
        android.support.v7.widget.RecyclerView list = records.findViewById(R.id.mRecyclerView);
        // Records load asynchronously; the test waits until both movements are in the adapter.
        Waits.await(() -> ((RecordAdapter) list.getAdapter()).getItems().size() == 2);
        RecordAdapter adapter = (RecordAdapter) list.getAdapter();
        // The newest movement comes first, so index 0 is the spend of 1.
        assertEquals("兑换抽奖次数", adapter.getItems().get(0).getTitle());
        assertEquals("-1个", adapter.getItems().get(0).getTaskReward());
        assertEquals("阅读奖励", adapter.getItems().get(1).getTitle());
    }

    /** A pouch won by sharing a 163 article is counted and listed; buying a spin with it in the turntable is listed too. */
    @Test
    public void pouchWonInADetailScreenAndSpentInTheTurntableAreListed() throws InterruptedException {
        User user = LocalServer.store().createUser();
        user.type = 1;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("userid_type", 1);

        // The article item is built by hand and bound to a plain View through ArticleHelper, so
        // clicking the row starts the same detail screen a feed row would.
        NewsModels2.Info info = new NewsModels2.Info("stand-in", "10002", null, "10002", "article", "", null, "", "0", 0,
                Collections.emptyList(), null, null, "keji", null, null);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new View(feed);
        ArticleHelper.Companion.bindItemView(new WeakReference<>(row), new WeakReference<>(info));
        row.performClick();
        YouliaoDetailActivity detail = Robolectric.buildActivity(YouliaoDetailActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView article = detail.findViewById(R.id.mRecyclerView);
        // The share button is pressed only once the article content has loaded into the list.
        Waits.await(() -> article.getAdapter() != null && article.getAdapter().getItemCount() > 0);
        detail.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_twentyOne).performClick();
        // Polls for a dialog whose tv_glod shows one pouch won; it checks for null first because
        // the reward dialog may not exist yet.
        Waits.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView won = dialog == null ? null : dialog.findViewById(R.id.tv_glod);
            return won != null && "幸运锦囊 +1个".contentEquals(won.getText());
        });

        // The kit screen is built after the reward, so "tips" is now 1.
        MeKitActivity kit = Robolectric.buildActivity(MeKitActivity.class,
                new Intent().putExtra("kitNum", ((Number) user.data.get("tips")).intValue())).setup().get();
        assertEquals("1", ((TextView) kit.findViewById(R.id.me_kit_balance)).getText().toString());
        kit.findViewById(R.id.me_kit_but).performClick();
        TurntableActivity turntable = Robolectric.buildActivity(TurntableActivity.class,
                shadowOf(kit).getNextStartedActivity()).setup().get();
        LinearLayout exchanges = turntable.findViewById(R.id.turntable_exchanges);
        // The exchange options arrive from the server. The first one spends the single pouch for a
        // spin, and the turntable count falls to 0.
        Waits.await(() -> exchanges.getChildCount() > 0);
        exchanges.getChildAt(0).performClick();
        TextView pouches = turntable.findViewById(R.id.turntable_tips);
        Waits.await(() -> "幸运锦囊：0".contentEquals(pouches.getText()));

        // This reuses the kit screen built earlier; its title area starts the records screen.
        kit.findViewById(R.id.ll_title_right).performClick();
        KitRecordActivity records = Robolectric.buildActivity(KitRecordActivity.class,
                shadowOf(kit).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView list = records.findViewById(R.id.mRecyclerView);
        Waits.await(() -> ((RecordAdapter) list.getAdapter()).getItems().size() == 2);
        RecordAdapter adapter = (RecordAdapter) list.getAdapter();
        // Newest first: the turntable spend comes before the share reward.
        assertEquals("兑换抽奖次数", adapter.getItems().get(0).getTitle());
        assertEquals("-1个", adapter.getItems().get(0).getTaskReward());
        assertEquals("分享文章奖励", adapter.getItems().get(1).getTitle());
        assertEquals("+1个", adapter.getItems().get(1).getTaskReward());
    }
}
