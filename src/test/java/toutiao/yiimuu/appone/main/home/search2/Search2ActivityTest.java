/*
 * Tests Search2Activity's hot search list and its hand-off to TBwebActivity. The list fills from
 * the store's hotSearch data. A tapped term or a typed query starts TBwebActivity with a url whose
 * q parameter is the query, and query reads that parameter back after checking the target class. A
 * second test removes hotSearch so the request fails, checks for the error toast, then restores
 * the data.
 */
package toutiao.yiimuu.appone.main.home.search2;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot searches come from the search host (server stand-in); a tapped term and a typed search open the web
 * screen with the query (it loads the search page), an empty search is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class Search2ActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * Asserts that the intent targets TBwebActivity, then decodes the q parameter of its url
     * extra, so a space in the query comes back as typed.
     */
    private static String query(Intent intent) {
        assertEquals(TBwebActivity.class.getName(), intent.getComponent().getClassName());
        return Uri.parse(intent.getStringExtra("url")).getQueryParameter("q");
    }

    @Test
    public void listsHotSearchesAndOpensTheWebSearch() throws InterruptedException {
        Search2Activity screen = Robolectric.buildActivity(Search2Activity.class).setup().get();
        // the loading skeleton stands in the list's place until the answer comes
        Waits.await(() -> screen.findViewById(R.id.hot_search_recycler) != null
                && ((RecyclerView) screen.findViewById(R.id.hot_search_recycler)).getAdapter().getItemCount() == 6);
        RecyclerView list = screen.findViewById(R.id.hot_search_recycler);
        // An exact 720 by 1280 layout makes the list create row views; without it
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("番茄炒蛋", ((TextView) second.findViewById(R.id.hot_text)).getText().toString());

        second.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("番茄炒蛋", query(started));
        // Building the web activity from the recorded intent checks that it loads that exact url
        // in the WebView placed first inside R.id.webView.
        TBwebActivity page = Robolectric.buildActivity(TBwebActivity.class, started).setup().get();
        assertEquals(started.getStringExtra("url"),
                shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.webView)).getChildAt(0)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.floataction).getVisibility()); // no countdown, no rule panel
        assertEquals(View.GONE, page.findViewById(R.id.ad_rule_layout).getVisibility());

        ((EditText) screen.findViewById(R.id.edit_text)).setText("  ");
        screen.findViewById(R.id.search_btn).performClick();
        // Two spaces count as empty: nothing is started, and a toast asks for a keyword.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("请输入要搜索的关键词", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_text)).setText("湖边 日落");
        screen.findViewById(R.id.search_btn).performClick();
        // The inner space survives into the q parameter.
        assertEquals("湖边 日落", query(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void aServerErrorOfTheSearchHostIsReportedAndLeavesTheListEmpty() throws InterruptedException {
        JsonElement hot = LocalServer.store().data().remove("hotSearch"); // the host's handler then answers 500
        try {
            // Clears toasts left by the other test, so only a toast from this screen can end the
            // wait.
            ShadowToast.reset();
            Search2Activity screen = Robolectric.buildActivity(Search2Activity.class).setup().get();
            Waits.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(0, ((RecyclerView) screen.findViewById(R.id.hot_search_recycler)).getAdapter().getItemCount());
        } finally {
            // Puts hotSearch back even on failure, since both tests share the store.
            LocalServer.store().data().add("hotSearch", hot);
        }
    }
}
