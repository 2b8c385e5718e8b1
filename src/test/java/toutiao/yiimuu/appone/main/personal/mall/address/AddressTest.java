/*
 * Drives the address list through a full add, edit and delete cycle against the local server, with
 * a new signed-in user created before each test. Each change starts the edit screen from the list.
 * edit() builds that screen from the started intent, fills it in or deletes, then feeds the
 * editor's result code and intent back into the list, so the list reloads through its own result
 * handler. settle() follows every step because server replies reach the main looper only after
 * real time passes.
 */
package toutiao.yiimuu.appone.main.personal.mall.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadario.common.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import localserver.User;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.mall.address.edit.AddressEditActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An address added shows in the list, edited changes, deleted goes. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void signIn() {
        // Stores the new user's id under the userid_newtop preference, so the screens built
        // afterwards act for this account.
        LocalServer.startForApp();
        User user = LocalServer.store().createUser();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
    }

    /**
     * Alternates 50 ms of real sleep with draining the main looper, 30 times (about 1.5 s), so
     * replies coming from other threads get posted and run; a slower reply would make the next
     * assertion fail.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the edit screen the list asked for, fills it, presses save (or delete) and hands its result back. */
    private static void edit(AddressActivity list, String name, boolean delete) throws InterruptedException {
        // Takes the edit screen's intent that the preceding click on add or on a row started; it
        // is consumed here, once per edit.
        Intent request = shadowOf(list).getNextStartedActivity();
        AddressEditActivity editor = Robolectric.buildActivity(AddressEditActivity.class, request).setup().get();
        settle();
        if (delete) {
            editor.findViewById(R.id.btn_delete).performClick();
        } else {
            ((EditText) editor.findViewById(R.id.name_text)).setText(name);
            ((EditText) editor.findViewById(R.id.phone_text)).setText("13800000000");
            ((TextView) editor.findViewById(R.id.address_city)).setText("北京市 北京市 东城区");
            ((EditText) editor.findViewById(R.id.address_details)).setText("一号路1号");
            editor.findViewById(R.id.btn_save).performClick();
        }
        settle();
        // Returns the editor's result to the list as if the editor had closed; the list's item
        // count changes only after this call and the settle that follows.
        shadowOf(list).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
    }

    private static String firstName(AddressActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Forces a measure and layout so the recycler binds its first row before getChildAt(0)
        // reads it.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        return ((TextView) recycler.getChildAt(0).findViewById(R.id.address_name)).getText().toString();
    }

    @Test
    public void addEditDelete() throws Exception {
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        settle();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        assertEquals(0, recycler.getAdapter().getItemCount());

        list.findViewById(R.id.address_add).performClick();
        edit(list, "张三", false);
        assertEquals(1, recycler.getAdapter().getItemCount());
        // The row shows the name and the phone joined by two spaces.
        assertEquals("张三  13800000000", firstName(list));

        recycler.getChildAt(0).performClick();
        edit(list, "李四", false);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("李四  13800000000", firstName(list));

        recycler.getChildAt(0).performClick();
        // Delete never reads the name, so null is passed.
        edit(list, null, true);
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_text).getVisibility());
    }
}
