package toutiao.yiimuu.appone.ad3

import java.io.Serializable

/**
 * ad entity
 */
data class AdEntity(
    var adTitle: String? = null,
    var adDesc: String? = null,
    var adType: AdType2? = null,
    var adDoType: AdDoType? = null,
    var adClickUrl: String? = null,
    var adDeepLinkUrl: String? = null,
    var adLogo: String? = null,
    var adImages: List<String>? = null,
    var adClickTrackUrls: List<String>? = null,
    var adDeepLickClickTrackUrls: List<String>? = null,
    var adDownloadStartTrackUrls: List<String>? = null,
    var adDownloadSuccessTrackUrls: List<String>? = null,
    var adInstallStartTrackUrls: List<String>? = null,
    var adInstallSuccessTrackUrls: List<String>? = null,
    var adActiveTrackUrls: List<String>? = null,
    var adImpressionTrackUrls: List<String>? = null
) : Serializable
