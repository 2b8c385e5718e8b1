package com.quadario.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.c.b.p;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.a.i;
import com.bumptech.glide.f.f;
import com.bumptech.glide.f.g;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;
import com.meiqia.meiqiasdk.util.MQUtils;

public class MQGlideImageLoader4 extends MQImageLoader {

    public MQGlideImageLoader4() {
    }

    @Override
    public void displayImage(Activity activity, ImageView imageView, String path, @DrawableRes int loadingResId, @DrawableRes int failResId, int width, int height, MQImageLoader.MQDisplayImageListener displayImageListener) {
        // finalPath is the path after getPath, and it is what the callbacks receive, not the raw
        // path.
        String finalPath = this.getPath(path);
        e_2.a(activity).load_4(finalPath).apply((new g()).placeholder(loadingResId).error(failResId).override(width, height)).listener(new f<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable p exception, Object model, i<Drawable> target, boolean isFirstResource) {
                // Returning false in both callbacks leaves Glide to put the image or the error
                // drawable into imageView as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, i<Drawable> target, com.bumptech.glide.c.a_2 dataSource, boolean isFirstResource) {
                // The display listener hears only about successful loads; a failure just shows
                // failResId.
                if(displayImageListener != null) {
                    displayImageListener.onSuccess(imageView, finalPath);
                }

                return false;
            }
        }).into(imageView);
    }

    @Override
    public void downloadImage(Context context, String path, final MQImageLoader.MQDownloadImageListener downloadImageListener) {
        final String finalPath = this.getPath(path);
        // The application context is passed so the download is not tied to the calling screen.
        e_2.c(context.getApplicationContext()).load_4(finalPath).into(new com.bumptech.glide.f.a.g<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.f.b.b_2<? super Drawable> transition) {
                if(downloadImageListener != null) {
                    // Listener callbacks are optional; both paths check for null.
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
