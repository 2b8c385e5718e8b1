/*
 * Defines the immutable data classes for news feed responses: a generic Result wrapper around a
 * payload, channel lists, feed pages of Info items with thumbnails, a detail record with images,
 * videos and app info, and recommendation lists. Every class implements Serializable, so a whole
 * object graph can be written with Java serialization, provided each nested runtime value is
 * serializable too.
 */
package toutiao.yiimuu.appone.news

import android.annotation.SuppressLint
import java.io.Serializable

/**
 * The outer class holds no state, and its nested classes are not inner, so they are created
 * without a NewsModels2 instance.
 */
class NewsModels2 {

    /**
     * Serializing a Result succeeds only if the runtime value held in data is itself serializable;
     * data may be null, for example alongside an error code and message.
     */
    @SuppressLint("ParcelCreator")
    data class Result<T>(
        val code: Int?,
        val data: T?,
        val message: String?,
        val requestId: String?
    ): Serializable

    @SuppressLint("ParcelCreator")
    data class ChannelResult(
        val channels: List<Channel>?
    ): Serializable

    @SuppressLint("ParcelCreator")
    data class Channel (
        val channelId: String,
        val channelTag: String,
        val channelName: String,
        val channelOrder: Int,
        val channelType: Int,
        val bannerType: Int,
        val contentType: Int
    ): Serializable

    /**
     * Only infos, bannerType and channelType may be null; banners and tops must always be
     * supplied, even if empty.
     */
    @SuppressLint("ParcelCreator")
    data class NewsResult(
        val infos: List<Info>?,
        val banners: List<Info>,
        val tops: List<Info>,
        val bannerType: Int?,
        val channelType: Int?
    ): Serializable

    /**
     * Any element in feedbacks must be Serializable at runtime, or writing the Info fails.
     */
    @SuppressLint("ParcelCreator")
    data class Info(
        val producer: String,
        val recId: String,
        val algInfo: String?,
        val infoId: String,
        val infoType: String,
        val title: String,
        val summary: String?,
        val source: String,
        val publishTime: String,
        val imgType: Int,
        val thumbnails: List<Thumbnail>?,
        val deliverId: Long?,
        val feedbacks: List<Any>?,
        val channelTag: String,
        val num: Int?,
        val duration: Int?
    ) : Serializable {
        @SuppressLint("ParcelCreator")
        data class Thumbnail (
            val url: String,
            val height: Int,
            val width: Int
        ) : Serializable
    }

    /**
     * 资讯详情
     */
    @SuppressLint("ParcelCreator")
    data class NewDetail(
        val infoId: String,
        val infoType: String,
        val title: String,
        val publishTime: String,
        val source: String,
        val summary: String?,
        val content: String?,
        val producer: String,

        val imgs: List<Img>?,
        val videos: List<Video>?,
        val audios: List<Any>?,
        val appInfo: AppInfo?
    ) : Serializable {
        @SuppressLint("ParcelCreator")
        data class Img (
            val url: String,
            val height: Int,
            val width: Int,
            val type: String,
            val note: String
        ) : Serializable

        /**
         * Only mp4SdUrl and sdUrl are guaranteed present; every other stream and cover URL may be
         * null.
         */
        @SuppressLint("ParcelCreator")
        data class Video (
            val cover: String?,
            val largeCover: String?,
            val playsize: Int,
            val duration: Int,
            val mp4SdUrl: String,
            val mp4HdUrl: String?,
            val mp4ShdUrl: String?,
            val m3u8SdUrl: String?,
            val m3u8HdUrl: String?,
            val sdUrl: String,
            val hdUrl: String?,
            val shdUrl: String?
        ) : Serializable

        @SuppressLint("ParcelCreator")
        data class AppInfo (
            val appkey: String,
            val name: String,
            val iconUrl: String,
            val iosDownUrl: String?,
            val androidDownUrl: String?
        ) : Serializable
    }

    /**
     * Data-class equality compares the infos list element by element.
     */
    @SuppressLint("ParcelCreator")
    data class Recommend(
        val infos: List<Info>?
    ): Serializable

}
