/*
 * Defines the search screen's view contract, with results typed as SearchResultBean.
 */
package toutiao.yiimuu.appone.main.home.search;

import com.quadario.common.mvpBase.BaseView;

interface SearchView extends BaseView<SearchResultBean> {
}
