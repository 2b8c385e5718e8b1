/*
 * Walks one picture set end to end on LocalServer. It opens an article with
 * YouliaoDetailActivityTest.openFromFeed, clicks the set in the related list and builds
 * YouliaoPicsetActivity from the Intent that click starts. The banner pages are checked for their
 * captions and for the related-sets page. A reader signed in through preferences then comments on
 * the set and collects it. The Intent captured at the click is reused to reopen the set, so the
 * reopened screen and the collections list show what the server stored.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.picset;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;
import com.quadario.common.weight.BadgeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import cn.bingoogolapple.bgabanner.BGABanner;
import localserver.LocalServer;
import localserver.User;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.home.youliao.content.detail.YouliaoDetailActivity;
import toutiao.yiimuu.appone.main.home.youliao.content.detail.YouliaoDetailActivityTest;
import toutiao.yiimuu.appone.main.personal.collection.MeCollectionActivity;
import toutiao.yiimuu.appone.news.NewsModels2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static toutiao.yiimuu.appone.Waits.await;

/**
 * A 163 picture set opened from an article's related list shows its pictures with their notes, then related
 * sets; collected, its collections row reads its image count.
 */
@RunWith(RobolectricTestRunner.class)
public class YouliaoPicsetActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    @Test
    public void picsetOpenedFromAnArticlesRelatedListShowsTheImagesAndTheRelatedSets() throws Exception {
        // the set is among the related items of an article of its channel (10005, meishi)
        YouliaoDetailActivity article = YouliaoDetailActivityTest.openFromFeed("10005");
        RecyclerView articleList = article.findViewById(R.id.mRecyclerView);
        // Scans the article list on each call for the Info with id 30001 and returns its adapter
        // position, or -1 until the related items have loaded.
        Supplier<Integer> setRow = () -> {
            List<?> items = ((MultiTypeAdapter) articleList.getAdapter()).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof NewsModels2.Info && "30001".equals(((NewsModels2.Info) items.get(i)).getInfoId())) {
                    return i;
                }
            }
            return -1;
        };
        await(() -> setRow.get() >= 0);
        // The position is read once after the wait, so the scroll, the view-holder wait and the
        // click all target the same row.
        int row = setRow.get();
        articleList.scrollToPosition(row);
        await(() -> articleList.findViewHolderForAdapterPosition(row) != null);
        articleList.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click must start YouliaoPicsetActivity; this Intent is kept and used again later to
        // reopen the set.
        Intent started = Shadows.shadowOf(article).getNextStartedActivity();
        assertEquals(YouliaoPicsetActivity.class.getName(), started.getComponent().getClassName());

        YouliaoPicsetActivity activity = Robolectric.buildActivity(YouliaoPicsetActivity.class, started).setup().get();
        BGABanner banner = activity.findViewById(R.id.banner_picset);
        // three images and the page of related sets
        await(() -> banner.getItemCount() == 4);
        // The counter counts only the 3 images, not the extra related page, so the first caption
        // is numbered 1/3.
        assertEquals("/3", ((TextView) activity.findViewById(R.id.total_point)).getText().toString());
        assertEquals("1/3 和面", ((TextView) activity.findViewById(R.id.tips_text)).getText().toString());

        // The banner's first child is taken as its ViewPager; the test waits until page 0 holds a
        // decoded bitmap before turning pages.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        await(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // setCurrentItem(1, false) jumps without animation. Advancing the looper 100 ms lets the
        // page-change callback rewrite tips_text to the second caption.
        pager.setCurrentItem(1, false);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("2/3 醒面", ((TextView) activity.findViewById(R.id.tips_text)).getText().toString());

        // Index 3 is the fourth page, the related-sets page that follows the three images.
        pager.setCurrentItem(3, false);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView related = activity.findViewById(R.id.rv_recommend);
        assertNotNull(related);
        // the other sets of the same channel (30002, 30003)
        await(() -> related.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recommend_title).getVisibility());

        // a signed-in reader's comment, typed in the panel the comment bar opens, is counted when the set reopens
        User user = LocalServer.store().createUser();
        // The user is written to preferences after the screen is built but before the comment bar
        // is tapped, so the comment is posted as this reader.
        user.type = 1;
        SPUtil.getInstance(activity).putString("userid_newtop", user.id);
        SPUtil.getInstance(activity).putInt("userid_type", 1);
        activity.findViewById(R.id.edt_txt).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The panel's content root holds a bar whose child 0 is the input and child 1 the send
        // button; the test depends on that order.
        ViewGroup bar = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("面条很筋道");
        bar.getChildAt(1).performClick();
        // The 评论成功 toast marks the comment as stored.
        await(() -> "评论成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Reopening with the same Intent reloads the set. The comment count shows as a BadgeView
        // next to image_flag_top, so its parent must have 2 children and the badge must read 1.
        YouliaoPicsetActivity reopened = Robolectric.buildActivity(YouliaoPicsetActivity.class, started).setup().get();
        ViewGroup flag = (ViewGroup) reopened.findViewById(R.id.image_flag_top).getParent();
        await(() -> flag.getChildCount() == 2 && Integer.valueOf(1).equals(((BadgeView) flag.getChildAt(1)).getBadgeCount()));

        // collected, it is listed in the collections with its image count
        reopened.findViewById(R.id.img_collect).performClick();
        // img_collect turns selected once collecting succeeds. A fresh MeCollectionActivity must
        // then list exactly one item whose picset_title reads 3图, the set's image count.
        await(() -> reopened.findViewById(R.id.img_collect).isSelected());
        RecyclerView collections = Robolectric.buildActivity(MeCollectionActivity.class).setup().get().findViewById(R.id.mRecyclerView);
        await(() -> collections.getAdapter() != null && collections.getAdapter().getItemCount() == 1
                && collections.findViewHolderForAdapterPosition(0) != null);
        assertEquals("3图", ((TextView) collections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picset_title)).getText().toString());
    }
}
