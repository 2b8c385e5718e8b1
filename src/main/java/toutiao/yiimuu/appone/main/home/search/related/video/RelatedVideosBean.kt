package toutiao.yiimuu.appone.main.home.search.related.video

import com.google.gson.annotations.SerializedName
import toutiao.yiimuu.appone.main.home.search.SearchResultBean
import java.io.Serializable

/**
 * 相关视频bean
 */
data class RelatedVideosBean(
        @SerializedName("ja") val relatedVideos: List<SearchResultBean.VideoItem>
) : Serializable
