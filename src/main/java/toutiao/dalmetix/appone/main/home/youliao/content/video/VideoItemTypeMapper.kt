package toutiao.dalmetix.appone.main.home.youliao.content.video

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import toutiao.dalmetix.appone.adapter.AdItemViewBinder
import toutiao.dalmetix.appone.adapter.AdSingleViewBinder
import toutiao.dalmetix.appone.adapter.BannerAdBinder
import toutiao.dalmetix.appone.adapter.ExpressAdViewBinder
import toutiao.dalmetix.appone.adapter.MiAdBinder
import toutiao.dalmetix.appone.adapter.RewardAdViewBinder
import toutiao.dalmetix.appone.adapter.SkeletonAdViewBinder
import toutiao.dalmetix.appone.ad3.AdItem

/**
 * Picks the view binder for each item by its type code.
 */
internal object VideoItemTypeMapper : ClassLinker<AdItem> {
    /**
     * Only t.type() decides the binder; position is ignored. Unlisted codes fall back to
     * AdItemViewBinder.
     */
    override fun index(position: Int, t: AdItem): Class<out ItemViewBinder<AdItem, *>> = when (t.type()) {
        1 -> SkeletonAdViewBinder::class.java
        3 -> AdSingleViewBinder::class.java
        8 -> MiAdBinder::class.java
        15 -> BannerAdBinder::class.java
        17 -> ExpressAdViewBinder::class.java
        18 -> RewardAdViewBinder::class.java
        else -> AdItemViewBinder::class.java
    }
}
