/*
 * Turns the ad server's JSON reply into an ApiAdEntity and reports it to the AdCallback. A reply
 * that is empty, cannot be parsed, or has no ads ends in onAdFailed, as does a transport error.
 * Otherwise only the first ad is used, and it is passed to onAdLoaded with the ConfigInfo given at
 * construction.
 */
package com.dalmetix.silent.support.ad

import android.text.TextUtils
import com.dalmetix.silent.support.ad.AdCallback
import com.dalmetix.silent.support.ad.FlowAdLoader.YingNaAD
import com.dalmetix.silent.support.ad2.AdDoType
import com.dalmetix.silent.support.ad2.ApiAdEntity
import com.dalmetix.silent.support.ad2.ConfigInfo
import com.dalmetix.silent.support.net.HttpClient
import com.dalmetix.silent.support.device.JsonUtil

/**
 * 广告回调
 */
internal class FlowAdCallback(private val callback: AdCallback,
                              private val configInfo: ConfigInfo) : HttpClient.HttpCallback() {

    /**
     * A null or empty body skips parsing, and any exception from Gson is caught, so in both cases
     * ad stays null and falls through to the failure branch below.
     */
    override fun onResponse(response: String?) {
        var ad: YingNaAD? = null
        if (!TextUtils.isEmpty(response)) {
            ad = try {
                JsonUtil.getGson().fromJson<YingNaAD>(response, YingNaAD::class.java)
            } catch (ex: Exception) {
                null
            }
        }
        val flowInfo = ad?.flowInfo
        val ads = flowInfo?.ads
        if (null == flowInfo || null == ads || ads.isEmpty()) {
            callback.onAdFailed()
            return
        }
        // When the server returns several ads, every entry after index 0 is ignored.
        val info = ads[0]
        val apiAd = ApiAdEntity()
        apiAd.adTitle = info.title
        apiAd.adDesc = info.desc
        apiAd.adImages = info.imgs
        apiAd.adLogo = flowInfo.adLogo
        // Only interaction value 2 selects DOWNLOAD; any other value, including 0 from a missing
        // field, falls back to URL.
        apiAd.adDoType = if (info.interaction == 2) AdDoType.DOWNLOAD else AdDoType.URL
        apiAd.adClickUrl = info.clcUrl
        // 事件检测链接
        apiAd.adClickTrackUrls = info.clickNoticeUrls
        apiAd.adDownloadStartTrackUrls = info.downstart
        apiAd.adDownloadSuccessTrackUrls = info.downsucc
        apiAd.adInstallStartTrackUrls = info.inststart
        apiAd.adInstallSuccessTrackUrls = info.instsucc
        apiAd.adActiveTrackUrls = info.active
        apiAd.adImpressionTrackUrls = info.callbackNoticeUrls
        callback.onAdLoaded(apiAd, configInfo)
    }

    /**
     * The HTTP code and message are dropped; the caller only learns that loading failed.
     */
    override fun onError(code: Int, message: String?) {
        callback.onAdFailed()
    }
}
