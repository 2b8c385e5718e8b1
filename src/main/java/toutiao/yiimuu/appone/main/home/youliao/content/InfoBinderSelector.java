/*
 * Picks the row binder for an Info item. An infoType of "picset" or "video" decides first;
 * otherwise imgType 1, 2 and 3 choose the related-news, single-image and three-image binders, and
 * anything else falls back to the text binder.
 */
package toutiao.yiimuu.appone.main.home.youliao.content;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.adapter.ImageItemViewBinder;
import toutiao.yiimuu.appone.adapter.PicsetItemBinder;
import toutiao.yiimuu.appone.adapter.RelatedNewsViewBinder;
import toutiao.yiimuu.appone.adapter.TextItemBinder;
import toutiao.yiimuu.appone.adapter.ThreeImageItemBinder;
import toutiao.yiimuu.appone.adapter.VideoItemBinder;
import toutiao.yiimuu.appone.news.NewsModels2.Info;

final class InfoBinderSelector<T> implements ClassLinker<Info> {

    /**
     * One shared, stateless instance, used by the fragment's registration.
     */
    public static final InfoBinderSelector INSTANCE = new InfoBinderSelector();

    @Override
    public final Class<? extends ItemViewBinder<Info, ?>> index(int i,  Info info) {
        // A switch on a String throws NullPointerException when infoType is null.
        switch (info.getInfoType()) {
            case "picset": {
                return PicsetItemBinder.class;
            }
            case "video": {
                return VideoItemBinder.class;
            }
            default: {
                break;
            }
        }


        // Example: an infoType other than "picset" or "video" with imgType 3 gives
        // ThreeImageItemBinder; with imgType 0 it gives TextItemBinder.
        switch (info.getImgType()) {
            case 1 :
                return RelatedNewsViewBinder.class;
            case 2 :
                return ImageItemViewBinder.class;

            case 3 :
                return  ThreeImageItemBinder.class;
            default :

        }

        return TextItemBinder.class;
    }
}
