/*
 * Loads a URL into an ImageView through GlideMassage.loadImageViewListener and forwards Glide's
 * success and failure callbacks to an ImageCallback, passing on the model and first-resource flag.
 */
package com.quadario.common.utils;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.entity.ImageCallback;

public final class GlideExtKt {

    final static public void loadShareBg(final ImageView imageView, String url, final ImageCallback imageCallback) {
        // A null imageView or imageCallback makes Intrinsics throw; url is not checked here.
        Intrinsics.checkParameterIsNotNull(imageView, "receiver$0");
        Intrinsics.checkParameterIsNotNull(imageCallback, "imageCallback");
        GlideMassage.loadImageViewListener (imageView.getContext(), url, imageView, new RequestListener<Drawable>() {


            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                imageCallback.onResourceReady(resource, model, isFirstResource);
                // Returning true tells Glide the listener has handled the resource, so Glide does
                // not set it on the target; showing the drawable is left to imageCallback.
                return true;
            }


            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imageCallback.onLoadFailed(model, isFirstResource);
                // Returning false lets Glide go on to call the target's onLoadFailed, so any error
                // placeholder is still applied.
                return false;
            }

        });
    }


}
