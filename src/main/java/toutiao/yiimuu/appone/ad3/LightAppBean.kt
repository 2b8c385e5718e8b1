/*
 * Serializable light-app entry with icon, names, content, path and type codes.
 */
package toutiao.yiimuu.appone.ad3

import java.io.Serializable

/**
 * No field has a default, so every constructor call must supply all eight values.
 */
data class LightAppBean(
    val icon: String?,
    val appId: String,
    val appName: String?,
    val content: String?,
    val path: String?,
    val type: Int,
    val wxAppId: String,
    val wxType: Int
) : Serializable
