/*
 * Holds a package name, download URL and per-stage callback URL lists as one serializable value.
 */
package toutiao.yiimuu.appone.ad3

import java.io.Serializable

/**
 * Only downloadUrl has no default, so every caller must pass it, even as null.
 */
data class DownloadAdInfo(
    val pkgName: String? = null,
    val downloadUrl: String?,
    val downloadStartCallbackUrl: List<String>? = null,
    val downloadSuccessCallbackUrl: List<String>? = null,
    val installStartCallbackUrl: List<String>? = null,
    val installSuccessCallbackUrl: List<String>? = null,
    val activeCallbackUrl: List<String>? = null
) : Serializable
