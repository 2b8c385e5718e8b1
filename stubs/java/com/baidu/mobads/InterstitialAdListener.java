// Stand-in for the Baidu Mobads SDK: interstitial ad callbacks.
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick(InterstitialAd ad);
}
