/*
 * Maps an AdItem's type code to its binder: 1 skeleton, 2 text-image, 3 single, 8 MiAdBinder, and
 * any other code AdItemViewBinder.
 */
package toutiao.yiimuu.appone.main.home.youliao.content;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.adapter.AdItemViewBinder;
import toutiao.yiimuu.appone.adapter.AdSingleViewBinder;
import toutiao.yiimuu.appone.adapter.MiAdBinder;
import toutiao.yiimuu.appone.adapter.SkeletonAdViewBinder;
import toutiao.yiimuu.appone.adapter.TextImageAdBinder;

final class TypeBinderSelector<T> implements ClassLinker<AdItem> {

    /**
     * One shared, stateless instance, used by the fragment's registration.
     */
    public static final TypeBinderSelector INSTANCE = new TypeBinderSelector();

    @Override
    public final Class<? extends ItemViewBinder<AdItem, ?>> index(int i,  AdItem adItem) {
        switch (adItem.getType()) {
            case 1 :
                return SkeletonAdViewBinder.class;
            case 2 :
                return TextImageAdBinder.class;
            case 8 :
                return MiAdBinder.class;

            case 3 :
                return AdSingleViewBinder.class;
            default :
                // Example: a type of 5 lands here. AdItemViewBinder is the only ad binder the
                // fragment gives its download listener.
                return AdItemViewBinder.class;
        }
    }
}
