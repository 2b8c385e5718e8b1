/*
 * Chooses which of six view binders draws a NewsModels2.Info item, checking its infoType first and
 * then its imgType.
 */
package toutiao.yiimuu.appone.main.personal.collection.list;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.adapter.ImageItemViewBinder;
import toutiao.yiimuu.appone.adapter.PicsetItemBinder;
import toutiao.yiimuu.appone.adapter.RelatedNewsViewBinder;
import toutiao.yiimuu.appone.adapter.TextItemBinder;
import toutiao.yiimuu.appone.adapter.ThreeImageItemBinder;
import toutiao.yiimuu.appone.adapter.VideoItemBinder;
import toutiao.yiimuu.appone.news.NewsModels2;

final class ItemTypeLinker<T> implements ClassLinker<NewsModels2.Info> {
  public static final ItemTypeLinker instance = new ItemTypeLinker();

  @Override
  public final Class<? extends ItemViewBinder<NewsModels2.Info, ?>> index(int index, NewsModels2.Info info) {
    // The "picset" and "video" info types take precedence over imgType. Calling equals on the
    // literal means a null infoType simply falls through.
    if("picset".equals(info.getInfoType())){
      return PicsetItemBinder.class;
    }
    if("video".equals(info.getInfoType())){
      return VideoItemBinder.class;
    }
    // For example, imgType 2 selects ImageItemViewBinder, and any value other than 1 to 3 selects
    // TextItemBinder.
    switch (info.getImgType()){
      case 1:
        return RelatedNewsViewBinder.class;
      case 2:
        return ImageItemViewBinder.class;
      case 3:
        return ThreeImageItemBinder.class;
      default:
        return TextItemBinder.class;
    }
  }

}
