/*
 * Turns the ad server's bid reply into a single AdEntity and hands it to the AdCallback. A
 * transport failure and a reply without bids both end in onFail, so the callback gets exactly one
 * of the two outcomes.
 */
package toutiao.yiimuu.appone.ad2

import android.text.TextUtils
import com.quadario.common.utils.LogUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import toutiao.yiimuu.appone.ad.AdCallback
import toutiao.yiimuu.appone.ad3.AdDoType
import toutiao.yiimuu.appone.ad3.AdEntity
import toutiao.yiimuu.appone.ad3.AdType2

class YinMiAdResponseHandler(private val callback: AdCallback) : Callback<YinMiAdSource.Response> {
    override fun onFailure(call: Call<YinMiAdSource.Response>, t: Throwable) {
        callback.onFail()
    }

    override fun onResponse(call: Call<YinMiAdSource.Response>, response: Response<YinMiAdSource.Response>) {
        LogUtil.e(response.body())
        val seatbid = response.body()?.seatbid
        if (!seatbid.isNullOrEmpty()) {
            // Only the first bid is used; any further entries in seatbid are dropped.
            val ad = seatbid!![0]
            val adEntity = AdEntity()
            adEntity.adDoType = AdDoType.URL
            adEntity.adType = AdType2.FLOW
            adEntity.adClickUrl = ad.ldp
            // The landing page is both the click and the deep-link target, so either path opens
            // the same ldp.
            adEntity.adDeepLinkUrl = ad.ldp
            // A non-empty feature text wins; e.g. an empty feature_title with title "News" gives
            // "News", and the description falls back the same way.
            adEntity.adTitle = if (TextUtils.isEmpty(ad.feature_title)) ad.title else ad.feature_title
            adEntity.adDesc = if (TextUtils.isEmpty(ad.feature_intr)) ad.description else ad.feature_intr
            adEntity.adImages = ad.image
            adEntity.adClickTrackUrls = ad.cm
            // The cm list feeds both click-tracking fields, so clicks are tracked the same way on
            // either path.
            adEntity.adDeepLickClickTrackUrls = ad.cm
            adEntity.adImpressionTrackUrls = ad.pm
            callback.onSuccess(adEntity)
        } else {
            callback.onFail()
        }
    }
}
