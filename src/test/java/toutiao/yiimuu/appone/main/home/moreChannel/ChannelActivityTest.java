package toutiao.yiimuu.appone.main.home.moreChannel;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.ChannelEntity;
import toutiao.yiimuu.appone.db.DbManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6: the channel editor — a channel removed and two swapped are stored (greenDAO) when the editor closes, and the
 * editor opened again shows the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    private static List<String> names(List<ChannelEntity> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelEntity channel : channels) {
            names.add(channel.getCateName());
        }
        return names;
    }

    private static List<String> shownChannels(ChannelActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            if (list.getAdapter().getItemViewType(position) == 1) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                shown.add(((TextView) holder.itemView.findViewById(R.id.tv)).getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void removedAndSwappedChannelsAreStoredAndShownAgain() {
        DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
        // what the home tab stores from the server's channel list
        db.mergeChannels(Arrays.asList(new ChannelEntity(1L, "推荐", "推荐", true, 0), new ChannelEntity(2L, "科技", "科技", true, 0),
                new ChannelEntity(3L, "体育", "体育", true, 0), new ChannelEntity(4L, "娱乐", "娱乐", true, 0)));

        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class).setup();
        ChannelActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("推荐", "科技", "体育", "娱乐"), shownChannels(screen));

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // edit mode, then tapping 科技 (adapter position 2) moves it to the other channels
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_btn_edit).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv).performClick();
        // a drag of 体育 onto 推荐 (positions 2 and 1 after the removal)
        ((ChannelAdapter) list.getAdapter()).onItemMove(2, 1);
        controller.pause().stop();

        assertEquals(Arrays.asList("体育", "推荐", "娱乐"), names(db.queryChannels(true)));
        assertEquals(Arrays.asList("科技"), names(db.queryChannels(false)));

        ChannelActivity again = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("体育", "推荐", "娱乐"), shownChannels(again));
    }
}
