/*
 * Interstitial ad listener that receives each ad lifecycle callback, from receipt and exposure to
 * click and close, and does nothing in any of them.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.video;

import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通插屏广告监听，各回调均不处理
 */
public final class VideoInterstitialListener implements InterstitialADListener {

    /**
     * Package-private, so only code in this package can create the listener.
     */
    VideoInterstitialListener() {
    }

    @Override
    public void onADReceive() {


    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {

    }
}
