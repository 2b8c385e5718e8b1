/*
 * Contract for a view that receives RelatedNewsBean results from NewsSearchPresenter.
 */
package toutiao.yiimuu.appone.main.home.search.related.news;

import com.quadario.common.mvpBase.BaseView;

public interface NewsSearchView extends BaseView<RelatedNewsBean> {

}
