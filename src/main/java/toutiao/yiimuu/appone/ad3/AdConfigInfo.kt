/*
 * Serializable holder, mapped by Gson, for a nullable list of AdInfo entries and the JSON
 * "config_version" string.
 */
package toutiao.yiimuu.appone.ad3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdConfigInfo(
    val adJa: ArrayList<AdInfo>?,
    @SerializedName("config_version")
    val configVersion: String?
) : Serializable
