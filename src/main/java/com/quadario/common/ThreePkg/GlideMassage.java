package com.quadario.common.ThreePkg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The app's image loading, on Glide.
 */
public final class GlideMassage {

    private GlideMassage() {
    }

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Scales the image to fill the view and crops what overflows.
     */
    public static void loadImageCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /**
     * Keeps both the original and the resized image in the disk cache.
     */
    public static void loadImageViewDiskCache(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(imageView);
    }

    /**
     * Shows loadingRes while loading and when the load fails.
     */
    public static void loadImageViewLoading(Context context, String url, ImageView imageView, int loadingRes) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(loadingRes).error(loadingRes)).into(imageView);
    }

    public static void loadImageViewListener(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        Glide.with(context).load(url).listener(listener).into(imageView);
    }

    /**
     * Cancels the view's load and frees its image.
     */
    public static void clear(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Clears Glide's memory cache now and its disk cache on a background thread (Glide requires one).
     */
    public static void GuideClearMemory(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    /**
     * @return the bytes in Glide's disk cache
     */
    public static Long getMemorySize(Context context) {
        return folderSize(Glide.getPhotoCacheDir(context));
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
