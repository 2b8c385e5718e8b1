/*
 * Serializable data for a task listing: two required task lists, an optional third list of DailyJa
 * items that defaults to null, and an invite code.
 */
package toutiao.yiimuu.appone.main.task

import java.io.Serializable

data class TaskFragmentBean(
    val dailyJa: ArrayList<DailyJa>,
    val limitJa: ArrayList<LimitJa>,
    val tiroJa : List<DailyJa>? = null,
    val inviteCode: Long
) : Serializable {
    /**
     * currNum is var, so it can change in place; every other field is fixed.
     */
    data class DailyJa(
        val buttonName: String,
        var currNum: Int,
        val desc: String,
        val jumpAddr: String,
        val pcid: Int,
        val reward: String,
        val status: Int,
        val taskName: String,
        val type: Int,
        val timeLimited: Int,
        val taskNum: Int
    ) : Serializable

    /**
     * Unlike DailyJa, it has no jumpAddr and stores timeLimited as a Long.
     */
    data class LimitJa(
        val buttonName: String,
        val currNum: Int,
        val desc: String,
        val pcid: Int,
        val reward: String,
        val status: Int,
        val taskName: String,
        val taskNum: Int,
        val type: Int,
        val timeLimited: Long
    ) : Serializable
}
