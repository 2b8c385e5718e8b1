package toutiao.yiimuu.appone.main.home.search.related.news

import com.google.gson.annotations.SerializedName
import toutiao.yiimuu.appone.main.home.search.SearchResultBean
import java.io.Serializable

/**
 * 相关新闻bean
 */
data class RelatedNewsBean(
        @SerializedName("ja") val relatedNews: List<SearchResultBean.NewsItem>
):Serializable
