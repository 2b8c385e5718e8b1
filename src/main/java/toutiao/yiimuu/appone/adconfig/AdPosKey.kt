/*
 * Holds one app's ad channel settings, filled by Gson from the JSON keys named in @SerializedName:
 * the channel type, app id and the position ids for banner, interstitial, splash, native and
 * template slots. The interstitial id is read from the key with or without a trailing space. As a
 * Serializable data class, it compares by value and can be passed between components.
 */
package toutiao.yiimuu.appone.adconfig

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 广告渠道
 */
data class AdPosKey(
    /**
     * app的广告渠道
     */
    @SerializedName("adtype")
    val adType: String,
    /**
     * app的appid
     */
    @SerializedName("appid")
    val appId: String,
    /**
     * banner的广告id
     */
    @SerializedName("bannerposid")
    val bannerPosId: String,
    /**
     * 插屏的广告id
     */
    @SerializedName(value = "interteristalposid ", alternate = arrayOf("interteristalposid"))
    val interteristalPosId: String,
    /**
     * 开屏的广告id
     */
    @SerializedName("splashposid")
    val splashPosId: String,
    @SerializedName("nativeposid")
    val nativePosId: String,
    @SerializedName("nativecommentposid")
    val nativeCommentPosId: String,
    /**
     * 模板信息流
     */
    @SerializedName("nativeexpressposid")
    val nativeExpressPosId: String,
    @SerializedName("nativeexpressposiddetail")
    val nativeExpressDetailPosId: String,
    /**
     * 模板视频
     */
    @SerializedName("nativeexpresssupportvideoposid")
    val nativeExpressSupportVideoPosId: String
) : Serializable {

    /**
     * Replaces the data-class default so the text begins with KEY rather than the class name,
     * still listing all ten fields in declaration order.
     */
    override fun toString(): String {
        return "KEY(adType=$adType, appId=$appId, bannerPosId=$bannerPosId, interteristalPosId=$interteristalPosId, splashPosId=$splashPosId, nativePosId=$nativePosId, nativeCommentPosId=$nativeCommentPosId, nativeExpressPosId=$nativeExpressPosId, nativeExpressDetailPosId=$nativeExpressDetailPosId, nativeExpressSupportVideoPosId=$nativeExpressSupportVideoPosId)"
    }
}
