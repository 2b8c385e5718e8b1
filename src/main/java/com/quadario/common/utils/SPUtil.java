/*
 * Wraps one SharedPreferences file behind a synchronized singleton. Reads return the stored value
 * or the given default. Each write opens an editor and calls apply(), which updates memory at once
 * and writes to disk in the background, so the next read sees the write even before it reaches
 * disk.
 */
package com.quadario.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, one file for the whole app, reached through getInstance(context).
 */
public final class SPUtil {

    private static final String SP_NAME = "quadario_common_sp";

    private static SPUtil instance;

    private final Context appContext;

    private final SharedPreferences sp;

    private SPUtil(Context appContext) {
        this.appContext = appContext;
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The one instance of the running application (bound to its application context).
     */
    public static synchronized SPUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance is rebuilt only when the application context differs from the one it was
        // built on; repeated calls in one process reuse it.
        if (instance == null || instance.appContext != appContext) {
            instance = new SPUtil(appContext);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
