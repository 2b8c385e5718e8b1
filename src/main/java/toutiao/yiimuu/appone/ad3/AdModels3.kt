/*
 * Describes the ad server's JSON reply as data classes for Gson: @SerializedName maps lowercase
 * keys such as imgurl and deeplink onto camel-case properties, and the other properties must match
 * their JSON keys by name. Response holds the top-level ad fields, a nested NativeAD with its Img
 * lists, and ConvTracking entries. Every class implements Serializable, so a whole Response can be
 * written with Java serialization.
 */
package toutiao.yiimuu.appone.ad3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 广告数据模型：
 * 用于解析服务端返回的广告配置与跟踪信息。
 */


class AdModels3 {
    // 广告通用响应
    data class Response(
        val status: Int,
        val adt: Int,
        val cid: String,
        val w: Int?,
        val h: Int?,

        @SerializedName("ctype")
        val cType: Int?,

        @SerializedName("imgurl")
        val imgUrl: String?,

        val ldp: String?,

        @SerializedName("adtitle")
        val adTitle: String?,

        @SerializedName("adsubtitle")
        val adSubTitle: String?,

        @SerializedName("deeplink")
        val deepLink: String?,

        val adm: String?,

        @SerializedName("nativead")
        val nativeAd: NativeAD?,

        val imp_tracking: List<String>?,
        val clk_tracking: List<String>?,

        val interact_type: Int?,
        val is_gdt: Boolean?,
        val conv_tracking: List<ConvTracking>?,

        // 应用下载相关字段
        @SerializedName("pkgname")
        val pkgName: String?,
        val size: Int?,
        val expiration_time: Int?,
        val app_name: String?,
        val version_code: String?,
        val version_name: String?,
        val md5: String?

    ) : Serializable {

        /**
         * NativeAD and Img must stay Serializable, because Java serialization of a Response fails
         * on any non-null field whose type is not serializable.
         */
        data class NativeAD(
            val title: String?,
            val desc: String?,
            val icon: List<Img>?,
            val img: List<Img>?,

            @SerializedName("btnname")
            val btnName: String?,

            val rating: Int?,
            val down_count: Int?,
            val ldp: String?,
            val app_download_url: String?
        ) : Serializable {

            /**
             * Shared by both the icon and img lists of NativeAD, and the width and height may be
             * null.
             */
            data class Img(
                val url: String?,
                val w: Int?,
                val h: Int?
            ) : Serializable
        }

        /**
         * One entry of conv_tracking, which pairs a track_type code with its url, and either one
         * may be absent.
         */
        data class ConvTracking(
            val track_type: Int?,
            val url: String?
        ) : Serializable
    }

}
