/*
 * Chooses the view binder for each AdItem in a multitype list from the item's numeric type, so one
 * item class can render with several layouts.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.article

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import toutiao.yiimuu.appone.ad3.AdItem
import toutiao.yiimuu.appone.adapter.AdItemViewBinder
import toutiao.yiimuu.appone.adapter.BannerAdBinder
import toutiao.yiimuu.appone.adapter.ExpressAdViewBinder
import toutiao.yiimuu.appone.adapter.RewardAdViewBinder
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder
import toutiao.yiimuu.appone.adapter.MiAdBinder

internal object ArticleItemBinderSelector : ClassLinker<AdItem> {
    override fun index(index: Int, item: AdItem): Class<out ItemViewBinder<AdItem, *>> {
        // Only types 1, 3, 8, 15, 17 and 18 get a dedicated binder; any other value falls back to
        // AdItemViewBinder.
        return when (item.type) {
            1 -> SkeletonAdViewBinder::class.java
            3 -> AdSingleViewBinder::class.java
            8 -> MiAdBinder::class.java
            15 -> BannerAdBinder::class.java
            17 -> ExpressAdViewBinder::class.java
            18 -> RewardAdViewBinder::class.java
            else -> AdItemViewBinder::class.java
        }
    }
}
