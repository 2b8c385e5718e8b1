/*
 * Serializable ad response carrying an action code, creative and landing URLs, texts, image links
 * and typed tracker URLs.
 */
package toutiao.yiimuu.appone.ad3

import java.io.Serializable

data class Fsa99Response(
    var action: Int? = null,
    var creativeurl: String? = null,
    var ldp: String? = null,
    var title: String? = null,
    var desc: String? = null,//副标题
    var trackers: List<Tracker>? = null,
    var imglist: List<String>? = null//图片链接
) : Serializable {

    /**
     * Pairs one type string with its list of tracker URLs.
     */
    data class Tracker(
        var type: String? = null,
        var urls: List<String>? = null
    ) : Serializable
}
