// Stand-in for the TuiA ad SDK (com.db.ta.sdk): init only remembers the application (no network).
package com.db.ta.sdk;

import android.app.Application;

public class TaSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
