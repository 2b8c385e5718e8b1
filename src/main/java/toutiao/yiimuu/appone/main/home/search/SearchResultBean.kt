/*
 * Holds one search result parsed by Gson: the JSON key "ja" carries the news entries and "jv" the
 * video entries. SerializedName maps each JSON key that differs from its property name. The outer
 * bean and both item classes implement Serializable, since serializing the bean also writes every
 * list element.
 */
package toutiao.yiimuu.appone.main.home.search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchResultBean(

    @SerializedName("ja")
    val news: List<NewsItem>,
    @SerializedName("jv")
    val videos: List<VideoItem>
) : Serializable {
    /**
     * News entry. commentsCount is the only var, and because it is a constructor property it
     * counts in equals and hashCode, so changing it alters an item's hash.
     */
    data class NewsItem(
        val articleAuthor: String,
        val articleHot: Int,
        val articleTitle: String,
        val articleTop: Int,
        val cateName: String,
        var commentsCount: Int,
        @SerializedName("date_time") val dataTime: String,
        @SerializedName("publish_time") val publishTime: String,
        @SerializedName("hasvideo") val hasVideo: Int,
        @SerializedName("image_url") val imageUrls: String,
        @SerializedName("istop") val isTop: Int,
        val newsId: String,
        val shortName: String,
    ) : Serializable {
        /**
         * Lists the same fields in the same order as the generated data-class toString, but uses
         * the label SearchNewInfo.
         */
        override fun toString(): String =
            "SearchNewInfo(articleAuthor=$articleAuthor, articleHot=$articleHot, articleTitle=$articleTitle, " +
                "articleTop=$articleTop, cateName=$cateName, commentsCount=$commentsCount, dataTime=$dataTime, " +
                "publishTime=$publishTime, hasVideo=$hasVideo, imageUrls=$imageUrls, isTop=$isTop, " +
                "newsId=$newsId, shortName=$shortName)"
    }

    /**
     * Video entry that reuses the news entry's category, count, time, flag, id and name fields
     * under the same JSON keys, and adds video, image, HTML and share fields.
     */
    data class VideoItem(
        val videoAuthor: String,
        val videoDuration: String,
        val videoHot: Int,
        val videoTitle: String,
        val videoUrl: String,
        val viewCount: String,
        val cateName: String,
        var commentsCount: Int,
        @SerializedName("date_time") val dataTime: String,
        @SerializedName("publish_time") val publishTime: String,
        @SerializedName("hasvideo") val hasVideo: Int,
        val videoImage: String,
        @SerializedName("istop") val isTop: Int,
        val newsId: String,
        val shortName: String,
        @SerializedName("newshtml") val newsHtml: String,
        @SerializedName("wxshareurl") val wxShareUrl: String
    ) : Serializable {
        /**
         * Prints every constructor property under the label SearchVideoInfo.
         */
        override fun toString(): String =
            "SearchVideoInfo(videoAuthor=$videoAuthor, videoDuration=$videoDuration, videoHot=$videoHot, " +
                "videoTitle=$videoTitle, videoUrl=$videoUrl, viewCount=$viewCount, cateName=$cateName, " +
                "commentsCount=$commentsCount, dataTime=$dataTime, publishTime=$publishTime, hasVideo=$hasVideo, " +
                "videoImage=$videoImage, isTop=$isTop, newsId=$newsId, shortName=$shortName, " +
                "newsHtml=$newsHtml, wxShareUrl=$wxShareUrl)"
    }
}
