package com.dalmetix.silent.support.ad

import com.dalmetix.silent.support.ad2.ApiAdEntity
import com.dalmetix.silent.support.ad2.ConfigInfo

/**
 * Result of one ad request of an AdProvider: the ad with the configuration it was loaded for, or no ad.
 */
interface AdCallback {
    fun onAdLoaded(ad: ApiAdEntity, configInfo: ConfigInfo)

    fun onAdFailed()
}
