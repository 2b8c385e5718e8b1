// Stand-in for the Baidu Mobads SDK: a native (feed) ad loader. No network: makeRequest answers on the main
// looper with one placeholder NativeResponse.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placeId;
    private BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    /**
     * This stub ignores the parameters argument and the place ID, while the real SDK uses them to
     * request ads from its server.
     */
    public void makeRequest(RequestParameters parameters) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaiduNativeNetworkListener target = listener;
                if (target == null) {
                    return;
                }
                if (context == null) {
                    target.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new NativeResponse("AD", "AD"));
                target.onNativeLoad(ads);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode error);
    }
}
