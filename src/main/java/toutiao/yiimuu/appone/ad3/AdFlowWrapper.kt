/*
 * Models a JSON ad response for Gson. The "flowinfo" object holds ad text, a logo and a nullable
 * list of ads. Each ad carries its size, interaction and creative type, images, click URL, texts
 * and lists of notice URLs. Every level is Serializable, so the whole tree can pass through Java
 * serialization.
 */
package toutiao.yiimuu.appone.ad3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdFlowWrapper(
    @SerializedName("flowinfo")
    var flowInfo: FlowInfo?
) : Serializable {

    /**
     * Prints the YingNaAD label in place of the generated class name, while FlowInfo still prints
     * through its own generated toString.
     */
    override fun toString(): String = "YingNaAD(flowInfo=$flowInfo)"

    data class FlowInfo(
        val adText: String,
        val adLogo: String,
        val ads: ArrayList<AdInfo>?
    ) : Serializable {
        data class AdInfo(
            val adw: Int,
            val adh: Int,
            val interaction: Int,
            val creativeType: String,
            val imgs: ArrayList<String>,
            val clcUrl: String,
            val title: String,
            val desc: String,
            val callbackNoticeUrls: ArrayList<String>,
            val clickNoticeUrls: ArrayList<String>,
            val pkgname: String,
            val downstart: ArrayList<String>,
            val downsucc: ArrayList<String>,
            val inststart: ArrayList<String>,
            val instsucc: ArrayList<String>,
            val active: ArrayList<String>,
            val urls1: ArrayList<String>,
            val urls2: ArrayList<String>,
            val urls3: ArrayList<String>,
            val urls4: ArrayList<String>,
            val urls5: ArrayList<String>
        ) : Serializable
    }
}
