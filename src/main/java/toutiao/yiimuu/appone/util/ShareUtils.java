package toutiao.yiimuu.appone.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Shares through the system share sheet (ACTION_SEND): a web page as its text and link, plain text, or an image.
 * getShareConfig gives the share app id and key (blank here) and the image to share.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /** {appId, appKey, image}: the share SDK's id and key (left blank) and the image path or URL given. */
    public static String[] getShareConfig(String image) {
        return new String[]{"", "", image};
    }

    /** The image file at path, or null when there is none (a remote address is not fetched here). */
    public static Bitmap loadBitmap(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    public static void shareWebPage(WeakReference<Activity> reference, String appId, String appKey, String title,
                                    String content, String url, int platform, Bitmap bitmap) {
        send(reference, title, content + "\n" + url, null);
    }

    public static void shareText(WeakReference<Activity> reference, String appId, String appKey, String title,
                                 String content, int platform) {
        send(reference, title, content, null);
    }

    public static void shareImage(WeakReference<Activity> reference, String appId, String appKey, String title,
                                  String content, int platform, Bitmap bitmap) {
        Activity activity = reference.get();
        if (activity == null || bitmap == null) {
            return;
        }
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, content);
        send(reference, title, content, uri == null ? null : Uri.parse(uri));
    }

    private static void send(WeakReference<Activity> reference, String title, String text, Uri image) {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
