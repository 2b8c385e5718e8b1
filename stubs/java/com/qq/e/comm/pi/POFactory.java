// Stand-in for the Tencent GDT ad SDK (com.qq.e): the ad object factory the app asks for to check the SDK is ready.
package com.qq.e.comm.pi;

import android.content.Context;

public class POFactory {
    private final Context context;
    private final String appId;

    public POFactory(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }
}
