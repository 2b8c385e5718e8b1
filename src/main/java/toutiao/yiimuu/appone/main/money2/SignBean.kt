package toutiao.yiimuu.appone.main.money2

import java.io.Serializable

data class SignBean(val title: String, val desc: String, val days: Int, val status: Int,
                    val ja: List<SignItem>,
                    val phone:String): Serializable {
    /**
     * SignItem must stay Serializable, because SignBean holds a list of them and is serialized whole.
     */
    data class SignItem(val pcid: String, val type: Int, val title: String,
                  val reward: String, val days: Int, val desc: String, val status: Int): Serializable
}
