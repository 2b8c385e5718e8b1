/*
 * Moves the first-run GuideActivity to its last page and clicks its use button. It then checks
 * that HomeActivity starts, that 0 is stored under userType_kktt and that the guide finishes.
 */
package toutiao.yiimuu.appone.main.loading;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quadario.common.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide's last page opens the home screen as a guest. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void lastPageOpensHomeAsGuest() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Index 3 is the fourth page; the jump is not animated, and the idle lets the pager lay
        // that page out.
        guide.mViewPage.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View use = null;
        // ViewPager also keeps neighbouring pages as children, and each page has a use view, so
        // the button is picked by visibility. The last visible one wins; if none is visible, use
        // stays null and the click throws.
        for (int i = 0; i < guide.mViewPage.getChildCount(); i++) {
            View page = guide.mViewPage.getChildAt(i).findViewById(R.id.use);
            if (page.getVisibility() == View.VISIBLE) {
                use = page;
            }
        }
        use.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, SPUtil.getInstance(guide).getInt("userType_kktt", -1));
        assertTrue(guide.isFinishing());
    }
}
