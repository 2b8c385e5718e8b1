package com.quadario.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main looper, shared by the whole app.
 */
public final class UIHandler extends Handler {

    private static UIHandler instance;

    private UIHandler(Looper looper) {
        super(looper);
    }

    public static synchronized UIHandler get() {
        if (instance == null || instance.getLooper() != Looper.getMainLooper()) {
            instance = new UIHandler(Looper.getMainLooper());
        }
        return instance;
    }

    /**
     * Runs the task at once when called on the main thread, otherwise posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            get().post(runnable);
        }
    }
}
