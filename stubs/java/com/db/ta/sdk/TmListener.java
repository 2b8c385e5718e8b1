// Stand-in for the TuiA ad SDK (com.db.ta.sdk): ad view callbacks.
package com.db.ta.sdk;

public interface TmListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onLoadFailed();

    void onCloseClick();

    void onAdClick();

    void onAdExposure();
}
