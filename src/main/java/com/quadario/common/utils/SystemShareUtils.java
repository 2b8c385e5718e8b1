package com.quadario.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shares an image and a text through the system share intent, aimed at one app's share screen.
 */
public class SystemShareUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_LAUNCHER = "com.tencent.mm.ui.LauncherUI";

    private Activity activity;
    private String icon;
    private String content;

    /**
     * Opens WeChat's main screen; tells the user when WeChat is not installed.
     */
    public static void getWechatApi(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_LAUNCHER));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(context, "请先安装微信");
        }
    }

    /**
     * @param icon    address of the image to share
     * @param content text shared with the image
     */
    public void shareinit(Activity activity, String icon, String content) {
        this.activity = activity;
        this.icon = icon;
        this.content = content;
    }

    /**
     * Loads the image, stores it in the media store and sends it with the text to packageName/className.
     */
    public void doshare(final String packageName, final String className) {
        Glide.with(activity).asBitmap().load(icon).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, "share", content);
                if (path == null) {
                    ToastUtil.showShort(activity, "分享失败");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setComponent(new ComponentName(packageName, className));
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.putExtra("Kdescription", content);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShort(activity, "未安装分享的应用");
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtil.showShort(activity, "分享失败");
            }
        });
    }
}
