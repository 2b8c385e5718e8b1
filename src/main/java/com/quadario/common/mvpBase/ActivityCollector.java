/*
 * Keeps one process-wide map from activity class to activity instance, so it holds at most one
 * instance per class. BaseActivity adds itself in onCreate and removes itself in onDestroy.
 * Lookups and the existence check go through that map, and removeAllActivity finishes whatever is
 * still registered.
 */
package com.quadario.common.mvpBase;

import android.app.Activity;

import com.quadario.common.extension.ActivityExtKt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityCollector {

    public static final ActivityCollector INSTANCE = new ActivityCollector();

    /**
     * LinkedHashMap keeps insertion order, so removeAllActivity finishes activities in the order
     * they were added.
     */
    public static final HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();

    private ActivityCollector() {
    }

    /**
     *@ Description: 添加一个activity
     */
    public static final void addActivity(Activity activity, Class<?> cls) {
        // A second instance of the same class replaces the first entry.
        activities.put(cls, (Activity) activity);
    }

    /**
     *@ Description:  判断Activity 是否存在
     */
    public static final <T extends Activity> boolean isActivityExist(Class<T> cls) {
        Activity activity = getActivity(cls);
        // A missing entry gives false; a present one is judged by ActivityExtKt.actived.
        return activity != null ? ActivityExtKt.actived(activity) : false;
    }

    public static final <T extends Activity> T getActivity(Class<T> clz) {
        return (T) activities.get(clz);
    }

    /**
     *@ Description: 移除一个activity
     */
    public static final void removeActivity(Activity activity) {
        // Removal goes by class, and only when this exact instance is stored. Destroying an older
        // instance whose slot a newer one of the same class has taken therefore leaves the newer
        // entry alone.
        if (activities.containsValue(activity)) {
            activities.remove(activity.getClass());
        }
    }

    /**
     *@ Description: 结束所有activity
     */
    public static final void removeAllActivity() {
        if (ActivityCollector.activities.size() > 0) {
            for (Map.Entry<Class<?>, Activity> entry : activities.entrySet()) {
                // Activities that are already finishing are skipped. Clearing afterwards means
                // their later onDestroy calls find nothing to remove.
                if (!entry.getValue().isFinishing()) {
                    entry.getValue().finish();
                }
            }
        }

        activities.clear();
    }
}
