/*
 * Exercises SearchActivity end to end. search fires the editor's search action as a keyboard
 * would. texts lays a list out tall enough for every row and reads one text view from each row.
 * pullUp drags the refresh view upward to load more. The first test covers results, the empty
 * result, a refused blank query and the saved history across restarts. The second test seeds seven
 * matching news items, follows "more" into RelatedNewsActivity and pages through them, then
 * removes the seeds.
 */
package toutiao.yiimuu.appone.main.home.search;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import localserver.LocalServer;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.home.search.related.news.RelatedNewsActivity;
import toutiao.yiimuu.appone.Waits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching news and videos against the server stand-in — results grouped by type, the empty state, a blank
 * query refused, the history kept across a restart and cleared, and "more" opening the related list with its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Runs once for the class; both tests share the LocalServer store, which is why the second one
     * undoes its changes.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    /**
     * An exact 720 px width and the given height, so the RecyclerView lays out as many rows as
     * fit.
     */
    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
    }

    /**
     * Laying the list out 4000 px tall first lets every row of these short lists become a child.
     * Rows without the given id are skipped rather than failing.
     */
    private static List<String> texts(RecyclerView list, int id) {
        layout(list, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** A finger pulling the list up past its end. */
    private static void pullUp(View refreshView) {
        // All events share one down time. The finger lands at y 250 and moves up to 40, a 210 px
        // drag, before lifting.
        long time = SystemClock.uptimeMillis();
        refreshView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 250, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100, 40, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 100, 40, 0));
    }

    private static void search(SearchActivity screen, String keyword) {
        screen.editText.setText(keyword);
        // Goes through the editor action that a keyboard's search key sends, not through a button.
        screen.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesKeepsHistoryAndRefusesBlankQueries() throws InterruptedException {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();
        RecyclerView results = screen.mRecyclerView;

        search(screen, "湖边");
        // Four items, but only two of them are titled rows, so two items carry no title view.
        Waits.await(() -> results.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, screen.searchResultLayout.getVisibility());
        assertEquals(Arrays.asList("周末短途游：城郊湖边徒步路线", "湖边日落延时摄影"), texts(results, R.id.title));
        // The expected sub-info is built in the default time zone, so the screen must format these
        // same instants the same way.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(Arrays.asList("旅行手册 0评论 " + date.format(new Date(1700021600000L)), "旅行手册 0评论 " + date.format(new Date(1700010800000L))), texts(results, R.id.sub_info));

        search(screen, "火星");
        Waits.await(() -> results.getAdapter().getItemCount() == 0);
        // With no matches the result layout still stays visible.
        assertEquals(View.VISIBLE, screen.searchResultLayout.getVisibility());

        // Counts the requests the server has seen before the blank search. The count must be
        // unchanged afterwards, so no request was sent.
        int requests = LocalServer.seen().size();
        search(screen, "   ");
        Waits.await(() -> true);
        assertEquals(requests, LocalServer.seen().size());

        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        screen = controller.get();
        // A fresh activity lists both earlier keywords in search order; the blank query was not
        // added.
        assertEquals(Arrays.asList("湖边", "火星"), texts(screen.mhRecyclerView, R.id.tv_title));

        RecyclerView history = screen.mhRecyclerView;
        // Child 2 is the row after the two history entries. Its foot text clears the history,
        // after which only the empty notice is shown.
        history.getChildAt(2).findViewById(R.id.tv_foot_txt).performClick();
        assertEquals(Arrays.asList("暂无历史数据"), texts(history, R.id.tv_foot_txt));
        controller.pause().stop().destroy();
        // A third activity proves the clearing was stored, not only shown.
        assertEquals(Collections.emptyList(), texts(Robolectric.buildActivity(SearchActivity.class).setup().get().mhRecyclerView, R.id.tv_title));
    }

    @Test
    public void moreOpensTheRelatedNewsPageByPage() throws InterruptedException {
        JsonArray news = LocalServer.store().data().getAsJsonArray("news");
        List<JsonElement> added = new ArrayList<>();
        // Seven copies of the first news item, with ids 191 to 197. date_time 1800000000000 - i
        // makes 秋游专题 1 the newest and 7 the oldest.
        for (int i = 1; i <= 7; i++) {
            JsonObject item = news.get(0).getAsJsonObject().deepCopy();
            item.addProperty("newsId", "19" + i);
            item.addProperty("articleTitle", "秋游专题 " + i);
            item.addProperty("date_time", 1800000000000L - i);
            news.add(item);
            added.add(item);
        }
        try {
            SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
            search(screen, "秋游专题");
            Waits.await(() -> screen.mRecyclerView.getAdapter().getItemCount() == 5);
            layout(screen.mRecyclerView, 4000);
            screen.mRecyclerView.getChildAt(0).findViewById(R.id.search_column_more).performClick();
            Intent more = shadowOf(screen).getNextStartedActivity();
            assertEquals(RelatedNewsActivity.class.getName(), more.getComponent().getClassName());

            RelatedNewsActivity related = Robolectric.buildActivity(RelatedNewsActivity.class, more).setup().get();
            RecyclerView list = related.findViewById(R.id.mRecyclerView);
            // The first related page holds five titles, newest first, so 秋游专题 1 leads.
            Waits.await(() -> texts(list, R.id.title).size() == 5);
            assertEquals("秋游专题 1", texts(list, R.id.title).get(0));
            // A 300 px tall list and a large scroll put the list at its end, so the pull-up is
            // read as a request for the next page.
            layout(list, 300);
            list.scrollBy(0, 10_000);
            pullUp((View) list.getParent());
            SearchAdapter adapter = (SearchAdapter) list.getAdapter();
            Waits.await(() -> adapter.getAdapterItemCount() == 7);
            // Index 6 is the seventh and oldest item, which only the second page brings.
            assertEquals("秋游专题 7", ((SearchResultBean.NewsItem) adapter.getItem(6)).getArticleTitle());
        } finally {
            // Removes the seeded news even when an assertion fails, since the store is shared with
            // the other test.
            added.forEach(news::remove);
        }
    }
}
