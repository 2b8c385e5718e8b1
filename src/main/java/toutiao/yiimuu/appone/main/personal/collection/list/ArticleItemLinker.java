/*
 * Chooses which view binder draws a NewsModels.NewsInfo item in the collection list, based on its
 * video flag first and then its article type.
 */
package toutiao.yiimuu.appone.main.personal.collection.list;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.adapter.SingleImageAdapter;
import toutiao.yiimuu.appone.adapter.TextOnlyAdapter;
import toutiao.yiimuu.appone.adapter.ThreeImageAdapter;
import toutiao.yiimuu.appone.adapter.VideoAdapter;
import toutiao.yiimuu.appone.news.NewsModels;

/**
 * A single shared instance is enough, because index keeps no state between calls.
 */
final class ArticleItemLinker<T> implements ClassLinker<NewsModels.NewsInfo> {
  public static final ArticleItemLinker instance = new ArticleItemLinker();

  @Override
  public final Class<? extends ItemViewBinder<NewsModels.NewsInfo, ?>> index(int index, NewsModels.NewsInfo info) {
    // The video flag takes precedence: an item with hasVideo 1 and articleType 2 still gets
    // VideoAdapter. The null checks avoid unboxing a null Integer.
    if(info.getHasVideo()!=null && info.getHasVideo() == 1){
      return VideoAdapter.class;

    }else{
      if(info.getArticleType() !=null && info.getArticleType() == 1){
        return SingleImageAdapter.class;
      }else if(info.getArticleType() !=null && info.getArticleType() == 2){
        return ThreeImageAdapter.class;
      }else{
        // Any other article type, including null or 0, falls back to the text-only layout.
        return TextOnlyAdapter.class;
      }
    }
  }

}
