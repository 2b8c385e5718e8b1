/*
 * Maps the share-config array to the bitmap to share: the bitmap given at construction or, when
 * that is null, the app logo decoded from resources. ShareHelper.shareWithBitmap uses it as the
 * map step of its pipeline, and only checks that the array is non-null.
 */
package toutiao.yiimuu.appone.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.functions.Function;

import toutiao.yiimuu.appone.R;

final class ShareDefaultBitmap<T, R> implements Function {
    final Bitmap bitmap;
    final Activity activity;

    @Override
    public Object apply(Object value) {
        return this.getBitmap((String[]) value);
    }

    public final Bitmap getBitmap(String[] it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        return this.bitmap == null ? BitmapFactory.decodeResource(this.activity.getResources(), toutiao.yiimuu.appone.R.mipmap.ic_logo) : this.bitmap;
    }

    ShareDefaultBitmap(Bitmap bitmap, Activity activity) {
        this.bitmap = bitmap;
        this.activity = activity;
    }
}
