/*
 * Robolectric test that SPUtil values outlive the activity used to write them. A string and an int
 * written through one activity are read back through a second activity and through the application
 * context. Removing the key then makes reads return the default again.
 */
package com.quadario.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPUtilTest {

    @Test
    public void valuesWrittenFromOneScreenAreReadFromAnotherAfterItIsGone() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        SPUtil.getInstance(controller.get()).putString("userid_newtop", "u42");
        SPUtil.getInstance(controller.get()).putInt("userid_type", 2);
        // The first activity is destroyed before reading, which shows the stored values do not
        // depend on it staying alive.
        controller.pause().stop().destroy();

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("u42", SPUtil.getInstance(other).getString("userid_newtop", ""));
        // Reading through the application context checks that different contexts reach the same
        // stored values.
        assertEquals(2, SPUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getInt("userid_type", 0));

        SPUtil.getInstance(other).remove("userid_newtop");
        // After remove, the read falls back to the supplied empty default.
        assertEquals("", SPUtil.getInstance(other).getString("userid_newtop", ""));
    }
}
