package toutiao.yiimuu.appone.main.home.video;

import com.quadario.common.mvpBase.BaseView;

/**
 * View of one video channel's list: loadDataSuccess receives a page of the feed (NewsFeed).
 */
public interface VideoListView extends BaseView<Object> {
}
