/*
 * Implements every interstitial ad callback with an empty body, so loading, failure, exposure,
 * click and close events are received but ignored.
 */
package toutiao.yiimuu.appone.main.home.details.video

import com.qq.e.ads.interstitial.InterstitialADListener
import com.qq.e.comm.util.AdError

/**
 * The internal constructor limits creation to this module.
 */
class InterstitialAdListener internal constructor() : InterstitialADListener {
    override fun onADReceive() {
    }

    override fun onNoAD(error: AdError?) {
    }

    override fun onADOpened() {
    }

    override fun onADExposure() {
    }

    override fun onADClicked() {
    }

    override fun onADLeftApplication() {
    }

    override fun onADClosed() {
    }

}
