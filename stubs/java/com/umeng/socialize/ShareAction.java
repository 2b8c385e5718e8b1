// Stand-in for the Umeng share SDK (com.umeng.socialize): no share platform app is reached. share() reports,
// on the main looper, onStart then onResult for the platform set (onError when no platform or media is set);
// lastMedia() is what the last share() handed to the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static volatile Object lastMedia;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.media = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** The media (UMWeb, UMImage or text) of the last share(), null before any. */
    public static Object lastMedia() {
        return lastMedia;
    }

    public void share() {
        lastMedia = media;
        final SHARE_MEDIA target = platform;
        final boolean hasMedia = media != null;
        final UMShareListener listener = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (target == null || !hasMedia) {
                    listener.onError(target, new IllegalStateException(target == null ? "no share platform set" : "nothing to share"));
                    return;
                }
                listener.onStart(target);
                listener.onResult(target);
            }
        });
    }
}
