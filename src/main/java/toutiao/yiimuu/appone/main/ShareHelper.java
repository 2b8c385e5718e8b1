package toutiao.yiimuu.appone.main;

import android.app.Activity;
import android.graphics.Bitmap;

import io.a.b.b_2;
import io.a.d.h;
import io.a.d.q;
import io.a.r;

import java.lang.ref.WeakReference;

import toutiao.yiimuu.appone.util.ShareUtils;

/**
 * Fetches the share config, picks a bitmap, then shares through ShareUtils by type: 0 is a web
 * page, 1 is text, 2 is an image. Any other type shares nothing.
 */
public final class ShareHelper {

    /**
     * These are filled by the filter step on each share call and read back by the subscriber, so
     * the filter must run before shareBitmap.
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
     * shareImage goes to getShareConfig, and ShareIconLoader then reads the image path from index
     * 2 of the returned array.
     */
    public final void share(final Activity context, String shareTitle, String shareContent, String shareImage, String shareUrl, final int platform, final int type) {
        a.c.b.j.b(context, "context");
        a.c.b.j.b(shareTitle, "shareTitle");
        a.c.b.j.b(shareContent, "shareContent");
        a.c.b.j.b(shareImage, "shareImage");
        a.c.b.j.b(shareUrl, "shareUrl");
        io.a.l.just(ShareUtils.getShareConfig(shareImage))
                .filter((q) (new q<String[]>() {
                    @Override
                    public final boolean a(String[] it) {
                        a.c.b.j.b(it, "it");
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
                .map((h) (new ShareIconLoader(context)))
                .subscribeOn(io.a.i.a_2.b()).subscribe((r) (new r() {
            public void onSubscribe(b_2 d) {
                a.c.b.j.b(d, "d");
            }

            public void onNext(Object value) {
                shareBitmap((Bitmap) value);
            }

            public void onError(Throwable e) {
                a.c.b.j.b(e, "e");
            }

            public void onComplete() {
            }

            public void shareBitmap(Bitmap t) {
                a.c.b.j.b(t, "t");
                switch (type) {
                    case 0: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            a.c.b.j.a();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            a.c.b.j.a();
                        }
                        // Each call wraps the activity in a new WeakReference, so the share call
                        // does not keep the activity alive.
                        ShareUtils.shareWebPage(new WeakReference(context), appId, appKey, shareTitle, shareContent, shareUrl, platform, t);
                        break;
                    }
                    // Text sharing passes neither the bitmap nor shareUrl.
                    case 1: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            a.c.b.j.a();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            a.c.b.j.a();
                        }
                        ShareUtils.shareText(new WeakReference(context), appId, appKey, shareTitle, shareContent, platform);
                        break;
                    }
                    // Image sharing omits shareUrl. Because this is the last case, it needs no
                    // break.
                    case 2: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            a.c.b.j.a();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            a.c.b.j.a();
                        }
                        ShareUtils.shareImage(new WeakReference(context), appId, appKey, shareTitle, shareContent, platform, t);
                    }
                }

            }
        }));
    }

    /**
     * Same flow as share, but the bitmap comes from the caller. The app logo stands in when that
     * bitmap is null.
     */
    public final void shareWithBitmap(final Activity context, String shareTitle, String shareContent, Bitmap bitmap, String shareUrl, final int platform, final int type) {
        a.c.b.j.b(context, "context");
        a.c.b.j.b(shareTitle, "shareTitle");
        a.c.b.j.b(shareContent, "shareContent");
        a.c.b.j.b(shareUrl, "shareUrl");
        // No image path is passed here. ShareDefaultBitmap ignores the config array, so index 2 is
        // never read.
        io.a.l.just(ShareUtils.getShareConfig(null))
                .filter((q) (new q<String[]>() {
                    @Override
                    public final boolean a(String[] it) {
                        a.c.b.j.b(it, "it");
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
                .map((h) (new ShareDefaultBitmap(bitmap, context)))
                .subscribeOn(io.a.i.a_2.b()).subscribe((r) (new r() {
            public void onSubscribe(b_2 d) {
                a.c.b.j.b(d, "d");
            }

            public void onNext(Object value) {
                shareBitmap((Bitmap) value);
            }

            public void onError(Throwable e) {
                a.c.b.j.b(e, "e");
            }

            public void onComplete() {
            }

            public void shareBitmap(Bitmap t) {
                a.c.b.j.b(t, "t");
                switch (type) {
                    case 0: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            a.c.b.j.a();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            a.c.b.j.a();
                        }
                        ShareUtils.shareWebPage(new WeakReference(context), appId, appKey, shareTitle, shareContent, shareUrl, platform, t);
                        break;
                    }
                    case 1: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            a.c.b.j.a();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            a.c.b.j.a();
                        }
                        ShareUtils.shareText(new WeakReference(context), appId, appKey, shareTitle, shareContent, platform);
                        break;
                    }
                    case 2: {
                        String appId = getShareAppId();
                        if (appId == null) {
                            a.c.b.j.a();
                        }
                        String appKey = getShareAppKey();
                        if (appKey == null) {
                            a.c.b.j.a();
                        }
                        ShareUtils.shareImage(new WeakReference(context), appId, appKey, shareTitle, shareContent, platform, t);
                    }
                }

            }
        }));
    }
}
