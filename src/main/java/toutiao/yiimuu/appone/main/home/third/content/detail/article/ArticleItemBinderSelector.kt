package toutiao.yiimuu.appone.main.home.third.content.detail.article

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import toutiao.yiimuu.appone.ad3.AdItem
import toutiao.yiimuu.appone.adapter.AdItemViewBinder
import toutiao.yiimuu.appone.adapter.ItemType15ViewBinder
import toutiao.yiimuu.appone.adapter.ItemType17ViewBinder
import toutiao.yiimuu.appone.adapter.ItemType18ViewBinder
import toutiao.yiimuu.appone.adapter.ItemType1ViewBinder
import toutiao.yiimuu.appone.adapter.ItemType3ViewBinder
import toutiao.yiimuu.appone.adapter.ItemType8ViewBinder

/**
 * Picks the binder from item.itemType alone; the list position is ignored. Any type not listed,
 * including unknown values, falls back to AdItemViewBinder. With MultiType, every class returned
 * here must also be registered for AdItem on the adapter.
 */
internal object ArticleItemBinderSelector : ClassLinker<AdItem> {
    override fun index(index: Int, item: AdItem): Class<out ItemViewBinder<AdItem, *>> {
        return when (item.itemType) {
            1 -> ItemType1ViewBinder::class.java
            3 -> ItemType3ViewBinder::class.java
            8 -> ItemType8ViewBinder::class.java
            15 -> ItemType15ViewBinder::class.java
            17 -> ItemType17ViewBinder::class.java
            18 -> ItemType18ViewBinder::class.java
            else -> AdItemViewBinder::class.java
        }
    }
}
