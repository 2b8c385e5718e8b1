package toutiao.yiimuu.appone.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.quadario.common.mvpBase.BaseApplication;
import com.quadario.common.utils.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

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

    private static SHARE_MEDIA toMedia(int platform) {
        return platform == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
