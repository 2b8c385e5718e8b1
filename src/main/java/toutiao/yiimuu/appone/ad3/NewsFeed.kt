/*
 * Models a news feed response that Gson fills from JSON: the "ja" array becomes list, "myja"
 * becomes toppedDetailList, and "maxtime"/"mintime" become the time bounds. Each NewsDetail entry
 * can be turned into the home screen's JaNews.JaBean by turning it into a JSON string and reading
 * that string back as a JaBean. Both classes implement java.io.Serializable and replace the
 * generated toString.
 */
package toutiao.yiimuu.appone.ad3

import com.google.gson.annotations.SerializedName
import com.quadario.common.utils.GsonUtil
import toutiao.yiimuu.appone.main.home.bean.JaNews
import java.io.Serializable

data class NewsFeed(
    val crate: String,
    @SerializedName("ja")
    val list: ArrayList<NewsDetail>?,
    @SerializedName("maxtime")
    val maxTime: Long,
    @SerializedName("mintime")
    val minTime: Long,
    @SerializedName("myja")
    val toppedDetailList: ArrayList<NewsDetail>?,
    val status: Int,
    val url: String?
) : Serializable {

    /**
     * Replaces the data-class toString so the output is labelled "News" instead of "NewsFeed";
     * list entries print through NewsDetail.toString.
     */
    override fun toString(): String {
        return "News(crate=$crate, list=$list, maxTime=$maxTime, minTime=$minTime, " +
                "toppedDetailList=$toppedDetailList, status=$status, url=$url)"
    }

    /**
     * Almost every field is nullable so entries with missing keys still parse; commentsCount is
     * the only var, so it can change after parsing.
     */
    data class NewsDetail(
            //热点来源
            val cateName: String?,
            //评论数
            var commentsCount: Int?,
            //创建时间
            @SerializedName("date_time")
            val dateTime: Long?,
            //视频文章是否包含视频
            @SerializedName("hasvideo")
            val hasVideo: Int?,
            //是否置顶
            @SerializedName("istop")
            val isTop: Int?,
            //新闻id
            val newsId: String?,
            //新闻文章地址
            @SerializedName("newshtml")
            val newsHtml: String?,
            //发布时间
            @SerializedName("publish_time")
            val publishTime: Long?,
            //来源简称
            val shortName: String,
            //视频作者
            val videoAuthor: String?,
            //视频时长
            val videoDuration: String?,
            //视频截图Url
            val videoImage: String?,
            //视频标题
            val videoTitle: String?,
            //视频地址
            val videoUrl: String?,
            //浏览量
            val viewCount: String?,
            //微信分享地址
            @SerializedName("wxshareurl")
            val weChatShareUrl: String?,
            //文章作者
            val articleAuthor: String?,
            //文章是否热门
            val articleHot: String?,
            //文章标题
            val articleTitle: String?,
            //文章是否置顶
            val articleTop: Int?,
            @SerializedName("image_url")
            val imageUrls: String?,
            val url: String?
    ) : Serializable{

        //通过Json转换为列表项
        fun toJaBean(): JaNews.JaBean {
            // The JSON uses the @SerializedName keys (such as date_time and image_url), so
            // renaming a key here changes what JaBean receives unless JaBean uses the same name.
            return GsonUtil.GsonToBean(GsonUtil.GsonString(this), JaNews.JaBean::class.java)
        }

        override fun toString(): String {
            // Prints with the label "Detail"; it is called once for each entry when a NewsFeed is
            // printed.
            return "Detail(cateName=$cateName, commentsCount=$commentsCount, dateTime=$dateTime, " +
                    "hasVideo=$hasVideo, isTop=$isTop, newsId=$newsId, newsHtml=$newsHtml, " +
                    "publishTime=$publishTime, shortName=$shortName, videoAuthor=$videoAuthor, " +
                    "videoDuration=$videoDuration, videoImage=$videoImage, videoTitle=$videoTitle, " +
                    "videoUrl=$videoUrl, viewCount=$viewCount, weChatShareUrl=$weChatShareUrl, " +
                    "articleAuthor=$articleAuthor, articleHot=$articleHot, articleTitle=$articleTitle, " +
                    "articleTop=$articleTop, imageUrls=$imageUrls, url=$url)"
        }
    }
}
