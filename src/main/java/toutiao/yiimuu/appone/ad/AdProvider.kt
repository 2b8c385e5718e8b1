package toutiao.yiimuu.appone.ad

import android.content.Context

/**
 * One ad source of AdLoader. A source that is not enabled is passed by; an enabled one loads one
 * ad for the position and reports it, or its failure, to the callback.
 */
abstract class AdProvider {

    open fun isEnabled(): Boolean {
        return false
    }

    open fun loadAd(context: Context, type: AdTracker.AdPosition, callback: AdCallback) {
        callback.onFail()
    }
}
