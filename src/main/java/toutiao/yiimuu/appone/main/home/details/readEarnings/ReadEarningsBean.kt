/*
 * Serializable data holding a gold amount as text and a list of dated task entries with rewards.
 */
package toutiao.yiimuu.appone.main.home.details.readEarnings

import java.io.Serializable

data class ReadEarningsBean(
    val gold: String,
    val ja: List<Ja>
) : Serializable {
    /**
     * Entries are Serializable too, so the whole bean can be serialized.
     */
    data class Ja(
        val date_time: Long,
        val type: Int,
        val taskName: String,
        val taskReward: String,
        val title: String
    ) : Serializable
}
