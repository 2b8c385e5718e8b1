/*
 * Maps the share-config array to the icon bitmap for ShareHelper.share. Entry 2 holds the image
 * path, which is loaded through ShareUtils.loadBitmap, with the app logo from resources as the
 * fallback. The activity is kept only to reach those resources.
 */
package toutiao.yiimuu.appone.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import io.reactivex.functions.Function;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.util.ShareUtils;

final class ShareIconLoader<T, R> implements Function {
    final Activity activity;

    @Override
    public Object apply(Object t) {
        return loadIconBitmap((String[]) t);
    }

    /**
     * The array needs at least three entries; a shorter one throws ArrayIndexOutOfBoundsException,
     * which the Rx pipeline passes to onError.
     */
    public final Bitmap loadIconBitmap(String[] it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        Bitmap result;
        String imagePath;
        // A null or empty path gives the app logo. Any other path is
        // loaded through ShareUtils.loadBitmap.
        if ((imagePath = it[2]) != null) {
            if (TextUtils.isEmpty((CharSequence) imagePath)) {
                result = BitmapFactory.decodeResource(this.activity.getResources(), toutiao.yiimuu.appone.R.mipmap.ic_logo);
            } else {
                // Whatever loadBitmap returns is passed on unchanged; RxJava 2 rejects a null from
                // a map step with a NullPointerException that reaches onError.
                result = ShareUtils.loadBitmap(imagePath);
            }
        } else {
            result = BitmapFactory.decodeResource(this.activity.getResources(), toutiao.yiimuu.appone.R.mipmap.ic_logo);
        }

        return result;
    }

    ShareIconLoader(Activity activity) {
        this.activity = activity;
    }
}
