/*
 * Pairs a content string with a boolean tag, and is Serializable so it can travel as one object.
 */
package toutiao.yiimuu.appone.main.personal.compile.address

import java.io.Serializable

data class InterestBean(var content: String, var tag: Boolean) : Serializable {
    override fun toString(): String {
        return "InterestDialogBean(content=$content, tag=$tag)"
    }
}
