/*
 * Checks how the server's ad plan turns into ad rows in a feed page, and what an ad row does when
 * it is shown and clicked. loadPlanAndInsert sets a one-entry plan in the local server, clears the
 * cached recommend types, fetches and refreshes the ad configuration, and waits until it has
 * arrived. It then runs a 30-item string page through AdConfigManager.insertAds. The test binds
 * the ad at its planned position with AdItemViewBinder in a bare FrameLayout, clicks it, and
 * follows the click to the tracker record and the TBwebActivity landing page. A plan value past
 * the page's end must yield no ad.
 */
package toutiao.yiimuu.appone.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.rpc.AdsRpc;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.ad3.DownloadAdInfo;
import toutiao.yiimuu.appone.adapter.AdItemViewBinder;
import toutiao.yiimuu.appone.base.TopNewApplication;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server's ad plan (adConfigN) and ad sources (getAdConfigN) decide where a feed page gets ad rows
 * (AdConfigManager.insertAds, as the feed fragments call it); an ad row bound by AdItemViewBinder shows the ad
 * source's ad, and a click on it reaches the ad server's click tracker and opens its landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 s plus looper work, running the main
     * looper's due tasks between checks; the final assert carries the label, so a timeout names
     * what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static ArrayList<Object> loadPlanAndInsert(int planValue) throws InterruptedException {
        JsonArray plan = new JsonArray();
        plan.add(planValue);
        AdsRpc.setPlan(LocalServer.store(), plan);
        TopNewApplication app = TopNewApplication.appInstance;
        // Nulling the cached recommend types first keeps the wait below from passing on
        // configuration left by an earlier call, as happens in the second call with plan 40.
        AdConfigManager.setAdNetRecommendTypes(null);
        AdConfigManager.fetchAdConfig(app);
        AdConfigManager.refreshAdConfig(app);
        // Waits for both results the configuration calls produce: non-null recommend types and a
        // non-empty ad list.
        waitFor("ad configuration", () -> AdConfigManager.getAdNetRecommendTypes() != null && !AdConfigManager.adList.isEmpty());

        ArrayList<Object> page = new ArrayList<>();
        // Thirty plain strings at indices 0 to 29, so plan position 28 falls inside the page and
        // 40 falls past it.
        for (int i = 0; i < 30; i++) {
            page.add("news " + i);
        }
        return AdConfigManager.insertAds(page);
    }

    /**
     * Returns, in order, the indices holding an AdItem; an empty list means insertAds placed no
     * ad.
     */
    private static List<Integer> adPositions(List<Object> feed) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < feed.size(); i++) {
            if (feed.get(i) instanceof AdItem) {
                positions.add(i);
            }
        }
        return positions;
    }

    @Test
    public void theServersPlanPlacesAdsAndAClickReachesTheTracker() throws Exception {
        ArrayList<Object> feed = loadPlanAndInsert(28);

        // Plan value 28 yields exactly one ad at index 28, and that AdItem carries 28 as its type.
        assertEquals(java.util.Collections.singletonList(28), adPositions(feed));
        AdItem adItem = (AdItem) feed.get(28);
        assertEquals(28, adItem.getType());

        final List<String> opened = new ArrayList<>();
        final Activity feedHost = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener records the landing URL the binder reports and opens it from a plain host
        // activity, so the started intent can be read from that activity below.
        AdItemViewBinder binder = new AdItemViewBinder(new AdConfigManager.AdListener() {
            @Override
            public void onResult(String adName, String adId) {
                opened.add(adName);
                TBwebActivity.openAdUrl(feedHost, adName, adId, true); // as the feed fragments do
            }

            @Override
            public void onAdEvent(DownloadAdInfo adInfo, int adId) {
            }
        }, new SparseArray<View>(), AdTracker.AdPosition.INDEX);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The binder creates and binds the row directly, with no RecyclerView; the title is filled
        // later, hence the wait on its text.
        RecyclerView.ViewHolder holder = binder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
        binder.onBindViewHolder(holder, adItem);
        waitFor("ad shown", () -> {
            TextView title = holder.itemView.findViewById(R.id.ad_title);
            return title != null && "本地广告 local-feed".contentEquals(title.getText());
        });

        holder.itemView.performClick();
        // The click must reach the store's tracker list as this exact URL, with x and y both -999,
        // before the landing page is checked.
        waitFor("click tracked", () -> AdsRpc.tracked(LocalServer.store()).contains("s.ad4.com.cn/track/click?pid=local-feed&x=-999&y=-999"));
        assertEquals(1, opened.size());
        assertTrue(opened.get(0), opened.get(0).endsWith("/ads/landing?slot=local-feed"));
        Intent started = Shadows.shadowOf(feedHost).getNextStartedActivity();
        TBwebActivity page = Robolectric.buildActivity(TBwebActivity.class, started).setup().get();
        // The WebView is the first child of the webView container; the URL it last loaded must
        // equal the landing URL the listener recorded.
        assertEquals(opened.get(0), Shadows.shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.webView)).getChildAt(0)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.floataction).getVisibility()); // the ad's countdown

        // A plan whose first ad position lies past the page puts no ad on it.
        assertEquals(java.util.Collections.emptyList(), adPositions(loadPlanAndInsert(40)));
    }
}
