/*
 * Callbacks that RewardPresenter invokes after a reward claim; the gold comes first, and
 * showMessage gets the server message with its error code as id.
 */
package toutiao.yiimuu.appone.main.webview;

import com.quadario.common.mvpBase.BaseView;

/**
 * 奖励网页（TBwebActivity、RewardTBWebActivity）的回调，由 RewardPresenter 在主线程调用。
 */
public interface RewardView extends BaseView<Object> {

    void showMessage(String msg, int id);

    /** 超级点点任务的奖励（事件 25） */
    void onCoinsEarned(int gainCoins, long headline);

    /** 任务大厅/内容广告的奖励（事件 32） */
    void onPackEarned(int gainPack, long userPackNum);

    /** 广告奖励 */
    void onRewardGranted(int award, int cardId, int virtualId);
}
