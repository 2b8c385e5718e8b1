package toutiao.yiimuu.appone.main.home.feed;

import com.quadario.common.mvpBase.BaseView;

/**
 * View of one own-server news channel: loadDataSuccess receives a page of the feed (NewsFeed).
 */
public interface ContentView extends BaseView<Object> {
}
