/*
 * Adapts a Retrofit MobadsResponse into the app's AdEntity and reports exactly one outcome to the
 * wrapped AdCallback. It calls onSuccess with the first ad's creative, or onFail on a network
 * error, null body, nonzero error code, empty ad list or missing creative.
 */
package toutiao.yiimuu.appone.ad2

import com.ad.yingcheng.YcAdProtos
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import toutiao.yiimuu.appone.ad.AdCallback
import toutiao.yiimuu.appone.ad3.AdDoType
import toutiao.yiimuu.appone.ad3.AdEntity
import toutiao.yiimuu.appone.ad3.AdType2

class AdResponseCallback(private val callback: AdCallback) : Callback<YcAdProtos.MobadsResponse> {

    override fun onFailure(call: Call<YcAdProtos.MobadsResponse>?, t: Throwable?) {
        callback.onFail()
    }

    override fun onResponse(call: Call<YcAdProtos.MobadsResponse>?, response: Response<YcAdProtos.MobadsResponse>?) {
        val rsp = response?.body()
        if (rsp != null && rsp.errorCode == 0L && rsp.adsList.isNotEmpty()) {
            val ad = rsp.adsList[0]
            ad.creativeInfo?.let {
                val d = AdEntity()
                d.adType = AdType2.FLOW
                d.adTitle = it.title
                d.adDesc = "智橙"
                d.adImages = listOf(it.sourceUrl)
                d.adClickUrl = it.clickUrl
                // A clickType of 0 opens a URL; any other value is treated as a download.
                d.adDoType = if (it.clickType == 0) AdDoType.URL else AdDoType.DOWNLOAD
                d.adClickTrackUrls = it.clickTrackUrlList
                d.adDownloadSuccessTrackUrls = it.downloadCompleteList

                callback.onSuccess(d)

                // Returning here stops the fall-through to onFail below.
                return
            }
        }
        callback.onFail()
    }


}
