/*
 * Maps each AdItem in a multitype list to the ItemViewBinder class that renders it, choosing by
 * the item's numeric type code so that items of one Java class can use different layouts. The list
 * adapter asks index for the binder of each item, and the single shared INSTANCE holds no state.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.video;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.adapter.AdItemViewBinder;
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder;
import toutiao.yiimuu.appone.adapter.BannerAdBinder;
import toutiao.yiimuu.appone.adapter.ExpressAdViewBinder;
import toutiao.yiimuu.appone.adapter.MiAdBinder;
import toutiao.yiimuu.appone.adapter.RewardAdViewBinder;
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder;

/**
 * 按条目类型选择对应的绑定器
 */
final class VideoItemTypeMapper<T>
        implements ClassLinker<AdItem> {
    /**
     * Raw-typed shared instance. The mapper has no fields, so one instance can serve every list.
     */
    public static final VideoItemTypeMapper INSTANCE = new VideoItemTypeMapper<>();
    
    /**
     * Picks the binder from the item's type code. Codes 1, 3, 8, 15, 17 and 18 have their own
     * binders.
     */
    @Override
    public final Class<? extends ItemViewBinder<AdItem, ?>> index(int index, AdItem t) {
        // The checks are separate ifs, not else-ifs. The codes are distinct, so at most one
        // matches and their order does not matter.
        Class clazz = null;
        int type = t.getType();
        if (type == 1) {
            clazz = MiAdBinder.class;
        }
        if (type == 3) {
            clazz = BannerAdBinder.class;
        }
        if (type == 8) {
            clazz = AdSingleViewBinder.class;
        }
        if (type == 15) {
            clazz = RewardAdViewBinder.class;
        }
        if (type == 17) {
            clazz = ExpressAdViewBinder.class;
        }
        if (type == 18) {
            clazz = SkeletonAdViewBinder.class;
        }
        // Never returns null. Any other type code, including an unknown one, falls back to
        // AdItemViewBinder.
        return clazz != null ? clazz : AdItemViewBinder.class;
    }
}
