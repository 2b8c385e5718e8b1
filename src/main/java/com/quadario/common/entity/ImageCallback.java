package com.quadario.common.entity;

import android.graphics.drawable.Drawable;

/**
 * Result of an image load started by GlideExtKt.loadShareBg.
 */
public interface ImageCallback {

    void onResourceReady(Drawable resource, Object model, boolean isFirstResource);

    void onLoadFailed(Object model, boolean isFirstResource);
}
