package toutiao.yiimuu.appone.main.money2

import java.io.Serializable

data class SignBean(val title: String, val desc: String, val days: Int, val status: Int,
                    val ja: List<Ja>,
                    val phone:String): Serializable {
    /**
     * Ja must stay Serializable, because SignBean holds a list of them and is serialized whole.
     */
    data class Ja(val pcid: String, val type: Int, val title: String,
                  val reward: String, val days: Int, val desc: String, val status: Int): Serializable
}
