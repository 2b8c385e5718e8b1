/*
 * Callbacks that NewsDetailPresenter calls on the main thread, each after checking isActive. They
 * add reward, comment, like, collect and share results to the NewsDetail load callbacks
 * (loadDataSuccess, loadDataFail) inherited from BaseView.
 */
package toutiao.yiimuu.appone.main.home.details.news;

import com.quadario.common.mvpBase.BaseView;

import java.util.List;

import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.home.details.Comment;

interface NewsDetailView extends BaseView<NewsDetail> {
    void showReadReward(int readreward, int tips, int redType);
    void showReadRewardError(String msg, int code);
    void showCollectResult(int isCollect);
    void showComments(List<Comment> list);
    void onLaudCancelled(int position);
    void onLaudSucceeded(int position);
    void onShareSuccess();
    void showShareConfig(int type, ShareBean shareConfig);

    void showShareReward(int reward, int tips, int position);
}
