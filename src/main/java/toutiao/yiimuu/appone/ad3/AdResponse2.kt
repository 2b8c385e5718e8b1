/*
 * Models an ad-server JSON reply that Gson fills by matching each @SerializedName key or property
 * name. AdResponse2 wraps a success flag, search id and message around one AdsInfo, which pairs a
 * material type with an optional NativeMaterial. NativeMaterial holds its image, text-icon and
 * video snippets as raw strings, and SnippetContent and TouchCoordinate are nested shapes
 * alongside them.
 */
package toutiao.yiimuu.appone.ad3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every nested type is Serializable too, so a new non-Serializable field makes serializing the
 * whole response throw NotSerializableException. Gson sets fields reflectively, so a missing key
 * can leave non-null properties such as searchId null.
 */
data class AdResponse2(
    val success: Boolean,
    val ads: AdsInfo,
    @SerializedName("search_id") val searchId: String,
    val message: String?
) : Serializable {

    /**
     * Logs print this as QTouTiaoAdResponse, not the class name.
     */
    override fun toString(): String =
        "QTouTiaoAdResponse(success=$success, ads=$ads, searchId=$searchId, message=$message)"

    /**
     * Although ads is declared non-null, nativeMaterial may be null, so callers must check it
     * before reading any snippet.
     */
    data class AdsInfo(
        @SerializedName("material_type") val materialType: Int,
        @SerializedName("native_material") val nativeMaterial: NativeMaterial?
    ) : Serializable {

        /**
         * Prints as ADs(...), so a log search for AdsInfo finds nothing; nativeMaterial shows
         * through its own toString or as null.
         */
        override fun toString(): String =
            "ADs(materialType=$materialType, nativeMaterial=$nativeMaterial)"
    }

    /**
     * Only type is non-null, and any other key missing from the JSON leaves its property null.
     */
    data class NativeMaterial(
        val type: Int,
        @SerializedName("interaction_type") val interactionType: Int?,
        @SerializedName("image_snippet") val imageSnippet: String?,
        @SerializedName("text_icon_snippet") val textIconSnippet: String?,
        @SerializedName("video_snippet") val videoSnippet: String?,
        @SerializedName("ext") val ext: String?
    ) : Serializable {

        override fun toString(): String =
            "NativeMaterial(type=$type, interactionType=$interactionType, imageSnippet=$imageSnippet, " +
                "textIconSnippet=$textIconSnippet, videoSnippet=$videoSnippet, ext=$ext)"

        data class SnippetContent(
           val title: String?,
           val desc: String?,
           val c_url: String,
           val url: String,
           val ext_urls: List<String>?,
           val width: Int,
           val height: Int,
           val imp: List<String>?,
           val clk: List<String>?
        ) : Serializable {

           /**
            * Prints as TextIconSnippet rather than SnippetContent.
            */
           override fun toString(): String =
               "TextIconSnippet(title=$title, desc=$desc, c_url=$c_url, url=$url, ext_urls=$ext_urls, " +
                   "width=$width, height=$height, imp=$imp, clk=$clk)"
        }
    }

    data class TouchCoordinate(
        val down_x: Int,
        val down_y: Int,
        val slot_w: Int,
        val slot_h: Int
    ) : Serializable {

        /**
         * Prints as Coordinate(...), not TouchCoordinate.
         */
        override fun toString(): String =
            "Coordinate(down_x=$down_x, down_y=$down_y, slot_w=$slot_w, slot_h=$slot_h)"
    }

}
