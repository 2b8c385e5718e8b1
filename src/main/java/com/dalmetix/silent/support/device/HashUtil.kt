package com.dalmetix.silent.support.device

import java.security.MessageDigest

/**
 * Hashes of device ids sent instead of the ids.
 */
object HashUtil {
    @JvmStatic
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val hex = StringBuilder()
        for (b in digest) {
            hex.append(String.format("%02x", b))
        }
        return hex.toString()
    }
}
