// Stand-in for the Tencent GDT ad SDK (com.qq.e): the SDK's manager; init only remembers the app id (no network).
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.managers.plugin.PM;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private Context appContext;
    private String appId;
    private PM pm;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        if (context == null) {
            return false;
        }
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.pm = new PM(this.appContext, appId);
        return true;
    }

    /** Throws IllegalStateException before initWith, as the ad plugin is not loaded then. */
    public synchronized PM getPM() {
        if (pm == null) {
            throw new IllegalStateException("GDTADManager.initWith was not called");
        }
        return pm;
    }
}
