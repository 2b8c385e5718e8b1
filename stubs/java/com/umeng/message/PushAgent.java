// Stand-in for the Umeng push SDK (com.umeng.message): no push server. register() answers on the main looper
// with this install's device token (a random id kept in the app's preferences); the message and click
// handlers are kept for whoever delivers a message; addAlias remembers the alias and reports success.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static PushAgent instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private int notificationPlaySound;
    private int notificationPlayLights;
    private int notificationPlayVibrate;
    private boolean appStarted;

    private PushAgent(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Only stored here, whereas the Umeng SDK applies this mode to the notifications it shows.
     */
    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        notificationPlayLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = getRegistrationId();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /**
     * Unlike the Umeng SDK, whose device token comes from Umeng's servers, this makes a random id
     * once and keeps it in the app's preferences.
     */
    public synchronized String getRegistrationId() {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        return token;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void onAppStart() {
        appStarted = true;
    }

    /**
     * Always reports success and keeps the alias only in memory, whereas the Umeng SDK registers
     * it with its servers and reports their answer.
     */
    public void addAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMessage(true, "alias " + alias + " (" + type + ") added");
                }
            }
        });
    }
}
