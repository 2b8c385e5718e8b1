/*
 * Contract for a view that receives RelatedVideosBean results from VideoSearchPresenter.
 */
package toutiao.yiimuu.appone.main.home.search.related.video;

import com.quadario.common.mvpBase.BaseView;

public interface VideoSearchView extends BaseView<RelatedVideosBean>{

}
