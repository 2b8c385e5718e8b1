/*
 * Holds one user's VIP summary as an immutable data class that Java serialization can write and
 * read, with most values kept as strings.
 */
package toutiao.yiimuu.appone.main.personal.vip

import java.io.Serializable

data class UserVip(
    val currNum: String,
    val currRate: String,
    val inviteNum: Int,
    val activeRate: String,
    val signDay: String,
    val status: Int,
    val headimg: String,
    val nick: String,
    val date_time: String,
    val desc: String
) : Serializable {
    /**
     * Replaces the generated toString, labelling output UserVipBean while listing every property
     * in declaration order.
     */
    override fun toString(): String {
        return "UserVipBean(currNum=$currNum, currRate=$currRate, inviteNum=$inviteNum, activeRate=$activeRate, signDay=$signDay, status=$status, headimg=$headimg, nick=$nick, date_time=$date_time, desc=$desc)"
    }
}
