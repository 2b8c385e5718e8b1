package toutiao.yiimuu.appone.constant

import toutiao.yiimuu.appone.config.AdConfig

/**
 * Keys the screens and the news client pass on: the GDT native position of the make-money page (filled with the
 * server's ad configuration) and the Youliao news API keys.
 */
object ConstantData {

    object GDT_KEY {
        val NativePosID: String get() = AdConfig.GdtConfig.nativePosId
    }

    object YouLiao {
        const val AppKey = ""
        const val AppSecret = ""
    }
}
