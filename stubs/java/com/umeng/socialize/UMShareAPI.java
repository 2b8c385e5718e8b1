// Stand-in for the Umeng share SDK (com.umeng.socialize): no platform app is reached. getPlatformInfo answers
// on the main looper with the profile configured for that platform through setPlatformProfile (keys such as
// uid, unionid, openid, name, screen_name, iconurl, gender), or onCancel when none is configured.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code reported with profile answers. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final Map<SHARE_MEDIA, Map<String, String>> PROFILES = new EnumMap<>(SHARE_MEDIA.class);
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Sets (or, with null, clears) the profile that getPlatformInfo answers for the platform. */
    public static void setPlatformProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        synchronized (PROFILES) {
            if (profile == null) {
                PROFILES.remove(platform);
            } else {
                PROFILES.put(platform, new HashMap<>(profile));
            }
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile;
        synchronized (PROFILES) {
            Map<String, String> configured = PROFILES.get(platform);
            profile = configured == null ? null : new HashMap<>(configured);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (profile == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
