/*
 * Holds an ad configuration that Gson reads from JSON, and is Serializable so it can be passed as
 * a whole.
 */
package com.dalmetix.silent.support.ad2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * configVersion is read from the JSON key config_version, while the other fields use their own
 * names.
 */
data class AdConfigInfo (
    val adJa : ArrayList<ConfigInfo>?,
    val autoTime: Long = 1800,
    @SerializedName("config_version") val configVersion: String?,
) : Serializable
