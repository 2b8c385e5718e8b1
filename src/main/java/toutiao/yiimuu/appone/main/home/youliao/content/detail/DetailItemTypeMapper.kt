/*
 * Chooses which view binder draws each AdItem in a MultiType list. The library calls index once
 * per item and matches the returned class against the binders registered for AdItem, so each class
 * named here must be registered. Only the item's type code decides, and position is ignored.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.detail

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import toutiao.yiimuu.appone.adapter.AdItemViewBinder
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder
import toutiao.yiimuu.appone.adapter.BannerAdBinder
import toutiao.yiimuu.appone.adapter.ExpressAdViewBinder
import toutiao.yiimuu.appone.adapter.MiAdBinder
import toutiao.yiimuu.appone.adapter.RewardAdViewBinder
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder
import toutiao.yiimuu.appone.ad3.AdItem

/**
 * Picks the view binder for each item by its type code.
 */
internal object DetailItemTypeMapper : ClassLinker<AdItem> {
    override fun index(position: Int, t: AdItem): Class<out ItemViewBinder<AdItem, *>> = when (t.type) {
        1 -> SkeletonAdViewBinder::class.java
        3 -> AdSingleViewBinder::class.java
        8 -> MiAdBinder::class.java
        15 -> BannerAdBinder::class.java
        17 -> ExpressAdViewBinder::class.java
        // Codes not listed, such as 2 or 16, fall through to AdItemViewBinder, so every item still
        // gets a binder.
        18 -> RewardAdViewBinder::class.java
        else -> AdItemViewBinder::class.java
    }
}
