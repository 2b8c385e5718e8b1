/*
 * Serializable data holders for a withdrawal log: a wrapper around a list of entries, each entry a
 * flat record of amount, status, account, contact and order fields.
 */
package toutiao.yiimuu.appone.main.withdraw.withdrawalsLog

import java.io.Serializable

data class WithdrawalsLogBean(val ja: List<JaBean>) : Serializable {
    data class JaBean(val date_time: Long, val money: String, val pcid: Int, val pid: Int, val status: Int,
                      val type: Int, val reason: String, val account: String, val realname: String, val name: String,
                      val phone: String, val addr: String, val ordernum: String, val icon: String, val isvirtual: String,
                      val expwd: String, val title: String) : Serializable
}
