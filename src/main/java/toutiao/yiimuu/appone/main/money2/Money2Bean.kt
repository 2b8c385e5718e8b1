/*
 * Maps one JSON reply onto Kotlin data classes: Gson's SerializedName pairs short keys such as
 * "tmoney" and "ja" with readable property names, and every class is Serializable so the whole
 * tree serializes together.
 */
package toutiao.yiimuu.appone.main.money2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The var fields can be changed in place after parsing, while the val fields keep their parsed
 * values.
 */
data class Money2Bean (
    val nick: String,
    val secondtime: Long,
    var shareStatus: Int,
    var headimg: String,
    var icon: String,
    var url: String,
    var status: Int,
    var inviteCode: Long,
    var isOpen: Int,
    @SerializedName(value = "tmoney")
    val totalMoney: Double,
    @SerializedName(value = "usertype")
    val userType: Int,
    @SerializedName(value = "exjo")
    val exHeaderInfo: HeaderInfo,
    @SerializedName(value = "injo")
    val inHeaderInfo: HeaderInfo,
    @SerializedName(value = "ja")
    val itemInfoList: List<ItemInfo>): Serializable {

    /**
     * Two instances are read, one from "exjo" and one from "injo"; url is the only nullable field.
     */
    data class HeaderInfo(val content: String,
                          val money: Int,
                          @SerializedName(value = "pcid")
                          val pcId: Long,
                          val title: String,
                          val url: String?): Serializable

    /**
     * Each element of the "ja" array becomes one instance, whose secondtime and status can be
     * changed in place.
     */
    data class ItemInfo(
        val buttonName: String,
        val content: String,
        val icon: String,
        val keywords: String,
        val money: Int,
        @SerializedName(value = "pcid")
        val pcId: Long,
        var secondtime: Long,
        var status: Int,
        val title: String,
        val url: String?
    ): Serializable
}
