package com.quadario.common.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities: BaseActivity adds itself when created and removes itself when destroyed.
 */
public final class ActivityPageManager {

    private static final ActivityPageManager INSTANCE = new ActivityPageManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityPageManager() {
    }

    public static ActivityPageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
