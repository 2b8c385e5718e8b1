package com.dalmetix.silent.support.ad

import android.content.Context
import com.dalmetix.silent.support.ad2.ConfigInfo

/**
 * One ad source: loads one ad for the configuration (server, slot, keys) and reports it to the callback.
 */
abstract class AdProvider {

    open fun isEnabled(): Boolean = true

    /** True for a source drawn by an ad SDK rather than from an ad server's reply. */
    open fun isSdkAd(): Boolean = false

    /** True for a source whose ad is reloaded by itself. */
    open fun isAutoRefresh(): Boolean = false

    abstract fun loadAd(context: Context, callback: AdCallback, configInfo: ConfigInfo)
}
