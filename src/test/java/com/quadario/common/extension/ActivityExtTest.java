package com.quadario.common.extension;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class ActivityExtTest {

    @Test
    public void activityIsActiveOnlyUntilItFinishes() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityExtKt.actived(controller.get()));
        controller.get().finish();
        assertFalse(ActivityExtKt.actived(controller.get()));
        assertFalse(ActivityExtKt.actived(null));
    }
}
