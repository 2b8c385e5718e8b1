/*
 * Holds a user's id, type, nickname, points and invite code, with annotated properties read from
 * the keys isnew, userid and usertype.
 */
package toutiao.yiimuu.appone.main.login2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class User2Bean(
        @SerializedName(value = "isnew")
        val isNew: String,
        val nick: String,
        val pcid: Int,
        val points: String,
        @SerializedName(value = "userid")
        val userId: String,
        @SerializedName(value = "usertype")
        val userType: Int,
        val inviteCode: Int
) : Serializable
