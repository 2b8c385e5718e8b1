/*
 * Holds one video detail response as parsed by Gson: SerializedName maps JSON keys such as "ja"
 * onto these property names, and Serializable lets Java serialization write it, which also needs
 * every VideoDetailInfoBean in recommends to be serializable.
 */
package toutiao.yiimuu.appone.main.home.details.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoRecommendBean(
        val newsId: String,
        val cateName: String,
        val shortName: String,
        @SerializedName("userid")
        val userId: String,
        @SerializedName("ja")
        val recommends: List<VideoDetailInfoBean>,
        val share: Int,
        @SerializedName("readed")
        val read: Int,
        @SerializedName("newshtml")
        val newsHtml: String,
        @SerializedName("wxshareurl")
        val wxShareUrl: String,
        @SerializedName("iscoll")
        val isColl: Int,
        @SerializedName("rewardStatus")
        val rewardStatus:Int
): Serializable
