package com.dalmetix.silent.support.device

import com.google.gson.Gson

/**
 * JSON of the ad requests and replies.
 */
object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
