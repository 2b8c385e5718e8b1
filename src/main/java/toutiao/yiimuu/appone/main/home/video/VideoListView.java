package toutiao.yiimuu.appone.main.home.video;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.ad3.NewsFeed;

/**
 * View of one video channel's list: loadDataSuccess receives a page of the feed.
 */
public interface VideoListView extends BaseView<NewsFeed> {
}
