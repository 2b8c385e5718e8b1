/*
 * Implements MQImageLoader with Glide. One method shows an image in a view with a placeholder, an
 * error image and a target size; the other fetches an image and hands it back as a bitmap. Both
 * resolve the path through the inherited getPath before loading and report results through
 * optional listeners.
 */
package com.quadario.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;
import com.meiqia.meiqiasdk.util.MQUtils;

public class MQGlideImageLoader4 extends MQImageLoader {

    public MQGlideImageLoader4() {
    }

    @Override
    public void displayImage(Activity activity, ImageView imageView, String path, @DrawableRes int loadingResId, @DrawableRes int failResId, int width, int height, MQImageLoader.MQDisplayImageListener displayImageListener) {
        // finalPath is both the load source and the value passed to the listener, so callers see
        // the resolved path rather than the raw one.
        String finalPath = this.getPath(path);
        Glide.with(activity).load(finalPath).apply((new RequestOptions()).placeholder(loadingResId).error(failResId).override(width, height)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide show the error drawable. Failures are not reported to
                // displayImageListener.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                if(displayImageListener != null) {
                    displayImageListener.onSuccess(imageView, finalPath);
                }

                // Returning false leaves Glide to set the drawable into the view itself; this
                // callback only adds the success notification.
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void downloadImage(Context context, String path, final MQImageLoader.MQDownloadImageListener downloadImageListener) {
        final String finalPath = this.getPath(path);
        // Uses the application context, so the request is not tied to an activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(finalPath).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                if(downloadImageListener != null) {
                    // The drawable is converted with MQUtils.drawableToBitmap because the download
                    // listener takes a bitmap.
                    downloadImageListener.onSuccess(finalPath, MQUtils.drawableToBitmap(resource));
                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if(downloadImageListener != null) {
                    downloadImageListener.onFailed(finalPath);
                }
            }
        });
    }
}
