package com.quadario.common.ThreePkg;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point of the app's Glide calls (what Glide's generated API offers for with(Context)),
 * written as the plain Glide call it stands for.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
