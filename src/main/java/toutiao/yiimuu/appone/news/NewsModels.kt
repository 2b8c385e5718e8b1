/*
 * Describes a news list response and a news detail response as Kotlin data classes that Gson fills
 * from JSON, with @SerializedName mapping short or snake_case keys such as maxtime, ja and
 * image_url onto the property names. A detail result pairs one NewsDetail with a list of NewsInfo,
 * so list items and recommendations share one type.
 */
package toutiao.yiimuu.appone.news

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Has no members of its own and only groups the nested classes, which are referenced as
 * NewsModels.NewsInfo and so on.
 */
class NewsModels {

    /**
     * Both ja and myja decode to NewsInfo lists, so entries in either list can be handled the same
     * way.
     */
    data class NewsListResult(
        val crate: String?,
        val status: Int?,
        val url: String?,
        @SerializedName("maxtime")
        val maxTime: Long?,
        @SerializedName("mintime")
        val minTime: Long?,
        @SerializedName("ja")
        val list: List<NewsInfo>?,
        @SerializedName("myja")
        val ads: List<NewsInfo>?
    ) : Serializable

    /**
     * Properties without an annotation are read from a JSON key of the same name, such as
     * commentsCount, and every property is nullable.
     */
    data class NewsInfo(
        @SerializedName("istop")
        val isTop: Int?,
        val commentsCount: Int?,
        val newsId: String?,
        val articleAuthor: String?,
        val cateName: String?,
        val articleTitle: String?,
        @SerializedName("article_type")
        val articleType: Int?,
        @SerializedName("hasvideo")
        val hasVideo: Int?,
        val articleHot: Int?,
        @SerializedName("publish_time")
        val publishTime: Long?,
        @SerializedName("image_url")
        val imageUrl: String?,
        val source: String?,
        @SerializedName("newshtml")
        val otherShareUrl: String?,
        @SerializedName("wxshareurl")
        val wechatShareUrl: String?,
        val videoDuration: Int?,
        val videoUrl: String?,
        val viewCount: String?,
        val url: String?
    ) : Serializable

    data class NewsDetailResult(
        @SerializedName("jo")
        val detail: NewsDetail?,
        @SerializedName("ja")
        val recommendList: List<NewsInfo>?
    ) : Serializable

    /**
     * Shares most keys with NewsInfo, adds articleContent and the share and readed integers, and
     * lacks the video and view-count fields.
     */
    data class NewsDetail(
        @SerializedName("istop")
        val isTop: Int?,
        val commentsCount: Int?,
        val newsId: String?,
        val articleAuthor: String?,
        val cateName: String?,
        val articleTitle: String?,
        val articleContent: String?,
        @SerializedName("article_type")
        val articleType: Int?,
        @SerializedName("hasvideo")
        val hasVideo: Int?,
        @SerializedName("publish_time")
        val publishTime: Long?,
        @SerializedName("image_url")
        val imageUrl: String?,
        val source: String?,
        @SerializedName("share")
        val shareReward: Int?,
        @SerializedName("readed")
        val readReward: Int?,
        @SerializedName("newshtml")
        val otherShareUrl: String?,
        @SerializedName("wxshareurl")
        val wechatShareUrl: String?
    ) : Serializable

}
