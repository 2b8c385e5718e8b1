/*
 * Holds one video's detail fields as parsed by Gson, with SerializedName mapping the lowercase and
 * underscored JSON keys onto camelCase properties, and is Serializable so it can be written out
 * whole.
 */
package toutiao.yiimuu.appone.main.home.details.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only rewardStatus and wxShareUrl are var, so they alone can change after parsing.
 */
data class VideoDetailInfoBean(
    @SerializedName(value = "istop") val isTop: Int,
    val commentsCount: String,
    val newsId: String,
    val videoAuthor: String,
    val cateName: String,
    val videoHot: Int,
    val videoTitle: String,
    val videoUrl: String,
    val videoDuration: String,
    val shortName: String,
    var rewardStatus: Int,
    @SerializedName(value = "hasvideo") val hasVideo: Int,
    @SerializedName(value = "date_time") val dateTime: String,
    @SerializedName(value = "publish_time") val publishTime: String,
    val videoImage: String,
    @SerializedName(value = "newshtml") val newsHtml: String,
    @SerializedName(value = "wxshareurl") var wxShareUrl: String
) : Serializable
