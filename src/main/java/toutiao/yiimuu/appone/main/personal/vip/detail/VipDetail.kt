/*
 * Holds a VIP detail record: gold totals and disciple count as strings, plus a list of
 * per-disciple reward entries, serializable as one object.
 */
package toutiao.yiimuu.appone.main.personal.vip.detail

import java.io.Serializable

data class VipDetail(
    val ja: List<DiscipleReward>,
    val dailyGold: String,
    val monthGold: String,
    val tGold: String,
    val discipleNum: String,
    val desc: String
) : Serializable {
    /**
     * Labels output VipDetailBean; ja prints through each entry's own toString, shown as Ja(...).
     */
    override fun toString(): String {
        return "VipDetailBean(ja=$ja, dailyGold=$dailyGold, monthGold=$monthGold, tGold=$tGold, discipleNum=$discipleNum, desc=$desc)"
    }

    /**
     * One disciple's reward entry; every element in ja must be Serializable for VipDetail to
     * serialize.
     */
    data class DiscipleReward(
        val nick: String,
        val headimg: String,
        val taskReward: String,
        val date_time: Long
    ) : Serializable {
        override fun toString(): String {
            return "Ja(nick=$nick, headimg=$headimg, taskReward=$taskReward, date_time=$date_time)"
        }
    }
}
