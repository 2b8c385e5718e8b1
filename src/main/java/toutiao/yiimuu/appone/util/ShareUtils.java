package toutiao.yiimuu.appone.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.quadario.common.mvpBase.BaseApplication;
import com.quadario.common.utils.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

import toutiao.yiimuu.appone.ad3.ShareBean;

/**
 * Shares to WeChat through the share SDK: platform 0 is a chat, 1 is the moments timeline.
 */
public final class ShareUtils {

    /** The share platform's app id and key; none is given in the sources, so both stay blank. */
    private static final String SHARE_APP_ID = "";
    private static final String SHARE_APP_KEY = "";

    /** {app id, app key, image path}. */
    public static String[] getShareConfig(String shareImage) {
        return new String[]{SHARE_APP_ID, SHARE_APP_KEY, shareImage};
    }

    /** Loads the image at a URL or file path; null when it can't be loaded. Runs off the main thread. */
    public static Bitmap loadBitmap(String imagePath) {
        try {
            return Glide.with(BaseApplication.getAppInstance()).asBitmap().load(imagePath).submit().get();
        } catch (Exception e) {
            LogUtil.e("share image not loaded: " + e);
            return null;
        }
    }

    public static void shareWebPage(WeakReference<Activity> context, String appId, String appKey, String title, String content, String url, int platform, Bitmap thumb) {
        Activity activity = context.get();
        if (activity == null) {
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(new UMImage(activity, thumb));
        new ShareAction(activity).setPlatform(toMedia(platform)).withMedia(web).share();
    }

    public static void shareText(WeakReference<Activity> context, String appId, String appKey, String title, String content, int platform) {
        Activity activity = context.get();
        if (activity == null) {
            return;
        }
        new ShareAction(activity).setPlatform(toMedia(platform)).withText(content).share();
    }

    public static void shareImage(WeakReference<Activity> context, String appId, String appKey, String title, String content, int platform, Bitmap image) {
        Activity activity = context.get();
        if (activity == null) {
            return;
        }
        new ShareAction(activity).setPlatform(toMedia(platform)).withMedia(new UMImage(activity, image)).share();
    }

    /**
     * Shares the configured web page to the platform of a share type (1 moments, 2 WeChat, 3 QQ, 4 QQ zone); onShared
     * runs when the share went through, onFailed when it failed.
     */
    public static void shareWebPage(Activity activity, int type, ShareBean shareBean, final Runnable onShared, final Runnable onFailed) {
        SHARE_MEDIA media = type == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE : type == 2 ? SHARE_MEDIA.WEIXIN
                : type == 3 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE;
        UMWeb web = new UMWeb(shareBean.getUrl());
        web.setTitle(shareBean.getTitle());
        web.setDescription(shareBean.getContent());
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                onShared.run();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                onFailed.run();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).share();
    }

    private static SHARE_MEDIA toMedia(int platform) {
        return platform == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
