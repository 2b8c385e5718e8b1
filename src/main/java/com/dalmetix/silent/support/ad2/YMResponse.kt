/*
 * Wraps a status code, a typed payload and an optional message.
 */
package com.dalmetix.silent.support.ad2

import java.io.Serializable

data class YMResponse<T>(
    val code: Int,
    val data: T,
    val msg: String?
) : Serializable
