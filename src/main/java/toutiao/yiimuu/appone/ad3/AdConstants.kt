/*
 * Holds six integer values callers can read but not reassign, alongside a serializable data class
 * of optional content fields.
 */
package toutiao.yiimuu.appone.ad3

import java.io.Serializable

class AdConstants {
    companion object CONSTANTS_HOLDER {
        /**
         * Private setters mean only code inside AdConstants can change these values.
         */
        var constantOne = 1
            private set
        var constantTwo = 2
            private set
        var constantThree = 3
            private set
        var constantFour = 4
            private set
        var constantFive = 5
            private set
        var constantSix = 6
            private set
    }

    /**
     * Every field defaults to null, so ContentEntity() needs no arguments.
     */
    data class ContentEntity(
        var contentId: String? = null,
        var covers: List<String>? = null,
        var coverType: Int? = null,
        var duration: Long? = null,
        var channelType: String? = null,
        var source: String? = null,
        var title: String? = null,
        var url: String? = null,
        var releaseTime: String? = null
    ) : Serializable
}
