package toutiao.yiimuu.appone.main.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A news list ("ja") as the detail screens take it. JaBean is one entry, filled by
 * NewsFeed.NewsDetail.toJaBean() through the JSON keys both share.
 */
class JaNews(val ja: List<JaBean>?) : Serializable {

    data class JaBean(
            @SerializedName("istop") val isTop: Int?,
            val commentsCount: String?,
            val newsId: String?,
            val cateName: String?,
            val shortName: String?,
            val videoAuthor: String?,
            val videoTitle: String?,
            val videoUrl: String?,
            val videoDuration: String?,
            val videoImage: String?,
            @SerializedName("hasvideo") val hasVideo: Int?,
            @SerializedName("date_time") val dateTime: String?,
            @SerializedName("publish_time") val publishTime: String?,
            @SerializedName("newshtml") val newsHtml: String?,
            @SerializedName("wxshareurl") val wxShareUrl: String?,
            val articleAuthor: String?,
            val articleTitle: String?,
            @SerializedName("image_url") val imageUrls: String?
    ) : Serializable
}
