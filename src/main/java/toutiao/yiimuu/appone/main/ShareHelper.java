/*
 * Shares content through ShareUtils after resolving an app id and key. Each share method builds a
 * one-item RxJava pipeline from the String array that ShareUtils.getShareConfig returns. The
 * filter lets the array through only when entries 0 and 1 are non-null, and stores them in the
 * shareAppId and shareAppKey fields on the way. A mapper then turns the array into a Bitmap, and
 * the observer dispatches on type. The work is subscribed on the io scheduler with no observeOn,
 * so the filter, the mapper and the ShareUtils calls all run on an io thread.
 */
package toutiao.yiimuu.appone.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observer;

import java.lang.ref.WeakReference;

import toutiao.yiimuu.appone.util.ShareUtils;

public final class ShareHelper {

    /**
     * Written by the filter step of a share call and read back by that call's observer, so the
     * filter must run before dispatch, as it does for a single item.
     */
    private String shareAppId;
    private String shareAppKey;

    public final String getShareAppId() {
        return shareAppId;
    }

    public final void setShareAppId(String shareAppId) {
        this.shareAppId = shareAppId;
    }

    public final String getShareAppKey() {
        return shareAppKey;
    }

    public final void setShareAppKey(String shareAppKey) {
        this.shareAppKey = shareAppKey;
    }

    /**
     * shareImage feeds both getShareConfig and the icon loaded by ShareIconLoader; platform goes
     * to ShareUtils unchanged. type picks a web page (0, with shareUrl and the bitmap), text (1,
     * no bitmap or URL) or an image (2, with the bitmap but no URL); any other type shares
     * nothing. All five object arguments must be non-null, or checkParameterIsNotNull throws
     * before anything is queued.
     */
    public final void share(final Activity context, String shareTitle, String shareContent, String shareImage, String shareUrl, final int platform, final int type) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shareTitle, "shareTitle");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shareContent, "shareContent");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shareImage, "shareImage");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shareUrl, "shareUrl");
        // getShareConfig runs at once on the calling thread because just takes a value that is
        // already computed; only the later steps move to the io scheduler.
        io.reactivex.Observable.just(ShareUtils.getShareConfig(shareImage))
                .filter((Predicate) (new Predicate<String[]>() {
                    @Override
                    public final boolean test(String[] it) {
                        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                        // A null id or key drops the item, so the observer gets only onComplete
                        // and nothing is shared. An array whose entry 0 is set but entry 1 is null
                        // stores the id, skips the key and returns false.
                        String value = it[0];
                        if (value != null) {
                            setShareAppId(value);
                            value = it[1];
                            if (value != null) {
                                setShareAppKey(value);
                                return true;
                            }
                        }

                        return false;
                    }
                }))
                .map((Function) (new ShareIconLoader(context)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe((Observer) (new Observer() {
            public void onSubscribe(Disposable d) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(d, "d");
            }

            public void onNext(Object value) {
                shareBitmap((Bitmap) value);
            }

            // Errors thrown in the filter, the mapper or the share call are logged and swallowed;
            // the caller gets no result either way.
            public void onError(Throwable e) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(e, "e");
                Log.e("ShareHelper", "share failed", e);
            }

            public void onComplete() {
            }

            public void shareBitmap(Bitmap t) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(t, "t");
                // The filter already required both values to be non-null, so these checks pass
                // unless the fields were changed in between.
                switch (type) {
                    case 0: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        ShareUtils.shareWebPage(new WeakReference(context), appId, appKey, shareTitle, shareContent, shareUrl, platform, t);
                        break;
                    }
                    case 1: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        // Text sharing ignores the loaded bitmap t and shareUrl.
                        ShareUtils.shareText(new WeakReference(context), appId, appKey, shareTitle, shareContent, platform);
                        break;
                    }
                    case 2: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        // Image sharing uses the bitmap but drops shareUrl.
                        ShareUtils.shareImage(new WeakReference(context), appId, appKey, shareTitle, shareContent, platform, t);
                    }
                }

            }
        }));
    }

    /**
     * Same pipeline as share, but getShareConfig receives null because the picture comes from the
     * bitmap argument, and ShareDefaultBitmap supplies the bitmap or the logo. bitmap may
     * therefore be null, while the other four object arguments are checked. MainPresenter calls
     * this with platform 1 and type 2, so the image branch is the one it uses.
     */
    public final void shareWithBitmap(final Activity context, String shareTitle, String shareContent, Bitmap bitmap, String shareUrl, final int platform, final int type) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shareTitle, "shareTitle");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shareContent, "shareContent");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shareUrl, "shareUrl");
        io.reactivex.Observable.just(ShareUtils.getShareConfig(null))
                .filter((Predicate) (new Predicate<String[]>() {
                    @Override
                    public final boolean test(String[] it) {
                        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                        String value = it[0];
                        if (value != null) {
                            setShareAppId(value);
                            value = it[1];
                            if (value != null) {
                                setShareAppKey(value);
                                return true;
                            }
                        }

                        return false;
                    }
                }))
                .map((Function) (new ShareDefaultBitmap(bitmap, context)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe((Observer) (new Observer() {
            public void onSubscribe(Disposable d) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(d, "d");
            }

            public void onNext(Object value) {
                shareBitmap((Bitmap) value);
            }

            public void onError(Throwable e) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(e, "e");
                // As in share, a failure is only logged.
                Log.e("ShareHelper", "share with bitmap failed", e);
            }

            public void onComplete() {
            }

            public void shareBitmap(Bitmap t) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(t, "t");
                switch (type) {
                    case 0: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        ShareUtils.shareWebPage(new WeakReference(context), appId, appKey, shareTitle, shareContent, shareUrl, platform, t);
                        break;
                    }
                    case 1: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        ShareUtils.shareText(new WeakReference(context), appId, appKey, shareTitle, shareContent, platform);
                        break;
                    }
                    case 2: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }
                        ShareUtils.shareImage(new WeakReference(context), appId, appKey, shareTitle, shareContent, platform, t);
                    }
                }

            }
        }));
    }
}
