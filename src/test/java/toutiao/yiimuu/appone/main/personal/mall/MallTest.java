/*
 * Checks the mall against a local server for a freshly logged-in user. settle lets network replies
 * arrive and runs posted main-thread work; the test repeats it until the banners and hot goods
 * have loaded. It then follows "more" to the product list and waits for the full category.
 */
package toutiao.yiimuu.appone.main.personal.mall;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.mall.list.ProductListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mall shows the server's banners and hot goods; "more" lists every good of the category. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Each call sleeps 50 ms twice and idles the main looper after each sleep, so replies get time
     * to arrive and their callbacks run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsHotGoodsThenTheWholeCategory() throws Exception {
        LocalServer.startForApp();
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);

        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        LinearLayout banners = mall.findViewById(R.id.mall_banners);
        RecyclerView products = mall.findViewById(R.id.mall_products);
        // Settles up to 100 times, about 10 seconds, until both banners and products are
        // non-empty, and stops as soon as they are.
        for (int i = 0; i < 100 && (banners.getChildCount() == 0 || products.getAdapter().getItemCount() == 0); i++) {
            settle();
        }
        // The server has one banner and two hot goods; the category holds three, so "more" lists
        // one good beyond the hot list.
        assertEquals(1, banners.getChildCount());
        assertEquals("新人专享", ((TextView) banners.getChildAt(0)).getText().toString());
        assertEquals(2, products.getAdapter().getItemCount());

        mall.findViewById(R.id.mall_more).performClick();
        Intent more = shadowOf(mall).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), more.getComponent().getClassName());
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, more).setup().get();
        RecyclerView all = list.findViewById(R.id.recyclerView);
        // Waits for exactly 3 items rather than just any items, so a partly filled list is not
        // asserted too early.
        for (int i = 0; i < 100 && all.getAdapter().getItemCount() != 3; i++) {
            settle();
        }
        assertEquals(3, all.getAdapter().getItemCount());
    }
}
