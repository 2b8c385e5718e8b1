package toutiao.yiimuu.appone.main.home.feed;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.ad3.NewsFeed;

/**
 * View of one own-server news channel: loadDataSuccess receives a page of the feed.
 */
public interface ContentView extends BaseView<NewsFeed> {
}
